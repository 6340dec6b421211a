/*
 * Negative-button handler for the save confirmation dialog. It only dismisses the dialog, so no
 * preference is written and the settings screen stays open.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

	private final SaveClickListener saveListener;

	public CancelDialogClickListener(SaveClickListener saveListener) { 
		this.saveListener = saveListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
