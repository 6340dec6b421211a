/*
 * Receives the server time string fetched for UploadService2. When it passes isValidDateTime, the
 * string is cached in the static cachedValue and handed to GlobalSetting through setExamName.
 * isActive is then cleared, so the timer tick falls back to fetching only every third run.
 */
package com.velmelix.xuanwu;

import android.util.Log;

import com.koushikdutta.async.future.FutureCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class TimeSyncCallback implements FutureCallback<String> {

    final UploadService2 owner;
    final long startTime;

    TimeSyncCallback(UploadService2 owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void onCompleted(Exception e, String result) {

        // A null or invalid reply changes nothing, so isActive keeps its value and the tick can
        // fetch again.
        if (result != null && UploadService2.isValidDateTime(result)) {
            UploadService2.cachedValue = result;
            // duration is the round trip since startTime. Adding it to the parsed server time, for
            // example 10:00:00 plus 250 ms, gives 10:00:00.250. That adjusted value is only
            // logged, and the unadjusted string is what gets stored.
            long duration = System.currentTimeMillis() - startTime;
            Log.i("time2", duration + "");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = null;
            try {
                // 字符串转成Date类型数据
                curDate = dateFormat.parse(UploadService2.cachedValue);
            } catch (ParseException e1) {
                e.printStackTrace();
            }
            long curr = curDate.getTime();
            Date result1 = new Date(duration + curr);
            Log.i("systemTime", "------result------" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(result1));
            Log.i("UploadService", "systemTime: " + UploadService2.cachedValue);
            GlobalSetting application = (GlobalSetting) owner.getApplication();//获取全局变量
            application.setExamName(UploadService2.cachedValue);
            owner.isActive = false;
        }
    }
}
