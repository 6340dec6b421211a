/*
 * Keeps the CPU awake and sends exam score records stored in the local SQLite table "studentinfo"
 * to a server whose host comes from the "ipconfig" entry of the "user_info" preferences. Each
 * start command re-registers broadcast receivers and restarts two timers: a check task every 5000
 * ms and a clock task every 1000 ms, each given this service. The upload methods query pending
 * rows, reuse the start intent as an "undone" progress broadcast, update the shared item list held
 * by the GlobalSetting application, and post multipart requests through Ion whose callbacks
 * receive the open database and cursor. The socket client lives in a static field that only
 * startSocket and stopSocket set. onDestroy cancels the timers, releases the wake lock and
 * unregisters the receivers.
 */
package com.velmelix.xuanwu;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.koushikdutta.ion.Ion;
import com.google.gson.Gson;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheet;
import com.velmelix.db.DatabaseManager;
import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.tools.SocketClientThread;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class UploadService extends Service {

/**
 * Static, so one client is shared by every instance in the process; startSocket replaces it,
 * stopSocket sets it back to null, and onDestroy stops it only when it is non-null.
 */
public static SocketClientThread socketClient;

    /**
     * This handler and socketErrorHandler are created by initHandlers and handed to the socket
     * thread, so initHandlers has to run before startSocket or the thread is built with null
     * handlers.
     */
    Handler handler;
    Handler socketErrorHandler;
    /**
     * 电源管理器主API
     */
    private PowerManager powerManager;
    /**
     * 线程睡眠控制
     */
    private PowerManager.WakeLock wakeLock;
    Boolean running = true;
    Thread workerThread;
    Handler socketHandler;
    MyBroadcastReceiver uploadReceiver;
    private MyBroadcastReceiver beginUploadReceiver;
    private Timer taskTimer;
    private LoginInfoType loginInfo;

    /**
     * Both upload methods reset uploadedCount to 0 before their loop; uploadDoubleScores also sets
     * totalCount to the row count and advances processedCount once per row.
     */
    private int retryCount = 0;
    int uploadedCount = 0;
    int totalCount = 0;
    int processedCount = 0;
    int failedCount = 0;
    /**
     * The most recent start intent. Both upload methods clear its "undone" and "completed" extras
     * before querying, then send it as the progress broadcast when rows are found.
     */
    Intent uploadIntent;
    boolean enabled = true;
    Timer clockTimer;
    String statusMessage;

    Boolean paused = true;

    final String[] statusLabels = { "未考", "已考", "缺考", "结束考试" };

    ArrayList<HashMap<String, Object>> uploadRows = new ArrayList<>();

    MyBroadcastReceiver timeSwitchReceiver;
    private boolean timeReceiverRegistered = false;
    /**
     * Starts as null; uploadAllScores writes whatever this holds into the image column of every
     * row it matches.
     */
    String scanImagePath = null;
    Gson gson = new Gson();
    /**
     * Cleared to false at the start of each uploadDoubleScores call.
     */
    Boolean doubleScoring = true;

    public UploadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("UploadService", "onCreate: ");

        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        this.uploadIntent = intent;

        Log.i("UploadService", "onStart: ");

        // The null check limits the service to one acquire, which matches the single release in
        // onDestroy however many start commands arrive.
        if (wakeLock == null) {
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            //创建一个保持CPU运转的锁
            wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "CPUKeepRunning");
            //请求保持CPU正常运转
            wakeLock.acquire();
        }

    }

    @Override
    public int onStartCommand(Intent requestIntent, int flags, int startId) {
        super.onStartCommand(requestIntent, flags, startId);

        // A new upload receiver is registered on every start command; the previous one is
        // unregistered first, and the latest one in onDestroy.
        if (uploadReceiver != null) unregisterReceiver(uploadReceiver);
        uploadReceiver = new UploadActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.upload.BroadcastReceiver");
        registerReceiver(uploadReceiver, filter);

        // The time-switch receiver is registered once per service instance; the flag prevents a
        // second registration and is cleared when it is unregistered in onDestroy.
        if (!timeReceiverRegistered) {
            timeReceiverRegistered = true;
            timeSwitchReceiver = new TimerSwitchReceiver(this);
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction("com.tellyes.osce.ReceiverTimeSwitch");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(timeSwitchReceiver, filter1);
        }

        // The begin-upload receiver is swapped on every start command, like the upload receiver,
        // but through LocalBroadcastManager rather than the context-wide registry used for
        // uploadReceiver.
        if (beginUploadReceiver != null) LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(beginUploadReceiver);
        beginUploadReceiver = new BeginUploadReceiver(this);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("beginUpload");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(beginUploadReceiver, filter1);

        Log.i("UploadService", "onStartCommand: ");

        this.uploadIntent = requestIntent;
        // Cancelling the old timer first keeps repeated start commands from stacking several
        // 5-second tasks; the delay of 0 runs the first check immediately.
        if (taskTimer != null) taskTimer.cancel();
        taskTimer = new Timer();
        taskTimer.schedule(new ScheduledCheckTask(this), 0, 5000);
        startClockTimer();

        // If the process is killed, the system restarts the service and delivers the last intent
        // again, so uploadIntent is restored.
        return START_REDELIVER_INTENT;
    }

    /**
     * Uses the same cancel-then-replace pattern as the task timer, so at most one 1-second clock
     * task is scheduled through this field.
     */
    final void startClockTimer() {
        if (clockTimer != null) clockTimer.cancel();
        clockTimer = new Timer();
        clockTimer.schedule(new ClockTickTask(this), 0, 1000);
    }

    /**
     * The local time is read before the request is sent and passed to ServerTimeCallback together
     * with the server's reply. When no "ipconfig" host is stored, no request is made.
     */
    final void syncServerTime() {
        long systemTimeMillis = System.currentTimeMillis();
        Log.i("getSystemTime: ", String.valueOf(systemTimeMillis));
        SharedPreferences spObj = getSharedPreferences("user_info", MODE_PRIVATE);
        if (spObj.contains("ipconfig")) {
            String addString = "http://" + spObj.getString("ipconfig", null) + "/AppDataInterface/HandScore.aspx/SearchCurrentSystemDatetime";
            Ion.with(this).load(addString).asString().setCallback(new ServerTimeCallback(this, systemTimeMillis));
        }
    }

    /**
     * Selects every row whose image is not "0", whose e_id is not "-2" and whose score_status is
     * not "1", then sends each one asynchronously. Rows with e_id "-1" go to PushStudentScoreInfo,
     * and all other rows go to AddScoreInfo. The database and cursor are handed to the callbacks,
     * so this branch leaves them open.
     */
    final void uploadDoubleScores() {
        doubleScoring = false;
        Log.i("doubleScore", "----------------------------------------------------------------------------------------------------------------------------");
        String[] projections =  new String []{"_id","e_id","es_id","room_id","student_id","rater_id","si_score","si_item","ms_id","eu_id","si_items","image","remark","student_name","student_num","create_time","uu_id","remark"};//查询返回的列
        SQLiteDatabase db = new ScoreDatabaseHelper(this).getReadableDatabase();

        if (uploadIntent != null){
            uploadIntent.putExtra("undone", "");
            uploadIntent.putExtra("completed", "");
        }

        // image不为0，e_id不是-2，score_status不为1（已同步）
        Cursor cursor = db.query("studentinfo",projections,"image!=? and e_id!=? and score_status!=?",new String[]{"0","-2","1"},null,null,null);//查询条件
        // debugMode is set to false while pending rows exist and to true in the else branch, where
        // the query found none and the cursor and database are closed.
        if (cursor!=null && cursor.getCount()>0){
            GlobalSetting globalSetting = (GlobalSetting) getApplication();
            globalSetting.debugMode = false;
            Log.i("uploadScan1",""+globalSetting.debugMode);
            // The reused start intent gets the upload action and the "undone" extra, and it is
            // sent locally to report that uploads are pending.
            uploadIntent.setAction("com.upload.BroadcastReceiver");
            uploadIntent.putExtra("undone", "undone");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(uploadIntent);
            uploadedCount = 0;
            processedCount = 0;
            // processedCount is incremented before each row is handled, so with 3 rows it reaches
            // 1, 2 and 3, and the check below breaks after the third row.
            totalCount = cursor.getCount();
            while (cursor.moveToNext()){
                processedCount++;
                Log.i("doubleScore", "doubleScore"+processedCount);
                if (cursor.getString(cursor.getColumnIndex("e_id")).equals("-1") || cursor.getString(cursor.getColumnIndex("e_id")).equals("-2")){
                    // The query already excludes e_id "-2", so only rows with e_id "-1" reach the
                    // request below.
                    if (!cursor.getString(cursor.getColumnIndex("e_id")).equals("-2")){
                        Log.i("suishi", "" + cursor.getString(cursor.getColumnIndex("e_id")));
                        String studentId = cursor.getString(cursor.getColumnIndex("student_id"));
                        SharedPreferences spObj = getSharedPreferences("user_info", MODE_PRIVATE);
                        // With no configured host the whole method returns at once, and the
                        // remaining rows are not sent.
                        if (!spObj.contains("ipconfig")) {
                            return;
                        }
                        String addString = "http://" + spObj.getString("ipconfig", null) + "/AppDataInterface/ATE_HandScore.aspx/PushStudentScoreInfo";
                        final String uUid = cursor.getString(cursor.getColumnIndex("student_id"));
                        final String recordId = cursor.getString(cursor.getColumnIndex("_id"));

                        // si_items holds MarkSheet.MarkData JSON; only its item_list is serialized
                        // again and sent as SI_Items.
                        MarkSheet.MarkData data = gson.fromJson(cursor.getString(cursor.getColumnIndex("si_items")),MarkSheet.MarkData.class);
                        String itemListStr = gson.toJson(data.item_list);

                        // This request uses a 5000 ms timeout and attaches the file whose path is
                        // stored in the image column, with an empty si_Pictur. The callback gets
                        // the row's _id and student id (passed twice, as studentId and uUid) plus
                        // the database and cursor.
                        Ion.with(UploadService.this).load(addString).setTimeout(5000).setMultipartParameter("ms_Id", cursor.getString(cursor.getColumnIndex("ms_id")))
                                .setMultipartParameter("user_Id", cursor.getString(cursor.getColumnIndex("rater_id")))
                                .setMultipartParameter("stu_Id", uUid)
                                .setMultipartParameter("stu_No", cursor.getString(cursor.getColumnIndex("student_num")))
                                .setMultipartParameter("stu_Name", cursor.getString(cursor.getColumnIndex("student_name")))
                                .setMultipartParameter("si_Score", cursor.getString(cursor.getColumnIndex("si_score")))
                                .setMultipartFile("image", new File(cursor.getString(cursor.getColumnIndex("image"))))
                                .setMultipartParameter("si_Pictur","")
                                .setMultipartParameter("SI_Items", itemListStr)
                                .setMultipartParameter("SI_CreateTime",cursor.getString(cursor.getColumnIndex("create_time")))
                                .setMultipartParameter("si_Id",cursor.getString(cursor.getColumnIndex("uu_id")))
                                .setMultipartParameter("Remark",cursor.getString(cursor.getColumnIndex("remark"))).asJsonObject().setCallback(new ScoreSyncCallback(UploadService.this, studentId, db, uUid, recordId, cursor));
                    }
                }else {
                    String studentIdScan = cursor.getString(cursor.getColumnIndex("student_id"));
                    Log.d("findAllScore",studentIdScan);
                    SharedPreferences spObj = getSharedPreferences("user_info", MODE_PRIVATE);
                    if (!spObj.contains("ipconfig")){
                        return;
                    }

                    final String recordId = cursor.getString(cursor.getColumnIndex("_id"));
                    final String eid = cursor.getString(cursor.getColumnIndex("e_id"));
                    final String euid = cursor.getString(cursor.getColumnIndex("eu_id"));
                    Log.i("E_ID", "" + eid);
                    Log.i("doubleScore", recordId + "---id---");
                    //改变包房的列表的状态
                    if (globalSetting.itemList != null){
                        for (HashMap<String, Object> maps : globalSetting.itemList){
                            if (studentIdScan.equals(maps.get("U_ID"))){
                                if (euid.equals(globalSetting.getLoginInfo().EU_ID)){
                                    maps.put("itemZhuangtai", "未上传");
                                    maps.put("itemFenshu", cursor.getString(cursor.getColumnIndex("si_score")));
                                    Intent intent = new Intent("com.tellyes.osce.MainLayoutUpload");
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);//发送按钮广播
                                }
                            }
                     }
                   }
                    String addAddress = "http://"+spObj.getString("ipconfig",null)+"/AppDataInterface/HandScore.aspx/AddScoreInfo";

                    // AddScoreInfo gets a 3000 ms timeout and the raw si_items JSON, unlike the
                    // push branch, which sends only the parsed item_list.
                    Ion.with(UploadService.this)
                            .load(addAddress).setTimeout(3000)
                            .setMultipartParameter("E_ID",eid)
                            .setMultipartParameter("ES_ID",cursor.getString(cursor.getColumnIndex("es_id")))
                            .setMultipartParameter("Room_ID",cursor.getString(cursor.getColumnIndex("room_id")))
                            .setMultipartParameter("Student_ID",cursor.getString(cursor.getColumnIndex("student_id")))
                            .setMultipartParameter("Rater_ID",cursor.getString(cursor.getColumnIndex("rater_id")))
                            .setMultipartParameter("SI_Score",cursor.getString(cursor.getColumnIndex("si_score")))
                            .setMultipartParameter("SI_Item",cursor.getString(cursor.getColumnIndex("si_item")))
                            .setMultipartParameter("MS_ID",cursor.getString(cursor.getColumnIndex("ms_id"))).setMultipartParameter("EU_ID",euid)
                            .setMultipartParameter("SI_Items",cursor.getString(cursor.getColumnIndex("si_items")))
                            .setMultipartParameter("Remark",cursor.getString(cursor.getColumnIndex("remark"))).setMultipartFile("image", new File(cursor.getString(cursor.getColumnIndex("image"))))
                            .asJsonObject().setCallback(new ScoreUploadCallback2(UploadService.this, db, projections, studentIdScan, eid, euid, recordId, cursor));
                }
                // totalCount is the cursor's row count, so this break happens on the last row,
                // where moveToNext would also end the loop.
                if(totalCount == processedCount){
                    Log.i("doubleScore", processedCount+"跳出");
                    break;
                }

            }
        }
        else {
            GlobalSetting globalSetting = (GlobalSetting) getApplication();
            globalSetting.debugMode = true;
            cursor.close();
            db.close();
        }
    }

    //找出当前评分员本场考试中image为0的学生记录，把image改为扫描图片路径
    final void uploadAllScores() {

        // Tags the current rater's rows for the current exam that still have image "0" by setting
        // their image to scanImagePath. It changes only local data and sends no request. The
        // database is opened through DatabaseManager, and each path out of the if/else ends with
        // one matching closeDatabase call.
        GlobalSetting globalSetting = (GlobalSetting) getApplication();
        String[] projections =  new String []{"_id","e_id","es_id","room_id","student_id","rater_id","si_score","si_item","ms_id","eu_id","si_items","image","remark"};//查询返回的列
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        if (uploadIntent != null){
            uploadIntent.putExtra("undone", "");
            uploadIntent.putExtra("completed", "");
        }

        // The rater and exam are taken from the logged-in user's U_ID and E_ID, so rows of other
        // raters or exams are left untouched.
        Cursor cursor = db.query("studentinfo",projections,"rater_id =?  and e_id =? "+" and image =? ",new String[]{globalSetting.getLoginInfo().U_ID,globalSetting.getLoginInfo().E_ID,"0"},null,null,null);//查询条件
        if (cursor!=null && cursor.getCount()>0){
            globalSetting.debugMode = false;
            Log.i("uploadScan1",""+globalSetting.debugMode);
            uploadIntent.setAction("com.upload.BroadcastReceiver");
            uploadIntent.putExtra("undone", "undone");
            Log.i("UploadService", "findAllScore: undone");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(uploadIntent);
            uploadedCount = 0;
            while (cursor.moveToNext()){
                final String studentIdScan = cursor.getString(cursor.getColumnIndex("student_id"));
                final String euid = cursor.getString(cursor.getColumnIndex("eu_id"));
                final String recordId = cursor.getString(cursor.getColumnIndex("_id"));

                SharedPreferences spObj = getSharedPreferences("user_info", MODE_PRIVATE);
                // Without a configured host the method returns at once, before any row is updated.
                if (!spObj.contains("ipconfig")){
                    return;
                }
                //改变包房的列表的状态
                if (globalSetting.itemList != null){
                    for (HashMap<String, Object> maps : globalSetting.itemList){
                        // The item-list entry is updated only when eu_id also matches the login,
                        // but the MainLayoutUpload broadcast is sent for every U_ID match.
                        if (studentIdScan.equals(maps.get("U_ID"))){
                            if (euid.equals(globalSetting.getLoginInfo().EU_ID)){
                                maps.put("itemZhuangtai", "未上传");
                                maps.put("itemFenshu", cursor.getString(cursor.getColumnIndex("si_score")));
                            }
                            Intent intent = new Intent("com.tellyes.osce.MainLayoutUpload");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);//发送按钮广播
                        }
                    }
                }
                // Once image holds a path, the row no longer matches this query's image = '0'. It
                // can match uploadDoubleScores' image != '0' if its e_id and score_status allow.
                // If the path is null, both SQL comparisons yield NULL, so the row matches neither
                // query.
                ContentValues values = new ContentValues();
                values.put("image",scanImagePath);
                db.update("studentinfo",values,"_id =? ",new String[]{recordId});

            }

            // The single opening is released through DatabaseManager, which balances
            // openings by count.
            DatabaseManager.getInstance().closeDatabase();

        }else {
            GlobalSetting globalSetting1 = (GlobalSetting) getApplication();
            globalSetting1.debugMode = true;
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @SuppressLint("HandlerLeak")
    final void initHandlers() {
        // The socket thread receives both handlers, so they must exist before startSocket is
        // called.
        socketHandler = new SocketMessageHandler(this);
        socketErrorHandler = new SendMessageHandler(this);
    }


    @Override
    public boolean stopService(Intent name) {
        Log.i("UploadService", "stopService: ");
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {

        // Both timers are stopped first so that no scheduled task runs against a service that is
        // shutting down.
        if(clockTimer != null) clockTimer.cancel();
        clockTimer = null;

        taskTimer.cancel();

        super.onDestroy();
        Log.i("UploadService", "onDestroy: ");

        // Releases the single hold taken in onStart.
        if (wakeLock != null) {
            //释放睡眠锁
            wakeLock.release();
        }
        // The running flag is set to false, and the worker thread is interrupted and then dropped.
        running = false;

        if (workerThread != null)
        {
            workerThread.interrupt();
            workerThread = null;
        }
        // The upload receiver was registered with the context, so it is unregistered there, not
        // through LocalBroadcastManager.
        if (uploadReceiver != null){
            unregisterReceiver(uploadReceiver);
        }
        if (beginUploadReceiver != null){
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(beginUploadReceiver);
            beginUploadReceiver = null;
        }
        if (socketClient != null) stopSocket();

        // The flag guard keeps the time-switch receiver from being unregistered twice, and
        // clearing it allows registration again.
        if (timeReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(timeSwitchReceiver);
            timeReceiverRegistered = false;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("UploadService", "onUnbind: ");
        // Unbinding also stops the periodic check task; the clock timer keeps running.
        taskTimer.cancel();

        return super.onUnbind(intent);
    }

    /**
     * getRunningTasks(1) returns at most the most recent task, and its top activity's fully
     * qualified class name is returned.
     */
    final String getTopActivityName() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        String className = runningTaskInfos.get(0).topActivity.getClassName();// 完整的包名+类名
        return className;
    }

    public void startSocket() {
        // A new thread replaces the shared static client and is given the current handlers and
        // this service.
        socketClient = new SocketClientThread(socketHandler, socketErrorHandler, this);
        socketClient.start();
    }

    final void stopSocket() {
        // The thread's running flag is cleared before close so that its loop sees the stop. The
        // field is then set to null so that onDestroy's null check skips a second stop.
        socketClient.running = false;
        socketClient.close();
        socketClient = null;

        Log.i("UploadService", "Socket已终止");
    }

    final void fetchStudentInfo() {
        // loginInfo is refreshed from the application object on every call, so the request uses
        // the current exam, session, room and user ids.
        loginInfo = ((GlobalSetting)this.getApplication()).loginInfo;
        SharedPreferences spObj = this.getSharedPreferences("user_info",this.MODE_PRIVATE);
        if (spObj.contains("ipconfig")){
            String requestURL = "http://"+spObj.getString("ipconfig",null)+"/AppDataInterface/HandScore.aspx/SearchStudentInfo";
            // The request asks for search type "1" with an empty keyword and up to 1000 students
            // on page 1, and StudentListCallback8 handles the JSON reply.
            Ion.with(this)
                    .load(requestURL).setBodyParameter("E_ID",loginInfo.E_ID)
                    .setBodyParameter("ES_ID",loginInfo.ES_ID)
                    .setBodyParameter("Room_ID",loginInfo.Room_ID)
                    .setBodyParameter("U_ID",loginInfo.U_ID)
                    .setBodyParameter("search_type","1")
                    .setBodyParameter("search_keyword","").setBodyParameter("page_index","1")
                    .setBodyParameter("page_size","1000")
                    .asJsonObject().setCallback(new StudentListCallback8(this));
        }
    }

    /**
     * Non-lenient parsing makes out-of-range fields, such as month 13 or hour 25, fail instead of
     * rolling over. parse(String) may stop before the end of the text, so trailing characters
     * after a valid value still return true. A null argument raises NullPointerException, which
     * this method does not catch.
     */
    public static boolean isValidDateTime(String parseString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            dateFormat.setLenient(false);
            dateFormat.parse(parseString);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /**
     * Static, so a single value is shared by all instances of the service and survives its
     * restarts within the same process.
     */
    static String lastUploadTag;

}
