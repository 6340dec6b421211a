/*
 * Completion handler for an async JSON request. With no error and a "result" field, that field is
 * read as a string. Any exception, including from a null response or a non-string result, is
 * swallowed.
 */
package com.velmelix.xuanwu;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

    /**
     * 成绩确认丢弃处理
     * 
     */
    class ResultCheckCallback2 implements FutureCallback<JsonObject> {

        ScoreForGroupActivity self;
        
        ResultCheckCallback2(ScoreForGroupActivity selfIn) {
            self = selfIn;
        }

        @Override
        public void onCompleted(Exception error, JsonObject json) {
            try {
                if (error == null
                && json.has("result") // 检查返回是否正常
                ) {
                    json.get("result").getAsString(); // 提交结果
                }
            } catch (Exception e) { }
        }

    }
