/*
 * Dialog button listener whose click does nothing; an Android AlertDialog still closes itself on a
 * button press, so the button acts as a plain dismiss.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class EmptyClickListener2 implements DialogInterface.OnClickListener {
    final ScoreForGroupNewActivity activity;

    EmptyClickListener2(ScoreForGroupNewActivity activity) {
        this.activity = activity;
    }
    @Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
