/*
 * Button handler for the score submit flow with an empty body; an AlertDialog button still closes
 * its dialog by itself after the click.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class IdleClickListener implements DialogInterface.OnClickListener {
    final ScoreSubmitClickListener outer;

    IdleClickListener(ScoreSubmitClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
