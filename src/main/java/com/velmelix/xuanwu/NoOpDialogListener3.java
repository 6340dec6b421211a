/*
 * Dialog button listener that holds a score activity but whose click handler is empty, so pressing
 * it adds no action.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class NoOpDialogListener3 implements DialogInterface.OnClickListener {
    final ScoreViewActivity activity;

    NoOpDialogListener3(ScoreViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
