/*
 * Finishes the scoring activity when the dialog button it is attached to is clicked.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ExitDialogListener3 implements DialogInterface.OnClickListener {

    ScoreForGroupActivity self;
	
	ExitDialogListener3(ScoreForGroupActivity selfIn) {
		self = selfIn;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		self.finish();
		
	}
}
