/*
 * Broadcasts that the current student has finished; ScoreForGroupHandler runs it on a background
 * thread. The content is "StudentFinish " followed by a JSON map that holds Student_ID, taken from
 * the app's exam id.
 */
package com.velmelix.xuanwu;

import android.content.Intent;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/** 学生结束 广播发送 */
class StudentFinishBroadcastRunnable implements Runnable {
    final ScoreForGroupHandler handler;
    StudentFinishBroadcastRunnable(ScoreForGroupHandler scoreforgroup) {
        handler = scoreforgroup;
    }
    public void run() {
        GlobalSetting myApp1 = (GlobalSetting)handler.activity.getApplication();
        Gson gson2 = new Gson();
        Map map = new HashMap();

        // With no exam id the map stays empty, and the content becomes "StudentFinish {}".
        if(null != myApp1.getExamId()) {
            map.put("Student_ID", myApp1.getExamId());
        }

        String sb = (new StringBuilder("StudentFinish ")).append(gson2.toJson(map)).toString();
        Intent nextIntent1 = new Intent();
        nextIntent1.setAction("com.upload.BroadcastReceiver");
        nextIntent1.putExtra("sendContent", sb);
        handler.activity.sendBroadcast(nextIntent1);
    }
}
