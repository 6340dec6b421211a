/*
 * Handles the server reply to binding a scanned ID to a student at this station. A failed request
 * or an unreadable reply shows the same long toast. Otherwise the reply's "result" field is parsed
 * as an integer, and that value chooses the outcome. A successful bind makes the scanned ID the
 * application's currentTag and refreshes the student list.
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import org.json.JSONException;
import org.json.JSONObject;

 class ExamBindCallback implements FutureCallback<JsonObject> {
    ExamBindCallback(ScanScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        if (e != null) {

            // A request error shows the bind-failure toast and touches no state.
            Toast.makeText(activity.getApplicationContext(), "\u4e0d\u77e5\u4e3a\u4f55\u7ed1\u5b9a\u4e0d\u4e0a\u8003\u751f", Toast.LENGTH_LONG).show();

        } else {
            Log.i("result", String.valueOf(result));
            Log.i("UserID", activity.scanId);

            // If the result cannot be read, the bind failure message is shown and the reply is not
            // used.
            String exitCode = "";
            try {
                JSONObject resultJSON = new JSONObject(result.toString());
                // The value is read as text so that it can go to Integer.parseInt below; a missing
                // "result" key throws JSONException and takes the failure path.
                exitCode = resultJSON.get("result").toString();
            } catch (JSONException er) {
                er.printStackTrace();
                Toast.makeText(activity.getApplicationContext(), "\u4e0d\u77e5\u4e3a\u4f55\u7ed1\u5b9a\u4e0d\u4e0a\u8003\u751f", Toast.LENGTH_LONG).show();
                return;
            }

            // The application object is the shared GlobalSetting that holds currentTag and the
            // user token.
            GlobalSetting gSetting = (GlobalSetting) activity.getApplication();

            // Code 0 shows the failure toast. Code 1 binds and refreshes. Code 2 only shows a
            // toast chosen by the token, and shows none when the token is neither "0" nor "1".
            // Code 3 shows a toast when the token is "0", otherwise it binds like code 1. Other
            // codes do nothing, and a non-numeric value throws NumberFormatException.
            switch (Integer.parseInt(exitCode)) {
                case 0:
                    Toast.makeText(activity.getApplicationContext(), "\u4e0d\u77e5\u4e3a\u4f55\u7ed1\u5b9a\u4e0d\u4e0a\u8003\u751f", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    gSetting.currentTag = activity.scanId;
                    activity.refreshStudentList();
                    break;
                case 2:
                    Log.i("zzz", gSetting.getUserToken());
                    if (gSetting.getUserToken().equals("0")) {
                        Toast.makeText(activity.getApplicationContext(), "\u5f53\u524d\u8003\u751f\u65e0\u8003\u8bd5", Toast.LENGTH_SHORT).show();
                    } else if (gSetting.getUserToken().equals("1")) {
                        Toast.makeText(activity.getApplicationContext(), "\u5f53\u524d\u961f\u5217\u4e2d\u6240\u6709\u8003\u751f\u90fd\u662f\u5b9e\u4f53\u8003\u751f", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    if (gSetting.getUserToken().equals("0")) {
                        Toast.makeText(activity.getApplicationContext(), "\u6b64\u8003\u751f\u4e0d\u5728\u5f53\u524d\u623f\u95f4\u8003\u8bd5\u3002", Toast.LENGTH_SHORT).show();
                    } else {
                        gSetting.currentTag = activity.scanId;
                        // Set before refreshStudentList runs; only code 3 sets it.
                        activity.hasOtherScore = true;
                        activity.refreshStudentList();
                    }
                    break;
            }
        }
    }

    final ScanScoreActivity activity;
}
