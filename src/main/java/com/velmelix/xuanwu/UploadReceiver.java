/*
 * On each broadcast, reloads ScanScoreActivity's allStudents from the global item list that the
 * student callbacks fill, then reapplies filterStudents(1).
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

class UploadReceiver extends MyBroadcastReceiver {
	final ScanScoreActivity activity;
	UploadReceiver(ScanScoreActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
			// The base receiver's handling runs before the list is reloaded.
			super.onReceive(context, intent);
			GlobalSetting globalSetting = (GlobalSetting) activity.getApplication();
			activity.allStudents = globalSetting.getItemList();
			activity.filterStudents(1);
			Log.i("zzz123", "getStudentInfo2 ");
	}
	
}
