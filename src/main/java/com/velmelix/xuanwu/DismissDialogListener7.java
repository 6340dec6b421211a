/*
 * Dismisses the dialog whose button was clicked and leaves the scoring activity open.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class DismissDialogListener7 implements DialogInterface.OnClickListener {
	ScoreForGroupActivity self;
	
	DismissDialogListener7(ScoreForGroupActivity selfIn) {
		self = selfIn;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
