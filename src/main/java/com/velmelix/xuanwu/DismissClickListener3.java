/*
 * Button handler in the score submit flow whose only action is to dismiss the dialog it belongs
 * to; the outer listener is only held.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {
    final ScoreSubmitClickListener outer;

    DismissClickListener3(ScoreSubmitClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
