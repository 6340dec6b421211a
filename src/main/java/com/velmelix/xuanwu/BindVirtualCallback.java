/*
 * Handles the reply to binding a remote (virtual) student in ScanError, and keeps going when the
 * body is malformed. Code 1 records the entered id as the current tag and refreshes the view.
 * Codes 2 and 3 show the server's msg text.
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
class BindVirtualCallback implements FutureCallback<JsonObject>{
	final ScanError activity;
	BindVirtualCallback(ScanError activity){
		this.activity = activity;
	}
		@Override
		public void onCompleted(Exception e, JsonObject result) {
			activity.loadingDialog.dismiss();
			if(e!=null)
			{
				Toast.makeText(activity.getApplicationContext(), "这是一个无效的考试码", Toast.LENGTH_LONG).show();;
				return;
				
			}
			
			
			Log.i("result",String.valueOf(result) );
			Log.i("UserID", activity.studentId);

			JSONObject json;
			String getVirtualInfo = "", msg = "";
			// A missing key is only logged. If "result" is absent, both strings stay empty. If
			// only "msg" is absent, codes 2 and 3 show an empty toast.
			try {
				json = new JSONObject(result.toString());
				getVirtualInfo = json.get("result")
						.toString();
				msg = json.get("msg").toString();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			GlobalSetting gl = (GlobalSetting) activity.getApplication();
			int virtualCode;
			// An empty or non-numeric code maps to 0. For example, a body without "result" leaves
			// "", which ends in the invalid-code toast.
			try {
				virtualCode = Integer.parseInt(getVirtualInfo);
			} catch (NumberFormatException e2) {
				e2.printStackTrace();
				virtualCode = 0;
			}
			switch (virtualCode) {
			case 0:
				Toast.makeText(activity.getApplicationContext(),
						"这是一个无效的考试码", Toast.LENGTH_LONG).show();
				break;
			case 1:
				gl.currentTag = activity.studentId;
				activity.refreshStudentInfo();
				break;
			case 2:
				Toast.makeText(activity.getApplicationContext(),
						msg, Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(activity.getApplicationContext(),
						msg, Toast.LENGTH_LONG).show();
				break;
			}

		}

	}
