package com.velmelix.xuanwu.OsceNow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.tormeza.model.CheckInfoModle;
import com.tormeza.model.MarkSheet;
import com.tormeza.model.OrganizeStundentListModle;
import com.velmelix.db.DatabaseManager;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.OsceNow.adapter.OsceScanAdapter;
import com.velmelix.xuanwu.OsceNow.adapter.PopupTextAdapter;
import com.velmelix.xuanwu.OsceNow.adapter.ScoreAdapter;
import com.velmelix.xuanwu.ProgressHud;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.ScoreActivity;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.KeyboardVisibilityListener;
import com.velmelix.xuanwu.tools.MarkSheetDialog;
import com.velmelix.xuanwu.tools.PrefsListStore;
import com.velmelix.zxing.app.CaptureActivity;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The scoring queue. Free scoring lists the picked examinees (GlobalSetting record list) for the
 * chosen mark sheet; task scoring ("checkScore" = "1") lists the task's unscored examinees. The
 * side list shows today's scores and the examinees set aside to score.
 */
public class OsceNowScanActivity extends Activity implements MarkSheetDialog.MarkSheetListener,
        OsceScanAdapter.SelectionListener, ScoreAdapter.ScoreSelectListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    GlobalSetting globalSetting;
    boolean isCheckScoreMode;
    String checkId;
    List<MarkSheet.MarkData> markSheets;
    OsceScanAdapter scoreListAdapter;
    ScoreAdapter studentListAdapter;
    static List<HashMap<String, Object>> scoreRows = new ArrayList<HashMap<String, Object>>();
    EditText studentCountEdit, searchView, studentNameEdit;
    String searchText = "";
    ListView mainList;
    TextView scoredStuCountText, marksheetSelectText;
    View noStudentsLayout, mainActivityLayout, scanActivityLayout, hasStudentsImage, toScanImage, addNameText;
    List<HashMap<String, Object>> markSheetItems = new ArrayList<HashMap<String, Object>>();
    PopupWindow markSheetPopup;
    PrefsListStore userInfoStore;
    ProgressHud loadingDialog;
    String checkState, userNameInput, userNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.osce_now_scan_activity);
        globalSetting = (GlobalSetting) getApplication();
        userInfoStore = new PrefsListStore(this, "user_info");
        isCheckScoreMode = "1".equals(getIntent().getStringExtra("checkScore"));
        checkId = getIntent().getStringExtra("checkId") == null ? "" : getIntent().getStringExtra("checkId");
        studentCountEdit = (EditText) findViewById(R.id.selectCount);
        searchView = (EditText) findViewById(R.id.searchView);
        studentNameEdit = (EditText) findViewById(R.id.edit);
        mainList = (ListView) findViewById(R.id.list);
        scoredStuCountText = (TextView) findViewById(R.id.scoredCount);
        marksheetSelectText = (TextView) findViewById(R.id.marksheetName);
        mainActivityLayout = findViewById(R.id.listLayout);
        noStudentsLayout = scanActivityLayout = findViewById(R.id.noStudents);
        hasStudentsImage = findViewById(R.id.addImage);
        toScanImage = findViewById(R.id.scanImage);
        addNameText = findViewById(R.id.addName);
        if (isCheckScoreMode) {
            markSheets = (List<MarkSheet.MarkData>) getIntent().getSerializableExtra("infos");
            marksheetSelectText.setText(URLDecoder.decode(String.valueOf(getIntent().getStringExtra("checkName"))));
            scoreListAdapter = new OsceScanAdapter(this, getPendingStudents(globalSetting.getUserList()), "");
        } else {
            initMarkSheetPopup((MarkSheet.MarkData) getIntent().getSerializableExtra("infos"));
            scoreListAdapter = new OsceScanAdapter(this, globalSetting.getRecordList());
        }
        mainList.setAdapter(scoreListAdapter);
        mainList.setOnItemClickListener(new ScanItemClickListener2(this));
        mainList.setOnItemLongClickListener(new ScanItemLongClickListener2(this));
        ListView sideList = (ListView) findViewById(R.id.stuListView);
        sideList.setAdapter(studentListAdapter = new ScoreAdapter(this, scoreRows, this));
        sideList.setOnItemClickListener(this);
        studentCountEdit.setOnClickListener(new InputClickListener(this));
        studentCountEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        studentCountEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        new KeyboardVisibilityListener(findViewById(R.id.main)).addListener(new CountInputListener(this));
        searchView.setOnClickListener(new SearchFieldClickListener(this));
        findViewById(R.id.clear).setOnClickListener(new SearchClearListener(this));
        findViewById(R.id.deleteEdit).setOnClickListener(new ClearInputListener(this));
        for (int id : new int[]{R.id.back, R.id.submit, R.id.scanImage, R.id.addImage, R.id.addName, R.id.clearAll, R.id.marksheetName}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /** Free scoring: the popup lists the local mark sheets; the one passed in becomes current. */
    private void initMarkSheetPopup(MarkSheet.MarkData infos) {
        if (globalSetting.getStudentMaps() == null) {
            globalSetting.setStudentMaps(new ArrayList<HashMap<String, Object>>());
        }
        boolean listed = false;
        for (HashMap<String, Object> map : globalSetting.getStudentMaps()) {
            listed |= map.get("ScoreInfo_ID").equals(globalSetting.getStatusText());
        }
        if (!listed && infos != null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ScoreInfo_ID", infos.MS_ID);
            map.put("marksheet", infos);
            globalSetting.getStudentMaps().add(map);
        }
        for (HashMap<String, Object> map : globalSetting.getStudentMaps()) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("marksheetName", URLDecoder.decode(((MarkSheet.MarkData) map.get("marksheet")).MS_Name));
            item.put("ScoreInfo_ID", map.get("ScoreInfo_ID"));
            markSheetItems.add(item);
            if (map.get("ScoreInfo_ID").equals(globalSetting.getStatusText())) {
                marksheetSelectText.setText(item.get("marksheetName").toString());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new PopupTextAdapter(markSheetItems, this));
        list.setOnItemClickListener(new MarkSheetSelectListener(this));
        markSheetPopup = new PopupWindow(list, DeviceUtils.dpToPx(this, 360), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        markSheetPopup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        markSheetPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /** Rebuilds both lists from the shared lists, which scoring screens change, and keeps the queue. */
    @Override
    protected void onResume() {
        super.onResume();
        new CountInputListener(this).onKeyboardHidden();
        scoreListAdapter.notifyDataSetChanged();
        boolean empty;
        if (isCheckScoreMode) {
            empty = getPendingStudents(globalSetting.getUserList()).size() == 0;
            onSelected(0, 0);
        } else {
            empty = globalSetting.getRecordList() == null || globalSetting.getRecordList().size() == 0;
            scoredStuCountText.setText("待评分：" + (empty ? 0 : globalSetting.getRecordList().size()) + "人次");
            userInfoStore.saveList(globalSetting.getLoginInfo().U_ID + "--", globalSetting.getRecordList());
        }
        mainActivityLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        scanActivityLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        hasStudentsImage.setVisibility(empty ? View.GONE : View.VISIBLE);
        toScanImage.setVisibility(empty ? View.GONE : View.VISIBLE);
        addNameText.setVisibility(empty ? View.VISIBLE : View.GONE);
        loadScoreRows();
    }

    /** Today's scores of this rater for this task (or for free scoring), newest first. */
    private void loadScoreRows() {
        scoreRows.clear();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.query("studentinfo",
                new String[]{"si_score", "student_name", "student_num", "si_items", "e_id", "image", "remark", "uu_id"},
                "room_id=? and rater_id=? and es_id=? and create_time like ?",
                new String[]{"-1", globalSetting.getLoginInfo().U_ID, checkId.equals("") ? "-1" : checkId,
                        new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "%"}, null, null, "_id desc");
        String[] keys = {"score", "studentName", "studentNum", "marksheet", "scoreState", "image", "comment", "uuid"};
        while (cursor.moveToNext()) {
            HashMap<String, Object> row = new HashMap<String, Object>();
            for (int i = 0; i < keys.length; i++) {
                row.put(keys[i], cursor.getString(i) == null ? "" : cursor.getString(i));
            }
            scoreRows.add(row);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        if (isCheckScoreMode) {
            for (CheckInfoModle.User_List user : globalSetting.getUserList()) {
                if ("-1".equals(user.IsSubmitScore)) onQueryChanged(user.U_ID);
            }
        }
        studentListAdapter.setItems(scoreRows);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                loadingDialog = ProgressHud.createHud(this, "正在查询", true, false, null);
                lookUp(studentNameEdit.getText().toString()).setCallback(new StudentLookupCallback(this));
                break;
            case R.id.scanImage:
                if (DeviceUtils.checkPermissions(this, new String[]{"android.permission.CAMERA"}, 333)) {
                    startActivityForResult(new Intent(this, CaptureActivity.class), 1);
                }
                break;
            case R.id.addImage:
            case R.id.addName:
                startActivity(new Intent(this, AddStundentsActivity.class));
                break;
            case R.id.clearAll:
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage("确定要清空待评分的考生？")
                        .setPositiveButton("确认", new ClearListConfirmListener(this))
                        .setNeutralButton("取消", new DialogCloseListener(this)).show();
                break;
            case R.id.marksheetName:
                if (markSheetPopup != null) markSheetPopup.showAsDropDown(marksheetSelectText);
                break;
        }
    }

    /** A scanned code "id^^number^^name^^role" (or the \u0001-separated form) opens scoring. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && (resultCode == RESULT_OK || resultCode == 300)) {
            String result = data.getStringExtra(resultCode == RESULT_OK ? "SCAN_RESULT" : "result");
            String[] fields = result == null ? new String[0] : result.split("\\^\\^|\u0001");
            if (fields.length == 4) {
                lookUp(fields[0]).setCallback(new UserLookupCallback(this, fields[0], fields[2], fields[1]));
            } else {
                Toast.makeText(this, "这是一个无效的二维码", Toast.LENGTH_LONG).show();
            }
        }
    }

    private com.koushikdutta.async.future.Future<com.google.gson.JsonObject> lookUp(String studentId) {
        String ipconfig = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig", "203.0.113.10:8006");
        return Ion.with(this).load("http://" + ipconfig + "/AppDataInterface/ATE_HandScore.aspx/CheckStudentIdExists")
                .setBodyParameter("stu_Id", studentId).asJsonObject();
    }

    /** A score row of the side list opens the scored sheet with its remark. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, Object> row = scoreRows.get(position);
        if (row.get("score") != null) {
            Intent intent = new Intent(this, ScoredViewSeeOsceNowActivity.class);
            intent.putExtra("activity", "0");
            intent.putExtra("position", String.valueOf(position));
            intent.putExtra("name", row.get("studentName").toString());
            intent.putExtra("num", row.get("studentNum").toString());
            for (String key : new String[]{"marksheet", "image", "score", "comment", "uuid"}) {
                intent.putExtra(key, row.get(key).toString());
            }
            startActivity(intent);
        }
    }

    /** Sheets chosen in the dialog: one opens single-sheet scoring, several the multi-sheet screen. */
    @Override
    public void onSubmit(String ids, String recordId) {
        String[] who = recordId.split(",");
        Intent intent;
        if (who.length == 1) {
            CheckInfoModle.User_List user = scoreListAdapter.getUserList().get(Integer.valueOf(recordId));
            who = new String[]{user.U_ID, user.U_TrueName, user.U_Name};
        }
        if (!ids.contains(",")) {
            intent = new Intent(this, ScoreActivity.class);
            intent.putExtra("infos", markSheets.get(Integer.valueOf(ids)));
            intent.putExtra("infosOrMarkData", 3);
        } else {
            intent = new Intent(this, OsceNowScoresActivity.class);
            MarkSheet sheet = new MarkSheet();
            sheet.mark_sheet_list = new ArrayList<MarkSheet.MarkData>();
            for (String index : ids.split(",")) {
                sheet.mark_sheet_list.add(markSheets.get(Integer.valueOf(index)));
            }
            globalSetting.setMarkSheet(sheet);
        }
        intent.putExtra("userID", who[0]);
        intent.putExtra("userName", who[1]);
        intent.putExtra("userNumber", who[2]);
        intent.putExtra("checkId", checkId);
        intent.putExtra("Student_Count", getIntent().getStringExtra("Student_Count"));
        startActivity(intent);
    }

    /** Grouped task list changed: the pending count follows it. */
    @Override
    public void onSelected(int groupId, int memberId) {
        scoredStuCountText.setText("待评分：" + getPendingStudents(globalSetting.getUserList()).size() + "人次");
    }

    /** An examinee set aside to score joins the side list with its "去评分" button. */
    @Override
    public void onQueryChanged(String userId) {
        for (CheckInfoModle.User_List user : globalSetting.getUserList()) {
            if (user.U_ID.equals(userId)) {
                HashMap<String, Object> row = new HashMap<String, Object>();
                row.put("U_ID", user.U_ID);
                row.put("U_Name", user.U_Name);
                row.put("U_TrueName", user.U_TrueName);
                row.put("IsSubmitScore", user.IsSubmitScore);
                scoreRows.add(row);
                break;
            }
        }
        studentListAdapter.setItems(scoreRows);
    }

    @Override
    public void onStudentClick(String suId) {
        for (CheckInfoModle.User_List user : globalSetting.getUserList()) {
            if (user.U_ID.equals(suId)) {
                lookUp(suId).setCallback(new UserLookupCallback(this, suId, user.U_TrueName, user.U_Name));
                return;
            }
        }
    }

    /** Long press in task scoring: a tip above the row offers to set the examinee aside. */
    void showPopupTip(View row, String userId) {
        View tip = LayoutInflater.from(this).inflate(R.layout.pop, null);
        PopupWindow popup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        tip.measure(0, 0);
        int[] location = new int[2];
        row.getLocationOnScreen(location);
        popup.showAtLocation(row, Gravity.NO_GRAVITY, location[0] + row.getWidth() / 2 - tip.getMeasuredWidth() / 2,
                location[1] - tip.getMeasuredHeight() - 10);
        tip.findViewById(R.id.main).setOnClickListener(new PendingScoreConfirmListener(this, popup, row, userId));
        popup.setOnDismissListener(new PopupDismissListener2(this, row));
    }

    void showKeyboard(Context context, View view) {
        view.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    /** Splits a list into consecutive groups of size (the last may be shorter). */
    static <T> List<List<T>> partitionList(List<T> list, int size) {
        List<List<T>> groups = new ArrayList<List<T>>();
        for (int i = 0; list != null && i < list.size(); i += size) {
            groups.add(list.subList(i, Math.min(i + size, list.size())));
        }
        return groups;
    }

    List<OrganizeStundentListModle.recordList> filterStudents(String keyword, List<OrganizeStundentListModle.recordList> list) {
        List<OrganizeStundentListModle.recordList> found = new ArrayList<OrganizeStundentListModle.recordList>();
        for (OrganizeStundentListModle.recordList student : list) {
            if (student.U_TrueName.contains(keyword) || student.U_Name.contains(keyword)) found.add(student);
        }
        return found;
    }

    List<List<OrganizeStundentListModle.recordList>> filterStudentGroups(String keyword, List<List<OrganizeStundentListModle.recordList>> groups) {
        List<List<OrganizeStundentListModle.recordList>> found = new ArrayList<List<OrganizeStundentListModle.recordList>>();
        for (List<OrganizeStundentListModle.recordList> group : groups) {
            if (filterStudents(keyword, group).size() > 0) found.add(group);
        }
        return found;
    }

    List<CheckInfoModle.User_List> filterCheckStudents(String keyword, List<CheckInfoModle.User_List> list) {
        List<CheckInfoModle.User_List> found = new ArrayList<CheckInfoModle.User_List>();
        for (CheckInfoModle.User_List user : list) {
            if (user.U_TrueName.contains(keyword) || user.U_Name.contains(keyword)) found.add(user);
        }
        return found;
    }

    List<List<CheckInfoModle.User_List>> filterCheckGroups(String keyword, List<List<CheckInfoModle.User_List>> groups) {
        List<List<CheckInfoModle.User_List>> found = new ArrayList<List<CheckInfoModle.User_List>>();
        for (List<CheckInfoModle.User_List> group : groups) {
            if (filterCheckStudents(keyword, group).size() > 0) found.add(group);
        }
        return found;
    }

    /** Examinees of the task not scored yet (IsSubmitScore "0"). */
    List<CheckInfoModle.User_List> getPendingStudents(List<CheckInfoModle.User_List> list) {
        List<CheckInfoModle.User_List> pending = new ArrayList<CheckInfoModle.User_List>();
        for (CheckInfoModle.User_List user : list) {
            if ("0".equals(user.IsSubmitScore)) pending.add(user);
        }
        return pending;
    }
}
