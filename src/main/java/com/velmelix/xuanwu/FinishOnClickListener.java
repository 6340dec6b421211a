/*
 * Dialog button listener that finishes the scoring activity when pressed, with no save or upload
 * of its own before closing.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ScoreForGroupNewActivity activity;

    FinishOnClickListener(ScoreForGroupNewActivity activity) {
        this.activity = activity;
    }
    @Override
	public void onClick(DialogInterface dialog, int which) {
        activity.finish();
	}
}
