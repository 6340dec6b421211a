/*
 * Handles the server reply to binding an entered exam code in ScanError. It dismisses the loading
 * dialog, reads the integer "result" code, and then either shows a toast or records the code as
 * the current tag and refreshes the student view. Code 1 always binds. Code 3 binds only when the
 * global user token is not "0", and then also marks the scan as a duplicate.
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
class BindStudentCallback2 implements FutureCallback<JsonObject>{
	final ScanError activity;
	BindStudentCallback2(ScanError activity){
		this.activity = activity;
	}
		@Override
		public void onCompleted(Exception e, JsonObject result) {
			activity.loadingDialog.dismiss();
			// A transport error shows the same invalid-code text as result 0.
			if(e!=null)
			{
				Toast.makeText(activity.getApplicationContext(), "这是一个无效的考试码", Toast.LENGTH_LONG).show();;
				return;
				
			}
			
			
			Log.i("result",String.valueOf(result) );
			Log.i("UserID", activity.studentId);

			JSONObject json;
			// The reply must hold an integer "result". If it is missing, nothing more is done.
			String getVirtualInfo = "";
			try {
				json = new JSONObject(result.toString());
				getVirtualInfo = json.get("result")
						.toString();
				Log.i("getVirtualInfo",getVirtualInfo);
			} catch (JSONException e1) {
				e1.printStackTrace();
				return;
			}

			GlobalSetting gl = (GlobalSetting) activity.getApplication();
			// A "result" that is present but not an integer, such as "ok", makes parseInt throw
			// NumberFormatException, which is not caught here. Codes other than 0 to 3 fall
			// through with no action.
			switch (Integer.parseInt(getVirtualInfo)) {
			case 0:
				Toast.makeText(activity.getApplicationContext(),
						"这是一个无效的考试码", Toast.LENGTH_LONG).show();
				break;
			case 1:
				gl.currentTag = activity.studentId;
				activity.refreshStudentInfo();
				break;
			case 2:
				Log.i("zzz", gl.getUserToken());
				// SearchStudentCallback sets the token to "1" when any row has IsVirtual "1", and
				// to "0" otherwise. Any other token value shows nothing.
				if(gl.getUserToken().equals("0")){
					Toast.makeText(activity.getApplicationContext(),"当前考生无考试", Toast.LENGTH_SHORT).show();
				}else if (gl.getUserToken().equals("1")) {
					Toast.makeText(activity.getApplicationContext(),"当前队列中所有考生都是实体考生", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				if(gl.getUserToken().equals("0")){
					Toast.makeText(activity.getApplicationContext(),"此考生不在当前房间考试。", Toast.LENGTH_SHORT).show();
				}else {
			    	gl.currentTag = activity.studentId;
					activity.duplicateScan = true;
					activity.refreshStudentInfo();
				}
				break;
			}

		}

	}
