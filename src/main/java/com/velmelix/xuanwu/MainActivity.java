/*
 * Runs the examinee list of one room. onCreate wires the views and picks the group list or the
 * plain list from IsGroup. It then loads the stored unsigned scores, fetches the mark sheets and
 * the student list, and polls the server every 5 s through a Timer. studentList holds every row;
 * the adapters show displayList or groupList, both cut from it by inSegment. The static handler
 * and markSheet are shared with the callbacks. A tap ends in openScoreSheet, which times the row
 * against the server clock and starts the matching scoring screen, at once or after a dialog;
 * onDestroy stops the timer and the receiver.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.google.gson.Gson;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheet;
import com.tormeza.model.StudentInfo;
import com.velmelix.db.DatabaseManager;
import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.OsceNow.OsceNowScoresActivity;
import com.velmelix.xuanwu.tools.MarkSheetDialog2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * List mode of the station exam (E_Type 1): the examinees of this room with state, time and score,
 * filtered by the segment control (未考 / 已考 / 全部) and refreshed every 5 s. In group exams the
 * list shows one row per group. Tapping a row scores it, subject to the exam time window.
 */
public class MainActivity extends Activity implements MarkSheetDialog2.StringConfirmListener {
    /**
     * Static, so callbacks and threads reach the handler of the activity created last; every
     * onCreate replaces it.
     */
    static Handler handler;
    /**
     * Static and shared; sheetsOf walks its list, so it has to be filled before openScoreSheet or
     * onConfirmStrings reach sheetsOf.
     */
    static MarkSheet markSheet;
    /** Last plain-text reply handed to ResponseCallback. */
    static String responseText;

    /** Labels of student_state 0..3, then the states the app sets itself. */
    final String[] studentStates = {"未定义", "缺考", "已考", "未考", "已保存", "未上传", "已提交"};
    /** Labels of SE_Status, used when E_Type is "2". */
    final String[] examStates = {"未考", "已考", "缺考", "结束考试"};
    /**
     * Segment labels by index; updateHeader appends each segment's count to them, e.g. 未考(4).
     */
    static final String[] segmentNames = {"未考", "已考", "全部"};

    /**
     * Only the adapter that matches IsGroup is created in onCreate; the other one stays null.
     */
    ExamListAdapter examAdapter;
    GroupListAdapter groupAdapter;
    /** Every examinee row from the server; the shown rows are displayList. */
    ArrayList<HashMap<String, Object>> studentList = new ArrayList<>();
    ArrayList<HashMap<String, Object>> displayList = new ArrayList<>();
    /** All groups, and the groups shown under the current segment. */
    ArrayList<ArrayList<HashMap<String, Object>>> groups = new ArrayList<>();
    ArrayList<ArrayList<HashMap<String, Object>>> groupList = new ArrayList<>();
    /** Scores kept on the tablet for this judge and exam, still waiting for the second signature. */
    List<Map<String, Object>> offlineScores = new ArrayList<>();
    /**
     * Index of the shown segment; it starts from the application's selectedIndex and is handed to
     * the segment control in onCreate.
     */
    int currentFilter;
    boolean showExpiredDialog = true;
    /**
     * Milliseconds left for the exam and for scoring, worked out by openScoreSheet for the last
     * row opened; they stay set even when that call ends in a dialog.
     */
    long examElapseTime, scoreElapseTime;
    /** The student scanned for a virtual seat, and the seat it is bound to. */
    String userId, pendingStudentId;
    String signaturePath;
    List scoreInfos = new ArrayList();
    BroadcastReceiver localReceiver;
    Dialog progressDialog;
    View groupLayout, listLayout;
    TextView summaryText, timeView;
    SegmentView segment;
    /** Handed to the signature pad, which reports the signature with what 10. */
    Handler writePadConfig;
    /**
     * One timer per activity; onDestroy cancels it, and a cancelled Timer cannot be scheduled
     * again.
     */
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        GlobalSetting gs = (GlobalSetting) getApplication();
        LoginInfoType info = gs.getLoginInfo();
        // Replaced on every onCreate and given the view that shows the mark sheet count.
        handler = new MainUiHandler(this, (TextView) findViewById(R.id.markSheetCount));
        writePadConfig = new MainUploadHandler(this);
        // The names arrive URL-encoded as UTF-8; a failed decode is only logged and leaves the
        // title unset.
        try {
            ((TextView) findViewById(R.id.ExamName)).setText(URLDecoder.decode(info.E_Name, "UTF-8") + "  "
                    + URLDecoder.decode(info.ES_Name, "UTF-8") + " (" + URLDecoder.decode(info.Room_Name, "UTF-8") + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        timeView = (TextView) findViewById(R.id.time);
        summaryText = (TextView) findViewById(R.id.summaryText);
        listLayout = findViewById(R.id.listLayout);
        groupLayout = findViewById(R.id.groupLayout);
        currentFilter = gs.selectedIndex;
        segment = (SegmentView) findViewById(R.id.segment);
        segment.setSelectedSegmentIndex(currentFilter);
        segment.setOnSegmentViewClickListener(new MainSegmentListener(this));
        findViewById(R.id.tvSetting).setOnClickListener(new SettingClickListener(this));
        findViewById(R.id.TVExit).setOnClickListener(new LogoutClickListener(this));
        findViewById(R.id.showScores).setOnClickListener(new ShowScoresClickListener(this));
        findViewById(R.id.exampleScore).setOnClickListener(new StartScoringClickListener(this, gs));
        // IsGroup "1" shows one row per group, and GroupListAdapter also takes the taps; any other
        // value shows the plain list with its touch, long-click, selection and scroll listeners.
        if (info.IsGroup.equals("1")) {
            ListView groupView = (ListView) findViewById(R.id.groupList);
            groupAdapter = new GroupListAdapter(this);
            groupView.setAdapter(groupAdapter);
            groupView.setOnItemClickListener(groupAdapter);
        } else {
            ListView listView = (ListView) findViewById(R.id.list);
            examAdapter = new ExamListAdapter(this, displayList, this);
            listView.setAdapter(examAdapter);
            listView.setOnTouchListener(new ListTouchListener(this, gs));
            listView.setOnItemLongClickListener(new ListItemLongClickListener(this));
            listView.setOnItemSelectedListener(new ListItemSelectedListener(this));
            listView.setOnScrollListener(new ListScrollListener(this));
        }
        // Runs before any data arrives, so the first labels show zero counts.
        updateHeader();
        localReceiver = new ListRefreshReceiver(this, gs);
        // Only local broadcasts with this action reach ListRefreshReceiver; onDestroy unregisters
        // it.
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, new IntentFilter("com.tellyes.osce.MainLayoutUpload"));
        loadOfflineScores(info);
        reloadMarkSheet();
        // Kept in a field so it can be reached later; the first search goes to
        // StudentListCallback3, while the periodic refresh uses RefreshCallback.
        progressDialog = ProgressHud.createHud(this, "请稍后", true, false, null);
        GlobalSetting.searchStudents(this, new StudentListCallback3(this));
        // The first run is 5 s after creation, then one every 5 s, on the timer's own thread
        // rather than the UI thread.
        timer.schedule(new RefreshTimerTask(this), 5000, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic refresh, so no more searches start from the timer after the activity
        // is gone.
        timer.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    }

    /** Reads this judge's stored scores that have no signature yet ("image" "0"). */
    private void loadOfflineScores(LoginInfoType info) {
        // init runs with a new helper on every load; openDatabase and closeDatabase bracket the
        // query.
        DatabaseManager.init(new ScoreDatabaseHelper(getApplicationContext()));
        // Filters on judge (U_ID), exam (E_ID) and image "0"; the columns are read back by index
        // in the order listed here, so the two must change together.
        Cursor cursor = DatabaseManager.getInstance().openDatabase().query("studentinfo",
                new String[]{"student_id", "si_score", "qu_code", "ms_id"}, "rater_id =? and e_id =? and image =? ",
                new String[]{info.U_ID, info.E_ID, "0"}, null, null, null);
        while (cursor.moveToNext()) {
            Map<String, Object> score = new HashMap<>();
            score.put("Student_ID", cursor.getString(0));
            score.put("score", cursor.getString(1));
            score.put("Qu_Code", cursor.getString(2));
            score.put("MS_ID", cursor.getString(3));
            offlineScores.add(score);
        }
        // The cursor is closed before the database is released.
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
    }

    /** Timer thread: compares the server's list with the shown one (RefreshCallback). */
    void refreshList() {
        GlobalSetting.searchStudents(this, new RefreshCallback(this));
    }

    void reloadStudentList() {
        GlobalSetting.searchStudents(this, new StudentListCallback2(this, (GlobalSetting) getApplication()));
    }

    /** After a virtual seat is bound: StudentListCallback4 opens scoring for userId. */
    void reloadStudents() {
        GlobalSetting.searchStudents(this, new StudentListCallback4(this));
    }

    void reloadMarkSheet() {
        GlobalSetting gs = (GlobalSetting) getApplication();
        // The request is asynchronous and nothing waits for it, so markSheet has not been updated
        // yet when this returns.
        Ion.with(this).load(GlobalSetting.serverUrl(this, "HandScore.aspx/SearchMarkSheet")).setBodyParameter("EU_ID", gs.getLoginInfo().EU_ID).asJsonObject().setCallback(new MarkSheetCallback(this, gs));
    }

    /** Timer thread: shows the server clock kept by the upload service. */
    void updateTime() {
        // Read on the timer thread; getExamName holds the server time string that openScoreSheet
        // also parses.
        final String now = ((GlobalSetting) getApplication()).getExamName();
        // Views may only be changed on the UI thread, so the text is posted to the view.
        timeView.post(new Runnable() {
            @Override
            public void run() {
                timeView.setText(now);
            }
        });
    }

    /** First load of a list-mode exam finished: the photos are fetched in the background. */
    void onStudentsLoaded() {
        // A plain thread, so loading the photos does not block the UI; nothing waits for it or
        // joins it.
        new Thread(new PhotoLoader(this)).start();
    }

    static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Segment 0 = still to score, 1 = scored or absent, 2 = all; 3 = scores kept on the tablet. */
    ArrayList<HashMap<String, Object>> getStudentList(int mode) {
        // Works on the full studentList, not displayList, so the counts do not depend on the
        // current segment.
        return filter(studentList, mode);
    }

    private static ArrayList<HashMap<String, Object>> filter(List<HashMap<String, Object>> rows, int mode) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (HashMap<String, Object> row : rows)
            if (inSegment(row, mode))
                list.add(row);
        return list;
    }

    private static boolean inSegment(HashMap<String, Object> row, int mode) {
        // String.valueOf turns a missing state into "null", which counts as not done and so falls
        // in segment 0.
        String state = String.valueOf(row.get("itemZhuangtai"));
        // 已保存 is not done: a row saved on the tablet shows in segments 0, 2 and 3, but not in 1.
        boolean done = state.equals("已考") || state.equals("未上传") || state.equals("已提交") || state.equals("缺考");
        // && binds tighter than ||, so each mode is tested with its own condition; any mode
        // outside 0 to 3 gives false.
        return mode == 2 || mode == 0 && !done || mode == 1 && done || mode == 3 && state.equals("已保存");
    }

    /** Students not scored yet (segment 0) among the given rows. */
    List<HashMap<String, Object>> getUnGrouped(ArrayList<HashMap<String, Object>> items) {
        // Uses the segment 0 test, so absent rows are left out along with the scored ones.
        return filter(items, 0);
    }

    /** Groups by GroupNumber, in list order. */
    ArrayList<ArrayList<HashMap<String, Object>>> groupStudents(ArrayList<HashMap<String, Object>> rows) {
        // LinkedHashMap keeps the groups in the order of their first member: rows in groups A, B,
        // A give [[A1, A3], [B2]]. Rows with no group share the null key.
        LinkedHashMap<Object, ArrayList<HashMap<String, Object>>> byNumber = new LinkedHashMap<>();
        for (HashMap<String, Object> row : rows) {
            if (!byNumber.containsKey(row.get("group")))
                byNumber.put(row.get("group"), new ArrayList<HashMap<String, Object>>());
            byNumber.get(row.get("group")).add(row);
        }
        return new ArrayList<>(byNumber.values());
    }

    /** The groups with a member in the given segment. */
    ArrayList<ArrayList<HashMap<String, Object>>> getGroupList(int mode) {
        ArrayList<ArrayList<HashMap<String, Object>>> list = new ArrayList<>();
        // Reads groups, not groupList; the break adds each group once, on its first member in the
        // segment.
        for (ArrayList<HashMap<String, Object>> group : groups)
            for (HashMap<String, Object> row : group)
                if (inSegment(row, mode)) {
                    list.add(group);
                    break;
                }
        return list;
    }

    /** Counts per segment, shown on the segment labels. */
    void updateHeader() {
        // Counts always come from the full studentList; each label is added under its own index.
        for (int i = 0; i < segmentNames.length; i++)
            segment.addSegment(segmentNames[i] + "(" + getStudentList(i).size() + ")", i);
    }

    void showMessage(String message) {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new ConfirmDialogListener(this)).show();
    }

    /** The sheets of a comma list of MS_IDs, in that order. */
    static MarkSheet sheetsOf(MarkSheet all, String msIds) {
        MarkSheet sheets = new MarkSheet();
        sheets.mark_sheet_list = new ArrayList<>();
        // The result follows the order of msIds, not the order of the full list. An unknown id is
        // skipped, and an id given twice adds the same sheet twice; ids are not trimmed, so "M1,
        // M2" misses " M2".
        for (String msId : msIds.split(","))
            for (MarkSheet.MarkData data : all.mark_sheet_list)
                if (msId.equals(data.MS_ID)) {
                    sheets.mark_sheet_list.add(data);
                    break;
                }
        return sheets;
    }

    /**
     * Opens scoring for a row (for a group, position is the group's index): inside the exam window
     * at once; before or after it as timePlan says ("2" at once, "1" after asking, "0" refuses
     * before the start). Score mode "3" has asked before the questions were picked.
     */
    void openScoreSheet(HashMap map, int position) {
        GlobalSetting gs = (GlobalSetting) getApplication();
        LoginInfoType info = gs.getLoginInfo();
        SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        // Written with commit, so the flag is stored before the scoring screen starts.
        prefs.edit().putString("putExtra", "1").commit();
        // A missing timePlan counts as "1", which asks before scoring outside the window.
        String timePlan = prefs.getString("timePlan", "1");
        // Set on the shared application object before any branch, so a refused or cancelled open
        // still leaves them changed.
        gs.currentTag = (String) map.get("U_ID");
        gs.setExamCode((String) map.get("MS_ID"));
        Intent intent = new Intent(this, ScoreActivity.class);
        if (info.IsGroup.equals("1")) {
            intent.setClass(this, ScoreForGroupActivity.class);
        } else if (Integer.valueOf(gs.getSortOrder()) > 1 && gs.getCurrentPage() > 1) {
            gs.setMarkSheet(sheetsOf(markSheet, (String) map.get("MS_ID")));
            intent.setClass(this, OsceNowScoresActivity.class);
        }
        if (map.get("Qu_ID") != null) {
            intent.putExtra("Qu_ID", map.get("Qu_ID").toString());
            intent.putExtra("Qu_Code", map.get("Qu_Code").toString());
        }
        MarkSheet.MarkData markData = null;
        String remark = null;
        // Saved records are looked up only in app-store mode for plain lists; the first record
        // with this student's id supplies the sheet and the remark.
        if ("1".equals(info.IsAppStore) && info.IsGroup.equals("0") && gs.getRecordMaps() != null) {
            for (HashMap<String, Object> record : gs.getRecordMaps())
                if (record.get("Student_ID").toString().equals(map.get("U_ID"))) {
                    markData = new Gson().fromJson(record.get("marksheet").toString(), new MarkDataTypeToken(this).getType());
                    remark = record.get("remark").toString();
                    break;
                }
        }
        // getExamName is parsed as the server clock. Its first five characters, the year and the
        // dash, are put in front of itemTime and itemEndTime, so those must read MM-dd HH:mm:ss.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String year = gs.getExamName().substring(0, 5);
        try {
            long now = format.parse(gs.getExamName()).getTime();
            long sinceStart = now - format.parse(year + map.get("itemTime")).getTime();
            long toEnd = format.parse(year + map.get("itemEndTime")).getTime() - now;
            // Score_Time_Num is in minutes; "5" gives 300000 ms.
            long scoreTime = (long) (Float.valueOf(info.Score_Time_Num) * 60 * 1000);
            // The last scoreTime before the end is for scoring only. With 5 min scoring and 10 min
            // to the end, examElapseTime and scoreElapseTime are both 300000. With 3 min to the
            // end they are 0 and 180000.
            boolean scoringOnly = sinceStart >= 0 && toEnd <= scoreTime;
            examElapseTime = scoringOnly ? 0 : toEnd - scoreTime;
            scoreElapseTime = scoringOnly ? toEnd : scoreTime;
            // Inside the window the screen opens at once with the timings in a bundle; outside it,
            // the branches below decide.
            if (sinceStart >= 0 && toEnd >= 0) {
                Bundle bundle = new Bundle();
                bundle.putLong("examElapseTime", examElapseTime);
                bundle.putLong("scoreElapseTime", scoreElapseTime);
                bundle.putInt("studentTimeState", StudentTimeState.In.ordinal());
                intent.putExtra("bundle", bundle);
                // Flag 1 tells the screen that a saved sheet is attached under infos.
                intent.putExtra("infosOrMarkData", markData == null ? 0 : 1);
                if (markData != null) {
                    intent.putExtra("infos", markData);
                    intent.putExtra("remark", remark);
                }
                if (info.IsGroup.equals("1")) {
                    // Group screens get the group number counted from 1 and the group from
                    // groupList, so position must index the groups shown now.
                    intent.putExtra("position", position + 1);
                    intent.putExtra("data", (Serializable) groupList.get(position));
                }
                startActivity(intent);
                return;
            }
            // Before the start the prepared intent goes to BeforeExamClickListener, after the end
            // to OutExamClickListener.
            DialogInterface.OnClickListener start = sinceStart < 0
                    ? new BeforeExamClickListener(this, markData, intent, remark, gs, position)
                    : new OutExamClickListener(this, markData, intent, remark, gs, position);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setCancelable(false);
            if (timePlan.equals("2")) {
                // Called with a null dialog, as if the user had confirmed.
                start.onClick(null, 0);
            } else if (sinceStart < 0 && timePlan.equals("0")) {
                builder.setMessage("该考生考试时间未到，不能提前评分").setPositiveButton("确定", new CloseDialogListener(this)).show();
            } else if (gs.getSortOrder().equals("3")) {
                start.onClick(null, 0);
            } else {
                builder.setMessage(sinceStart < 0 ? "当前学生还没有开始考试，请确认是否继续评分？" : "当前学生考试时间已过,请确认是否继续评分？")
                        .setPositiveButton("确认", start).setNegativeButton("取消", new CancelDialogListener2(this)).show();
            }
        } catch (ParseException e) {
            // A time that cannot be parsed opens nothing and shows nothing.
            e.printStackTrace();
        }
    }

    /**
     * Questions picked in MarkSheetDialog2 (indexes into the primary questions): they are stored on
     * the row, then scoring opens. i -1 is example scoring for the placeholder examinee.
     */
    @Override
    public void onConfirmStrings(String ids, HashMap<String, String> data, int i) {
        GlobalSetting gs = (GlobalSetting) getApplication();
        String msIds = "", quCodes = "", quIds = "";
        // ids holds indexes into getPrimaryQuestions: "0,2" gives the MS_ID, Qu_Code and Qu_ID of
        // questions 0 and 2 as three parallel comma lists. An entry that is not a number throws.
        for (String index : ids.split(",")) {
            StudentInfo.ques_list question = gs.getPrimaryQuestions().get(Integer.parseInt(index));
            // The separator depends only on whether msIds is still empty, so all three lists get
            // their commas at the same places.
            String comma = msIds.equals("") ? "" : ",";
            msIds += comma + question.MS_ID;
            quCodes += comma + question.Qu_Code;
            quIds += comma + question.Qu_ID;
        }
        data.put("MS_ID", msIds);
        data.put("Qu_Code", quCodes);
        data.put("Qu_ID", quIds);
        // Every row in the item list with this U_ID gets the picked questions, so a later open of
        // that row finds them.
        for (HashMap<String, Object> row : gs.getItemList())
            if (row.get("U_ID").equals(data.get("U_ID"))) {
                row.put("MS_ID", msIds);
                row.put("Qu_Code", quCodes);
                row.put("Qu_ID", quIds);
            }
        if (i != -1) {
            // i is then the row or group position that openScoreSheet expects.
            openScoreSheet(data, i);
            return;
        }
        Intent intent = new Intent(this, ScoreActivity.class);
        // Page 1 passes the picked sheets as the exam code; later pages pass the sheets
        // themselves.
        if (gs.getCurrentPage() == 1) {
            gs.setExamCode(msIds);
        } else {
            gs.setMarkSheet(sheetsOf(markSheet, msIds));
            intent.setClass(this, OsceNowScoresActivity.class);
        }
        intent.putExtra("userName", "张三");
        intent.putExtra("userNumber", "zhangsan");
        // The example examinee has fixed details and userID "-1".
        intent.putExtra("userID", "-1");
        intent.putExtra("Qu_Code", quCodes);
        Bundle bundle = new Bundle();
        // Example scoring gets the full exam and scoring times with no window check; "8" minutes
        // gives 480000 ms.
        bundle.putLong("examElapseTime", (long) (Float.valueOf(gs.getLoginInfo().Exam_Time_Num) * 60 * 1000));
        bundle.putLong("scoreElapseTime", (long) (Float.valueOf(gs.getLoginInfo().Score_Time_Num) * 60 * 1000));
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /** A virtual seat's QR scan (request 1, U_ID^^number^^name^^6): binds the student to the seat. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 1 with RESULT_OK is handled; a cancelled scan returns silently.
        if (requestCode != 1 || resultCode != RESULT_OK)
            return;
        // The separator is escaped because split takes a regex; "a^^b^^c^^6" gives four parts.
        String[] results = intent.getStringExtra("SCAN_RESULT").split("\\^\\^");
        if (results.length != 4) {
            Toast.makeText(getApplicationContext(), "这是一个无效的二维码", Toast.LENGTH_LONG).show();
        } else if (!results[3].equals("6")) {
            Toast.makeText(getApplicationContext(), "当前用户角色不是考生", Toast.LENGTH_LONG).show();
        } else {
            userId = results[0];
            LoginInfoType info = ((GlobalSetting) getApplication()).getLoginInfo();
            // pendingStudentId, set before the scan, is sent as the virtual seat; the reply goes
            // to BindResultCallback together with the scanned id.
            Ion.with(this).load(GlobalSetting.serverUrl(this, "HandScore.aspx/Bindstudent")).setBodyParameter("tempExamTableId", info.E_ID).setBodyParameter("UserID", userId).setBodyParameter("Room_ID", info.Room_ID)
                    .setBodyParameter("VirtualUserId", pendingStudentId).asJsonObject().setCallback(new BindResultCallback(this, userId));
        }
    }

    /** Saves the second signature of the stored scores as a PNG and returns its path. */
    String saveSignature(Bitmap bitmap) {
        // Named by the current milliseconds in the app's internal files directory, so each
        // signature gets a new file.
        String path = getFilesDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG ignores the quality value; try-with-resources closes the stream even when
            // writing fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even if writing failed, so it may point to no file or an incomplete
        // one.
        return path;
    }
}
