/*
 * On retake confirmation, broadcasts a StudentBegin message for the row's student. It then records
 * that U_ID in GlobalSetting as both the exam ID and currentTag. Finally it opens ScoreActivity
 * with the mark sheet and the exam and score time limits in milliseconds.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class RetakeConfirmListener implements DialogInterface.OnClickListener {
    final RetakeClickListener parent;

    RetakeConfirmListener(RetakeClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Gson gson = new Gson();
        Map params = new HashMap();
        params.put("Student_ID", ((HashMap) this.parent.adapter.students.get(this.parent.position)).get("U_ID").toString());
        // The payload is "StudentBegin", a space, then JSON such as {"Student_ID":"17"}. It is
        // sent together with a "lateScore" extra.
        String sendContent = "StudentBegin " + gson.toJson(params);
        Intent intent = new Intent();
        intent.setAction("com.upload.BroadcastReceiver");
        intent.putExtra("sendContent", sendContent);
        intent.putExtra("lateScore", "lateScore");
        this.parent.adapter.globalSetting.setExamId(((HashMap) this.parent.adapter.students.get(this.parent.position)).get("U_ID").toString());
        // Uses Context.sendBroadcast, not LocalBroadcastManager, so it reaches receivers
        // registered for "com.upload.BroadcastReceiver" through the system.
        this.parent.adapter.context.sendBroadcast(intent);
        Intent scoreIntent = new Intent(this.parent.adapter.context, ScoreActivity.class);
        // Minutes become milliseconds. For example, an Exam_Time_Num of "1.5" gives 1.5 × 60 ×
        // 1000 = 90000. Both time fields must parse as floats, or Float.valueOf throws before
        // anything starts.
        long examElapseTime = (long) ((Float.valueOf(this.parent.adapter.globalSetting.getLoginInfo().Exam_Time_Num).floatValue() * 60.0f) * 1000.0f);
        long scoreElapseTime = (long) ((Float.valueOf(this.parent.adapter.globalSetting.getLoginInfo().Score_Time_Num).floatValue() * 60.0f) * 1000.0f);
        Bundle bundle = new Bundle();
        bundle.putLong("examElapseTime", examElapseTime);
        bundle.putLong("scoreElapseTime", scoreElapseTime);
        scoreIntent.putExtra("infos", this.parent.adapter.globalSetting.getMarkSheet());
        scoreIntent.putExtra("bundle", bundle);
        // currentTag is assigned before startActivity, so it already names this student when
        // ScoreActivity opens.
        this.parent.adapter.globalSetting.currentTag = ((HashMap) this.parent.adapter.students.get(this.parent.position)).get("U_ID").toString();
        this.parent.adapter.context.startActivity(scoreIntent);
    }
}
