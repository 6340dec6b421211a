/*
 * Negative button of the back confirmation built by BackClickListener2; it only dismisses the
 * dialog and leaves the scoring screen open.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class CancelDismissListener2 implements DialogInterface.OnClickListener {
          final BackClickListener2 parent;

    CancelDismissListener2(BackClickListener2 parent)
    { this.parent=parent; }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
