/*
 * Dismisses the dialog when its button is pressed; the stored long-click listener is never read in
 * this class.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final AbsentLongClickListener owner;
	
	DismissClickListener(AbsentLongClickListener owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
