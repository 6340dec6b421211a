/*
 * Positive-button handler for the save confirmation dialog built in SaveClickListener. On confirm
 * it writes the settings activity's current values, plus the two hint texts passed in when the
 * dialog was built, into the private user_info preferences in one commit. It then leaves settings
 * for the scanning or the main activity, depending on the scan mode.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	private final SaveClickListener saveListener;
	private final String studentHint;
	private final String teacherHint;
	private final GlobalSetting globalTrainSetting;

	public ConfirmDialogClickListener(SaveClickListener saveListener, String studentHint,
			String teacherHint, GlobalSetting globalTrainSetting) {
		this.saveListener = saveListener;
		this.studentHint = studentHint;
		this.teacherHint = teacherHint;
		this.globalTrainSetting = globalTrainSetting;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences cacheData = saveListener.activity.getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		// Every value is stored as a string, which matches the string comparisons
		// SaveClickListener makes against these keys. The exam entry's key is the login's E_ID
		// rather than a fixed name. commit() writes synchronously, so the write has finished
		// before the next activity is started.
		cacheData
				.edit()
				.putString("progressStep",
						saveListener.activity.intervalEdit.getText().toString())
				.putString("modelValue",
						String.valueOf(saveListener.activity.modelValue))
				.putString("studentHint", studentHint).putString("teacherHint", teacherHint)
				.putString("showName", String.valueOf(saveListener.activity.showName))
				.putString("sampleFontSize",
						String.valueOf(saveListener.activity.sampleFontSize))
				.putString("modelValueStr_Scan",
						String.valueOf(saveListener.activity.scanModelValue))
				.putString("timePlan", saveListener.activity.timePlanValue)
				.putString("imgCheck",
						String.valueOf(saveListener.activity.imgCheckEnabled))
				.putString("classCheck",
						String.valueOf(saveListener.activity.classCheckEnabled))
				.putString("numCheck",
						String.valueOf(saveListener.activity.numCheckEnabled))
				.putString("nameCheck",
						String.valueOf(saveListener.activity.nameCheckEnabled))
				.putString(
						globalTrainSetting.getLoginInfo().E_ID,
						saveListener.activity.examValue)
				.commit();
		// A scan mode of 1 starts ScanScoreActivity, and any other value starts MainActivity.
		if (saveListener.activity.scanModelValue == 1) {
			Intent mIntent = new Intent(saveListener.activity, ScanScoreActivity.class);
			saveListener.activity.startActivity(mIntent);
			saveListener.activity.finish();
		} else {
			Intent mIntent = new Intent(saveListener.activity, MainActivity.class);
			saveListener.activity.startActivity(mIntent);
			saveListener.activity.finish();
		}

		saveListener.activity.finish();
	}
}
