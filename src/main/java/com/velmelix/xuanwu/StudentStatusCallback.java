/*
 * Handles the server's student status reply for the scanning screen. It finds the entry whose U_ID
 * matches the current student and either opens ScoreActivity or shows a wait message. A network
 * error returns silently, and the catch swallows any parsing or conversion failure.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.os.Bundle;

import com.async.http.callback.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.StudentInfo;

import java.text.DecimalFormat;

class StudentStatusCallback implements ResponseCallback<JsonObject> {
    final scanToCompare owner;
    final GlobalSetting setting;

    StudentStatusCallback(scanToCompare scantocompare, GlobalSetting globalsetting) {
        owner = scantocompare;
        setting = globalsetting;
    }

    @Override
    public void onComplete(Exception exception, JsonObject jsonobject) {
        if (exception != null) return;
        new DecimalFormat("0.0");
        try {
            StudentInfo studentinfo = new Gson().fromJson(jsonobject, (new StudentInfoType2(this)).getType());
            int j;
            // The loop does not stop at a match, so every entry is checked and each entry with the
            // same U_ID is acted on.
            for (j = 0; j < studentinfo.student_list.size(); j++)
                if (owner.sUid.equals(studentinfo.student_list.get(j).U_ID)) {
                    // SE_Status "1" lets scoring start. The exam time comes from the screen's
                    // examTime, while the score time is converted from minutes to milliseconds.
                    if (studentinfo.student_list.get(j).SE_Status.equals("1")) {
                        Intent intent = new Intent(owner, com.velmelix.xuanwu.ScoreActivity.class);
                        long l1 = (long) (Float.valueOf(setting.getLoginInfo().Score_Time_Num) * (float) 60 * 1000);
                        Bundle bundle = new Bundle();
                        bundle.putLong("examElapseTime", owner.examTime);
                        bundle.putLong("scoreElapseTime", l1);
                        intent.putExtra("infos", setting.getMarkSheet());
                        intent.putExtra("bundle", bundle);
                        owner.startActivity(intent);
                        owner.finish();
                    } else {
                        owner.showMessage("请等待主评委开始考试");
                    }
                }
        } catch (Exception exception1) {
        }
    }
}
