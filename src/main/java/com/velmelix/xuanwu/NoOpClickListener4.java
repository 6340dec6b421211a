/*
 * Score submit dialog button handler that does nothing in onClick; the AlertDialog itself still
 * closes after the button is pressed.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class NoOpClickListener4 implements DialogInterface.OnClickListener {
    final ScoreSubmitClickListener outer;

    NoOpClickListener4(ScoreSubmitClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
