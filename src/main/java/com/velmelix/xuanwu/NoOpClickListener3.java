/*
 * Dialog button handler for an AbsentMarkLongClickListener dialog that does nothing, so pressing
 * it only closes the dialog.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class NoOpClickListener3 implements DialogInterface.OnClickListener {
    final AbsentMarkLongClickListener owner;

    NoOpClickListener3(AbsentMarkLongClickListener owner)
    { this.owner=owner; }

    public void onClick(DialogInterface dialog, int which) {
    }
}
