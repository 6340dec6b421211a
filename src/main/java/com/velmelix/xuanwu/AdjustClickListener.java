package com.velmelix.xuanwu;

import android.content.DialogInterface;

/**
 * Closes the list so the user can change scores before signing.
 */
class AdjustClickListener implements DialogInterface.OnClickListener {
    final ScoreCheckClickListener outer;

    AdjustClickListener(ScoreCheckClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
