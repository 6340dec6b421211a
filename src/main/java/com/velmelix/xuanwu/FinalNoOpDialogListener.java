/*
 * Dialog button listener with an empty click handler, so pressing the button adds no action of its
 * own.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

final class FinalNoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
