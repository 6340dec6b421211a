/*
 * Button handler for the No-scoring warning dialog raised by DetailItemCheckedListener; it adds no
 * action to the tap.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class WarningDialogClickListener implements DialogInterface.OnClickListener {
    final DetailItemCheckedListener owner;

    WarningDialogClickListener(DetailItemCheckedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
