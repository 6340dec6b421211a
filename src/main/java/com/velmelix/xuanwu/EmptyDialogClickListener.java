/*
 * A dialog button listener that ignores every click, for buttons that need no action beyond the
 * dialog's own handling.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	private final SettingActivity activity;

	EmptyDialogClickListener(final  SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 这里不需要做任何事情
	}
}
