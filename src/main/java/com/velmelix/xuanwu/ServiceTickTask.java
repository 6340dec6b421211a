/*
 * Holds the periodic timer body for UploadService2, which drives background work from counters
 * kept on the service. On each run it starts a queued upload if the isAllUploaded gate is open. It
 * also fetches server time while isActive is set or on every third run. It sends ExamBegin once
 * the synced time passes the first exam's preparation start, and calls fetchTodayExam on a 60-run
 * cycle.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimerTask;

class ServiceTickTask extends TimerTask {
    final UploadService2 owner;

    ServiceTickTask(UploadService2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isAllUploaded) {
            owner.uploadDoubleScores();
        }
        final SharedPreferences ipConfigPrefs = owner.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        final String ipConfig = ipConfigPrefs.getString("ipconfig", null);
        Log.i("timeCounts", "" + owner.pendingRetries);
        if (ipConfig != null && !ipConfig.equals("")) {
            // pendingRetries runs 1, 2, 3 and then returns to 1, because 3 is reset to 0 and
            // incremented. A time fetch therefore happens every third run, or on every run while
            // isActive is true. TimeSyncCallback clears isActive after a valid reply. No fetch
            // happens without a non-empty ipconfig.
            if (owner.isActive || owner.pendingRetries == 3) {
                owner.fetchServerTime();
            }
        }
        if (owner.pendingRetries == 3) {
            owner.pendingRetries = 0;
        }
        owner.pendingRetries++;
        // This check only runs while the login info has no E_Name and a plan with at least one
        // exam exists.
        if (owner.globalSetting.getLoginInfo() != null && owner.globalSetting.getLoginInfo().E_Name == null && owner.globalSetting.getPlanExam() != null && owner.globalSetting.getPlanExam().ExamList != null && owner.globalSetting.getPlanExam().ExamList.size() != 0) {
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat localTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // The threshold is the first exam's start minus its prepare minutes. For example,
                // a start of 2000/01/01 09:00:00 with 15 prepare minutes gives 08:45:00.
                // getExamName must hold a yyyy-MM-dd time, as TimeSyncCallback passes to
                // setExamName.
                long startDateTime = serverFormat.parse(owner.globalSetting.getPlanExam().ExamList.get(0).E_StartTime).getTime() - Long.valueOf(owner.globalSetting.getPlanExam().ExamList.get(0).E_PrepareMinutes) * 60 * 1000;
                long localDateTime = localTimeFormat.parse(owner.globalSetting.getExamName()).getTime();
                if (startDateTime < localDateTime) {
                    // autoUpload makes ExamBegin fire at most once, because nothing here sets it
                    // back to true.
                    if (owner.autoUpload) {
                        owner.autoUpload = false;
                        Intent localMsg = new Intent();
                        localMsg.setAction("ExamBegin");
                        LocalBroadcastManager.getInstance(owner.getApplicationContext()).sendBroadcast(localMsg);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // failCount cycles 1 to 60: it is reset at 60 and then incremented to 1. fetchTodayExam
        // therefore runs on every 60th run, plus once at the start if failCount begins at 0.
        if (owner.failCount == 60) {
            owner.failCount = 0;
            owner.fetchTodayExam();
        } else if (owner.failCount == 0) {
            owner.fetchTodayExam();
        }
        owner.failCount++;
    }
}
