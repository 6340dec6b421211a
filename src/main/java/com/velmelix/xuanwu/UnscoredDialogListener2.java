/*
 * Positive-button handler for the unscored-items alert shown when hideScoreMode is off; it does
 * nothing, so the button only closes the dialog.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class UnscoredDialogListener2 implements DialogInterface.OnClickListener {
    final ScoreClickListener parent;

    UnscoredDialogListener2(ScoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
