/*
 * Handles the sign-in reply for ScanError. On result "1" it returns the entered id and the
 * server's name, user name and sign time to the caller with result code 2, then finishes the
 * activity.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.velmelix.xuanwu.tools.DeviceUtils;

@SuppressWarnings("rawtypes")
class SignInCallback implements FutureCallback<JsonObject>{
	final ScanError activity;
	SignInCallback(ScanError activity){
		this.activity = activity;
	}

	@Override
	public void onCompleted(Exception e, JsonObject result) {
		// checkId is set before any check, so SignInClickListener can call signInRoom again
		// whatever the reply was.
		activity.checkId = true;
		activity.loadingDialog.dismiss();
		if(e!=null)
		{
			Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		if (result.get("result").getAsString().equals("1")) {
        	Intent i = new Intent();
        	i.putExtra("UID", activity.idInput.getText().toString());
            i.putExtra("U_TrueName", result.get("U_TrueName").getAsString());
            i.putExtra("U_Name", result.get("U_Name").getAsString());
            i.putExtra("Sign_Time", result.get("Sign_Time").getAsString());
            activity.setResult(2, i);	
            activity.finish();
        } else {
        	// Only "-1" shows the server's msg; other values give no feedback.
        	if (result.get("result").getAsString().equals("-1")) {
        		DeviceUtils.showToast(
                        result.get("msg").getAsString(), activity);
        	}
        }
	}
}
