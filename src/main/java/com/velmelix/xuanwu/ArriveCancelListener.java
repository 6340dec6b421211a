/*
 * Dismisses the arrival confirmation dialog built by ArriveClickListener when its "否" button is
 * pressed. Nothing is sent and no state changes.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ArriveCancelListener implements DialogInterface.OnClickListener {
    final ArriveClickListener parent;

    ArriveCancelListener(ArriveClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
