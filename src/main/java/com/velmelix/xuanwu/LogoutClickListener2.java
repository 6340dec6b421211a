/*
 * Logs out from the settings screen: saves settings, clears the session data held in GlobalSetting
 * and in static mark sheets, opens LoginActivity on a fresh task, then broadcasts a stopSocket
 * request.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

class LogoutClickListener2 implements View.OnClickListener {
	private final SettingActivity activity;

	LogoutClickListener2(final SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View arg0) {
		activity.saveSettingsQuietly();
		GlobalSetting global = (GlobalSetting) activity.getApplication();
		global.setItemList(null);
		global.setMarkSheet(null);
		global.setUserToken(null);
		global.setExamCode(null);
		MainActivity.markSheet = null;
		ScanScoreActivity.markSheet = null;
		Intent intent = new Intent(activity, LoginActivity.class);
		// NEW_TASK with CLEAR_TASK removes every existing activity, so back cannot return to the
		// logged-in screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		// getLoginInfo is not cleared above, so E_Type is still readable; the global broadcast
		// goes out only for types 2, 3 and 4.
		if (global.getLoginInfo().E_Type != null && (global.getLoginInfo().E_Type.equals("2") || global.getLoginInfo().E_Type.equals("3") || global.getLoginInfo().E_Type.equals("4"))) {
			Intent intent1 = new Intent();
			intent1.setAction("com.upload.BroadcastReceiver");
			intent1.putExtra("stopSocket", "stopSocket");
			activity.sendBroadcast(intent1);
		}
		Intent localIntent2 = new Intent("com.tellyes.osce.MainLayoutUpload");
		localIntent2.putExtra("stopSocket", "stopSocket");
		LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(localIntent2);
	}
}
