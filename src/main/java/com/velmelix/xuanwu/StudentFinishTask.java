/*
 * Broadcasts a student-finished notice. It builds a JSON object holding the exam id as Student_ID,
 * prefixes it with "StudentFinish " and sends it as the sendContent extra of a
 * com.upload.BroadcastReceiver action. With no exam id the content is "StudentFinish {}".
 */
package com.velmelix.xuanwu;

import android.content.Intent;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class StudentFinishTask implements Runnable {
        final ScoreMessageHandler handler;

        StudentFinishTask(ScoreMessageHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            GlobalSetting myApp = (GlobalSetting) handler.activity
                    .getApplication();
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            if (myApp.getExamId() != null) {
                map.put("Student_ID", myApp.getExamId());
            }
            String content = "StudentFinish " + gson.toJson(map);
            Intent intent = new Intent();
            intent.setAction("com.upload.BroadcastReceiver");
            intent.putExtra("sendContent", content);
            handler.activity.sendBroadcast(intent);
        }
}
