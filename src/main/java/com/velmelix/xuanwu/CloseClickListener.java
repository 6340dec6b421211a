/*
 * Closes the privacy policy activity by calling finish on it when the bound view is clicked.
 */
package com.velmelix.xuanwu;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final PrivacyPolicyActivity activity;
	
	CloseClickListener(PrivacyPolicyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
