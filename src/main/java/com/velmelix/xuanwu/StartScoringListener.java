/*
 * Confirms a student replacement and starts scoring. It launches ScoreActivity with the exam and
 * score time limits and the mark sheet, broadcasts the replacement, records the scanned id as the
 * exam id and closes the scanner.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

class StartScoringListener implements android.content.DialogInterface.OnClickListener {
    final scanToCompare owner;

    StartScoringListener(scanToCompare scantocompare) {
        owner = scantocompare;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        GlobalSetting globalSetting = (GlobalSetting) owner.getApplication();
        Intent intent = new Intent(owner, com.velmelix.xuanwu.ScoreActivity.class);
        // The setting values are minutes held as text and are converted to milliseconds, so "1.5"
        // gives 1.5 × 60 × 1000 = 90000. A non-numeric value throws NumberFormatException.
        long examElapseTime = (long) (Float.valueOf(globalSetting.getLoginInfo().Exam_Time_Num) * (float) 60 * 1000);
        long scoreElapseTime = (long) ((Float.valueOf(globalSetting.getLoginInfo().Score_Time_Num)) * (float) 60 * 1000);
        Bundle bundle = new Bundle();
        bundle.putLong("examElapseTime", examElapseTime);
        bundle.putLong("scoreElapseTime", scoreElapseTime);
        intent.putExtra("infos", globalSetting.getMarkSheet());
        intent.putExtra("bundle", bundle);
        owner.startActivity(intent);

        Gson gson = new Gson();
        // LinkedHashMap keeps insertion order, so the JSON lists OldStudent_ID before
        // NewStudent_ID. The message is then prefixed with the StudentBeginReplace command word.
        LinkedHashMap map = new LinkedHashMap<>();
        map.put("OldStudent_ID", owner.sUid);
        map.put("NewStudent_ID", owner.scanUid);
        String s = gson.toJson(map);
        s = "StudentBeginReplace " + s;
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.upload.BroadcastReceiver");
        broadcastIntent.putExtra("sendContent", s);
        owner.sendBroadcast(broadcastIntent);
        globalSetting.setExamId(owner.scanUid);
        owner.finish();
    }
}
