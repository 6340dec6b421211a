/*
 * Positive-button handler for the unscored-items alert raised under verification_score in
 * hide-score mode; it does nothing, so the button only closes the dialog.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class UnscoredVerifyDialogListener2 implements DialogInterface.OnClickListener {
    final ScoreClickListener parent;

    UnscoredVerifyDialogListener2(ScoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
