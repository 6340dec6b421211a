/*
 * Shows a short toast through the application context when the request fails. On success, the
 * reply's "result" field is read and compared with "1", but neither outcome changes any state.
 */
package com.velmelix.xuanwu;

import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.JsonObject;

class NetworkErrorCallback implements FutureCallback<JsonObject> {
	final ResponseActivity activity;
	NetworkErrorCallback(ResponseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCompleted(Exception e, JsonObject result) {
		if (e != null) {
			Toast.makeText(activity.globalSetting, "网络连接错误，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		if(result.get("result").getAsString().equals("1")) {
		}
	}
}
