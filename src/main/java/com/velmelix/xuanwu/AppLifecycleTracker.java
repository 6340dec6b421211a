/*
 * Tracks every activity start and stop to keep a count of visible activities in the shared
 * GlobalSetting, and uses that count reaching or leaving zero to detect moves between background
 * and foreground. On each start it also checks that UploadService2 is running and, for login types
 * 2, 3 and 4, broadcasts a RandomInfo request one second later. When the count drops to zero it
 * saves the current getExamName value and the time of leaving. When the count rises from zero it
 * adds the time spent away to that saved value and stores the result with setExamName. Both
 * transitions send a local broadcast whose switch extra is 0 on leaving and 1 on returning.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered as activity lifecycle callbacks; onActivityStarted and onActivityStopped must stay
 * paired, because scanCount is incremented in one and decremented in the other.
 */
class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    final GlobalSetting app;
    /**
     * Formats both the foreground timestamp (deviceId) and the background timestamp (lastVersion),
     * so both strings share one pattern; the foreground branch parses them with yyyy-MM-dd
     * HH:mm:ss:SS, and text that pattern cannot read ends in the catch.
     */
    final SimpleDateFormat dateFormat;

    AppLifecycleTracker(GlobalSetting app,SimpleDateFormat dateFormat)
    { this.app=app; this.dateFormat=dateFormat; }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
        // Checked on every activity start, not only when entering the foreground, so a stopped
        // service is started again as soon as any screen appears.
        if (!GlobalSetting.isServiceRunning(app,"com.velmelix.xuanwu.UploadService2")) {
            app.pendingIntent = new Intent(app, UploadService2.class);
            app.startService(app.pendingIntent);
            if (app.loginInfo!= null && app.loginInfo.E_Type != null && (app.loginInfo.E_Type.equals("2") || app.loginInfo.E_Type.equals("3") || app.loginInfo.E_Type.equals("4"))) {
                // The Handler posts to the thread that runs this callback, and the one-second
                // delay separates the RandomInfo broadcast from the startService call above.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String action = "RandomInfo";
                        Gson gson = new Gson();
                        Map map = new HashMap();
                        String data = "";
                        if (app.getExamId() != null) {map.put("Exam_ID", app.getExamId());}
                        // The message is the action name, a space, then JSON, e.g. RandomInfo
                        // {"Exam_ID":"12"}; with a null exam id the JSON part is {}.
                        data = gson.toJson(map);
                        String msgtoSend = action + " " + data;
                        Intent intent = new Intent();
                        intent.setAction("com.upload.BroadcastReceiver");
                        intent.putExtra("sendContent", msgtoSend);
                        app.sendBroadcast(intent);
                    }
                }, 1 * 1000);
            } }
        // A count of zero before the increment means no activity was visible, so the app is
        // entering the foreground.
        if (app.scanCount == 0) {
            Log.i("znke", "切到前台");
            app.deviceId = dateFormat.format(System.currentTimeMillis());
            Log.i("znkeTime","切到前台" + app.deviceId);
            // With no saved leave time or no current value there is nothing to adjust, so only the
            // switch-on broadcast is sent.
            if(app.lastVersion==null||app.getExamName()==null||app.lastVersion.equals("")){
                Intent intent = new Intent("com.tellyes.osce.ReceiverTimeSwitch");
                intent.putExtra("switch", "1");
                LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
            }else {
                DateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
                DateFormat formatOne=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // d1 is the moment of return and d2 the moment of leaving, so their difference
                    // is the time spent in the background.
                    Date d1 = format.parse(app.deviceId);
                    Date d2 = format.parse(app.lastVersion);
                    Date d3 = formatOne.parse(app.lastAction);
                    //毫秒ms
                    long diff = (d1.getTime() - d2.getTime())+d3.getTime();
                    Log.i("znkeTime","系统原时间"+app.getExamName());
                    Log.i("znkeTime","差值"+(d1.getTime() - d2.getTime()));
                    // Example: a saved value of 08:00:00 and 30000 ms away give 08:00:30, which
                    // then replaces the value through setExamName.
                    String version=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(diff));
                    app.setExamName(version);
                    Log.i("znkeTime","最新时间"+version);
                    Intent intent = new Intent("com.tellyes.osce.ReceiverTimeSwitch");
                    intent.putExtra("switch", "1");
                    LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
                } catch (Exception e) {
                    Log.i("GlobalSetting",e+"");
                }
            }
        }
        // Incremented after the zero check, so only the first start after a background period
        // takes the foreground branch.
        app.scanCount++;
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
        // Reaching zero after this decrement means the last visible activity has stopped.
        app.scanCount--;
        if (app.scanCount == 0) {
            Log.i("znke","切到后台");
            // Saves the current value and the leave time; onActivityStarted later reads both to
            // add the time spent in the background.
            app.lastAction = app.getExamName();
            app.lastVersion = dateFormat.format(System.currentTimeMillis());
            Log.i("znkeTime","切到后台" + app.lastVersion);
            Intent intent = new Intent("com.tellyes.osce.ReceiverTimeSwitch");
            intent.putExtra("switch","0");
            LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);

        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
