/*
 * Handles the server's reply to a request to bind an examinee. A network error or an unreadable
 * reply shows a failure toast; otherwise the numeric "result" code is switched on. Code 1 records
 * the chosen id as the current examinee in the application state and in the activity, then starts
 * scoring. Codes 0, 2 and 3 show the server's "msg" text.
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

class BindStudentCallback implements FutureCallback<JsonObject> {
	final ResponseActivity activity;
	final String selectedId;
	BindStudentCallback(ResponseActivity activity, String selectedId) {
		this.activity = activity;
		this.selectedId = selectedId;
	}
	@Override
	public void onCompleted(Exception e, JsonObject result) {
		Log.i("result",""+result);
		if (e != null) {
			Toast toast=Toast.makeText(activity.getApplicationContext(), "不知为何绑定不上考生", Toast.LENGTH_LONG);  
	        toast.show();  
			return;
		}
		
		
		String jsonReturn="";
		JSONObject json=null;  
		String msg="";
		try {
			json = new JSONObject(result.toString());
			// "result" is read before "msg", so a reply that lacks only "msg" still keeps its code
			// and reaches the switch with an empty message.
			jsonReturn=json.get("result").toString();
			msg=json.get("msg").toString();
		} catch (JSONException e1) {
			
			e1.printStackTrace();
			// jsonReturn is still empty only when parsing failed before "result" was read, so the
			// method returns instead of parsing an empty code.
			if (jsonReturn.length() == 0) {
				Toast.makeText(activity.getApplicationContext(), "不知为何绑定不上考生", Toast.LENGTH_LONG).show();
				return;
			}
		}
		// The application object is cast to GlobalSetting, and code 1 writes the shared currentTag
		// there.
		GlobalSetting gs=(GlobalSetting) activity.getApplication();
		Toast toast;
		// If the result could not be read, a failure toast was shown and nothing is bound; codes
		// outside 0 to 3 are silently ignored.
		switch (Integer.parseInt(jsonReturn)){
			case 0:
				toast=Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG);  
		        toast.show(); 
				break;
			case 1:   //正常绑定
				gs.currentTag=selectedId;
				activity.studentId=selectedId;
				if(activity.studentId.equals(selectedId))
					activity.firstStuId=selectedId;
				
				activity.scoreStudent();
				break;
			case 2:
				toast=Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG);  
		        toast.show(); 
				break;
			case 3:
				toast=Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG);  
		        toast.show(); 
				break;
		}
	}
}
