/*
 * Runs when the user confirms the not-arrived dialog. It reads the server host from the
 * "user_info" preferences and builds the MultiResponseStudentNotArrive URL. It posts the login's
 * E_ID and ES_ID plus the activity's current studentId as multipart fields, then hands the JSON
 * reply and the same preferences to AbsentResponseCallback.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.koushikdutta.ion.Ion;
import com.google.gson.Gson;

class AbsentConfirmListener implements DialogInterface.OnClickListener {
	final AbsentLongClickListener owner;
	
	AbsentConfirmListener(AbsentLongClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences prefs = owner.activity.getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		Gson gson = new Gson();

		String ipconfig = "http://" + prefs.getString("ipconfig", null)
				+ "/AppDataInterface/HandScore.aspx/MultiResponseStudentNotArrive";

		// The timeout is in milliseconds, so 5000 is five seconds. Ion runs the request
		// asynchronously, so onClick returns at once and all follow-up work happens in the
		// callback.
		Ion.with(owner.activity.getApplicationContext()).load(ipconfig).setTimeout(5000)
		.setMultipartParameter("E_ID",owner.activity.globalSetting.getLoginInfo().E_ID)
		.setMultipartParameter("ES_ID",owner.activity.globalSetting.getLoginInfo().ES_ID)
		.setMultipartParameter("Student_ID",owner.activity.studentId).asJsonObject()
		.setCallback(new AbsentResponseCallback(this,prefs));
	}
}
