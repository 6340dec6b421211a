package com.velmelix.xuanwu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.OsceNow.OsceNowScoresActivity;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.MarkSheetDialog2;
import com.velmelix.xuanwu.tools.ScreenUtils;
import com.velmelix.zxing.app.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements MarkSheetDialog2.SelectListener because checkAndScore passes this activity to
 * MarkSheetDialog2 as its listener; the judge's question choice comes back through onSelect.
 */
public class ScanScoreActivity extends Activity implements MarkSheetDialog2.SelectListener {
    /**
     * sName, sUid, sNumber and currentStartTime are written by checkCurrentStudent on the
     * checkTimer thread and hold the record that pass stopped at; loadLocalStudent sends sUid,
     * sName and sNumber to scanToCompare next to the scanned values.
     */
    String sName;
    String sUid;
    String sNumber;
    String currentStartTime;
    TextView studentNameView;
    TextView studentNumberView;
    TextView noScoreStudentView;
    TextView currentOrNextView;
    TextView scanErrorView;
    LinearLayout nameLayout;
    LinearLayout numberLayout;
    TextView scoredCountView;
    TextView skipStudentView;
    TextView stuStartTimeView;
    TextView missTestView;
    TextView mainJudgesView;
    private TextView judgeNameView;
    private TextView exitView;
    private TextView settingView;
    Context context;
    /**
     * Static, so it outlives this instance; initViews copies it from GlobalSetting only while it
     * is still null, and logout clears it together with MainActivity.markSheet.
     */
    static MarkSheet markSheet;
    private ImageView scanButton;
    LinearLayout generalExaminationLayout;
    /**
     * Created in onCreate after initViews. CheckStudentTask and checkCurrentStudent run on Timer
     * threads and reach the views only by posting messages here: what 4 after each pass, and what
     * 5 with an examStation string in its data bundle.
     */
    Handler uiHandler;
    /**
     * checkTimer lives from onCreate to onDestroy; remindTimer is rebuilt in each onResume and is
     * cancelled and set to null in onPause.
     */
    Timer checkTimer;
    Timer remindTimer;
    ScoreListAdapter3 adapter;
    LinearLayout scanMainLayout;
    ListView listView;
    TextView studentStatusView;
    private LoginInfoType loginItem;
    private LinearLayout exampleScoreLayout;
    /**
     * nowTime does not come from the device clock: every method that sets it parses
     * myApp.getExamName() with the yyyy-MM-dd HH:mm:ss pattern. startDate and endDate are
     * overwritten by checkAndScore, startScoring and checkCurrentStudent.
     */
    Date nowTime = new Date();
    //考试开始时间
    String startTime;
    //考试结束时间
    String endTime;
    //考试开始时间
    Date startDate = new Date();
    //考试结束时间
    Date endDate = new Date();
    /**
     * Comma-joined lists of mark sheet IDs, question codes and question IDs, e.g. questions with
     * Qu_ID 11 and 13 give quIds "11,13". onSelect clears all three, and checkAndScore clears
     * quCodes and quIds; msIds otherwise keeps whatever loadLocalStudent copied from the matched
     * record.
     */
    String msIds = "";
    String quCodes = "";
    String quIds = "";
    Timer timer = new Timer();
    LoginInfoType loginInfo;
    /**
     * Filled from the four QR fields in onActivityResult (field 0 to scanId, field 1 to
     * scanNumber, field 2 to scanName) and shown by confirmScanInfo; bindStudent sends scanId, and
     * loadLocalStudent matches it against allStudents.
     */
    String scanId;
    String scanName;
    String scanNumber;
    /**
     * Index 2, the taken status "已考", is the value filterStudents compares itemZhuangtai with.
     */
    final String[] statusLabels = {"未定义", "缺考", "已考", "未考"};
    /**
     * Milliseconds set by checkAndScore and startScoring and placed in the ScoreActivity bundle;
     * when the exam window has already closed, neither method assigns them, so they keep their
     * previous values.
     */
    long elapsedTime;
    long scoreTime;
    /**
     * Boxed, so it stays null until loadLocalStudent first parses a student's Exam_StartTime and
     * Exam_EndTime.
     */
    Long examElapseTime;
    MyBroadcastReceiver receiver;
    /**
     * studentList is the list the adapter shows. After loadStudentList, allStudents is the
     * GlobalSetting.itemList object itself, so changes made through either reference show in both.
     */
    ArrayList<HashMap<String, Object>> studentList;
    ArrayList<HashMap<String, Object>> allStudents;
    CountDownTimer countDownTimer;
    /**
     * Rebuilt and returned by filterStudents(1), so after loadStudentList, studentList and
     * displayList are the same object.
     */
    ArrayList<HashMap<String, Object>> displayList;
    /**
     * The scanned student's itemZhuangtai, copied in loadLocalStudent; checkAndScore and
     * startScoring act only on "未考" or "已考" and show nothing for any other value.
     */
    String examStatus;
    private final String[] resultLabels = {"未考", "已考", "缺考", "结束考试"};

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("ScanScoreActivity", "onCreate: ");
        super.onCreate(savedInstanceState);
        studentList = new ArrayList<>();
        allStudents = new ArrayList<>();
        displayList = new ArrayList<>();
        // Registered for com.upload.refresh with this activity passed to the receiver; logout is
        // where it is unregistered.
        receiver = new UploadReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.upload.refresh");
        registerReceiver(receiver, intentFilter);
        GlobalSetting myApp = (GlobalSetting) getApplication();
        // When E_Type is set and is not "1", a com.upload.BroadcastReceiver broadcast without
        // extras goes out on creation; logout sends the same action with a stopSocket extra. A
        // null E_Type sends nothing.
        if (myApp.getLoginInfo().E_Type != null && !myApp.getLoginInfo().E_Type.equals("1")) {
            Intent i = new Intent();  //Itent就是我们要发送的内容
            i.setAction("com.upload.BroadcastReceiver");   //设置你这个广播的action，只有和这个action一样的接受者才能接收者才能接收广播
            sendBroadcast(i);
        }
        // Has to run before the code below: it binds nameLayout, numberLayout and
        // generalExaminationLayout and assigns loginInfo, which the E_Type check further down
        // dereferences.
        initViews();
        SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Name row: shown when the nameCheck preference is missing or equals "true", hidden
        // otherwise. Number row: shown only when numCheck is missing or "true" and the user token
        // is "0", hidden when numCheck has any other value, and left at the layout's own
        // visibility when the token is not "0". onResume repeats these rules so that preference
        // changes made while away take effect.
        String nameCheck = "true";
        if (prefs.contains("nameCheck")) {
            nameCheck = prefs.getString("nameCheck", null);
            if (nameCheck.equals("true")) {
                nameLayout.setVisibility(View.VISIBLE);
            } else {
                nameLayout.setVisibility(View.GONE);
            }
        } else {
            nameLayout.setVisibility(View.VISIBLE);
        }
        if (prefs.contains("numCheck")) {
            nameCheck = prefs.getString("numCheck", null);
            if (nameCheck.equals("true")) {
                if (myApp.getUserToken() != null && myApp.getUserToken().equals("0")) {
                    numberLayout.setVisibility(View.VISIBLE);
                }
            } else {
                numberLayout.setVisibility(View.GONE);
            }
        } else {
            if (myApp.getUserToken().equals("0")) {
                numberLayout.setVisibility(View.VISIBLE);
            }
        }
        // The handler must exist before the timer starts, because the first CheckStudentTask run
        // has zero delay and posts to uiHandler at once.
        uiHandler = new ScanScoreHandler(this);
        final TimerTask task = new CheckStudentTask();
        checkTimer = new Timer();
        // Runs every 5000 ms on the Timer's own thread until onDestroy cancels it; unlike
        // remindTimer, it keeps running while the activity is paused.
        checkTimer.schedule(task, 0, 5000);
        // timePlan defaults to "1". For E_Type "1" exams, the value "2" hides
        // generalExaminationLayout and any other value shows it.
        String timePlan = prefs.getString("timePlan", "1");
        if (loginInfo.E_Type != null && loginInfo.E_Type.equals("1")) {
            if (timePlan.equals("2")) {
                generalExaminationLayout.setVisibility(View.GONE);
            } else {
                generalExaminationLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not finish the activity: it opens the home screen and reports the key as
        // consumed, so this instance and its checkTimer stay alive. All other keys get the default
        // handling.
        boolean consume = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
                consume = true;
                break;
            default:
                consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    private void initViews() {
        // Order matters here: loginInfo and the mark sheet come first, then the layout.
        // scoredCountView is bound before loadStudentList because filterStudents writes to it, and
        // loadStudentList may create the adapter, which is why the later creation is guarded.
        GlobalSetting myApp = (GlobalSetting) getApplication();
        loginInfo = myApp.loginInfo;
        Log.i("zzz", String.valueOf(loginInfo));
        if (myApp.getExamName() == null) {
        }
        // When GlobalSetting has no mark sheet, a download starts and the static field is left
        // unchanged; otherwise the static copy is filled only if it is empty, so an existing
        // static sheet is kept even when GlobalSetting holds a different one.
        if (myApp.getMarkSheet() == null) {
            loadMarkSheet();
        } else if (markSheet == null) {
            markSheet = myApp.getMarkSheet();
        }
        this.setContentView(R.layout.scan_score_activity_layout);
        scoredCountView = (TextView) findViewById(R.id.scoredCount);
        stuStartTimeView = (TextView) findViewById(R.id.stuStartTime);
        studentStatusView = (TextView) findViewById(R.id.StudentStatus);
        currentOrNextView = (TextView) findViewById(R.id.currentOrNext);
        scanErrorView = (TextView) findViewById(R.id.scanError);
        nameLayout = (LinearLayout) findViewById(R.id.nameL);
        numberLayout = (LinearLayout) findViewById(R.id.numL);
        scanErrorView.setOnClickListener(new ScanErrorClickListener2(this));
        generalExaminationLayout = (LinearLayout) findViewById(R.id.GeneralExamination);
        loadStudentList();
        scanMainLayout = (LinearLayout) findViewById(R.id.scan_main);
        ScreenUtils.init(this);
        ScreenUtils.scalePadding(scanMainLayout, true);
        TextView callStudentView = (TextView) findViewById(R.id.callStudent);
        callStudentView.setOnClickListener(new CountdownButtonClickListener(this, callStudentView));
        skipStudentView = (TextView) findViewById(R.id.skip_current_student);
        //跳过学生
        skipStudentView.setOnClickListener(new SkipStudentClickListener(this));
        mainJudgesView = (TextView) findViewById(R.id.mainJudges);
        // The main judges view is hidden for E_Type "1" exams and for judges whose IsMain is not
        // "1", including a null IsMain.
        if (myApp.getLoginInfo().E_Type != null && !myApp.getLoginInfo().E_Type.equals("1") && !"1".equals(myApp.getLoginInfo().IsMain)) {
            mainJudgesView.setVisibility(View.GONE);
        }
        if ((myApp.getLoginInfo().E_Type != null && myApp.getLoginInfo().E_Type.equals("1"))) {
            mainJudgesView.setVisibility(View.GONE);
        }
        missTestView = (TextView) findViewById(R.id.miss_test);
        missTestView.setOnClickListener(new MarkAbsentClickListener2(this));
        context = this;
        listView = (ListView) findViewById(R.id.list);
        judgeNameView = (TextView) findViewById(R.id.pingwei);
        //考试信息加载
        if (loginInfo != null) {
            TextView examNameView = (TextView) findViewById(R.id.ExamName);
            //考站
            TextView examStationView = (TextView) findViewById(R.id.KaoZhan);
            //房间
            TextView roomNameView = (TextView) findViewById(R.id.FangJian);
            // Login texts arrive URL-encoded and are decoded as UTF-8; every Java platform is
            // required to support UTF-8, so the catch is not expected to run.
            try {
                examNameView.setText(URLDecoder.decode(loginInfo.E_Name, "UTF-8"));
                examStationView.setText(URLDecoder.decode(loginInfo.ES_Name, "UTF-8"));
                roomNameView.setText(" (" + URLDecoder.decode(loginInfo.Room_Name, "UTF-8") + ")");
                judgeNameView.setText(URLDecoder.decode(loginInfo.U_TrueName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // loadStudentList above may already have built the adapter with its filtered list; only
        // when it did not, because there was no itemList yet, is one made here with the
        // still-empty studentList.
        if (adapter == null) {
            adapter = new ScoreListAdapter3(context, studentList);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new StudentItemClickListener2(this));
        settingView = (TextView) findViewById(R.id.tvSetting);
        settingView.setOnClickListener(new SettingsClickListener(this));
        exitView = (TextView) findViewById(R.id.TVExit);
        exitView.setOnClickListener(new ExitClickListener(this));
        //扫描按钮
        scanButton = (ImageView) findViewById(R.id.scan);
        scanButton.setOnClickListener(new ScanClickListener2(this, myApp));
        // E_Type "1" shows the general exam panel and hides the call, skip and absent buttons. Any
        // other non-null E_Type hides the panel; main judges (IsMain "1") get those three buttons
        // and other judges do not, while a null IsMain leaves the buttons and the current/next
        // label as the layout defines them.
        if (loginInfo != null && loginInfo.E_Type != null) {
            if (loginInfo.E_Type.equals("1")) {
                generalExaminationLayout.setVisibility(View.VISIBLE);
                currentOrNextView.setText("当前考生");
                callStudentView.setVisibility(View.GONE);
                skipStudentView.setVisibility(View.GONE);
                missTestView.setVisibility(View.GONE);
            } else {
                generalExaminationLayout.setVisibility(View.GONE);
                if (myApp.getLoginInfo().IsMain != null) {
                    if (myApp.getLoginInfo().IsMain.equals("1")) {
                        callStudentView.setVisibility(View.VISIBLE);
                        skipStudentView.setVisibility(View.VISIBLE);
                        missTestView.setVisibility(View.VISIBLE);
                    } else {
                        callStudentView.setVisibility(View.GONE);
                        skipStudentView.setVisibility(View.GONE);
                        missTestView.setVisibility(View.GONE);
                    }
                    currentOrNextView.setText("待考考生");
                }
            }
        }
        studentNameView = (TextView) findViewById(R.id.StudentName);
        studentNumberView = (TextView) findViewById(R.id.StudentNumber);
        noScoreStudentView = (TextView) findViewById(R.id.no_score_student);
        exampleScoreLayout = (LinearLayout) findViewById(R.id.exampleScore);
        //范例评分
        exampleScoreLayout.setOnClickListener(new StartScoreListener(this, myApp));
    }

    /**
     * Ends the session: clears the item list, sort order, mark sheet, token and exam code in
     * GlobalSetting plus both static mark sheets, then opens LoginActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, which closes activities stacked above an existing LoginActivity in
     * the task.
     */
    final void logout() {
        GlobalSetting myApp = (GlobalSetting) getApplication();
        myApp.setItemList((ArrayList<HashMap<String, Object>>) null);
        myApp.setSortOrder((String) null);
        myApp.setMarkSheet((MarkSheet) null);
        myApp.setUserToken(null);
        myApp.setExamCode((String) null);
        MainActivity.markSheet = null;
        markSheet = null;
        final Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Exams other than type "1" tell the upload side to close its socket with the stopSocket
        // extra, on the same action that onCreate broadcasts.
        if (!myApp.getLoginInfo().E_Type.equals("1")) {
            //登出后通知断开socket连接
            Intent i = new Intent();  //Itent就是我们要发送的内容
            i.setAction("com.upload.BroadcastReceiver");   //设置你这个广播的action，只有和这个action一样的接受者才能接收者才能接收广播
            i.putExtra("stopSocket", "stopSocket");
            sendBroadcast(i);
        }
        //注销广播
        if (receiver != null) {
            // The receiver registered in onCreate is released here, not in onDestroy.
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onResume() {
        GlobalSetting myApp = (GlobalSetting) getApplication();
        // Cleared on every resume, so RemindTask fetches only after a later broadcast sets
        // debugMode again.
        myApp.debugMode = false;
        //进入页面,开启查询最新考生
        final TimerTask remindTask = new RemindTask();
        // A new TimerTask and Timer are made on each resume, because a cancelled java.util.Timer
        // cannot be scheduled again; onPause cancels this one, so one such timer runs while the
        // screen is visible.
        remindTimer = new Timer();
        //每5秒调用一次
        remindTimer.schedule(remindTask, 0, 5000);
        SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String timePlan = prefs.getString("timePlan", "1");
        // Same timePlan rule as onCreate, read again because the preference may have changed while
        // paused; "1".equals keeps a null E_Type from throwing here.
        if ("1".equals(loginInfo.E_Type)) {
            if (timePlan.equals("2")) {
                generalExaminationLayout.setVisibility(View.GONE);
            } else {
                generalExaminationLayout.setVisibility(View.VISIBLE);
            }
        }
        // Rebuilds the list from GlobalSetting.itemList, or requests it from the server when that
        // list is null, then filters again; when the list is cached, this second filterStudents
        // call repeats the one inside loadStudentList.
        if (adapter != null) {
            loadStudentList();
            // 刷新学生列表，过滤已考学生
            filterStudents(1);
        }
        Log.i("ScanScoreActivity", "onResume: ");
        String nameCheck = "true";
        if (prefs.contains("nameCheck")) {
            nameCheck = prefs.getString("nameCheck", null);
            if (nameCheck.equals("true")) {
                nameLayout.setVisibility(View.VISIBLE);
            } else {
                nameLayout.setVisibility(View.GONE);
            }
        } else {
            nameLayout.setVisibility(View.VISIBLE);
        }
        if (prefs.contains("numCheck")) {
            nameCheck = prefs.getString("numCheck", null);
            if (nameCheck.equals("true")) {
                if (myApp.getUserToken() != null && myApp.getUserToken().equals("0")) {
                    numberLayout.setVisibility(View.VISIBLE);
                }
            } else {
                numberLayout.setVisibility(View.GONE);
            }
        } else {
            if (myApp.getUserToken() != null && myApp.getUserToken().equals("0")) {
                numberLayout.setVisibility(View.VISIBLE);
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("ScanScoreActivity", "onPause: ");
        // Stops the server polling while the screen is not in front; checkTimer keeps running.
        if (remindTimer != null) {
            remindTimer.cancel();
            remindTimer = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("ScanScoreActivity", "onStart: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("ScanScoreActivity", "onDestroy: ");
        // Cancels all three Timers so that no further runs happen; a task already running at this
        // moment still finishes and may still post to uiHandler.
        if (timer != null) {
            timer.cancel();
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            Log.i("timer_current", "timer_current");
        }
        if (remindTimer != null) {
            remindTimer.cancel();
        }
    }

    /**
     * Timer task for checkTimer: refreshes the current-student fields and the unscored count, then
     * posts message 4. checkCurrentStudent posts its own message 4 when it succeeds, so a normal
     * tick sends two and a failed pass still sends this one.
     */
    private class CheckStudentTask extends TimerTask {

        @Override
        public void run() {
            checkCurrentStudent();
            Message msg = new Message();
            msg.what = 4;
            uiHandler.sendMessage(msg);
        }

    }

    /**
     * Polls every 5 s, but calls the server only after debugMode has been set.
     */
    private class RemindTask extends TimerTask {

        @Override
        public void run() {
            // debugMode is cleared in every onResume, so until something sets it again each
            // 5-second tick only writes a log line.
            GlobalSetting g = (GlobalSetting) getApplication();
            Log.i("uploadScan3", g.debugMode + "");
            if (g.debugMode) {
                Log.i("RemindTask2", "RemindTask2");
                searchStudentRemote();
            }
        }

    }

    /**
     * Requests the mark sheet for the judge's EU_ID from SearchMarkSheet on the host stored under
     * ipconfig; with no login info or no ipconfig entry, nothing is sent. Ion delivers the reply
     * to MarkSheetCallback3 asynchronously, so no result is available when this returns.
     */
    private void loadMarkSheet() {
        GlobalSetting myApp = (GlobalSetting) getApplication();
        if (myApp.loginInfo != null) {
            this.loginItem = myApp.loginInfo;
            SharedPreferences prefers = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            if (prefers.contains("ipconfig")) {
                StringBuilder sb = new StringBuilder("http://").append(prefers.getString("ipconfig", null)).append("/AppDataInterface/HandScore.aspx/SearchMarkSheet");
                Ion.with(this).load(sb.toString()).setBodyParameter("EU_ID", this.loginItem.EU_ID).asJsonObject().setCallback(new MarkSheetCallback3(this, myApp));
            }
        }

    }

    /**
     * Matches the scanned ID in GlobalSetting.currentTag against itemList and picks the next step.
     * A match copies startTime, endTime, examStatus and MS_ID from that record; no match leaves
     * startTime null, which leads to bindStudent or a toast. A match with a loaded mark sheet goes
     * to checkAndScore or startScoring for E_Type "1", or straight to ScoreActivity or
     * scanToCompare for other types.
     */
    public void loadLocalStudent() {
        // When a record matches, the loop breaks and i is that record's index; it later indexes
        // myApp.studentInfo.student_list, so that list has to hold students in the same order as
        // itemList.
        int i = -1;
        GlobalSetting myApp = (GlobalSetting) getApplication();
        for (HashMap s1 : myApp.getItemList()) {
            i++;
            String s = (String) s1.get("U_ID");
            Log.i("ScanScoreActivity", "getLocalstundentinfo: " + s + "--" + myApp.currentTag);
            if (!s.equals(myApp.currentTag)) {
                continue;
            } else {
                hasOtherScore = false;
                // Puts the first five characters of the exam name (the "yyyy-" part under the
                // pattern checkAndScore parses) in front of the record's time; the result has to
                // form a full yyyy-MM-dd HH:mm:ss string, or the later parse fails.
                startTime = myApp.getExamName().substring(0, 5) + s1.get("itemTime");
                endTime = myApp.getExamName().substring(0, 5) + s1.get("itemEndTime");
                examStatus = (String) s1.get("itemZhuangtai");
                // SE_Status drives the wait check below: a judge whose IsMain is not "1" cannot
                // start a student whose SE_Status is not "1" in an exam whose type is not "1", so
                // a wait dialog is shown and the method returns. A null SE_Status or IsMain skips
                // the check.
                String stuState = (String) s1.get("SE_Status");
                // msIds keeps its previous value when the record has no MS_ID. setExamCode below is
                // still called with the raw value, which may be null.
                if (s1.get("MS_ID") != null) {
                    msIds = (String) s1.get("MS_ID");
                }
                myApp.setExamCode((String) s1.get("MS_ID"));
                Log.i("toScore:", examStatus);
                Log.i("ScanScoreActivity", "getLocalstundentinfo-1" + startTime);
                Log.i("hhh", "myApp.getLoginItem().IsMain " + myApp.getLoginInfo().IsMain + "state_SE" + stuState);
                if (stuState != null && myApp.getLoginInfo().IsMain != null) {
                    if (!myApp.getLoginInfo().IsMain.equals("1")) {
                        if (!stuState.equals("1")) {
                            if (!myApp.getLoginInfo().E_Type.equals("1")) {
                                showMessageDialog("请等待主评委开始考试");
                                return;
                            }
                        }
                    }
                }
                break;
            }
        }
        // onActivityResult sets startTime to null before calling here, so null means no record
        // matched. Token "0" always calls bindStudent and, when hasOtherScore is set, also shows a
        // toast asking to confirm the exam date is today; token "1" binds only when hasOtherScore
        // is false and otherwise shows an already-scanned toast. Both toasts reset the flag.
        if (startTime == null) {
            if (myApp.getUserToken().equals("0")) {
                bindStudent();
            }
            if (hasOtherScore) {
                if (myApp.getUserToken().equals("1")) {
                    Toast.makeText(this, "其他评委已对此考生进行了扫码，请勿重复扫码", Toast.LENGTH_LONG).show();
                    hasOtherScore = false;
                } else if (myApp.getUserToken().equals("0")) {
                    Toast.makeText(this, "请考生确认考试时间是否是今天", Toast.LENGTH_LONG).show();
                    hasOtherScore = false;
                }
            } else {
                if (myApp.getUserToken().equals("1")) {
                    bindStudent();
                }
            }
        } else {
            // Scoring needs the mark sheet; without one, a new download starts and the judge is
            // asked to wait.
            if (markSheet != null && markSheet.mark_sheet_list != null) {
                if (loginInfo != null && loginInfo.E_Type != null) {
                    if (loginInfo.E_Type.equals("1")) {
                        // For E_Type "1", sort order "3" goes through checkAndScore, which may
                        // first ask which questions to score; all other orders go to startScoring
                        // directly.
                        if (myApp.getSortOrder().equals("3")) {
                            checkAndScore();
                            hasOtherScore = false;
                        } else {
                            startScoring();
                            hasOtherScore = false;
                        }
                    } else {
                        if (myApp.getLoginInfo() != null) {
                            // Exam times are parsed as MM-dd HH:mm:ss. examElapseTime is (end
                            // minus start) less the scoring minutes: start and end 20 minutes
                            // apart with Score_Time_Num "5" give 1,200,000 - 300,000 = 900,000 ms.
                            // A parse failure is only printed, and the field keeps its earlier
                            // value.
                            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                            // Token "1": the scorer opens at once in the In state. A main judge
                            // also broadcasts "StudentBegin " followed by JSON such as
                            // {"Student_ID":"42"} on the upload action, and records scanId as the
                            // exam ID.
                            if (myApp.getUserToken().equals("1")) {
                                try {
                                    examElapseTime = sdf.parse(myApp.studentInfo.student_list.get(i).Exam_EndTime).getTime() - sdf.parse(myApp.studentInfo.student_list.get(i).Exam_StartTime).getTime() - (long) (Float.valueOf(myApp.getLoginInfo().Score_Time_Num) * 60 * 1000);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                long scoreElapseTime = (long) (Float.valueOf(myApp.getLoginInfo().Score_Time_Num) * 60 * 1000);
                                // putExtra in user_info is set to "0" before the scoring screen
                                // opens, as checkAndScore and startScoring also do.
                                this.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("putExtra", "0").commit();
                                Intent intent = new Intent(ScanScoreActivity.this, ScoreActivity.class);
                                Bundle b2 = new Bundle();
                                b2.putLong("examElapseTime", examElapseTime);
                                b2.putLong("scoreElapseTime", scoreElapseTime);
                                b2.putInt("studentTimeState", StudentTimeState.In.ordinal());
                                intent.putExtra("infos", markSheet);
                                intent.putExtra("bundle", b2);
                                startActivity(intent);
                                if (myApp.getLoginInfo().IsMain != null && myApp.getLoginInfo().IsMain.equals("1")) {
                                    Gson gson = new Gson();
                                    Map<String, String> params = new HashMap<>();
                                    params.put("Student_ID", scanId);
                                    String json = gson.toJson(params);
                                    String str = "StudentBegin" + " " + json;
                                    Intent i2 = new Intent();  //Itent就是我们要发送的内容
                                    i2.setAction("com.upload.BroadcastReceiver");   //设置你这个广播的action，只有和这个action一样的接受者才能接收者才能接收广播
                                    i2.putExtra("sendContent", str);
                                    sendBroadcast(i2);
                                    myApp.setExamId(scanId);
                                }
                            } else {
                                // Other tokens look the scanned ID up in allStudents: SE_Status
                                // "1" opens the scorer, and any other status opens scanToCompare
                                // with both the student checkCurrentStudent last picked and the
                                // scanned one. The loop does not stop at the first match, so each
                                // matching record starts an activity.
                                try {
                                    examElapseTime = sdf.parse(myApp.studentInfo.student_list.get(i).Exam_EndTime).getTime() - sdf.parse(myApp.studentInfo.student_list.get(i).Exam_StartTime).getTime() - (long) (Float.valueOf(myApp.getLoginInfo().Score_Time_Num) * 60 * 1000);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                long scoreElapseTime = (long) (Float.valueOf(myApp.getLoginInfo().Score_Time_Num) * 60 * 1000);
                                this.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("putExtra", "0").commit();
                                for (int k = 0; k < allStudents.size(); k++) {
                                    if (allStudents.get(k).get("U_ID").equals(scanId)) {
                                        if (allStudents.get(k).get("SE_Status").equals("1")) {
                                            Intent intent = new Intent(ScanScoreActivity.this, ScoreActivity.class);
                                            Bundle b2 = new Bundle();
                                            b2.putLong("examElapseTime", examElapseTime);
                                            b2.putLong("scoreElapseTime", scoreElapseTime);
                                            b2.putInt("studentTimeState", StudentTimeState.In.ordinal());
                                            intent.putExtra("infos", markSheet);
                                            intent.putExtra("bundle", b2);
                                            startActivity(intent);
                                            myApp.setExamId(scanId);
                                        } else {
                                            Intent intent = new Intent(ScanScoreActivity.this, scanToCompare.class);
                                            intent.putExtra("sUID", sUid);
                                            intent.putExtra("scanUID", scanId);
                                            intent.putExtra("sName", sName);
                                            intent.putExtra("sNumber", sNumber);
                                            intent.putExtra("scanName", scanName);
                                            intent.putExtra("scanNumber", scanNumber);
                                            intent.putExtra("examTime", examElapseTime);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                loadMarkSheet();
                showAlert("评分表未下载成功，请稍候");
            }
            Log.i("ScanScoreActivity", "getLocalstundentinfo1" + startTime);
        }
    }

    private void checkAndScore() {
        // quCodes and quIds are rebuilt from scratch for this scan; msIds keeps what
        // loadLocalStudent or onSelect set.
        quCodes = "";
        quIds = "";
        SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String timePlan = prefs.getString("timePlan", "1");
        GlobalSetting myApp = (GlobalSetting) getApplication();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            nowTime = sdf2.parse(myApp.getExamName());
            startDate = sdf2.parse(startTime);
            endDate = sdf2.parse(endTime);
            //当前时间与考试开始时间间隔-正数是考试开始了,负数考试未开始
            long timeDiff = nowTime.getTime() - startDate.getTime();
            //当前时间与考试结束时间间隔-负数是考试结束了
            long timeDiff2 = endDate.getTime() - nowTime.getTime();
            long examTime = (long) (Float.valueOf(myApp.getLoginInfo().Exam_Time_Num) * 60 * 1000);
            // Minutes from the login info become milliseconds, e.g. Score_Time_Num "2" gives
            // 120,000. With start 09:50, end 10:05 and now 10:00, timeDiff is 600,000 and
            // timeDiff2 is 300,000, so elapsedTime is 180,000 and scoreTime is 120,000; at 10:04,
            // timeDiff2 is 60,000, below the scoring time, so elapsedTime is 0 and scoreTime is
            // 60,000.
            long scoreTimed = (long) (Float.valueOf(myApp.getLoginInfo().Score_Time_Num) * 60 * 1000);
            //大于0表示考试已经开始了
            if (timeDiff < 0) {
                //当前时间在考试开始之前
                elapsedTime = timeDiff2 - scoreTimed;
                scoreTime = scoreTimed;
            } else if (timeDiff >= 0 && timeDiff2 >= 0) {
                //当前时间在考试开始之后--当前时间在考试结束之前
                if (timeDiff2 > scoreTimed) {
                    //当前时间距离考试结束大于评分时间
                    elapsedTime = timeDiff2 - scoreTimed;
                    scoreTime = scoreTimed;
                } else {
                    //当前时间距离考试结束不大于评分时间
                    elapsedTime = 0;
                    scoreTime = timeDiff2;
                }
            }
            this.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("putExtra", "0").commit();
            Intent intent = new Intent(ScanScoreActivity.this, ScoreActivity.class);
            //当前时间大于等于考试开始时间
            if (timeDiff >= 0 && timeDiff2 >= 0 && examStatus.equals("未考")) {
                // In the window and not yet taken: when the current page count equals the number
                // of primary questions, all of them are joined (codes A and B give quCodes "A,B")
                // and scoring starts; otherwise MarkSheetDialog2 lets the judge choose and
                // onSelect continues from there.
                if (Integer.valueOf(myApp.getCurrentPage()).intValue() == myApp.getPrimaryQuestions().size()) {
                    for (int i = 0; i < myApp.getPrimaryQuestions().size(); i++) {
                        // quCodes and quIds are appended to here. They are cleared at the start
                        // of checkAndScore and in onSelect.
                        if (quCodes.equals("")) {
                            quCodes = myApp.getPrimaryQuestions().get(i).Qu_Code;
                        } else {
                            quCodes = quCodes + "," + myApp.getPrimaryQuestions().get(i).Qu_Code;
                        }
                        if (quIds.equals("")) {
                            quIds = myApp.getPrimaryQuestions().get(i).Qu_ID;
                        } else {
                            quIds = quIds + "," + myApp.getPrimaryQuestions().get(i).Qu_ID;
                        }
                    }
                    startScoring();
                } else {
                    MarkSheetDialog2 markDialog = new MarkSheetDialog2(ScanScoreActivity.this, ScanScoreActivity.this, myApp.getPrimaryQuestions(), this);
                    markDialog.show();
                }
            } else if (timeDiff < 0 && examStatus.equals("未考")) {
                //当前时间在考试开始之前-显示此时间点尚未开始此次考试
                if (timePlan != null && timePlan.equals("2")) {
                    if (Integer.valueOf(myApp.getCurrentPage()).intValue() == myApp.getPrimaryQuestions().size()) {
                        for (int i = 0; i < myApp.getPrimaryQuestions().size(); i++) {
                            if (quCodes.equals("")) {
                                quCodes = myApp.getPrimaryQuestions().get(i).Qu_Code;
                            } else {
                                quCodes = quCodes + "," + myApp.getPrimaryQuestions().get(i).Qu_Code;
                            }
                            if (quIds.equals("")) {
                                quIds = myApp.getPrimaryQuestions().get(i).Qu_ID;
                            } else {
                                quIds = quIds + "," + myApp.getPrimaryQuestions().get(i).Qu_ID;
                            }
                        }
                        startScoring();
                    } else {
                        MarkSheetDialog2 markDialog = new MarkSheetDialog2(ScanScoreActivity.this, ScanScoreActivity.this, myApp.getPrimaryQuestions(), this);
                        markDialog.show();
                    }
                } else if (timePlan != null && !timePlan.equals("2")) {
                    // Before the window with a timePlan other than "2": "1" asks for confirmation
                    // first, "0" refuses to score early, and any other value does nothing;
                    // timePlan "2" above proceeds as in the window.
                    if (timePlan.equals("1")) {
                        Builder builder = new Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                        builder.setCancelable(false);
                        builder.setMessage("当前学生还没有开始考试，请确认是否继续评分？");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new ConfirmQuestionsListener(
                                ScanScoreActivity.this, myApp));
                        builder.setNegativeButton("取消", new DismissDialogListener4(
                                ScanScoreActivity.this));
                        builder.create().show();
                    } else if (timePlan.equals("0")) {
                        Builder builder = new Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                        builder.setCancelable(false);
                        builder.setMessage("该考生考试时间未到，不能提前评分");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确定", new CloseDialogListener2(ScanScoreActivity.this));
                        builder.create().show();
                    }
                }
            } else if (timeDiff2 < 0 && examStatus.equals("未考")) {
                //当前时间在考试结束之后-显示此时间点已经结束考试
                if (timePlan != null && timePlan.equals("2")) {
                    if (Integer.valueOf(myApp.getCurrentPage()).intValue() == myApp.getPrimaryQuestions().size()) {
                        for (int i = 0; i < myApp.getPrimaryQuestions().size(); i++) {
                            if (quCodes.equals("")) {
                                quCodes = myApp.getPrimaryQuestions().get(i).Qu_Code;
                            } else {
                                quCodes = quCodes + "," + myApp.getPrimaryQuestions().get(i).Qu_Code;
                            }
                            if (quIds.equals("")) {
                                quIds = myApp.getPrimaryQuestions().get(i).Qu_ID;
                            } else {
                                quIds = quIds + "," + myApp.getPrimaryQuestions().get(i).Qu_ID;
                            }
                        }
                        startScoring();
                    } else {
                        MarkSheetDialog2 markDialog = new MarkSheetDialog2(ScanScoreActivity.this, ScanScoreActivity.this, myApp.getPrimaryQuestions(), this);
                        markDialog.show();
                    }
                } else if (timePlan != null && !timePlan.equals("2")) {
                    // After the window, every non-null timePlan other than "2" gets this
                    // confirmation; "2" above proceeds as in the window.
                    Builder builder = new Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setCancelable(false);
                    builder.setMessage("当前学生考试时间已过,请确认是否继续评分？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new ConfirmQuestionsAltListener(
                            ScanScoreActivity.this, myApp));
                    builder.setNegativeButton("取消", new CancelDialogListener3(
                            ScanScoreActivity.this));
                    builder.create().show();
                }
            } else if (examStatus.equals("已考")) {
                //判断是否已经评分
                Toast.makeText(context, "已对此考生进行了扫码及评分，请勿重复扫码", Toast.LENGTH_LONG).show();
            }
        } catch (ParseException e) {
            // An unparsable exam name or record time is only printed; the judge sees no message.
            e.printStackTrace();
        }
    }

    /**
     * Reverses the encoding built in parseQrCode: each comma-separated decimal becomes one char,
     * so "65,66" gives "AB". A non-numeric part throws NumberFormatException, and the char cast
     * keeps only the low 16 bits of a larger number.
     */
    public static String decodeChars(String str) {
        StringBuffer result = new StringBuffer();
        String[] chars = str.split(",");
        for (int i = 0; i < chars.length; ++i) {
            result.append((char) Integer.parseInt(chars[i]));
        }
        return result.toString();
    }

    /**
     * Splits a QR payload whose fields are separated by the char with code 1. Each char is first
     * written as its decimal code and the codes are joined with commas, so the separator appears
     * as ",1," and can be split on as text: "A", code 1, "B" becomes "65,1,66". At least four
     * parts are needed, and the separator may not come first, since indexOf must be above 0; parts
     * after the fourth are ignored.
     */
    public String[] parseQrCode(String result) {
        String studentID = null;
        String studentName = null;
        String number = null;
        String menCi = null;
        String[] results = {};
        StringBuffer originData = new StringBuffer();
        char[] tmpchs = result.toCharArray();
        for (int i1 = 0; i1 < tmpchs.length; ++i1) {
            if (i1 != tmpchs.length - 1)
                originData.append((int) tmpchs[i1]).append(",");
            else
                originData.append((int) tmpchs[i1]);
        }
        if (originData.indexOf(",1,") > 0 && originData.toString().split(",1,").length > 3) {
            String tmpresult[] = originData.toString().split(",1,");
            for (int i1 = 0; i1 < tmpresult.length; ++i1) {
                System.out.println(tmpresult[i1]);
                studentID = tmpresult[0];
                studentName = tmpresult[1];
                number = tmpresult[2];
                menCi = tmpresult[3];
            }
            studentID = decodeChars(studentID);
            studentName = decodeChars(studentName);
            String gonghao = decodeChars(number);
            String operationType = decodeChars(menCi);
            results = new String[4];
            results[0] = studentID;
            results[1] = studentName;
            results[2] = gonghao;
            results[3] = operationType;
        } else {
            // An invalid payload returns the empty array after the toast, which onActivityResult's
            // length check then rejects.
            Toast.makeText(getApplicationContext(), "这是一个无效的二维码", Toast.LENGTH_LONG).show();
            return results;
        }
        return results;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 is the CaptureActivity scan started in onRequestPermissionsResult.
        // RESULT_OK carries the text under SCAN_RESULT and result code 300 carries it under
        // result; both are parsed the same way.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    String result = intent.getStringExtra("SCAN_RESULT");
                    String[] results = {};
                    // Payloads containing "^^" are split on it directly, so "A^^B^^C^^6" gives ID
                    // A, number B, name C and role 6; all others go through parseQrCode. Only
                    // exactly four fields with role "6" are accepted.
                    if (!result.contains("^^")) {
                        results = parseQrCode(result);
                    } else {
                        results = result.split("\\^\\^");
                    }
                    if (results.length == 4) {
                        //6-考生
                        if ((results[3]).equals("6")) {
                            scanId = results[0];
                            // Cleared so that loadLocalStudent can tell from startTime whether a
                            // record matched this scan.
                            startTime = null;
                            scanName = results[2];
                            scanNumber = results[1];
                            GlobalSetting g = (GlobalSetting) getApplication();
                            // The scanned ID is stored globally. loadLocalStudent, startScoring
                            // and onSelect all match student records against g.currentTag.
                            g.currentTag = scanId;
                            // With confirmScan set, the judge first checks the scanned fields in
                            // confirmScanInfo; otherwise matching starts at once.
                            if (g.confirmScan) {
                                confirmScanInfo();
                            } else {
                                //根据扫描结果匹配
                                loadLocalStudent();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "当前用户角色不是考生", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "这是一个无效的二维码", Toast.LENGTH_LONG).show();
                    }
                }
                else if (resultCode == 300) {
                    // Same handling as RESULT_OK; only the extra key differs.
                    String result = intent.getStringExtra("result");
                    String[] results = {};
                    if (!result.contains("^^")) {
                        results = parseQrCode(result);
                    } else {
                        results = result.split("\\^\\^");
                    }
                    if (results.length == 4) {
                        //6-考生
                        if ((results[3]).equals("6")) {
                            scanId = results[0];
                            scanName = results[2];
                            scanNumber = results[1];
                            startTime = null;
                            GlobalSetting g = (GlobalSetting) getApplication();
                            g.currentTag = scanId;
                            if (g.confirmScan) {
                                confirmScanInfo();
                            } else {
                                loadLocalStudent();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "当前用户角色不是考生", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "这是一个无效的二维码", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the exam ID (as tempExamTableId), the scanned ID and the room to Bindstudent; it needs
     * an ipconfig entry and a non-null scanId. ExamBindCallback gets the reply asynchronously.
     */
    private void bindStudent() {
        SharedPreferences prefers = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        if (prefers.contains("ipconfig") && scanId != null) {
            GlobalSetting myApp = (GlobalSetting) getApplication();
            Log.i("zzz1", myApp.getUserToken());
            LoginInfoType loginInfo = myApp.loginInfo;
            String sb = "http://" + prefers.getString("ipconfig", null) + "/AppDataInterface/HandScore.aspx/Bindstudent";
            Ion.with(this).load(sb).setBodyParameter("tempExamTableId", loginInfo.E_ID).setBodyParameter("UserID", scanId).setBodyParameter("Room_ID", loginInfo.Room_ID).asJsonObject().setCallback(new ExamBindCallback(this));
        }
    }

    /**
     * 计算评分用时
     */
    final void startScoring() {
        // Computes the same window figures as checkAndScore, then picks the target screen and time
        // state. It reads startTime, endTime and examStatus left by loadLocalStudent, and msIds,
        // quIds and quCodes left by loadLocalStudent, checkAndScore or onSelect, so it has to run
        // after them.
        SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String timePlan = prefs.getString("timePlan", "1");
        GlobalSetting myApp = (GlobalSetting) getApplication();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            nowTime = sdf2.parse(myApp.getExamName());
            startDate = sdf2.parse(startTime);
            endDate = sdf2.parse(endTime);
            //当前时间与考试开始时间间隔,正数是考试已开始,负数考试未开始
            long timeDiff = nowTime.getTime() - startDate.getTime();
            //当前时间与考试结束时间间隔,负数是考试结束
            long timeDiff2 = endDate.getTime() - nowTime.getTime();
            long examTime = (long) (Float.valueOf(myApp.getLoginInfo().Exam_Time_Num) * 60 * 1000);
            long scoreTimed = (long) (Float.valueOf(myApp.getLoginInfo().Score_Time_Num) * 60 * 1000);
            //当前时间小于考试开始时间
            if (timeDiff < 0) {
                elapsedTime = timeDiff2 - scoreTimed;
                scoreTime = scoreTimed;
            } else if (timeDiff >= 0 && timeDiff2 >= 0) {
                //考试已开始 当前时间大于预留评分时间
                if (timeDiff2 > scoreTimed) {
                    elapsedTime = timeDiff2 - scoreTimed;
                    scoreTime = scoreTimed;
                } else {
                    elapsedTime = 0;
                    scoreTime = timeDiff2;
                }
            }
            this.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("putExtra", "0").commit();
            // Defaults to ScoreActivity. In the window, the scorer gets state In and the computed
            // times. Before it, timePlan "2" opens with Before; "1" opens directly for sort order
            // "3" and asks first otherwise; "0" refuses. After it, the bundle carries only the Out
            // state, and the scorer opens for timePlan "2" or sort order "3", with a confirmation
            // otherwise.
            Intent intent = new Intent(ScanScoreActivity.this, ScoreActivity.class);
            // Score modes above 1 with more than one question use OsceNowScoresActivity, fed with
            // only the mark sheets whose MS_ID is listed in msIds. The subset is filled whenever
            // msIds is not empty.
            if (Integer.valueOf(myApp.getSortOrder()) > 1 && Integer.valueOf(myApp.getCurrentPage()) > 1) {
                MarkSheet markSheet2 = new MarkSheet();
                markSheet2.mark_sheet_list = new ArrayList<>();
                if (!msIds.equals("")) {
                    String[] strs = msIds.split(",");
                    for (int i = 0; i < strs.length; i++) {
                        // Sheets are added in msIds order, so "3,1" puts sheet 3 before sheet 1;
                        // with no break here, every sheet whose MS_ID is listed is added.
                        for (int j = 0; j < markSheet.mark_sheet_list.size(); j++) {
                            if (strs[i].equals(markSheet.mark_sheet_list.get(j).MS_ID)) {
                                markSheet2.mark_sheet_list.add(markSheet.mark_sheet_list.get(j));
                            }
                        }
                    }
                }
                myApp.setMarkSheet(markSheet2);
                intent = new Intent(ScanScoreActivity.this, OsceNowScoresActivity.class);
            }
            // Sort order "2" takes the question IDs and codes that onSelect saved on the scanned
            // student's itemList record, replacing any built earlier; if several records match,
            // the last one wins.
            if (myApp.getSortOrder().equals("2")) {
                for (int i = 0; i < myApp.itemList.size(); i++) {
                    if (myApp.itemList.get(i).get("U_ID").equals(myApp.currentTag)) {
                        quIds = (myApp.itemList.get(i).get("Qu_ID").toString());
                        quCodes = (myApp.itemList.get(i).get("Qu_Code").toString());
                    }
                }
            }
            // Question extras are attached only when some question IDs are known; setExamCode then
            // gets the full msIds list, replacing the single MS_ID stored by loadLocalStudent.
            if (!quIds.equals("")) {
                intent.putExtra("Qu_ID", quIds);
                intent.putExtra("Qu_Code", quCodes);
                myApp.setExamCode(msIds);
            }
            //如果已经开始--考试了
            if (timeDiff >= 0 && timeDiff2 >= 0&&examStatus.equals("未考")) {
                Bundle b2 = new Bundle();
                b2.putLong("examElapseTime", elapsedTime);
                b2.putLong("scoreElapseTime", scoreTime);
                b2.putInt("studentTimeState", StudentTimeState.In.ordinal());
                intent.putExtra("infos", markSheet);
                intent.putExtra("bundle", b2);
                startActivity(intent);
            } else if (timeDiff < 0&&examStatus.equals("未考")) {
                if (timePlan != null && timePlan.equals("2")) {
                    Bundle b2 = new Bundle();
                    b2.putLong("examElapseTime", elapsedTime);
                    b2.putLong("scoreElapseTime", scoreTime);
                    b2.putInt("studentTimeState", StudentTimeState.Before.ordinal());
                    intent.putExtra("infos", markSheet);
                    intent.putExtra("bundle", b2);
                    startActivity(intent);
                } else if (timePlan != null && !timePlan.equals("2")) {
                    if (timePlan.equals("1")) {
                        if (myApp.getSortOrder().equals("3")) {
                            Bundle b2 = new Bundle();
                            b2.putLong("examElapseTime", elapsedTime);
                            b2.putLong("scoreElapseTime", scoreTime);
                            b2.putInt("studentTimeState", StudentTimeState.Before.ordinal());
                            intent.putExtra("infos", markSheet);
                            intent.putExtra("bundle", b2);
                            Log.i("toScore: ", "ssssssssssssssssssssss2");
                            startActivity(intent);
                        } else {
                            Builder builder = new Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                            builder.setCancelable(false);
                            builder.setMessage("当前学生还没有开始考试，请确认是否继续评分？");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new ScoreBeforeDialogListener(
                                    ScanScoreActivity.this, intent));
                            builder.setNegativeButton("取消", new DismissListener2(
                                    ScanScoreActivity.this));
                            builder.create().show();
                        }
                    } else if (timePlan.equals("0")) {
                        Builder builder = new Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                        builder.setCancelable(false);
                        builder.setMessage("该考生考试时间未到，不能提前评分");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确定", new ExitDialogListener(ScanScoreActivity.this));
                        builder.create().show();
                    }
                }
            } else if (timeDiff2 < 0&&examStatus.equals("未考")) {
                if (timePlan != null && timePlan.equals("2")) {
                    Bundle b2 = new Bundle();
                    b2.putInt("studentTimeState", StudentTimeState.Out.ordinal());
                    intent.putExtra("infos", markSheet);
                    intent.putExtra("bundle", b2);
                    Log.i("toScore: ", "ssssssssssssssssssssss3");
                    startActivity(intent);
                } else if (timePlan != null && !timePlan.equals("2")) {
                    if (myApp.getSortOrder().equals("3")) {
                        Bundle b2 = new Bundle();
                        b2.putInt("studentTimeState", StudentTimeState.Out.ordinal());
                        intent.putExtra("infos", markSheet);
                        intent.putExtra("bundle", b2);
                        startActivity(intent);
                    } else {
                        Builder builder = new Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                        builder.setCancelable(false);
                        builder.setMessage("当前学生考试时间已过,请确认是否继续评分？");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new ScoreOutDialogListener(
                                ScanScoreActivity.this, intent));
                        builder.setNegativeButton("取消", new HideDialogListener(
                                ScanScoreActivity.this));
                        builder.create().show();
                    }
                }
            } else if (examStatus.equals("已考")) {
                Toast.makeText(context, "已对此考生进行了扫码及评分，请勿重复扫码", Toast.LENGTH_LONG).show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void loadStudentList() {
        GlobalSetting myApp = (GlobalSetting) getApplication();
        // With a cached itemList, the list is filtered locally and shown with its count. Without
        // one, SearchStudentInfo is queried for the judge's exam, station, room and user, asking
        // for page 1 with up to 1000 rows, and StudentListCallback6 handles the reply. Without
        // login info or an ipconfig entry, nothing happens.
        if (myApp.itemList != null) {
            // allStudents becomes the GlobalSetting.itemList object itself, not a copy.
            allStudents = myApp.itemList;
            //拿到所有考生信息--过滤后展示在界面
            studentList = filterStudents(1);
            if (adapter == null) {
                context = this;
                adapter = new ScoreListAdapter3(context, studentList);
            }
            adapter.setItems(studentList);
            if (studentList != null) {
                scoredCountView.setText("(" + String.valueOf(studentList.size()) + ")");
            }
        } else if (myApp.loginInfo != null) {
            this.loginItem = myApp.loginInfo;
            SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            if (prefs.contains("ipconfig")) {
                String sb = "http://" + prefs.getString("ipconfig", null) + "/AppDataInterface/HandScore.aspx/SearchStudentInfo";
                Ion.with(this).load(sb).setBodyParameter("E_ID", this.loginItem.E_ID).setBodyParameter("ES_ID", this.loginItem.ES_ID).setBodyParameter("Room_ID", this.loginItem.Room_ID).setBodyParameter("U_ID", this.loginItem.U_ID).setBodyParameter("search_type", "1").setBodyParameter("search_keyword", "").setBodyParameter("page_index", "1").setBodyParameter("page_size", "1000").asJsonObject().setCallback(new StudentListCallback6(this));
            }
        }
    }

    /***
     * 刷新界面, 重新远程获取学生列表
     */
    final void refreshStudentList() {
        // Always queries SearchStudentInfo with the same fields as loadStudentList, whatever is
        // cached, and passes the reply to StudentLoadCallback.
        this.loginItem = ((GlobalSetting) getApplication()).loginInfo;
        SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        if (prefs.contains("ipconfig")) {
            String sb = "http://" + prefs.getString("ipconfig", null) + "/AppDataInterface/HandScore.aspx/SearchStudentInfo";
            Ion.with(this).load(sb).setBodyParameter("E_ID", this.loginItem.E_ID).setBodyParameter("ES_ID", this.loginItem.ES_ID).setBodyParameter("Room_ID", this.loginItem.Room_ID).setBodyParameter("U_ID", this.loginItem.U_ID).setBodyParameter("search_type", "1").setBodyParameter("search_keyword", "").setBodyParameter("page_index", "1").setBodyParameter("page_size", "1000").asJsonObject().setCallback(new StudentLoadCallback(this));

        }

    }

    /**
     * 应用过滤器模式
     */
    ArrayList<HashMap<String, Object>> filterStudents(int state) {
        switch (state) {
            case 1:
                // Case 1 empties and refills displayList on every call, updating the adapter and
                // the count label each time a record is added; the list returned is displayList
                // itself.
                displayList.clear();
                for (int i = 0; i < allStudents.size(); i++) {
                    HashMap<String, Object> student = allStudents.get(i);
                    String s1 = (String) student.get("itemZhuangtai");
                    String seStatus = (String) student.get("SE_Status");
                    String s7 = (String) student.get("itemFenshu");
                    String s8 = ((GlobalSetting) this.getApplication()).getLoginInfo().E_Type;
                    // For E_Type "1", the != tests compare String references, not text: a record
                    // is added only when its itemZhuangtai is the same object as statusLabels[2]
                    // or the literal "未上传"; other records only refresh the count label.
                    if (s8.equals("1")) {
                        if (s1 != statusLabels[2] && s1 !="未上传") {
                            scoredCountView.setText("(" + String.valueOf(displayList.size()) + ")");
                        } else {
                            displayList.add(student);
                            if (adapter == null) {
                                context = this;
                                adapter = new ScoreListAdapter3(context, studentList);
                            }
                            adapter.setItems(displayList);
                            scoredCountView.setText("(" + String.valueOf(displayList.size()) + ")");
                        }
                    } else {
                        // Other exam types keep a record when SE_Status is "3" or itemFenshu is
                        // not empty; when no record qualifies, the label keeps what
                        // loadStudentList or an earlier call set.
                        if (seStatus.equals("3") || !s7.equals("")) {
                            displayList.add(student);
                            if (adapter == null) {
                                context = this;
                                adapter = new ScoreListAdapter3(context, studentList);
                            }
                            adapter.setItems(displayList);
                            scoredCountView.setText("(" + String.valueOf(displayList.size()) + ")");
                        }
                    }
                    String s = (String) student.get("itemName");
                }
                break;
            default:
                // displayList then refers to the same list object as allStudents.
                displayList = allStudents;
        }
        return displayList;
    }

    @Override
    public void onSelect(String values) {
        // Receives the chosen question indexes as a comma-separated string such as "0,2" and
        // rebuilds msIds, quCodes and quIds from the primary questions at those positions, in the
        // order chosen. An index beyond the list matches nothing, and a non-number throws
        // NumberFormatException.
        msIds = "";
        quCodes = "";
        quIds = "";
        GlobalSetting myApp = (GlobalSetting) getApplication();
        String[] tmpStrs = values.split(",");
        for (int i = 0; i < tmpStrs.length; i++) {
            for (int j = 0; j < myApp.getPrimaryQuestions().size(); j++) {
                if (Integer.valueOf(tmpStrs[i]).intValue() == j) {
                    if (msIds.equals("")) {
                        msIds = myApp.getPrimaryQuestions().get(j).MS_ID;
                    } else {
                        msIds = msIds + "," + myApp.getPrimaryQuestions().get(j).MS_ID;
                    }
                    if (quCodes.equals("")) {
                        quCodes = myApp.getPrimaryQuestions().get(j).Qu_Code;
                    } else {
                        quCodes = quCodes + "," + myApp.getPrimaryQuestions().get(j).Qu_Code;
                    }
                    if (quIds.equals("")) {
                        quIds = myApp.getPrimaryQuestions().get(j).Qu_ID;
                    } else {
                        quIds = quIds + "," + myApp.getPrimaryQuestions().get(j).Qu_ID;
                    }
                }
            }
        }
        // Saves the choice on the scanned student's itemList record, where the sort order "2"
        // branch of startScoring reads Qu_ID and Qu_Code back.
        for (int i = 0; i < myApp.itemList.size(); i++) {
            if (myApp.itemList.get(i).get("U_ID").equals(myApp.currentTag)) {
                myApp.itemList.get(i).put("MS_ID", msIds);
                myApp.itemList.get(i).put("Qu_Code", quCodes);
                myApp.itemList.get(i).put("Qu_ID", quIds);
            }
        }
        // The flag is cleared before use, so it covers one selection. When it is set, scoring
        // opens directly: a current page of 1 goes to ScoreActivity, and any other page count
        // sends a mark sheet narrowed to msIds to OsceNowScoresActivity. When it is not set,
        // startScoring continues the scan flow.
        if (pendingScoreStart) {
            pendingScoreStart = false;
            if (myApp.getCurrentPage() == 1) {
                Intent intent1 = new Intent(ScanScoreActivity.this, ScoreActivity.class);
                intent1.putExtra("userName", "张三");
                intent1.putExtra("userNumber", "zhangsan");
                intent1.putExtra("userID", "-1");
                Bundle b1 = new Bundle();
                // The exam time here is the whole Exam_Time_Num in milliseconds, e.g. "10" gives
                // 600,000, rather than time left in a student's window.
                long status = (long) (Float.valueOf(myApp.getLoginInfo().Exam_Time_Num) * 60 * 1000);
                long scoreElapseTime = (long) (Float.valueOf(myApp.getLoginInfo().Score_Time_Num) * 60 * 1000);
                b1.putLong("examElapseTime", status);
                b1.putLong("scoreElapseTime", scoreElapseTime);
                myApp.setExamCode(msIds);
                intent1.putExtra("Qu_Code", quCodes);
                intent1.putExtra("bundle", b1);
                startActivity(intent1);
            } else {
                MarkSheet markSheet2 = new MarkSheet();
                markSheet2.mark_sheet_list = new ArrayList<>();
                String[] strs = msIds.split(",");
                for (int i = 0; i < strs.length; i++) {
                    for (int j = 0; j < markSheet.mark_sheet_list.size(); j++) {
                        if (strs[i].equals(markSheet.mark_sheet_list.get(j).MS_ID)) {
                            markSheet2.mark_sheet_list.add(markSheet.mark_sheet_list.get(j));
                            // The break adds at most one sheet per listed MS_ID, the first one
                            // that matches.
                            break;
                        }
                    }
                }
                myApp.setMarkSheet(markSheet2);
                Intent intent1 = new Intent(ScanScoreActivity.this, OsceNowScoresActivity.class);
                intent1.putExtra("userName", "张三");
                intent1.putExtra("userNumber", "zhangsan");
                intent1.putExtra("userID", "-1");
                Bundle b1 = new Bundle();
                long status = (long) (Float.valueOf(myApp.getLoginInfo().Exam_Time_Num) * 60 * 1000);
                long scoreElapseTime = (long) (Float.valueOf(myApp.getLoginInfo().Score_Time_Num) * 60 * 1000);
                b1.putLong("examElapseTime", status);
                b1.putLong("scoreElapseTime", scoreElapseTime);
                intent1.putExtra("Qu_Code", quCodes);
                intent1.putExtra("bundle", b1);
                startActivity(intent1);
            }
        } else {
            startScoring();
        }
    }

    /**
     * 判断当前未考学生
     */
    public void checkCurrentStudent() {
        // i counts the records passed in the E_Type "1" branch and numbers the display label: if
        // the first untaken record has index 2, i is 2 on reaching it and becomes 3, giving "第 3
        // 位考生".
        int i = 0;
        this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        try {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            GlobalSetting myApp = (GlobalSetting) getApplication();
            // Runs on the checkTimer thread. unscoredCount is set to zero, then the second loop
            // recounts it as the number of itemList records whose itemZhuangtai is "未考", for every
            // exam type; onRequestPermissionsResult reads it and refuses to open the scanner when
            // it is 0.
            unscoredCount = 0;
            for (HashMap<String, Object> d : myApp.itemList) {
                // Records with both times set overwrite nowTime, startDate and endDate; a record
                // without them keeps the previous record's dates, which the started/not-started
                // test below then uses.
                if (d.get("itemTime") != null && d.get("itemEndTime") != null) {
                    String s = myApp.getExamName().substring(0, 5) + d.get("itemTime");
                    String s2 = myApp.getExamName().substring(0, 5) + d.get("itemEndTime");
                    nowTime = sdf2.parse(myApp.getExamName());
                    startDate = sdf2.parse(s);
                    endDate = sdf2.parse(s2);
                    long start = nowTime.getTime() - startDate.getTime();
                    long end = endDate.getTime() - nowTime.getTime();
                }
                if (loginInfo != null && loginInfo.E_Type != null) {
                    // E_Type "1": stops at the first untaken record and posts message 5 with its
                    // name, number and whether its start time has passed. A virtual record gets a
                    // numbered label when the token is "1", and isVirtual is false only in that
                    // case. If the last record is taken and no earlier one is untaken, message 5
                    // reports it as finished.
                    if (loginInfo.E_Type.equals("1")) {
                        if (d.get("itemZhuangtai").equals("未考")) {
                            Message msg1 = new Message();
                            msg1.what = 5;
                            if (myApp.getUserToken() != null && myApp.getUserToken().equals("1") && d.get("IsVirtual").equals("1")) {
                                i++;
                                sName = "第 " + i + " 位考生";
                                isVirtual = false;
                            } else {
                                isVirtual = true;
                                sName = (String) d.get("itemName");
                            }
                            sNumber = (String) d.get("itemXuehao");
                            currentStartTime = myApp.getExamName().substring(0, 5) + (String) d.get("itemTime");
                            Bundle b = new Bundle();
                            if (nowTime.getTime() >= startDate.getTime()) {
                                b.putString("examStation", "已开始");
                            } else if (nowTime.getTime() < startDate.getTime()) {
                                b.putString("examStation", "未开始");
                            }
                            msg1.setData(b);
                            uiHandler.sendMessage(msg1);
                            break;
                        } else if (d.get("itemZhuangtai").equals("已考")) {
                            if (i == myApp.itemList.size() - 1) {
                                Message msg1 = new Message();
                                msg1.what = 5;
                                if (myApp.getUserToken() != null && myApp.getUserToken().equals("1") && d.get("IsVirtual").equals("1")) {
                                    sName = "第 " + (i + 1) + " 位考生";
                                    isVirtual = false;
                                } else {
                                    isVirtual = true;
                                    sName = (String) d.get("itemName");
                                }
                                sNumber = (String) d.get("itemXuehao");
                                currentStartTime = myApp.getExamName().substring(0, 5) + (String) d.get("itemTime");
                                Bundle b = new Bundle();
                                b.putString("examStation", "已结束");
                                msg1.setData(b);
                                uiHandler.sendMessage(msg1);
                            }
                        }
                        i++;
                    } else {
                        // Other types only copy each record's name, number and U_ID and stop at
                        // the first untaken one, so when none is untaken the fields hold the last
                        // record's values; no message 5 is sent.
                        sName = (String) d.get("itemName");
                        sNumber = (String) d.get("itemXuehao");
                        sUid = (String) d.get("U_ID");
                        if (d.get("itemZhuangtai").equals("未考")) {
                            break;
                        }
                    }
                }
            }
            for (HashMap<String, Object> d : myApp.itemList) {
                if (loginInfo.E_Type.equals("1") || !d.get("itemZhuangtai").equals("未考")) {
                    if (loginInfo.E_Type.equals("1") && d.get("itemZhuangtai").equals("未考")) {
                        unscoredCount++;
                    }
                } else {
                    unscoredCount++;
                }
            }
            Message msg1 = new Message();
            msg1.what = 4;
            uiHandler.sendMessage(msg1);
        } catch (Exception e) {
            // Any failure, such as a null itemList or an unparsable time, is logged and ends this
            // pass early, skipping its message 4 and leaving unscoredCount at a partial value.
            Log.i("ScanScoreActivity", "checkCurrentStudent: " + e.toString());
        }
    }

    /**
     * Reloads the student list from the server. RemindTask calls it only while debugMode is
     * set.
     */
    private void searchStudentRemote() {
        // loginItem is read again from GlobalSetting on each call; without an ipconfig entry
        // nothing is sent, and replies go to QuesStudentLoadCallback.
        this.loginItem = ((GlobalSetting) getApplication()).loginInfo;
        SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        if (prefs.contains("ipconfig")) {
            String sb = "http://" + prefs.getString("ipconfig", null) + "/AppDataInterface/HandScore.aspx/SearchStudentInfo";
            Ion.with(this).load(sb).setBodyParameter("E_ID", this.loginItem.E_ID).setBodyParameter("ES_ID", this.loginItem.ES_ID).setBodyParameter("Room_ID", this.loginItem.Room_ID).setBodyParameter("U_ID", this.loginItem.U_ID).setBodyParameter("search_type", "1").setBodyParameter("search_keyword", "").setBodyParameter("page_index", "1").setBodyParameter("page_size", "1000").asJsonObject().setCallback(new QuesStudentLoadCallback(this));

        }
    }

    /**
     * Shows the scanned ID, student or staff number and name for the judge to check, with
     * RetryClickListener and DismissDialogListener5 on the two buttons; calling
     * setCancelable(false) after show still stops dismissal by the back key and by touching
     * outside the dialog.
     */
    public void confirmScanInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("考生ID：" + scanId + "\n考生学/工号：" + scanNumber + "\n考生姓名：" + scanName);
        builder.setTitle("请确认扫码信息");
        builder.setPositiveButton("确定", new RetryClickListener(
                ScanScoreActivity.this));
        builder.setNegativeButton("取消", new DismissDialogListener5(
                ScanScoreActivity.this));
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Single-button notice, used when the mark sheet is not yet loaded.
     */
    private void showAlert(String info) {
        new Builder(this,
                AlertDialog.THEME_HOLO_LIGHT).setTitle("提示")
                .setMessage(info)
                .setPositiveButton("确定", new NoOpDialogListener(ScanScoreActivity.this))
                .show();
    }

    /**
     * Same single-button form; loadLocalStudent uses it to ask a non-main judge to wait for the
     * main judge.
     */
    public void showMessageDialog(String message) {
        Builder builder = new Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new EmptyDialogListener(ScanScoreActivity.this));
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is the camera permission request. Once the permission is held, the
        // scanner opens for request code 1 unless the last checkCurrentStudent pass counted 0
        // unscored students, in which case the judge is told everyone is scored; nothing happens
        // without the permission.
        if (requestCode == 0) {
            if (DeviceUtils.hasPermission(ScanScoreActivity.this, Manifest.permission.CAMERA)) {
                if (unscoredCount == 0) {
                    Toast.makeText(context, "当前考试所有考生已评分完毕", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ScanScoreActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        }
    }

    /**
     * Read by loadLocalStudent when no record matches, to choose between binding and a
     * repeated-scan toast; loadLocalStudent clears it after a match and after each toast.
     */
    Boolean hasOtherScore = false;

    Boolean scanEnabled = true;

    /**
     * Set by checkCurrentStudent: false when a numbered label replaced a virtual student's name,
     * true when the record's own name is used.
     */
    boolean isVirtual = false;

    /**
     * Read and cleared in onSelect, where it selects opening the scorer directly over continuing
     * the scan flow.
     */
    boolean pendingScoreStart = false;

    /**
     * Number of "未考" records found by the last complete checkCurrentStudent pass.
     */
    int unscoredCount = 0;
}
