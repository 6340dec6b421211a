/*
 * Dismisses the retake confirmation dialog built by RetakeClickListener when "否" is pressed.
 * Nothing is sent and no screen opens.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class RetakeCancelListener implements DialogInterface.OnClickListener {
    final RetakeClickListener parent;

    RetakeCancelListener(RetakeClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
