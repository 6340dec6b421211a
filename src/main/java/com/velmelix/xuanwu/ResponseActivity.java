/*
 * Runs the station screen for response-type exams. onCreate wires views and listener classes and
 * registers ResponseReceiver with both the local and the global broadcast channels. It then pings
 * the upload service and starts two student searches and a mark-sheet search, whose callbacks
 * receive this activity. The current selection is kept in studentId, studentName, studentNumber
 * and studentStatus, which startExam and onPositionChanged set and scoreStudent reads for the
 * Begin request. The inner handler is the hub after reloads: message 0 triggers a refresh, 10
 * hands the signature to the upload service, and anything else rebuilds the next group and loads
 * photos.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.bumptech.glide.Glide;
import com.koushikdutta.ion.builder.Builders;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheet;
import com.tormeza.model.StudentInfo;
import com.velmelix.xuanwu.OsceNow.OsceNowScoresActivity;
import com.velmelix.xuanwu.tools.MarkSheetDialog2;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 响应式考核（E_Type 2 单站，3/4 多站）：考生队列、开始考试（单人或整组）、呼叫、缺考/未到、替换考生、双签。
 * 其他设备的开始/结束经 socket 推送后由 ResponseReceiver 重新加载列表。
 */
public class ResponseActivity extends Activity implements MarkSheetDialog2.SelectListener, StudentListAdapter.StudentSelectListener {
    GlobalSetting globalSetting;
    SharedPreferences userPrefs;
    Handler handler;
    Dialog loadingDialog;
    MarkSheet markSheet;
    /**
     * refreshStudents replaces this field with a new list each time, so nothing should keep a
     * reference to an earlier instance.
     */
    ArrayList<HashMap<String, Object>> studentList = new ArrayList<>();
    ArrayList<HashMap<String, Object>> backupList = new ArrayList<>();
    /** 下一组要一起开考的考生（AllocateCount 个） */
    ArrayList<HashMap<String, Object>> allocateList = new ArrayList<>();
    ArrayList<HashMap<String, Object>> filteredList = new ArrayList<>();
    final String[] statusNames = {"未定义", "缺考", "已考", "未考"};
    StudentListAdapter studentAdapter;
    StudentListAdapter2 groupAdapter;
    ListView listView;
    /**
     * studentId can hold several comma-joined U_IDs when a group or all running students are
     * chosen; code that needs one student checks for a comma first.
     */
    String studentId = "", firstStuId, studentName, studentNumber, firstStudentName, firstStudentNumber, isVirtual, studentStatus;
    String markSheetIds, qaCodes, quIds;
    String virtualUserId;
    String signStudentId, signImagePath;
    Bitmap signBitmap;
    int noScoreCount, pendingPosition = -1;
    boolean resumeFlag, isWaiting, hasPending, isLoaded, pendingScore;
    ImageView examImageView, baseImageView;
    View examImgLayout, baseImgLayout;
    TextView studentNameView, studentNumberView, scoredCountView, endTextView, stuScoreView, callText;
    View beginExamButton, callStudentButton;
    View callStudentLayout, endLayout, scoringLayout;
    private ResponseReceiver receiver;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.response_activity_layout);
        // 列表行按屏幕缩放（StudentListAdapter）
        ScreenUtils.init(this);
        globalSetting = (GlobalSetting) getApplication();
        // 评委选题（UseQuesType 3）：尚未选题
        globalSetting.setSecondaryQuestions(new ArrayList<StudentInfo.ques_list>());
        userPrefs = getSharedPreferences("user_info", MODE_PRIVATE);
        // Created on the UI thread in onCreate, so its messages, including those sent from
        // callbacks, run on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 0: 首次加载完成，刷新出当前考生；10: 双签完成，签名交给上传服务；1: 刷新后重排下一组考生并显示当前考生照片
                if (msg.what == 0) {
                    refreshStudents(1);
                    return;
                }
                if (msg.what == 10) {
                    LocalBroadcastManager.getInstance(ResponseActivity.this).sendBroadcast(new Intent("beginUpload").putExtra("signPath", signImagePath));
                    return;
                }
                // Rebuilds the next group from the adapter's current order. It takes the first
                // allocateCount() rows whose itemZhuangtai equals statusNames[3] and whose
                // SE_Status is neither 2 nor 4. For example, with AllocateCount 2 and such rows
                // having SE_Status 2, 0, 4 and 0, the second and fourth rows are taken.
                allocateList.clear();
                for (HashMap<String, Object> row : studentAdapter.getStudents())
                    if (allocateList.size() < allocateCount() && "未考".equals(row.get("itemZhuangtai")) && !"2".equals(row.get("SE_Status")) && !"4".equals(row.get("SE_Status")))
                        allocateList.add(row);
                groupAdapter.setItems(allocateList);
                // Photos are fetched only for exactly one selected student; an empty or
                // comma-joined studentId skips both loads.
                if (!studentId.equals("") && !studentId.contains(",")) {
                    loadExamPhoto();
                    loadStudentPhoto();
                }
            }
        };
        studentNameView = (TextView) findViewById(R.id.StudentName);
        studentNumberView = (TextView) findViewById(R.id.StudentNumber);
        scoredCountView = (TextView) findViewById(R.id.scoredCount);
        endTextView = (TextView) findViewById(R.id.endText);
        stuScoreView = (TextView) findViewById(R.id.stuScore);
        callText = (TextView) findViewById(R.id.callText);
        examImageView = (ImageView) findViewById(R.id.examImg);
        baseImageView = (ImageView) findViewById(R.id.baseImg);
        examImgLayout = findViewById(R.id.examImgLayout);
        baseImgLayout = findViewById(R.id.baseImgLayout);
        callStudentLayout = findViewById(R.id.callStudentLayout);
        endLayout = findViewById(R.id.endLayout);
        scoringLayout = findViewById(R.id.scoringLayout);
        listView = (ListView) findViewById(R.id.list);
        studentAdapter = new StudentListAdapter(this, studentList);
        listView.setAdapter(studentAdapter);
        listView.setOnItemClickListener(new StudentItemClickListener(this));
        groupAdapter = new StudentListAdapter2(this, allocateList);
        ListView groupList = (ListView) findViewById(R.id.groupList);
        groupList.setAdapter(groupAdapter);
        // The group list appears only when more than one student is started together.
        groupList.setVisibility(allocateCount() > 1 ? View.VISIBLE : View.GONE);
        beginExamButton = findViewById(R.id.beginExam);
        beginExamButton.setOnClickListener(new SubmitClickListener2(this));
        findViewById(R.id.scan).setOnClickListener(new ScanCodeClickListener(this));
        findViewById(R.id.continueExam).setOnClickListener(new StudentSelectClickListener(this));
        callStudentButton = findViewById(R.id.callStudent);
        callStudentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 叫号：广播 Examination 给 socket，按钮锁定 10 秒
                if (noScoreCount == 0) {
                    Toast.makeText(ResponseActivity.this, "当前考试所有考生已评分完毕", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button is locked before the 10-second countdown with 1-second ticks starts,
                // so repeated taps cannot send several calls.
                callStudentButton.setClickable(false);
                new CallCountdownTimer(ResponseActivity.this, 10000, 1000).start();
                sendBroadcast(new Intent("com.upload.BroadcastReceiver").putExtra("sendContent", "Examination"));
            }
        });
        View missView = findViewById(R.id.miss_test);
        missView.setOnClickListener(new MarkAbsentClickListener(this));
        missView.setOnLongClickListener(new AbsentLongClickListener(this));
        findViewById(R.id.exampleScore).setOnClickListener(new ResponseClickListener(this));
        findViewById(R.id.showScores).setOnClickListener(new ScoredStudentsClickListener(this));
        findViewById(R.id.tvSetting).setOnClickListener(new SettingClickListener2(this));
        findViewById(R.id.scanError).setOnClickListener(new ScanErrorClickListener(this));
        // Only the main examiner (IsMain "1") sees the call and absent controls; secondary
        // examiners keep the rest of the screen.
        if (!"1".equals(globalSetting.getLoginInfo().IsMain)) {
            callStudentLayout.setVisibility(View.GONE);
            missView.setVisibility(View.GONE);
        }
        receiver = new ResponseReceiver(this);
        // The same receiver listens on both the local and the global broadcast channels, so
        // onDestroy has to unregister it from each.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("getNewStudentData"));
        IntentFilter filter = new IntentFilter("com.tormeza.MainActivity1");
        filter.addAction("com.upload.refresh");
        registerReceiver(receiver, filter);
        // 第一次广播让上传服务连上 socket
        sendBroadcast(new Intent("com.upload.BroadcastReceiver"));
        // The two searches run concurrently with different callbacks, and the order in which they
        // finish is not fixed.
        GlobalSetting.searchStudents(this, new StudentListLoadCallback(this));
        GlobalSetting.searchStudents(this, new StudentListCallback5(this));
        Ion.with(this).load(GlobalSetting.serverUrl(this, "HandScore.aspx/SearchMarkSheet")).setBodyParameter("EU_ID", globalSetting.getLoginInfo().EU_ID).asJsonObject().setCallback(new MarkSheetLoadCallback(this, globalSetting));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeFlag = true;
        // 第一次由首次加载完成后刷新
        if (studentAdapter.getCount() > 0)
            refreshStudents(1);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * A missing or empty AllocateCount means single-student mode (1); otherwise the value is
     * parsed, e.g. "3" starts three students at once, and a non-numeric value throws
     * NumberFormatException.
     */
    private int allocateCount() {
        String count = globalSetting.getLoginInfo().AllocateCount;
        return count == null || count.equals("") ? 1 : Integer.valueOf(count);
    }

    /**
     * Taps within 2 seconds of the previous one count as double. Every call updates lastClickTime,
     * so each tap restarts the window. The first call after launch compares against 0 and returns
     * false.
     */
    boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean isDouble = now - lastClickTime < 2000;
        lastClickTime = now;
        return isDouble;
    }

    /** 已评考生：SE_Status 为 3 或已有分数 */
    ArrayList<HashMap<String, Object>> filterStudents(int state) {
        ArrayList<HashMap<String, Object>> scored = new ArrayList<>();
        // A row counts as scored if SE_Status is "3" or itemFenshu is anything but "", so a row
        // with no itemFenshu at all also counts.
        for (HashMap<String, Object> student : studentList)
            if ("3".equals(student.get("SE_Status")) || !"".equals(student.get("itemFenshu")))
                scored.add(student);
        return scored;
    }

    /** 从非必考评分表（索引不在 mustIdx 中）随机抽取 n 个 */
    List<String> randomSample(List<String> all, List<Integer> mustIdx, int n) {
        // The pool skips every index listed in mustIdx. The count is clamped to the pool size,
        // e.g. 5 sheets, mustIdx [0, 2] and n 5 yield all 3 remaining sheets in random order. The
        // result is a view backed by the shuffled pool.
        List<String> pool = new ArrayList<>();
        for (int i = 0; i < all.size(); i++)
            if (!mustIdx.contains(i))
                pool.add(all.get(i));
        Collections.shuffle(pool);
        return pool.subList(0, Math.max(0, Math.min(n, pool.size())));
    }

    /** 先确认已结束考生都已被全部评委评分，再按 mode 继续：0 评分，1 接着考试，2 扫码 */
    void onStudentSelected(int mode) {
        // The HUD is shown before the check; ExamCheckCallback receives the mode and decides what
        // follows.
        loadingDialog = ProgressHud.createHud(this, "请稍后", true, false, null);
        LoginInfoType info = globalSetting.getLoginInfo();
        Ion.with(this).load(GlobalSetting.serverUrl(this, "HandScore.aspx/CheckStudentScoreAll")).setTimeout(5000).setBodyParameter("E_ID", info.E_ID).setBodyParameter("ES_ID", info.ES_ID).asJsonObject().setCallback(new ExamCheckCallback(this, mode));
    }

    /**
     * 开始考试：整组（AllocateCount > 1，studentId 为逗号分隔）或单人的 Begin 请求，成功后回调发送 socket StudentBegin 并打开评分页。
     * 副评委须等主评委开考；主评委开考的不是队列中的当前考生（且该考生尚未开考）时，先确认替换。
     */
    void scoreStudent() {
        LoginInfoType info = globalSetting.getLoginInfo();
        // The "putExtra" preference is written before any check, so it is set to "2" even when the
        // method returns early.
        userPrefs.edit().putString("putExtra", "2").commit();
        // A secondary examiner can go on only once studentStatus is "1", meaning the main examiner
        // has already begun this student.
        if (!"1".equals(info.IsMain) && !"1".equals(studentStatus)) {
            Toast.makeText(this, "请等待主评委开始考试", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean group = allocateCount() > 1;
        // The replacement prompt appears only in single mode, for the main examiner, when a queue
        // head firstStuId is known and differs from the selection, and the selection has not
        // begun. For example, with head A and B selected at status "0", a dialog appears; with B
        // at "1", B proceeds directly.
        if (!group && "1".equals(info.IsMain) && firstStuId != null && !firstStuId.equals(studentId) && !"1".equals(studentStatus)) {
            new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示")
                    .setMessage("当前应考考生不是" + studentName + "，是否替换原考生开始考试？")
                    .setPositiveButton("是", new ReplaceStudentClickListener(this))
                    .setNegativeButton("否", new DismissDialogListener2(this)).show();
            return;
        }
        loadingDialog = ProgressHud.createHud(this, "请稍后", true, false, null);
        // E_Type "2" picks the Single endpoint and every other type picks Multi; studentId is sent
        // as-is, so in group mode it carries the comma-joined ids.
        Builders.Any.M request = Ion.with(this).load(GlobalSetting.serverUrl(this, "HandScore.aspx/" + (info.E_Type.equals("2") ? "Single" : "Multi") + "ResponseStudentBegin")).setTimeout(5000)
                .setMultipartParameter("E_ID", info.E_ID).setMultipartParameter("ES_ID", info.ES_ID).setMultipartParameter("Student_ID", studentId);
        // 评委选题（UseQuesType 3）时把所选题目一起提交
        if ("3".equals(globalSetting.getSortOrder()) && quIds != null)
            request.setMultipartParameter("Qu_ID", quIds).setMultipartParameter("MS_ID", markSheetIds);
        // Group and single starts get different callbacks, both built with this activity.
        request.asJsonObject().setCallback(group ? new ScoreGroupBeginCallback(this) : new StudentBeginCallback(this));
    }

    /** 接着考试：回到正在考试（SE_Status 1）的考生继续评分 */
    void startExam() {
        String running = "";
        // Collects the U_IDs of all rows with SE_Status "1", comma-joined, e.g. ids 7 and 9 give
        // "7,9".
        for (HashMap<String, Object> row : studentAdapter.getStudents())
            if ("1".equals(row.get("SE_Status")))
                running += (running.equals("") ? "" : ",") + row.get("U_ID");
        if (running.equals("")) {
            Toast.makeText(this, "当前没有正在考试的考生", Toast.LENGTH_SHORT).show();
            return;
        }
        // Setting studentStatus to "1" lets a secondary examiner pass the wait check in
        // scoreStudent and skips the replacement prompt there.
        studentId = running;
        studentStatus = "1";
        scoreStudent();
    }

    /**
     * Same check as onStudentSelected but with no HUD, and the reply goes to ResultCheckCallback.
     */
    void checkScoreAll(int type) {
        LoginInfoType info = globalSetting.getLoginInfo();
        Ion.with(this).load(GlobalSetting.serverUrl(this, "HandScore.aspx/CheckStudentScoreAll")).setTimeout(5000).setBodyParameter("E_ID", info.E_ID).setBodyParameter("ES_ID", info.ES_ID).asJsonObject().setCallback(new ResultCheckCallback(this));
    }

    void refreshStudents(int fromReload) {
        // 新列表对象：回调清空重填它，再拷入 itemList（适配器持有的列表）
        studentList = new ArrayList<>();
        GlobalSetting.searchStudents(this, new StudentRefreshCallback(this, fromReload, userPrefs));
    }

    /**
     * Only E_ID is sent; the reply goes to NetworkErrorCallback.
     */
    void syncExamStatus(int type) {
        Ion.with(this).load(GlobalSetting.serverUrl(this, "HandScore.aspx/CheckExamStatus")).setTimeout(5000).setBodyParameter("E_ID", globalSetting.getLoginInfo().E_ID).asJsonObject().setCallback(new NetworkErrorCallback(this));
    }

    void showNormalMode() {
        beginExamButton.setVisibility(View.VISIBLE);
        findViewById(R.id.scan).setVisibility(View.GONE);
    }

    /** 虚拟考生：扫描真实考生二维码绑定后开考 */
    void showScanMode() {
        beginExamButton.setVisibility(View.GONE);
        findViewById(R.id.scan).setVisibility(View.VISIBLE);
    }

    /** 考场门口拍的照片 */
    void loadExamPhoto() {
        LoginInfoType info = globalSetting.getLoginInfo();
        // The current-time rand parameter makes every URL unique, so Glide's URL-keyed cache never
        // returns an older photo for the same student.
        Glide.with(this).load(GlobalSetting.serverUrl(this, "HandScore.aspx/SearchStudentPhotoFromUserPhoto") + "?U_ID=" + studentId + "&E_ID=" + info.E_ID + "&rand=" + System.currentTimeMillis()
                + "&Room_ID=" + info.Room_ID).listener(new CurrentPhotoListener(this)).into(new CurrentPhotoTarget(this));
    }

    /** 登记照 */
    void loadStudentPhoto() {
        Glide.with(this).load(GlobalSetting.serverUrl(this, "HandScore.aspx/SearchStudentPhoto") + "?U_ID=" + studentId + "&rand=" + System.currentTimeMillis())
                .listener(new PhotoLoadListener(this)).into(new DefaultPhotoTarget(this));
    }

    /**
     * Scales to exactly 568×300 whatever the source's aspect ratio, e.g. a 1136×900 source is
     * scaled by 0.5 across and one third down.
     */
    Bitmap resizeBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(568f / bitmap.getWidth(), 300f / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    String saveSignImage() {
        // The file goes into the app's private files directory and is named by the current time;
        // signBitmap must already hold the signature.
        String path = getFilesDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            signBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /** 扫码结果（U_ID^^学号^^姓名^^6）：把真实考生绑定到当前虚拟考生 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request code 110 with RESULT_OK is handled; cancels and other results
        // are ignored.
        if (requestCode != 110 || resultCode != RESULT_OK)
            return;
        // Splits on the literal "^^". A valid code has exactly four parts with "6" last, e.g.
        // "a^^b^^c^^6".
        String[] results = data.getStringExtra("SCAN_RESULT").split("\\^\\^");
        if (results.length != 4) {
            Toast.makeText(this, "这是一个无效的二维码", Toast.LENGTH_LONG).show();
        } else if (!results[3].equals("6")) {
            Toast.makeText(this, "当前用户角色不是考生", Toast.LENGTH_LONG).show();
        } else {
            LoginInfoType info = globalSetting.getLoginInfo();
            // The exam id is sent as tempExamTableId, and the scanned U_ID goes to
            // BindStudentCallback along with the reply.
            Ion.with(this).load(GlobalSetting.serverUrl(this, "HandScore.aspx/Bindstudent")).setBodyParameter("tempExamTableId", info.E_ID).setBodyParameter("UserID", results[0]).setBodyParameter("Room_ID", info.Room_ID)
                    .setBodyParameter("VirtualUserId", virtualUserId).asJsonObject().setCallback(new BindStudentCallback(this, results[0]));
        }
    }

    /** 评委选的题（题目索引，逗号分隔）：范例评分直接打开评分页，否则记到考生上并开始考试 */
    @Override
    public void onSelect(String ids) {
        // The three accumulators are reset so that each selection builds its id lists from
        // scratch.
        markSheetIds = "";
        qaCodes = "";
        quIds = "";
        List<StudentInfo.ques_list> picked = new ArrayList<>();
        // Each index is parsed with Integer.parseInt and looked up in the primary question list; a
        // blank or out-of-range index throws.
        for (String index : ids.split(",")) {
            StudentInfo.ques_list question = globalSetting.getPrimaryQuestions().get(Integer.parseInt(index));
            picked.add(question);
            // One separator is computed per question from markSheetIds, so the three lists stay
            // aligned, e.g. indices "0,2" give two entries in each, joined by one comma.
            String separator = markSheetIds.equals("") ? "" : ",";
            markSheetIds += separator + question.MS_ID;
            qaCodes += separator + question.Qu_Code;
            quIds += separator + question.Qu_ID;
        }
        // chosen is built by MainActivity.sheetsOf from the loaded markSheet and the joined sheet
        // ids.
        MarkSheet chosen = MainActivity.sheetsOf(markSheet, markSheetIds);
        globalSetting.setSecondaryQuestions(picked);
        globalSetting.setMarkSheet(chosen);
        globalSetting.setExamCode(markSheetIds);
        // A pending sample scoring is consumed once, so the next selection takes the exam-start
        // path.
        if (pendingScore) {
            pendingScore = false;
            Bundle bundle = new Bundle();
            // Minutes become milliseconds, e.g. an Exam_Time_Num of "1.5" gives 90000.
            bundle.putLong("examElapseTime", (long) (Float.valueOf(globalSetting.getLoginInfo().Exam_Time_Num) * 60 * 1000));
            bundle.putLong("scoreElapseTime", (long) (Float.valueOf(globalSetting.getLoginInfo().Score_Time_Num) * 60 * 1000));
            // More than one chosen sheet opens OsceNowScoresActivity and a single sheet opens
            // ScoreActivity, with userID "-1".
            startActivity(new Intent(this, chosen.mark_sheet_list.size() > 1 ? OsceNowScoresActivity.class : ScoreActivity.class)
                    .putExtra("Qu_ID", quIds).putExtra("Qu_Code", qaCodes).putExtra("userName", "张三").putExtra("userNumber", "zhangsan")
                    .putExtra("userID", "-1").putExtra("infos", chosen).putExtra("bundle", bundle));
            return;
        }
        // The chosen questions are written onto every itemList row whose U_ID equals studentId; a
        // comma-joined group id matches no row.
        for (HashMap<String, Object> row : globalSetting.itemList)
            if (studentId.equals(row.get("U_ID"))) {
                row.put("Qu_ID", quIds);
                row.put("Qu_Code", qaCodes);
                row.put("MS_ID", markSheetIds);
            }
        scoreStudent();
    }

    /** 副评委：列表刷新后所选考生的位置变了（-1 为无） */
    @Override
    public void onPositionChanged(int position) {
        // -1 leaves the previous selection unchanged.
        if (position == -1)
            return;
        HashMap<String, Object> row = studentAdapter.getStudents().get(position);
        studentId = row.get("U_ID").toString();
        studentName = row.get("itemName").toString();
        studentNumber = row.get("itemXuehao").toString();
        // String.valueOf yields "null" for a missing SE_Status, while the toString calls above
        // throw if their field is missing.
        studentStatus = String.valueOf(row.get("SE_Status"));
        studentNameView.setText(studentName);
        studentNumberView.setText("(" + studentNumber + ")");
    }
}
