/*
 * Response callback for an end-of-exam request: on result "1" it clears the stored exam id and
 * closes the activity, otherwise it shows a network error toast.
 */
package com.velmelix.xuanwu;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.net.request.callback.ResponseCallback;

class ResultFinishCallback implements ResponseCallback<JsonObject> {
	final ScoreForGroupNewActivity activity;

    ResultFinishCallback(ScoreForGroupNewActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onResponse(Exception ex, JsonObject result) {
        // When ex is non-null nothing happens: no toast, and the activity stays open.
        if (ex == null) {
            if (result.get("result").getAsString().equals("1")) {// 结束成功 清空ID，退出activity
                activity.appSetting.setExamId("");;
                activity.finish();
            }else {
                Toast.makeText(activity.appSetting, "网络连接错误", Toast.LENGTH_LONG).show();
            }
        }
	}

}
