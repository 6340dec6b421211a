/*
 * Handles the reply to a score submission. A "result" of "1" leads to ResponseActivity and closes
 * the scoring screen; any other result shows a long network-error toast. A request error is
 * dropped without notice.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.HashMap;

/**
 * Callback when submit
 */

class SubmitResultCallback implements FutureCallback<JsonObject> {

    final ScoreActivity activity;

    SubmitResultCallback(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception error, JsonObject result) {
        if (error == null) {
            if (result.get("result").getAsString().equals("1")) {
                // Only with sort order "3" does each row whose U_ID matches currentTag get empty
                // MS_ID, Qu_Code and Qu_ID.
                if (this.activity.globalSetting.getSortOrder().equals("3")) {
                    for (HashMap<String, Object> item : this.activity.globalSetting.itemList) {
                        if (item.get("U_ID").toString().equals(this.activity.globalSetting.currentTag)) {
                            item.put("MS_ID", "");
                            item.put("Qu_Code", "");
                            item.put("Qu_ID", "");
                        }
                    }
                }
                Intent intent = new Intent(this.activity, ResponseActivity.class);
                // The exam id is copied into the intent before the next line clears it on
                // GlobalSetting, so these two steps must stay in this order.
                intent.putExtra("SocketUID", this.activity.globalSetting.getExamId());
                this.activity.globalSetting.setExamId("");
                this.activity.startActivity(intent);
                // finish removes the scoring screen, so back from ResponseActivity does not return
                // to it.
                this.activity.finish();
            } else {
                Toast.makeText(this.activity.globalSetting, "网络连接错误", Toast.LENGTH_LONG).show();
            }
        }
    }

}
