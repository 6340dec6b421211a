/*
 * Handles the server reply to one student's score upload on the group screen. A failure only
 * closes the loading dialog and shows a warning. A success counts toward the group and broadcasts
 * a StudentFinish message with the exam id as JSON.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.PublicPara;

import java.util.HashMap;
import java.util.Map;

/**
 * Reply to one student's AddScoreInfo in the side-by-side group screen. Each reply counts one
 * upload; once every id of currentTag is answered the exam is finished for the group.
 */
class GroupScoreUploadCallback implements FutureCallback<JsonObject> {
    final ScoreForGroupNewActivity activity;
    final GlobalSetting myApp;
    final Gson gson;

    GroupScoreUploadCallback(ScoreForGroupNewActivity activity, GlobalSetting myApp, Gson gson) {
        this.activity = activity;
        this.myApp = myApp;
        this.gson = gson;
    }

    @Override
    public void onCompleted(Exception error, JsonObject result) {
        if (error != null) {
            activity.loadingDialog.dismiss();
            // A failed upload does not count: the group is finished only once every score is in.
            Toast.makeText(activity, "成绩提交失败，请检查您的网络状况，重新提交成绩", Toast.LENGTH_LONG).show();
            return;
        }
        PublicPara.bflag = false;
        // uploadedCount lives on the activity and must start at zero for each group. With
        // currentTag "3,7,9", the third successful reply reaches 3 and finishes the group, while
        // failed replies never count.
        if (++activity.uploadedCount == myApp.currentTag.split(",").length) {
            activity.notifyStudentFinish(myApp.currentTag);
        }
        Map<String, String> content = new HashMap<>();
        if (myApp.getExamId() != null) {
            content.put("Student_ID", myApp.getExamId());
        }
        Intent intent = new Intent("com.upload.BroadcastReceiver");
        // An exam id of null leaves the map empty, so the message sent is "StudentFinish {}".
        intent.putExtra("sendContent", "StudentFinish " + gson.toJson(content));
        activity.sendBroadcast(intent);
    }
}
