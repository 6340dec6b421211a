/*
 * Callback for an asynchronous JSON request. A network error shows a short retry toast, and a
 * reply whose result field is the string "1" reloads the students through refreshStudents(0); any
 * other result does nothing.
 */
package com.velmelix.xuanwu;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

class ResultCheckCallback implements FutureCallback<JsonObject> {
	ResultCheckCallback(ResponseActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onCompleted(Exception error, JsonObject result) {
		if (error != null) {
			Toast toast = Toast.makeText(this.activity.globalSetting, "网络连接错误，请重试", Toast.LENGTH_SHORT);
			toast.show();
		} else if ((result.get("result").getAsString()).equals("1")) {
			this.activity.refreshStudents(0);
		}
	}
	
	final ResponseActivity activity;
}
