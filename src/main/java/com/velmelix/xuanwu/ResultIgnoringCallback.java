/*
 * Response callback that reads the result field only when the call succeeded and the field exists,
 * then discards it; any parse error is swallowed.
 */
package com.velmelix.xuanwu;

import com.google.gson.JsonObject;
import com.net.request.callback.ResponseCallback;

class ResultIgnoringCallback implements ResponseCallback<JsonObject> {
    final ScoreForGroupNewActivity activity;

    ResultIgnoringCallback(ScoreForGroupNewActivity activity) {
        this.activity = activity;
    }
    @Override
	public void onResponse(Exception ex, JsonObject result) {
        // 只读取返回结果，不做处理
        try {
            // The has check keeps a missing field from reaching getAsString.
            if (ex == null && result.has("result")) {
                result.get("result").getAsString();
            }
        } catch (Exception e2) {
        }
	}
}
