/*
 * Lets a grader enter or scan a student ID, match it against the application's shared student list
 * and open a scoring screen for that student. onCreate starts a timer that calls
 * checkCurrentStudent every 5 seconds, and initViews either reuses the student list and mark sheet
 * cached on GlobalSetting or requests them from the server whose host is stored under "ipconfig".
 * checkStudentState finds the row whose U_ID equals the application's currentTag. It then binds
 * the student through the server, or opens ScoreActivity, OsceNowScoresActivity or scanToCompare,
 * depending on exam type, status, grader role and the stored time plan. The question pickers
 * report back through onSelect and onSubmit: onSelect writes the chosen MS_ID, Qu_Code and Qu_ID
 * values into the shared item list and then calls openScoreActivity. Server replies arrive through
 * callback classes that are handed this activity.
 */
package com.velmelix.xuanwu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheet;
import com.tormeza.model.StudentInfo;
import com.velmelix.xuanwu.OsceNow.OsceNowScoresActivity;
import com.velmelix.xuanwu.tools.MarkSheetDialog;
import com.velmelix.xuanwu.tools.MarkSheetDialog2;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both picker listeners. A MarkSheetDialog choice comes back through onSubmit with
 * indexes into markDataList, and a MarkSheetDialog2 choice comes back through onSelect with
 * indexes into the application's primary questions.
 */
public class ScanError extends Activity implements MarkSheetDialog.MarkSheetListener, MarkSheetDialog2.SelectListener {
    EditText idInput;

    private Button actionButton;
    private TextView backView;
    ProgressHud loadingDialog;

    /**
     * Student rows keyed by U_ID, SE_Status, itemName, itemXuehao and similar keys.
     * loadStudentInfo replaces this list with the application's itemList reference when one is
     * cached. The non-main grader branch of checkStudentState scans it for the row whose U_ID
     * equals studentId.
     */
    ArrayList<HashMap<String, Object>> scanList;

    /**
     * Runs RefreshTask on the Timer's own background thread; onDestroy cancels it.
     */
    private Timer refreshTimer;
    private SharedPreferences userPrefs;
    Context appContext;
    final String[] stateNames = {"未定义", "缺考", "已考", "未考"};

    private LoginInfoType loginInfo;
    /**
     * Compared with the U_ID of scanList rows and sent as UserID when binding. While it is null,
     * bindStudent and bindVirtualStudent send no request.
     */
    String studentId;
    String stuUid;
    /**
     * Filled from the "infos" extra only when a login exists without an E_ID. The comma-separated
     * indexes that onSubmit receives are positions in this list.
     */
    List<MarkSheet.MarkData> markDataList;
    LoginInfoType loginItem;
    /**
     * Boxed, so it starts as null. The time branches in checkStudentState fill it before it is
     * passed to putLong or as the examTime extra.
     */
    Long examElapsed;
    String stuName;
    String stuNumber;
    String itemStartTime;
    /**
     * Both are recomputed on each openScoreActivity or openScoreWithChecks call. They are left
     * unchanged when the current time is past the exam end.
     */
    ArrayList<HashMap<String, Object>> localList;
    String examStartTime;
    String examEndTime;
    long examRemainTime;
    long scoreTime;
    /**
     * These three Date fields are overwritten by every parse in openScoreActivity,
     * openScoreWithChecks and checkCurrentStudent, so they only hold the values from the most
     * recent call.
     */
    Date currentTime = new Date();
    Date examStartDate = new Date();
    Date examEndDate = new Date();
    String examStatus;
    /**
     * Comma-joined ids for the chosen questions, in the order the indexes arrived. onSelect resets
     * and rebuilds them; checkStudentState may load msIds from the matched row.
     */
    String msIds = "";
    String quCodes = "";
    String quIds = "";
    /**
     * Static, so it is shared by every instance of this activity. initViews clears it and then
     * takes the application's sheet, or waits for loadMarkSheet's callback to supply one.
     */
    static MarkSheet currentSheet;

    GlobalSetting globalSetting;

    /**
     * Recounted from zero on each timer tick in checkCurrentStudent.
     */
    int unscoredCount = 0;
    /**
     * checkStudentState clears this whenever a row matches. When it is true on the no-match path,
     * a toast chosen by the user token is shown and the flag is cleared.
     */
    Boolean duplicateScan = false;
    Boolean canScan = true;

    /**
     * Taken from the "VirtualUserId" extra and sent by bindVirtualStudent alongside the real
     * UserID.
     */
    String virtualUserId = "";

    ArrayList<HashMap<String, Object>> statusNames;
    boolean checkId = true;

    /**
     * The "checkId" extra from the launching intent. onSubmit forwards it unchanged to both score
     * screens.
     */
    String checkId2 = "";
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The "user_info" preferences hold the server host under "ipconfig", the room under
        // "roomId" and the scoring time plan under "timePlan".
        userPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        setContentView(R.layout.scan_error_activity_layout);
        LinearLayout container = (LinearLayout) findViewById(R.id.main);
        ScreenUtils.scaleViewTree(container, true);
        scanList = new ArrayList<>();

        refreshTimer = new Timer();
        // The first run fires immediately on the timer thread, so checkCurrentStudent runs off the
        // main thread and can start before the rest of onCreate has finished. Its UI updates go
        // only through messageHandler, which is assigned at the end of onCreate.
        refreshTimer.schedule(new RefreshTask(), 0, 5000);
        virtualUserId = getIntent().getStringExtra("VirtualUserId");

        globalSetting = (GlobalSetting) getApplication();

        initViews();
        checkId2 = getIntent().getStringExtra("checkId");
        // markDataList is read only in this case. When the login carries an E_ID, the list stays
        // null.
        if (globalSetting.getLoginInfo() != null && globalSetting.getLoginInfo().E_ID == null) {
            markDataList = (List<MarkSheet.MarkData>) getIntent().getSerializableExtra("infos");
        }

        statusNames = new ArrayList<>();
        localList = new ArrayList<>();
        GlobalSetting myApp = (GlobalSetting) getApplication();
        // Only logins with E_Type "2" send this broadcast, and it carries no extras at this point.
        // checkStudentState later reuses the same action to send a StudentBegin message.
        if (null != myApp.getLoginInfo() && null != myApp.getLoginInfo().E_Type)
            if (myApp.getLoginInfo().E_Type.equals("2")) {
                Intent intent = new Intent();
                intent.setAction("com.upload.BroadcastReceiver");
                sendBroadcast(intent);
            }

        messageHandler = new MessageHandler(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from calling checkCurrentStudent on an activity
        // that has been destroyed.
        refreshTimer.cancel();
        super.onDestroy();
    }

    /**
     * Takes every primary question, as if each had been chosen in MarkSheetDialog2, and opens
     * scoring through onSelect.
     */
    final void takeAllQuestions(GlobalSetting myApp) {
        // The index list always starts with "0". For three primary questions it becomes "0,1,2",
        // for one question "0", and for an empty list it is still "0".
        StringBuilder allIndexes = new StringBuilder("0");
        for (int j = 1; j < myApp.getPrimaryQuestions().size(); j++) {
            allIndexes.append(",").append(j);
        }
        onSelect(allIndexes.toString());
    }

    @Override
    public void onSubmit(String readyIds, String infos) {
        // infos is expected as "userID,userName,userNumber", and nothing happens unless it
        // contains a comma. A readyIds value without a comma is treated as one index, which
        // selects single-question scoring.
        if (infos.contains(",")) {
            //单题评卷
            if (!readyIds.contains(",")) {
                Intent intent = new Intent(ScanError.this, ScoreActivity.class);
                String[] infoArr = infos.split(",");
                // The single index is parsed with Integer.valueOf, so a non-numeric value throws
                // NumberFormatException. The chosen MarkData is passed as a Serializable extra,
                // together with mode 3 under "infosOrMarkData".
                intent.putExtra("infos", markDataList.get(Integer.valueOf(readyIds)));
                intent.putExtra("infosOrMarkData", 3);
                intent.putExtra("userID", infoArr[0]);
                intent.putExtra("userName", infoArr[1]);
                intent.putExtra("userNumber", infoArr[2]);
                intent.putExtra("checkId", checkId2);
                intent.putExtra("Student_Count", getIntent().getStringExtra("Student_Count"));
                startActivity(intent);

            } else {
                //组合评卷
                Intent intent = new Intent(ScanError.this, OsceNowScoresActivity.class);
                // The combined sheet is built in readyIds order. For example, "0,2" gives
                // mark_sheet_list [markDataList[0], markDataList[2]]. It is handed over through
                // globalSetting rather than through the intent.
                MarkSheet markSheet = new MarkSheet();
                markSheet.mark_sheet_list = new ArrayList<>();
                String[] writeReady = readyIds.split(",");
                for (int i = 0; i < writeReady.length; i++) {
                    markSheet.mark_sheet_list.add(markDataList.get(Integer.valueOf(writeReady[i])));
                }
                globalSetting.setMarkSheet(markSheet);
                String[] infoArr = infos.split(",");
                intent.putExtra("checkId", checkId2);
                intent.putExtra("userID", infoArr[0]);
                intent.putExtra("userName", infoArr[1]);
                intent.putExtra("userNumber", infoArr[2]);
                intent.putExtra("Student_Count", getIntent().getStringExtra("Student_Count"));
                startActivity(intent);
            }

        }
    }

    @Override
    public void onSelect(String readyIds) {
        // The three id strings are cleared first so that the ids from an earlier selection are not
        // carried over.
        msIds = "";
        quCodes = "";
        quIds = "";
        GlobalSetting myApp = (GlobalSetting) getApplication();
        String[] writeReady = readyIds.split(",");
        for (int i = 0; i < writeReady.length; i++) {
            // For each chosen index, the inner loop finds the question at that position. Indexes
            // outside the question list match nothing and are skipped. For example, "2,0" gives
            // msIds "<MS_ID of question 2>,<MS_ID of question 0>".
            for (int j = 0; j < myApp.getPrimaryQuestions().size(); j++) {
                if (Integer.valueOf(writeReady[i]) == j) {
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
        ArrayList<HashMap<String, Object>> itemList = myApp.itemList;
        // The joined ids are written into every shared row whose U_ID equals currentTag.
        // openScoreActivity reads Qu_ID, Qu_Code and MS_ID back from the same rows.
        for (HashMap<String, Object> item : itemList) {
            Log.i("myapp", String.valueOf(itemList));
            Log.i("studentid", myApp.currentTag);
            if (((String) item.get("U_ID")).equals(myApp.currentTag)) {
                item.put("MS_ID", msIds);
                item.put("Qu_Code", quCodes);
                item.put("Qu_ID", quIds);
            }
        }
        openScoreActivity();
    }


    private void initViews() {
        // Clearing the static sheet first means only the application's current sheet, or a freshly
        // loaded one, is used by this instance.
        currentSheet = null;
        appContext = this;
        GlobalSetting myApp = (GlobalSetting) getApplication();
        loginItem = myApp.loginInfo;
        // The student list is loaded before the mark sheet. When the application already holds a
        // list, nothing is requested and scanList shares that list.
        loadStudentInfo();
        if (myApp.getCurrentMarkSheet() == null) {
            loadMarkSheet();
        } else {
            currentSheet = myApp.getCurrentMarkSheet();
        }
        backView = (TextView) findViewById(R.id.back);
        backView.setOnClickListener(new BackClickListener(this));
        idInput = (EditText) findViewById(R.id.editText);
        actionButton = (Button) findViewById(R.id.button);
        // The "signIn" extra only changes the button label. The same SignInClickListener is
        // attached either way.
        if (null != getIntent().getStringExtra("signIn")) {
            actionButton.setText("去签到");
        }
        actionButton.setOnClickListener(new SignInClickListener(this, myApp));
    }

    /**
     * Clears checkId, shows a progress HUD, then posts EID from the intent, the typed ID as UID
     * and the stored roomId to ExamStudentRoomSign with a 5000 ms timeout. SignInCallback handles
     * the reply.
     */
    final void signInRoom() {
        checkId = false;
        loadingDialog = ProgressHud.createHud(this, "请稍后", true, false, null);
        String baseUrl = "http://" + userPrefs.getString("ipconfig", null);

        baseUrl = baseUrl + "/AppDataInterface/HandScore.aspx/ExamStudentRoomSign";
        Ion.with(this).load(baseUrl).setTimeout(5000)
                .setBodyParameter("EID", getIntent().getStringExtra("EID").toString()).setBodyParameter("UID", idInput.getText().toString())
                .setBodyParameter("RoomID", userPrefs.getString("roomId", null)).asJsonObject().setCallback(new SignInCallback(this));
    }

    /**
     * Asks the server whether the typed ID exists, and does so only when a host is stored.
     * CheckIdCallback receives the JSON reply.
     */
    final void checkStudentId() {
        SharedPreferences preference = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        if (preference.contains("ipconfig")) {
            String baseUrl = "http://" + preference.getString("ipconfig", null);

            baseUrl = baseUrl + "/AppDataInterface/ATE_HandScore.aspx/CheckStudentIdExists";
            Ion.with(this).load(baseUrl).setBodyParameter("stu_Id", idInput.getText().toString()).asJsonObject()
                    .setCallback(new CheckIdCallback(this));
        }
    }

    final void showAlert(String s) {
        new AlertDialog.Builder(this, 3)
                .setTitle("提示")
                .setMessage(s)
                .setPositiveButton("确定", new AlertOkListener(this))
                .show();
    }

    /**
     * Requests the mark sheet for the login's EU_ID. Nothing is sent when no login or host is
     * stored. MarkSheetCallback2 receives both this activity and the application object.
     */
    private void loadMarkSheet() {
        GlobalSetting myApp = (GlobalSetting) getApplication();
        if (myApp.loginInfo != null) {
            loginInfo = myApp.loginInfo;
            SharedPreferences preference = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            if (preference.contains("ipconfig")) {
                String baseUrl = "http://" + preference.getString("ipconfig", null);
                baseUrl = baseUrl + "/AppDataInterface/HandScore.aspx/SearchMarkSheet";
                Ion.with(this).load(baseUrl).setBodyParameter("EU_ID", loginInfo.EU_ID).asJsonObject()
                        .setCallback(new MarkSheetCallback2(this, myApp));
            }

        }
    }

    /**
     * i counts rows up to the match, and that index is used to read
     * myApp.studentInfo.student_list. This relies on both lists being in the same order.
     * examStartTime is cleared first so that a null value after the loop means no row matched
     * currentTag.
     */
    public void checkStudentState() {
        GlobalSetting myApp = (GlobalSetting) getApplication();
        int i = -1;
        examStartTime = null;

        for (HashMap<String, Object> item : myApp.getItemList()) {
            i++;
            String u_id = (String) item.get("U_ID");
            Log.i("ScanScoreActivity", "getLocalstundentinfo: " + u_id + "--" + myApp.currentTag);
            if (u_id.equals(myApp.currentTag)) {
                duplicateScan = false;
                // The first five characters of getExamName(), which is itself parsed as yyyy-MM-dd
                // HH:mm:ss, are the year and its dash. The row's itemTime and itemEndTime must
                // therefore supply the month-day-time part so that openScoreActivity can parse the
                // joined strings.
                examStartTime = (myApp.getExamName().substring(0, 5) + item.get("itemTime"));
                examEndTime = (myApp.getExamName().substring(0, 5) + item.get("itemEndTime"));
                examStatus = (String) item.get("itemZhuangtai");
                String se_Status = (String) item.get("SE_Status");
                if (null != item.get("MS_ID")) {
                    msIds = (String) item.get("MS_ID");
                }
                // The exam code is set from the row even when MS_ID is null, while msIds keeps its
                // previous value in that case.
                myApp.setExamCode((String) item.get("MS_ID"));
                Log.i("toScore:", examStatus);
                Log.i("ScanScoreActivity", "getLocalstundentinfo-1" + examStartTime);
                Log.i("hhh", "myApp.getLoginItem().IsMain " + myApp.getLoginInfo().IsMain + "state_SE" + se_Status);
                // A grader whose IsMain is present and not "1", in an E_Type "2" exam, must wait
                // until the row's SE_Status is "1". Until then the method returns after showing
                // the wait message.
                if (se_Status != null) {
                    if (myApp.getLoginInfo().IsMain != null && !myApp.getLoginInfo().IsMain.equals("1")) {
                        if (!se_Status.equals("1")) {
                            if (myApp.getLoginInfo().E_Type.equals("2")) {
                                showMessage("请等待主评委开始考试");

                                return;

                            }
                        }
                    }
                }
                // Breaking here keeps i at the matched row's position for the student_list lookups
                // below.
                break;
            }
        }

        // examStartTime is cleared before the search, so it stays null when no row matches and the
        // scan takes this binding path.
        if (examStartTime == null) {
            // Token "0" always binds on no match. Token "1" binds only when no duplicate scan is
            // flagged. A duplicate shows a token-specific toast and clears the flag.
            if (myApp.getUserToken().equals("0")) {
                bindStudent();
            }
            if (duplicateScan) {
                if (myApp.getUserToken().equals("1")) {
                    Toast.makeText(ScanError.this, "其他评委已对此考生进行了扫码，请勿重复扫码", Toast.LENGTH_LONG).show();
                    duplicateScan = false;
                }
                if (myApp.getUserToken().equals("0")) {
                    Toast.makeText(ScanError.this, "请考生确认考试时间是否是今天", Toast.LENGTH_LONG).show();
                    duplicateScan = false;
                }
            } else {
                if (myApp.getUserToken().equals("1")) {
                    bindStudent();
                }


            }
        } else {
            Log.i("state", examStatus);
            // All three statuses count as already bound, so scoring is refused with a message.
            if (examStatus.equals("已考") || examStatus.equals("未上传") || examStatus.equals("结束考试")) {
                showMessage("该实际考生在该场考试已经绑定");
                return;
            } else {
                // Without a downloaded sheet the scan cannot continue. The sheet is requested
                // again and the user is told to wait and scan again.
                if (currentSheet == null || currentSheet.mark_sheet_list == null) {
                    loadMarkSheet();
                    showAlert("评分表未下载成功，请稍候");
                } else {
                    if (loginItem != null) {
                        if (loginItem.E_Type != null) {
                            // For E_Type "1", sort order "3" goes through question selection in
                            // openScoreWithChecks, which ends in onSelect and then
                            // openScoreActivity. Any other sort order opens scoring directly.
                            if (loginItem.E_Type.equals("1")) {
                                Log.i("ScanScoreActivity", "getLocalstundentinfo: " + loginItem.E_Type);

                                if (myApp.getSortOrder().equals("3")) {
                                    openScoreWithChecks();
                                } else {
                                    openScoreActivity();
                                }
                                duplicateScan = false;
                            } else if (myApp.getLoginInfo() != null) {
                                // Exam_StartTime and Exam_EndTime carry no year, so both parse
                                // into the same default year and only their difference is used.
                                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
                                Date end = null;
                                Date start = null;
                                // Token "1" goes straight to ScoreActivity. Any other token opens
                                // ScoreActivity only when the scanned row's SE_Status is "1", and
                                // otherwise opens scanToCompare.
                                if (myApp.getUserToken().equals("1")) {
                                    try {
                                        end = formatter.parse(myApp.studentInfo.student_list.get(i).Exam_EndTime);
                                        start = formatter.parse(myApp.studentInfo.student_list.get(i).Exam_StartTime);
                                        // Exam length minus scoring time. Example: a 20 min slot
                                        // with Score_Time_Num "5" gives 1,200,000 - 300,000 =
                                        // 900,000 ms. A decimal such as "1.5" is read the same way
                                        // as in the Float parse below.
                                        examElapsed = (end.getTime() - start.getTime() - (long) (Float.valueOf(myApp.getLoginInfo().Score_Time_Num) * 60 * 1000));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // Scoring time in milliseconds. For example, Score_Time_Num
                                    // "1.5" gives 1.5 × 60 × 1000 = 90,000 ms. A non-numeric value
                                    // throws NumberFormatException here.
                                    long score = (long) (Float.valueOf(myApp.getLoginInfo().Score_Time_Num) * 60 * 1000);
                                    SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                    // commit writes the "putExtra" value synchronously, so the
                                    // write has finished before the score screen is started.
                                    preferences.edit().putString("putExtra", "0").commit();
                                    Intent intent = new Intent(ScanError.this, ScoreActivity.class);
                                    Bundle b = new Bundle();
                                    b.putLong("examElapseTime", examElapsed);
                                    b.putLong("scoreElapseTime", score);
                                    b.putInt("studentTimeState", StudentTimeState.In.ordinal());
                                    intent.putExtra("bundle", b);
                                    startActivity(intent);
                                    // Only the main grader announces the start. The broadcast text
                                    // is "StudentBegin " followed by the Gson JSON of the map; for
                                    // studentId "S1" that is StudentBegin {"Student_ID":"S1"}.
                                    if (myApp.getLoginInfo().IsMain != null && myApp.getLoginInfo().IsMain.equals("1")) {
                                        Gson gson = new Gson();
                                        Map<String, String> data = new HashMap<String, String>();
                                        data.put("Student_ID", studentId);
                                        String date = gson.toJson(data);

                                        String sendcontent = "StudentBegin " + date;
                                        Intent intent1 = new Intent();
                                        intent1.setAction("com.upload.BroadcastReceiver");
                                        intent1.putExtra("sendContent", sendcontent);
                                        sendBroadcast(intent1);
                                        myApp.setExamId(studentId);
                                    }
                                } else {
                                    try {
                                        end = formatter.parse(myApp.studentInfo.student_list.get(i).Exam_EndTime);
                                        start = formatter.parse(myApp.studentInfo.student_list.get(i).Exam_StartTime);
                                        examElapsed = (end.getTime() - start.getTime() - (long) (Float.valueOf(myApp.getLoginInfo().Score_Time_Num) * 60 * 1000));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    long score = (long) (Float.valueOf(myApp.getLoginInfo().Score_Time_Num) * 60 * 1000);
                                    SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                    preferences.edit().putString("putExtra", "0").commit();
                                    // Every scanList row whose U_ID equals studentId starts an
                                    // activity, so duplicate rows would start more than one.
                                    for (int m = 0; m < scanList.size(); m++) {
                                        if (scanList.get(m).get("U_ID").equals(studentId)) {
                                            if (scanList.get(m).get("SE_Status").equals("1")) {
                                                Intent intent = new Intent(ScanError.this, ScoreActivity.class);
                                                Bundle b = new Bundle();
                                                b.putLong("examElapseTime", examElapsed);
                                                b.putLong("scoreElapseTime", score);
                                                b.putInt("studentTimeState", StudentTimeState.In.ordinal());
                                                intent.putExtra("bundle", b);
                                                startActivity(intent);
                                                myApp.setExamId(studentId);
                                            } else {
                                                // The compare screen receives both the student
                                                // recorded by checkCurrentStudent (stuUid, stuName,
                                                // stuNumber) and the scanned row's name and number,
                                                // plus the computed exam time.
                                                Intent intent = new Intent(ScanError.this, scanToCompare.class);
                                                intent.putExtra("sUID", stuUid);
                                                intent.putExtra("scanUID", studentId);
                                                intent.putExtra("sName", stuName);
                                                intent.putExtra("sNumber", stuNumber);
                                                intent.putExtra("scanName", scanList.get(m).get("itemName").toString());
                                                intent.putExtra("scanNumber", scanList.get(m).get("itemXuehao").toString());
                                                intent.putExtra("examTime", examElapsed);
                                                startActivity(intent);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
            Log.i("ScanScoreActivity", "getLocalstundentinfo1" + examStartTime);
        }

    }

    /**
     * Posts the login's E_ID as tempExamTableId, studentId as UserID and the Room_ID to
     * Bindstudent. BindStudentCallback2 handles the reply.
     */
    private void bindStudent() {
        loadingDialog = ProgressHud.createHud(this, "请稍后", true, true, null);
        SharedPreferences preference = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        if (preference.contains("ipconfig") && studentId != null) {
            GlobalSetting myApp = (GlobalSetting) getApplication();
            Log.i("zzz1", myApp.getUserToken());
            LoginInfoType loginItem = myApp.loginInfo;
            String baseUrl = "http://" + preference.getString("ipconfig", null);
            baseUrl = baseUrl + "/AppDataInterface/HandScore.aspx/Bindstudent";
            Ion.with(this).load(baseUrl).setBodyParameter("tempExamTableId", loginItem.E_ID).setBodyParameter("UserID", studentId)
                    .setBodyParameter("Room_ID", loginItem.Room_ID).asJsonObject().setCallback(new BindStudentCallback2(this));
        }
    }

    /**
     * Sends the same Bindstudent request as bindStudent, with the VirtualUserId added. The reply
     * goes to BindVirtualCallback instead.
     */
    final void bindVirtualStudent() {
        loadingDialog = ProgressHud.createHud(this, "请稍后", true, true, null);
        SharedPreferences preference = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        if (preference.contains("ipconfig") && studentId != null) {
            GlobalSetting myApp = (GlobalSetting) getApplication();
            Log.i("zzz1", myApp.getUserToken());
            LoginInfoType loginItem = myApp.loginInfo;
            String baseUrl = "http://" + preference.getString("ipconfig", null);
            baseUrl = baseUrl + "/AppDataInterface/HandScore.aspx/Bindstudent";
            Ion.with(this).load(baseUrl).setBodyParameter("tempExamTableId", loginItem.E_ID)
                    .setBodyParameter("VirtualUserId", virtualUserId).setBodyParameter("UserID", studentId).setBodyParameter("Room_ID", loginItem.Room_ID)
                    .asJsonObject().setCallback(new BindVirtualCallback(this));
        }
    }

    /**
     * Works out the remaining exam and scoring time from the exam-clock string in getExamName(),
     * picks the single or combined score screen, then starts it, asks for confirmation or refuses,
     * based on the student's status and the stored time plan.
     */
    final void openScoreActivity() {
        SharedPreferences preference = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // When no time plan is stored, "1" is used, which means "ask before scoring outside the
        // window".
        String timePlan = preference.getString("timePlan", "1");
        GlobalSetting myApp = (GlobalSetting) getApplication();
        Intent intent;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Class<?> startClass;
        try {
            currentTime = format.parse(myApp.getExamName());
            examStartDate = format.parse(examStartTime);
            examEndDate = format.parse(examEndTime);
            // Worked example with start 10:00, end 10:20 and a 5 min score time. At 10:05,
            // startToCurrent is 300,000 and currentToEnd is 900,000, so examRemainTime is 600,000
            // and scoreTime is 300,000. At 10:17, currentToEnd is 180,000, so examRemainTime is 0
            // and scoreTime is 180,000.
            long startToCurrent = currentTime.getTime() - examStartDate.getTime();
            long currentToEnd = examEndDate.getTime() - currentTime.getTime();
            long exam = (long) (Float.valueOf(myApp.getLoginInfo().Exam_Time_Num) * 60 * 1000);
            long score = (long) (Float.valueOf(myApp.getLoginInfo().Score_Time_Num) * 60 * 1000);
            if (startToCurrent < 0) {
                examRemainTime = currentToEnd - score;
                scoreTime = score;
            } else if (startToCurrent >= 0 && currentToEnd >= 0) {
                if (currentToEnd > score) {
                    examRemainTime = currentToEnd - score;
                    scoreTime = score;
                } else {
                    examRemainTime = 0;
                    scoreTime = currentToEnd;
                }
            }
            // Combined scoring needs both sort order and sort field above 1. Non-numeric values
            // throw NumberFormatException, which is not caught here because only ParseException is
            // handled.
            if (Integer.valueOf(myApp.getSortOrder()) > 1 && Integer.valueOf(myApp.getSortField()) > 1) {
                startClass = OsceNowScoresActivity.class;//扫码进入组合评卷
                MarkSheet markSheet = new MarkSheet();
                markSheet.mark_sheet_list = new ArrayList<>();
                // Only a comma-joined msIds is expanded. Each id pulls every sheet entry with the
                // same MS_ID, in msIds order.
                if (msIds.contains(",")) {
                    String[] writeReady = msIds.split(",");
                    for (int i = 0; i < writeReady.length; i++) {
                        for (int j = 0; j < currentSheet.mark_sheet_list.size(); j++) {
                            if (writeReady[i].equals(currentSheet.mark_sheet_list.get(j).MS_ID)) {
                                markSheet.mark_sheet_list.add(currentSheet.mark_sheet_list.get(j));
                            }
                        }
                    }
                }
                myApp.setMarkSheet(markSheet);
            } else {
                //单一评卷
                startClass = ScoreActivity.class;
            }
            intent = new Intent(ScanError.this, startClass);
            //传入当前考生的Qu_ID、Qu_Code
            ArrayList<HashMap<String, Object>> itemList = myApp.getItemList();
            // The Qu_ID and Qu_Code written by onSelect are forwarded. If several rows match
            // currentTag, the last one's values win.
            for (HashMap<String, Object> item : itemList) {
                if (((String) item.get("U_ID")).equals(myApp.currentTag) && item.get("Qu_ID") != null) {
                    intent.putExtra("Qu_ID", item.get("Qu_ID").toString());
                    intent.putExtra("Qu_Code", item.get("Qu_Code").toString());
                    myApp.setExamCode(item.get("MS_ID").toString());
                }
            }

            // Only students with status "未考" open scoring. Inside the window the times are always
            // passed with state In.
            if (startToCurrent >= 0 && currentToEnd >= 0 && examStatus.equals("未考")) {
                Bundle b = new Bundle();
                b.putLong("examElapseTime", examRemainTime);
                b.putLong("scoreElapseTime", scoreTime);
                b.putInt("studentTimeState", StudentTimeState.In.ordinal());
                intent.putExtra("bundle", b);
                startActivity(intent);
            } else if (startToCurrent < 0 && examStatus.equals("未考")) {
                if (null != timePlan && timePlan.equals("2")) {
                    Bundle b = new Bundle();
                    b.putLong("examElapseTime", examRemainTime);
                    b.putLong("scoreElapseTime", scoreTime);
                    b.putInt("studentTimeState", StudentTimeState.Before.ordinal());
                    intent.putExtra("bundle", b);
                    Log.i("toScore: ", "ssssssssssssssssssssss2");
                    startActivity(intent);
                } else if (null != timePlan && !timePlan.equals("2")) {
                    if (timePlan.equals("1")) {

                        if (myApp.getSortOrder().equals("3")) {
                            Bundle b = new Bundle();
                            b.putLong("examElapseTime", examRemainTime);
                            b.putLong("scoreElapseTime", scoreTime);
                            b.putInt("studentTimeState", StudentTimeState.Before.ordinal());
                            intent.putExtra("bundle", b);
                            Log.i("toScore: ", "ssssssssssssssssssssss2");
                            startActivity(intent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
                            builder.setCancelable(false);
                            builder.setMessage("当前学生还没有开始考试，请确认是否继续评分？");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new ConfirmScoreListener(this, intent));
                            builder.setNegativeButton("取消", new CancelScoreListener(this));
                            builder.create().show();
                        }

                    } else if (timePlan.equals("0")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
                        builder.setCancelable(false);
                        builder.setMessage("该考生考试时间未到，不能提前评分");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确定", new TimeNotReachedListener(this));
                        builder.create().show();
                    }
                }
            } else if (currentToEnd < 0 && examStatus.equals("未考")) {
                if (null != timePlan && timePlan.equals("2")) {
                    Bundle b = new Bundle();
                    b.putInt("studentTimeState", StudentTimeState.Out.ordinal());
                    intent.putExtra("bundle", b);
                    Log.i("toScore: ", "ssssssssssssssssssssss3");
                    startActivity(intent);
                } else if (null != timePlan && !timePlan.equals("2")) {

                    if (myApp.getSortOrder().equals("3")) {
                        Bundle b = new Bundle();
                        b.putInt("studentTimeState", StudentTimeState.Out.ordinal());
                        intent.putExtra("bundle", b);
                        Log.i("toScore: ", "ssssssssssssssssssssss3");
                        startActivity(intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
                        builder.setCancelable(false);
                        builder.setMessage("当前学生考试时间已过,请确认是否继续评分？");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new ConfirmPastListener(this, intent));
                        builder.setNegativeButton("取消", new CancelPastListener(this));
                        builder.create().show();
                    }
                }
            } else if (examStatus.equals("已考")) {
                //该考生已评分
                Toast.makeText(appContext, "该考生已评分", Toast.LENGTH_SHORT).show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same time window checks as openScoreActivity, but scoring is entered through
     * question selection. When sortField equals the number of primary questions, every question is
     * taken via takeAllQuestions. Otherwise MarkSheetDialog2 is shown and its choice returns
     * through onSelect, which then calls openScoreActivity and recomputes the times.
     */
    private void openScoreWithChecks() {
        SharedPreferences preference = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String timePlan = preference.getString("timePlan", "1");
        GlobalSetting myApp = (GlobalSetting) getApplication();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            currentTime = format.parse(myApp.getExamName());
            examStartDate = format.parse(examStartTime);
            examEndDate = format.parse(examEndTime);
            long startToCurrent = currentTime.getTime() - examStartDate.getTime();
            long currentToEnd = examEndDate.getTime() - currentTime.getTime();
            long exam = (long) (Float.valueOf(myApp.getLoginInfo().Exam_Time_Num) * 60 * 1000);
            long score = (long) (Float.valueOf(myApp.getLoginInfo().Score_Time_Num) * 60 * 1000);
            if (startToCurrent < 0) {
                examRemainTime = currentToEnd - score;
                scoreTime = score;
            } else if (startToCurrent >= 0 && currentToEnd >= 0) {
                if (currentToEnd > score) {
                    examRemainTime = currentToEnd - score;
                    scoreTime = score;
                } else {
                    examRemainTime = 0;
                    scoreTime = currentToEnd;
                }
            }
            // Each allowed case ends in the same question choice. Before the start, plan "1" asks
            // for confirmation and plan "0" refuses. After the end, any plan other than "2" asks
            // for confirmation.
            if (startToCurrent >= 0 && currentToEnd >= 0 && examStatus.equals("未考")) {
                if (Integer.valueOf(myApp.getSortField()) == myApp.getPrimaryQuestions().size()
                        ) {
                    takeAllQuestions(myApp);
                } else {
                    new MarkSheetDialog2(ScanError.this, ScanError.this, myApp.getPrimaryQuestions(), ScanError.this).show();
                }
            } else if (startToCurrent < 0 && examStatus.equals("未考")) {
                if (null != timePlan && timePlan.equals("2")) {

                    if (Integer.valueOf(myApp.getSortField()) == myApp.getPrimaryQuestions().size()
                            ) {
                        takeAllQuestions(myApp);
                    } else {
                        new MarkSheetDialog2(ScanError.this, ScanError.this, myApp.getPrimaryQuestions(), ScanError.this).show();
                    }
                } else if (null != timePlan && !timePlan.equals("2")) {
                    if (timePlan.equals("1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
                        builder.setCancelable(false);
                        builder.setMessage("当前学生还没有开始考试，请确认是否继续评分？");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new ConfirmBeforeListener(this, myApp));
                        builder.setNegativeButton("取消", new CancelBeforeListener(this));
                        builder.create().show();
                    } else if (timePlan.equals("0")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
                        builder.setCancelable(false);
                        builder.setMessage("该考生考试时间未到，不能提前评分");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确定", new TimeNotReachedOkListener(this));
                        builder.create().show();
                    }
                }
            } else if (currentToEnd < 0 && examStatus.equals("未考")) {
                if (null != timePlan && timePlan.equals("2")) {

                    if (Integer.valueOf(myApp.getSortField()) == myApp.getPrimaryQuestions().size()
                            ) {
                        takeAllQuestions(myApp);
                    } else {
                        new MarkSheetDialog2(ScanError.this, ScanError.this, myApp.getPrimaryQuestions(), ScanError.this).show();
                    }
                } else if (null != timePlan && !timePlan.equals("2")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
                    builder.setCancelable(false);
                    builder.setMessage("当前学生考试时间已过,请确认是否继续评分？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new ConfirmOverListener(this, myApp));
                    builder.setNegativeButton("取消", new CancelOverListener(this));
                    builder.create().show();
                }
            } else if (examStatus.equals("已考")) {
                //该考生已评分
                Toast.makeText(appContext, "该考生已评分", Toast.LENGTH_SHORT).show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * A cached list is reused by reference. Otherwise the first page of up to 1000 students is
     * requested with an empty keyword and search_type "1", and SearchStudentCallback handles the
     * reply.
     */
    private void loadStudentInfo() {
        GlobalSetting myApp = (GlobalSetting) getApplication();
        if (myApp.itemList != null) {
            scanList = myApp.itemList;
        } else {
            if (myApp.loginInfo != null) {
                loginInfo = myApp.loginInfo;
                SharedPreferences preference = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                if (preference.contains("ipconfig")) {
                    String baseUrl = "http://" + preference.getString("ipconfig", null);
                    baseUrl = baseUrl + "/AppDataInterface/HandScore.aspx/SearchStudentInfo";
                    Ion.with(this).load(baseUrl).setBodyParameter("E_ID", loginInfo.E_ID).setBodyParameter("ES_ID", loginInfo.ES_ID)
                            .setBodyParameter("Room_ID", loginInfo.Room_ID).setBodyParameter("U_ID", loginInfo.U_ID)
                            .setBodyParameter("search_type", "1").setBodyParameter("search_keyword", "").setBodyParameter("page_index", "1").setBodyParameter("page_size", "1000")
                            .asJsonObject().setCallback(new SearchStudentCallback(this));
                }
            }
        }

    }

    /**
     * Sends the same SearchStudentInfo request as loadStudentInfo, but does not check for a cached
     * list or a missing login, and routes the reply to StudentInfoCallback.
     */
    final void refreshStudentInfo() {
        GlobalSetting myApp = (GlobalSetting) getApplication();
        loginInfo = myApp.loginInfo;
        SharedPreferences preference = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        if (preference.contains("ipconfig")) {
            String baseUrl = "http://" + preference.getString("ipconfig", null);
            baseUrl = baseUrl + "/AppDataInterface/HandScore.aspx/SearchStudentInfo";
            Ion.with(this).load(baseUrl).setBodyParameter("E_ID", loginInfo.E_ID).setBodyParameter("ES_ID", loginInfo.ES_ID)
                    .setBodyParameter("Room_ID", loginInfo.Room_ID).setBodyParameter("U_ID", loginInfo.U_ID)
                    .setBodyParameter("search_type", "1").setBodyParameter("search_keyword", "").setBodyParameter("page_index", "1").setBodyParameter("page_size", "1000")
                    .asJsonObject().setCallback(new StudentInfoCallback(this));
        }
    }

    /**
     * Called on the timer thread every 5 s. For E_Type "1" it finds the student to show; for other
     * types it records the first unexamined row. It then counts the rows with status "未考". Any
     * exception is logged, leaving the fields and the count as far as they got.
     */
    public void checkCurrentStudent() {
        SharedPreferences preference = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            GlobalSetting myApp = (GlobalSetting) getApplication();

            unscoredCount = 0;
            int j = 0;

            for (HashMap<String, Object> item : myApp.itemList) {

                // Rebuilds each row's start and end from the year prefix of the exam clock, as in
                // checkStudentState, and parses all three times once per row.
                String start = myApp.getExamName().substring(0, 5) + item.get("itemTime");
                String end = (myApp.getExamName().substring(0, 5) + item.get("itemEndTime"));
                currentTime = format.parse(myApp.getExamName());
                examStartDate = format.parse(start);
                examEndDate = format.parse(end);
                long startToCurrent = currentTime.getTime() - examStartDate.getTime();
                long currentToEnd = examEndDate.getTime() - currentTime.getTime();
                if (loginItem != null && loginItem.E_Type != null) {
                    if (loginItem.E_Type.equals("1")) {
                        // A not-started row is reported only when it is the first row (j == 0),
                        // and the message says "未开始". Later not-started rows are passed over.
                        if (currentTime.getTime() < examStartDate.getTime()) {
                            if (j == 0) {
                                stuName = (String) item.get("itemName");
                                stuNumber = (String) item.get("itemXuehao");
                                itemStartTime = myApp.getExamName().substring(0, 5) + (String) item.get("itemTime");
                                Message message = new Message();
                                message.what = 5;
                                Bundle state = new Bundle();
                                state.putString("examStation", "未开始");
                                message.setData(state);
                                messageHandler.sendMessage(message);
                                break;
                            }
                        } else if (examEndDate.getTime() > currentTime.getTime() && currentTime.getTime() > examStartDate.getTime()) {
                            stuName = (String) item.get("itemName");
                            stuNumber = (String) item.get("itemXuehao");
                            itemStartTime = myApp.getExamName().substring(0, 5) + (String) item.get("itemTime");
                            Message message = new Message();
                            message.what = 5;
                            String state1 = (String) item.get("itemZhuangtai");
                            Bundle state = new Bundle();
                            if (state1.equals("已考")) {
                                state.putString("examStation", "已结束");

                            } else {
                                state.putString("examStation", "已开始");

                            }
                            message.setData(state);
                            messageHandler.sendMessage(message);
                            break;
                        }
                    } else {
                        // For other exam types, the name, number and U_ID are overwritten row by
                        // row until a "未考" row is reached. If none is found, they hold the last
                        // row's values.
                        stuName = (String) item.get("itemName");
                        stuNumber = (String) item.get("itemXuehao");
                        stuUid = (String) item.get("U_ID");
                        if (item.get("itemZhuangtai").equals("未考")) {
                            break;
                        }
                    }
                }
                j++;
            }
            Log.i("studentNoScore4", unscoredCount + "");
            for (HashMap<String, Object> item : myApp.itemList) {
                // Only E_Type "1" and "2" count unexamined rows. For example, three rows with
                // statuses 未考, 已考, 未考 give unscoredCount 2.
                if (loginItem.E_Type.equals("2")&&item.get("itemZhuangtai").equals("未考")) {
                    unscoredCount = unscoredCount + 1;
                    Log.i("studentNoScore2", unscoredCount + "");
                } else {
                    if (loginItem.E_Type.equals("1")&&item.get("itemZhuangtai").equals("未考")) {
                     unscoredCount = unscoredCount + 1;
                        Log.i("studentNoScore3", unscoredCount + "");
                    }
                }

            }
            Log.i("studentNoScore", unscoredCount + "");
        } catch (Exception e) {
            Log.i("ScanScoreActivity", "checkCurrentStudent: " + e.toString());
        }

    }

    /**
     * Runs each tick on the Timer thread and only delegates to checkCurrentStudent.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            checkCurrentStudent();
        }
    }

    /**
     * Shows the same kind of alert as showAlert, but the OK button is wired to MessageOkListener.
     */
    public void showMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new MessageOkListener(this));
        builder.create().show();
    }

    /**
     * checkCurrentStudent sends what=5 messages carrying an "examStation" string here. The field
     * is assigned at the end of onCreate.
     */
    Handler messageHandler;
}
