/*
 * Run on a new thread by TimerHandler for message 11, it broadcasts to the
 * com.upload.BroadcastReceiver action with a sendContent extra made of the word StudentFinish, a
 * space and a JSON object.
 */
package com.velmelix.xuanwu;

import android.content.Intent;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class StudentFinishUploader implements Runnable {
    final TimerHandler handler;

    StudentFinishUploader(TimerHandler handler)
    { this.handler=handler; }

    public void run() {
        GlobalSetting setting=(GlobalSetting)this.handler.activity.getApplication();
        String action="StudentFinish";
        Gson gson = new Gson();
        Map map = new HashMap();
        // The exam id from GlobalSetting is sent under the key Student_ID; when it is null the
        // JSON is {}.
        if(setting.getExamId()!=null) {map.put("Student_ID",setting.getExamId());
        }
        String data=gson.toJson(map);
        String msgtoSend = action + " " + data;
        Intent intent = new Intent();
        intent.setAction("com.upload.BroadcastReceiver");
        intent.putExtra("sendContent",msgtoSend);
        this.handler.activity.sendBroadcast(intent);
    }
}
