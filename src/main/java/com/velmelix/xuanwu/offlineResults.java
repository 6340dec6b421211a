/*
 * loadOfflineScores reads every pending studentinfo row into one map per row, renames the columns
 * through COLUMNS and KEYS, and sorts by the enabled flag. It publishes that single list through
 * records, the static scoreList and the adapter. Uploading always works on the head of that list,
 * and a local broadcast receiver registered for the activity's life refreshes the screen.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.velmelix.db.DatabaseManager;
import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.OsceNow.adapter.OfflineStudentAdapter;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 离线成绩
 * 列出 studentinfo 表中尚未上传的考试成绩（e_id 不为 -1 练习、-2 已上传），可逐条上传、长按删除、清空，
 * 并按时间正序或倒序排列。
 */
public class offlineResults extends Activity {
    /** 当前列表，上传队列 records 与它是同一个列表 */
    static ArrayList<HashMap<String, Object>> scoreList;
    /**
     * After loadOfflineScores this is the list passed to the adapter and the one scoreList points
     * to, so removing an entry shows through scoreList too.
     */
    ArrayList<HashMap<String, Object>> records;
    OfflineStudentAdapter adapter;
    TextView countText;
    ImageView timeIcon;
    /** true 时按时间倒序 */
    boolean enabled = true;
    int pendingCount;
    ProgressDialog progressDialog;
    private MyBroadcastReceiver resultsReceiver;

    /** studentinfo 的列与列表行中的键 */
    static final String[] COLUMNS = {"_id", "student_name", "student_num", "si_items", "image", "si_score", "remark", "exam_name",
            "station_name", "class_name", "room_names", "create_time", "score_status", "judges_name",
            "e_id", "es_id", "room_id", "student_id", "rater_id", "si_item", "ms_id", "eu_id", "qu_id"};
    /**
     * KEYS[i] is the row key for COLUMNS[i], so create_time becomes CreateTime. The query selects
     * columns in COLUMNS order so cursor index i lines up, and both arrays must keep the same
     * length and order.
     */
    static final String[] KEYS = {"id", "studentName", "studentNum", "marksheet", "image", "score", "comment", "exam_name",
            "station_name", "class_name", "room_names", "CreateTime", "Score_Status", "judges_name",
            "E_ID", "ES_ID", "Room_ID", "Student_ID", "Rater_ID", "SI_Item", "MS_ID", "EU_ID", "QU_ID"};
    /** AddScoreInfo 的参数与对应的行键 */
    static final String[] UPLOAD_PARAMS = {"E_ID", "ES_ID", "Room_ID", "Student_ID", "Rater_ID", "SI_Score", "SI_Item", "MS_ID",
            "EU_ID", "SI_Items", "Remark", "QU_ID"};
    /**
     * Index i sends the row value under UPLOAD_KEYS[i] as parameter UPLOAD_PARAMS[i]; for example,
     * score is sent as SI_Score. Index 0 is added with the request itself.
     */
    static final String[] UPLOAD_KEYS = {"E_ID", "ES_ID", "Room_ID", "Student_ID", "Rater_ID", "score", "SI_Item", "MS_ID",
            "EU_ID", "marksheet", "comment", "QU_ID"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_results);
        ScreenUtils.init(getApplicationContext());
        // Both are initialized before loadOfflineScores runs during adapter creation, since it
        // uses DatabaseManager.getInstance.
        DatabaseManager.init(new ScoreDatabaseHelper(getApplicationContext()));
        countText = (TextView) findViewById(R.id.countText);
        timeIcon = (ImageView) findViewById(R.id.timeIcon);
        timeIcon.setOnClickListener(new SortToggleListener(this));
        findViewById(R.id.uploadAll).setOnClickListener(new UploadAllListener(this));
        findViewById(R.id.clearAll).setOnClickListener(new ClearAllListener(this));
        ListView listView = (ListView) findViewById(R.id.listView);
        // loadOfflineScores also writes countText, so countText must be found before this line.
        adapter = new OfflineStudentAdapter(this, loadOfflineScores());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OpenScoreListener(this));
        listView.setOnItemLongClickListener(new DeleteRecordListener(this));

        // 后台上传（UploadService2）每处理一条后刷新列表
        resultsReceiver = new ResultsReceiver(this);
        IntentFilter filter = new IntentFilter("offlineScoreCounts");
        filter.addAction("com.upload.BroadcastReceiver");
        LocalBroadcastManager.getInstance(this).registerReceiver(resultsReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultsReceiver);
        super.onDestroy();
    }

    ArrayList<HashMap<String, Object>> loadOfflineScores() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        // A SQL comparison with NULL is never true, so rows whose e_id is NULL are left out along
        // with -1 and -2.
        Cursor cursor = DatabaseManager.getInstance().openDatabase().query("studentinfo", COLUMNS, "e_id!=? and e_id!=?",
                new String[]{"-1", "-2"}, null, null, null);
        while (cursor.moveToNext()) {
            HashMap<String, Object> row = new HashMap<String, Object>();
            for (int i = 0; i < COLUMNS.length; i++) {
                // Every column is read as a string, so ids and scores stay text, and a NULL column
                // gives null.
                row.put(KEYS[i], cursor.getString(i));
            }
            list.add(row);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        // enabled true sorts newest first through sortByTime, and false sorts oldest first through
        // sortByScore, both in place.
        scoreList = records = enabled ? sortByTime(list) : sortByScore(list);
        countText.setText("(" + records.size() + "人次)");
        return records;
    }

    /** 上传队列中的第一条，结果由 UploadCallback 处理并继续下一条 */
    void uploadFirstRecord() {
        // An empty queue ends the chain, posting the success step so it runs on the UI thread
        // whatever thread calls this.
        if (records.isEmpty()) {
            runOnUiThread(new UploadSuccessRunnable(this));
            return;
        }
        HashMap<String, Object> row = records.get(0);
        // Times out after 5000 ms. The loop starts at 1 because E_ID is set here, and keys whose
        // value is null are left out rather than sent empty.
        Builders.Any.M request = Ion.with(this).load(GlobalSetting.serverUrl(this, "HandScore.aspx/AddScoreInfo")).setTimeout(5000).setMultipartParameter("E_ID", (String) row.get("E_ID"));
        for (int i = 1; i < UPLOAD_PARAMS.length; i++) {
            if (row.get(UPLOAD_KEYS[i]) != null) {
                request.setMultipartParameter(UPLOAD_PARAMS[i], (String) row.get(UPLOAD_KEYS[i]));
            }
        }
        // image 为 "0" 表示没有签名
        if (row.get("image") != null && !"0".equals(row.get("image"))) {
            // The image value is a file path, sent as the multipart file "image".
            request.setMultipartFile("image", new File((String) row.get("image")));
        }
        request.asJsonObject().setCallback(new UploadCallback(this));
    }

    void deleteRecord(String id) {
        // Removes the row from the table only; the in-memory list and adapter are left unchanged
        // here.
        DatabaseManager.getInstance().openDatabase().delete("studentinfo", "_id = ?", new String[]{id});
        DatabaseManager.getInstance().closeDatabase();
    }

    /** 按时间正序（箭头向上） */
    ArrayList<HashMap<String, Object>> sortByScore(ArrayList<HashMap<String, Object>> list) {
        // Collections.sort is stable and sorts in place, so the returned list is the argument
        // itself.
        Collections.sort(list, new AscTimeComparator(this, new int[1]));
        return list;
    }

    /** 按时间倒序（箭头向下） */
    ArrayList<HashMap<String, Object>> sortByTime(ArrayList<HashMap<String, Object>> list) {
        Collections.sort(list, new DescTimeComparator(this, new int[1]));
        return list;
    }
}
