/*
 * Closes the SignInDialog on click by calling dismiss and then cancel on it.
 */
package com.velmelix.xuanwu.tools;

import android.view.View;

class SignInDialogDismissListener implements View.OnClickListener {
	final SignInDialog dialog;
	
	

	SignInDialogDismissListener(SignInDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		dialog.cancel();
	}

}
