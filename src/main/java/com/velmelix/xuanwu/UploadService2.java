/*
 * Runs in the background to push exam scores stored in the studentinfo SQLite table to the server
 * saved under "ipconfig", and holds a partial wake lock so the CPU stays awake. onStartCommand
 * sets everything up: it registers the broadcast receivers again and starts a 5-second scan timer
 * and a 1-second clock timer, whose task objects call back into this service's methods. The upload
 * and fetch methods build Ion HTTP requests and pass the database, cursor and this service to
 * callback classes, so results arrive asynchronously. Progress is reported by re-broadcasting
 * lastIntent and by changing the shared item list and flags on the GlobalSetting application
 * object.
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
import com.koushikdutta.ion.builder.Builders;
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

/**
 * Clients cannot bind to this service because onBind returns null. It is driven only by start
 * requests and by the broadcasts registered in onStartCommand.
 */
public class UploadService2 extends Service {
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    GlobalSetting globalSetting;
    String statusText;
    /**
     * timeSwitchReceiver is registered with the app-local LocalBroadcastManager and
     * uploadBroadcastReceiver with the system-wide registry. Each must be unregistered through the
     * same registry it was registered with.
     */
    MyBroadcastReceiver timeSwitchReceiver, uploadBroadcastReceiver;
    Timer clockTimer;
    public String nowScoreAction = "com.upload.osceNowScore";
    private Timer scanTimer;
    private int counter = 0;
    static String cachedValue;
    Handler uiHandler, messageHandler, handler;
    Thread workerThread;
    /**
     * Holds the most recent start intent. The scan methods reuse it to carry the upload-status
     * broadcast by setting its action and the undone/completed extras, so it must be set before
     * they run.
     */
    Intent lastIntent;
    /**
     * uploadIndex is reset to 0 whenever a scan finds pending rows. totalCount, declared below, is
     * set to that batch's row count in uploadDoubleScores.
     */
    int uploadIndex = 0;
    final String[] statusLabels = new String[]{"未考", "已考", "缺考", "结束考试"};
    private LoginInfoType loginInfo;
    ArrayList<HashMap<String, Object>> pendingList = new ArrayList<HashMap<String, Object>>();
    /**
     * Guards the one-time registration of timeSwitchReceiver. Repeated onStartCommand calls
     * therefore do not register it twice, and onDestroy unregisters it only when it was
     * registered.
     */
    private boolean receiverRegistered = false;
    /**
     * Static, so every instance of the service shares at most one socket client. startSocketClient
     * replaces it and stopSocketClient sets it back to null.
     */
    public static SocketClientThread socketClient;
    String imagePath = null;
    Gson gson = new Gson();
    /**
     * True when the last uploadDoubleScores scan found no rows with score_status "0" waiting for
     * upload.
     */
    Boolean isAllUploaded = true;
    int pendingRetries = 0, failCount = 0;
    Boolean running = true, autoUpload = true;
    boolean isActive = true;
    Boolean resumeFlag = true;
    int totalCount = 0;
    /**
     * Local receiver for the beginUpload action. It is replaced on every onStartCommand.
     */
    private MyBroadcastReceiver uploadReceiver;

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means no client can bind.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("UploadService", "onCreate: ");
        super.onCreate();
        // Requires the application object to be a GlobalSetting, otherwise this cast throws
        // ClassCastException.
        globalSetting = (GlobalSetting) getApplication();
        // 实例化wakelog
        this.wakeLock = ((PowerManager)
                getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        UploadService2.class.getName());
        // 设置保持唤醒状态
        this.wakeLock.acquire();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        this.lastIntent = intent;
        Log.i("UploadService", "onStart: ");
        // 实例化powerManager
        this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // 实例化wakelog
        this.wakeLock = this.powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "CPUKeepRunning");
        // 设置保持唤醒状态
        this.wakeLock.acquire();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Drops the receiver from any earlier start before creating a new one, so each start
        // leaves exactly one system-wide receiver for this action.
        if (uploadBroadcastReceiver != null) {
            unregisterReceiver(uploadBroadcastReceiver);
        }
        uploadBroadcastReceiver = new SocketControlReceiver(this);
        IntentFilter uploadIntentFilter = new IntentFilter();
        uploadIntentFilter.addAction("com.upload.BroadcastReceiver");
        registerReceiver(uploadBroadcastReceiver, uploadIntentFilter);
        // The time-switch receiver is registered once per service lifetime. The flag is cleared
        // again in onDestroy.
        if (!receiverRegistered) {
            receiverRegistered = true;
            timeSwitchReceiver = new TimerSwitchReceiver2(this);
            IntentFilter timeSwitchFilter = new IntentFilter();
            timeSwitchFilter.addAction("com.tellyes.osce.ReceiverTimeSwitch");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(timeSwitchReceiver, timeSwitchFilter);
        }
        // Same replace-on-restart pattern as above, but on the local broadcast manager.
        if (uploadReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(uploadReceiver);
        }
        uploadReceiver = new BeginUploadReceiver(this);
        IntentFilter uploadFilter = new IntentFilter();
        uploadFilter.addAction("beginUpload");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(uploadReceiver, uploadFilter);
        Log.i("UploadService", "onStartCommand: ");
        // Kept for the scan methods, which re-broadcast this intent to report upload status.
        this.lastIntent = intent;
        // Cancelling the old timer first keeps repeated starts from stacking several scan loops on
        // top of each other.
        if (this.scanTimer != null) {
            this.scanTimer.cancel();
        }
        this.scanTimer = new Timer();
        // Runs ServiceTickTask at once and then every 5000 ms.
        this.scanTimer.schedule(new ServiceTickTask(this), 0L, 5000L);
        startClockTimer();
        // START_REDELIVER_INTENT makes the system restart the service after it is killed and hand
        // the last delivered intent back to onStartCommand.
        return START_REDELIVER_INTENT;
    }

    /**
     * Replaces any running clock timer with a new one that runs ClockTickTask at once and then
     * every 1000 ms. It can be called repeatedly without stacking timers.
     */
    final void startClockTimer() {
        if (this.clockTimer != null) {
            this.clockTimer.cancel();
        }
        this.clockTimer = new Timer();
        this.clockTimer.schedule(new ClockTickTask(this), 0L, 1000L);
    }

    final void fetchServerTime() {
        // The local time is taken before the request is sent and passed to TimeSyncCallback, so
        // the callback gets the moment the request left, not the moment the reply arrived.
        long systemTime = System.currentTimeMillis();
        Log.i("getSystemTime: ", String.valueOf(systemTime));
        SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
        // Without a stored server address, no request is made.
        if (userInfo.contains("ipconfig")) {
            String ipConfig = userInfo.getString("ipconfig", null);
            String url = "http://" + ipConfig + "/AppDataInterface/HandScore.aspx/SearchCurrentSystemDatetime";
            Builders.Any.B timeRequest = Ion.with(this).load(url);
            timeRequest.asString().setCallback(new TimeSyncCallback(this, systemTime));
        }
    }

    /**
     * Submits at most one pending score row per call. Rows left over wait for a later call, and
     * the method reports whether anything is still waiting.
     */
    final void uploadDoubleScores() {
        Log.i("doubleScore", "----------------------------------------------------------------------------------------------------------------------------");
        String[] projection = new String[]{"_id", "e_id", "es_id", "room_id", "student_id", "rater_id", "si_score", "si_item", "ms_id", "eu_id", "si_items", "image", "remark", "student_name", "student_num", "create_time", "uu_id", "remark", "dots", "qu_id"};
        // A new helper and readable database are opened on every call. On the upload paths the db
        // and cursor are passed to the callback instead of being closed here.
        ScoreDatabaseHelper dbHelper = new ScoreDatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Clears both status extras so the broadcast sent below carries only the flag set in this
        // call.
        if (this.lastIntent != null) {
            this.lastIntent.putExtra("undone", "");
            this.lastIntent.putExtra("completed", "");
        }
        // Selection args bind in order: image != "0", e_id != "-2", score_status != "0". If any
        // such row exists, the service broadcasts undone.
        Cursor allCursor = db.query("studentinfo", projection, "image!=? and e_id!=? and score_status!=?", new String[]{"0", "-2", "0"}, null, null, null);
        if (allCursor.getCount() > 0) {
            this.lastIntent.setAction("com.upload.BroadcastReceiver");
            this.lastIntent.putExtra("undone", "undone");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(this.lastIntent);
            allCursor.close();
        }
        // These are the rows still waiting: the same filters but with score_status equal to "0".
        // Because e_id "-2" is already excluded, the else-if branch below is reached only for e_id
        // "-1".
        Cursor cursor = db.query("studentinfo", projection, "image!=? and e_id!=? and score_status=?", new String[]{"0", "-2", "0"}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            Log.i("UploadService", "findAllScore: 11111111111111111");
            // While rows are pending, the shared debugMode flag on GlobalSetting is cleared. The
            // else branch sets it back to true once nothing is pending.
            this.isAllUploaded = false;
            GlobalSetting gs = (GlobalSetting) getApplication();
            gs.debugMode = false;
            Log.i("uploadScan1", gs.debugMode + "");
            this.lastIntent.setAction("com.upload.BroadcastReceiver");
            this.lastIntent.putExtra("undone", "undone");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(this.lastIntent);
            this.uploadIndex = 0;
            this.totalCount = cursor.getCount();
            // Moves to the first row only, so this call uploads just that row.
            cursor.moveToNext();
            // Regular rows, whose e_id is neither "-1" nor "-2", go to the score-submission
            // endpoint with the exam identifiers. Rows with e_id "-1" take the second branch,
            // which sends a different payload.
            if ((!cursor.getString(cursor.getColumnIndex("e_id")).equals("-1")) && (!cursor.getString(cursor.getColumnIndex("e_id")).equals("-2"))) {
                String U_ID = cursor.getString(cursor.getColumnIndex("student_id"));
                String msid = cursor.getString(cursor.getColumnIndex("ms_id"));
                Log.d("findAllScore", U_ID);
                SharedPreferences userInfoCheck = getSharedPreferences("user_info", MODE_PRIVATE);
                if (userInfoCheck.contains("ipconfig")) {
                    String itemId = cursor.getString(cursor.getColumnIndex("_id"));
                    String e_id = cursor.getString(cursor.getColumnIndex("e_id"));
                    String EU_ID_Item = cursor.getString(cursor.getColumnIndex("eu_id"));
                    Log.i("E_ID", e_id + "");
                    Log.i("doubleScore", itemId + "---id---");
                    // Marks the student's entry in the shared item list as not uploaded when the
                    // row belongs to the logged-in exam unit. It sends a local refresh broadcast
                    // to the main layout for each entry it marks.
                    if (gs.itemList != null) {
                        for (HashMap<String, Object> item : gs.itemList) {
                            if (U_ID.equals((String) item.get("U_ID")) && EU_ID_Item.equals(gs.getLoginInfo().EU_ID)) {
                                item.put("itemZhuangtai", "未上传");
                                Intent refreshIntent = new Intent("com.tellyes.osce.MainLayoutUpload");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(refreshIntent);
                            }
                        }
                    }
                    String serverUrl = "http://" + userInfoCheck.getString("ipconfig", null) + "/AppDataInterface/HandScore.aspx/AddScoreInfo";
                    // The request times out after 3000 ms. The image column holds a file path,
                    // which is sent as a multipart file. ScoreUploadCallback3 receives the open db
                    // and cursor along with this row's ids.
                    Ion.with(this)
                            .load(serverUrl).setTimeout(3000).setMultipartParameter("E_ID", e_id)
                            .setMultipartParameter("ES_ID", cursor.getString(cursor.getColumnIndex("es_id")))
                            .setMultipartParameter("Room_ID", cursor.getString(cursor.getColumnIndex("room_id")))
                            .setMultipartParameter("Student_ID", cursor.getString(cursor.getColumnIndex("student_id")))
                            .setMultipartParameter("Rater_ID", cursor.getString(cursor.getColumnIndex("rater_id")))
                            .setMultipartParameter("SI_Score", cursor.getString(cursor.getColumnIndex("si_score")))
                            .setMultipartParameter("SI_Item", cursor.getString(cursor.getColumnIndex("si_item")))
                            .setMultipartParameter("MS_ID", cursor.getString(cursor.getColumnIndex("ms_id"))).setMultipartParameter("EU_ID", EU_ID_Item)
                            .setMultipartParameter("SI_Items", cursor.getString(cursor.getColumnIndex("si_items")))
                            .setMultipartParameter("Remark", cursor.getString(cursor.getColumnIndex("remark")))
                            .setMultipartParameter("QU_ID", cursor.getString(cursor.getColumnIndex("qu_id")))
                            .setMultipartFile("image", new File(cursor.getString(cursor.getColumnIndex("image")))).asJsonObject()
                            .setCallback(new ScoreUploadCallback3(this, db, projection, U_ID, e_id, EU_ID_Item, msid, gs, itemId, cursor));
                }
            } else if (!cursor.getString(cursor.getColumnIndex("e_id")).equals("-2")) {
                // Branch for e_id "-1". The row goes to a different endpoint with the student
                // name, number and creation time, and its uu_id is sent as si_Id.
                Log.i("suishi", cursor.getString(cursor.getColumnIndex("e_id")) + "");
                String U_ID2 = cursor.getString(cursor.getColumnIndex("student_id"));
                SharedPreferences userInfoRand = getSharedPreferences("user_info", MODE_PRIVATE);
                if (userInfoRand.contains("ipconfig")) {
                    String serverUrl2 = "http://" + userInfoRand.getString("ipconfig", null) + "/AppDataInterface/ATE_HandScore.aspx/PushStudentScoreInfo";
                    // Despite its name, eu_id holds the student_id column and is sent as stu_Id.
                    String eu_id = cursor.getString(cursor.getColumnIndex("student_id"));
                    String son = cursor.getString(cursor.getColumnIndex("_id"));
                    String imageName = cursor.getString(cursor.getColumnIndex("uu_id"));
                    // si_items holds a serialized MarkSheet.MarkData, and only its item_list is
                    // serialized again and sent as SI_Items. If the column is null, fromJson
                    // returns null and the next line throws NullPointerException.
                    MarkSheet.MarkData mScoreItems = gson.fromJson(cursor.getString(cursor.getColumnIndex("si_items")), MarkSheet.MarkData.class);
                    String scoreItems = gson.toJson(mScoreItems.item_list);
                    if (!cursor.getString(cursor.getColumnIndex("es_id")).equals("-1")) {
                    }
                    Builders.Any.M multipartRequest = Ion.with(this)
                            .load(serverUrl2).setTimeout(3000).setMultipartParameter("ms_Id", cursor.getString(cursor.getColumnIndex("ms_id")))
                            .setMultipartParameter("user_Id", cursor.getString(cursor.getColumnIndex("rater_id"))).setMultipartParameter("stu_Id", eu_id)
                            .setMultipartParameter("stu_No", cursor.getString(cursor.getColumnIndex("student_num")))
                            .setMultipartParameter("stu_Name", cursor.getString(cursor.getColumnIndex("student_name")))
                            .setMultipartParameter("si_Score", cursor.getString(cursor.getColumnIndex("si_score")))
                            .setMultipartFile("image", new File(cursor.getString(cursor.getColumnIndex("image"))))
                            .setMultipartParameter("si_Pictur", "").setMultipartParameter("SI_Items", scoreItems)
                            .setMultipartParameter("SI_CreateTime", cursor.getString(cursor.getColumnIndex("create_time")))
                            .setMultipartParameter("si_Id", cursor.getString(cursor.getColumnIndex("uu_id")))
                            .setMultipartParameter("Remark", cursor.getString(cursor.getColumnIndex("remark")))
                            .setMultipartParameter("dots", cursor.getString(cursor.getColumnIndex("dots")));
                    // An es_id of "-1" means no task, so taskSrc "0" is sent without TaskId. Any
                    // other es_id is sent as TaskId with taskSrc "2".
                    if (!cursor.getString(cursor.getColumnIndex("es_id")).equals("-1")) {
                        multipartRequest.setMultipartParameter("TaskId", cursor.getString(cursor.getColumnIndex("es_id")));
                        multipartRequest.setMultipartParameter("taskSrc", "2");
                    } else {
                        multipartRequest.setMultipartParameter("taskSrc", "0");
                    }
                    // ScoreResubmitCallback takes over the open db and cursor together with the
                    // row's _id and uu_id.
                    multipartRequest.asJsonObject().setCallback(new ScoreResubmitCallback(this, db, eu_id, son, cursor, U_ID2, imageName));
                }
            }
        } else {
            Log.i("UploadService", "findAllScore: 2222222222222");
            // Nothing is pending: the service records that everything is uploaded, restores
            // debugMode and closes the cursor and database.
            this.isAllUploaded = true;
            ((GlobalSetting) getApplication()).debugMode = true;
            cursor.close();
            db.close();
        }
    }

    /**
     * Finds the logged-in rater's rows for the current exam whose image is still "0". It marks the
     * matching students as not uploaded in the shared item list and writes imagePath into each
     * row's image column. It uses the shared DatabaseManager connection rather than a new helper.
     */
    final void markPendingImages() {
        GlobalSetting gs = (GlobalSetting) getApplication();
        String[] fields = new String[]{"_id", "e_id", "es_id", "room_id", "student_id", "rater_id", "si_score", "si_item", "ms_id", "eu_id", "si_items", "image", "remark"};
        SQLiteDatabase sqliteDatabase = DatabaseManager.getInstance().openDatabase();
        if (this.lastIntent != null) {
            this.lastIntent.putExtra("undone", "");
            this.lastIntent.putExtra("completed", "");
        }
        // Selection args bind in order: rater_id = login U_ID, e_id = login E_ID, image = "0".
        // getLoginInfo() must not return null here.
        Cursor cursor = sqliteDatabase.query("studentinfo", fields, "rater_id =?  and e_id =?  and image =? ", new String[]{gs.getLoginInfo().U_ID, gs.getLoginInfo().E_ID, "0"}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            gs.debugMode = false;
            Log.i("uploadScan1", gs.debugMode + "");
            this.lastIntent.setAction("com.upload.BroadcastReceiver");
            this.lastIntent.putExtra("undone", "undone");
            Log.i("UploadService", "findAllScore: undone");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(this.lastIntent);
            this.uploadIndex = 0;
            // Unlike uploadDoubleScores, this loop processes every matching row in one call.
            while (cursor.moveToNext()) {
                String U_ID = cursor.getString(cursor.getColumnIndex("student_id"));
                String EU_ID_Item = cursor.getString(cursor.getColumnIndex("eu_id"));
                String itemId = cursor.getString(cursor.getColumnIndex("_id"));
                SharedPreferences userInfoPhoto = getSharedPreferences("user_info", MODE_PRIVATE);
                // A missing server address ends the method at once and leaves the remaining rows
                // untouched.
                if (!userInfoPhoto.contains("ipconfig")) {
                    return;
                }
                if (gs.itemList != null) {
                    for (HashMap<String, Object> itemimage : gs.itemList) {
                        // The refresh broadcast goes out for every list entry with this student
                        // id. The status text changes only when the row's eu_id matches the
                        // logged-in EU_ID.
                        if (U_ID.equals((String) itemimage.get("U_ID"))) {
                            if (EU_ID_Item.equals(gs.getLoginInfo().EU_ID)) {
                                itemimage.put("itemZhuangtai", "未上传");
                            }
                            Intent refreshIntent = new Intent("com.tellyes.osce.MainLayoutUpload");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(refreshIntent);
                        }
                    }
                }
                // Once a row's image column no longer equals "0", that row drops out of this query
                // on the next call.
                ContentValues cv = new ContentValues();
                cv.put("image", this.imagePath);
                sqliteDatabase.update("studentinfo", cv, "_id =? ", new String[]{itemId});
            }
        } else {
            // With no rows, debugMode is restored and the shared connection is released through
            // DatabaseManager.
            gs.debugMode = true;
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Must run before startSocketClient, which passes both handlers to the socket thread.
     * Otherwise the thread gets null handlers.
     */
    @SuppressLint("HandlerLeak")
    final void initHandlers() {
        this.messageHandler = new SocketResultHandler(this);
        this.uiHandler = new SendHandler(this);
    }

    @Override
    public boolean stopService(Intent name) {
        Log.i("UploadService", "stopService: ");
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        // Shuts things down in this order: the timers, so no tick task fires again; the wake lock;
        // the worker thread, with running set false and then interrupted; the receivers, each from
        // its own registry; and the socket client.
        if (this.clockTimer != null) {
            this.clockTimer.cancel();
        }
        this.clockTimer = null;
        if (this.scanTimer != null) {
            this.scanTimer.cancel();
        }
        super.onDestroy();
        Log.i("UploadService", "onDestroy: ");
        if (this.wakeLock != null) {
            this.wakeLock.release();
        }
        running = false;
        if (this.workerThread != null) {
            this.workerThread.interrupt();
            this.workerThread = null;
        }
        if (this.uploadBroadcastReceiver != null)
            unregisterReceiver(uploadBroadcastReceiver);
        // stopSocketClient needs a client that is not null, hence this check.
        if (socketClient != null) {
            stopSocketClient();
            resumeFlag = true;
        }
        if (uploadReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(uploadReceiver);
            uploadReceiver = null;
        }
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(timeSwitchReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("UploadService", "onUnbind: ");
        // scanTimer is created only in onStartCommand. It is null if the service was never
        // started.
        scanTimer.cancel();
        return super.onUnbind(intent);
    }

    /**
     * Asks for at most one running task and returns the class name of its top activity. get(0)
     * throws if the list is empty. getRunningTasks is deprecated and, on newer Android versions,
     * reports only the caller's own tasks.
     */
    final String getTopActivityName() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> activityTasks = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo topTask = activityTasks.get(0);
        return topTask.topActivity.getClassName();
    }

    /**
     * Replaces the static socketClient with a new thread built from the two handlers and this
     * service, then starts it. A previous client is not stopped here, so stopSocketClient must be
     * called first if one is running.
     */
    public void startSocketClient() {
        socketClient = new SocketClientThread(this.messageHandler, this.uiHandler, this);
        socketClient.start();
    }

    final void stopSocketClient() {
        // Clears the thread's running flag before closing it so its loop can end. It then drops
        // the static reference so the next startSocketClient builds a fresh thread.
        socketClient.running = false;
        socketClient.close();
        socketClient = null;
        Log.i("UploadService", "Socket已终止");

    }

    final void fetchStudentInfo() {
        GlobalSetting gs = (GlobalSetting) getApplication();
        // Copies the current login info into this service. Its E_ID, ES_ID, Room_ID and U_ID must
        // be set before the request below is built.
        this.loginInfo = gs.loginInfo;
        SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
        if (userInfo.contains("ipconfig")) {
            String ipConfig = userInfo.getString("ipconfig", null);
            String url = "http://" + ipConfig + "/AppDataInterface/HandScore.aspx/SearchStudentInfo";
            // Asks for page 1 with a page size of 1000 and an empty keyword, so up to 1000
            // students come back in one response. StudentListCallback9 handles the reply.
            Builders.Any.U requestData = Ion.with(this)
                    .load(url).setBodyParameter("E_ID", loginInfo.E_ID).setBodyParameter("ES_ID", loginInfo.ES_ID).setBodyParameter("Room_ID", loginInfo.Room_ID).setBodyParameter("U_ID", loginInfo.U_ID)
                    .setBodyParameter("search_type", "1").setBodyParameter("search_keyword", "").setBodyParameter("page_index", "1").setBodyParameter("page_size", "1000");
            requestData.asJsonObject().setCallback(new StudentListCallback9(this));
        }
    }

    /**
     * Checks strictly against yyyy-MM-dd HH:mm:ss. With leniency off, a field out of range returns
     * false instead of rolling over, for example a month of 13 or an hour of 25. parse(String)
     * does not have to consume the whole text, so characters trailing after a valid prefix still
     * return true.
     */
    public static boolean isValidDateTime(String dateTime) {
        boolean isValid = true;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            format.setLenient(false);
            format.parse(dateTime);
        } catch (ParseException e) {
            isValid = false;
        }

        return isValid;
    }

    final void fetchTodayExam() {
        Log.i("UploadService", "getPlanExam: ");
        // Runs only when a user with a U_ID is logged in. Unlike the other requests, a missing
        // ipconfig falls back to a built-in default host instead of skipping the call.
        if (globalSetting.getLoginInfo() != null && globalSetting.getLoginInfo().U_ID != null) {
            SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
            String ipConfig = userInfo.getString("ipconfig", "www.scoring.example:7777");
            String url = "http://" + ipConfig + "/AppDataInterface/UserLogin.aspx/GetPwTodayExam";
            GlobalSetting gs = (GlobalSetting) getApplication();
            Builders.Any.U request = Ion.with(this).load(url).setBodyParameter("U_ID", gs.getLoginInfo().U_ID);
            // PlanExamCallback gets the reply together with the GlobalSetting instance.
            request.asJsonObject().setCallback(new PlanExamCallback(this, gs));
        }
    }
}
