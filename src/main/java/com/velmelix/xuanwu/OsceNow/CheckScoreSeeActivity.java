/*
 * Lists the scores this rater gave for one assigned task, newest first. Rows from the local
 * studentinfo table are added page by page to a shared list that the adapter shows. Once the local
 * rows run out, the server's paged list for the task is requested. onCreate resets the list, binds
 * it to the adapter and runs the first load at once. Pull-to-refresh and load-more each run their
 * runnable two seconds later on the main thread. A local broadcast receiver for upload-state
 * changes is registered in onCreate and removed in onDestroy.
 */
package com.velmelix.xuanwu.OsceNow;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.velmelix.db.DatabaseManager;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.MyBroadcastReceiver;
import com.velmelix.xuanwu.OsceNow.adapter.ScoreSeeAdapter;
import com.velmelix.xuanwu.OsceNow.zzz.XListView;
import com.velmelix.xuanwu.ProgressHud;
import com.velmelix.xuanwu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The scores given for one assigned task ("checkId"): first the records stored on this device,
 * page by page, then the server's pages of the task's records, which are stored locally too.
 */
public class CheckScoreSeeActivity extends Activity implements XListView.XListViewListener {
    /**
     * Static, so it outlives a single instance; onCreate replaces it with a new empty list and
     * hands that same list to the adapter, so rows added here are the adapter's rows.
     */
    static List<HashMap<String, Object>> scoreRecords = new ArrayList<HashMap<String, Object>>();
    GlobalSetting app;
    Handler handler;
    ProgressHud loadingDialog;
    ScoreSeeAdapter scoreAdapter;
    XListView scoreListView;
    TextView scoredCountView;
    String examMode, studentCount, markSheetCount;
    int pageIndex = 1;
    /**
     * Kept as a string because it goes into both the SQLite limit clause and the request body;
     * Integer.valueOf turns it back into 20 for the end-of-data check.
     */
    String pageSize = "20";
    int loadedCount;
    /**
     * SQLite limit in "offset,count" form; it is null until the first load, so the first query has
     * no limit and returns every matching row.
     */
    String limitParam;
    /**
     * Set once a local query returns fewer than pageSize rows; from then on local reads are
     * skipped and every call goes to the server.
     */
    boolean noMoreData;
    /** true sorts by time (timeAscending), false by score (scoreAscending). */
    boolean lastSortByScore = true;
    boolean timeAscending, scoreAscending;
    private MyBroadcastReceiver uploadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_score_see_activity);
        app = (GlobalSetting) getApplication();
        examMode = getIntent().getStringExtra("Exam_Mode");
        studentCount = getIntent().getStringExtra("Student_Count");
        markSheetCount = getIntent().getStringExtra("markSheetCount");
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("checkName"));
        scoredCountView = (TextView) findViewById(R.id.scoredCount);
        scoreRecords = new ArrayList<HashMap<String, Object>>();
        scoreAdapter = new ScoreSeeAdapter(this, scoreRecords);
        scoreListView = (XListView) findViewById(R.id.list3);
        scoreListView.setAdapter(scoreAdapter);
        scoreListView.setPullRefreshEnable(true);
        scoreListView.setPullLoadEnable(false);
        scoreListView.setXListViewListener(this);
        scoreListView.setOnItemClickListener(new ScoreItemClickListener(this));
        handler = new CheckScoreSeeHandler(this);
        uploadReceiver = new UploadStateReceiver(this);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, new IntentFilter("com.upload.osceNowScore"));
        loadingDialog = ProgressHud.createHud(this, "正在加载数据", true, false, null);
        // Runs the refresh runnable directly on this thread instead of posting it with the
        // two-second delay onRefresh uses.
        new RefreshRunnable(this).run();
    }

    /**
     * Runs on the main thread (through the handler): adds the next page of this task's local records;
     * once they run out, asks the server for its next page.
     */
    void loadLocalScores() {
        if (!noMoreData) {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            // Reads only rows with room_id -1 for the logged-in rater and this task's checkId,
            // newest _id first.
            Cursor cursor = db.query("studentinfo",
                    new String[]{"si_items", "ms_id", "create_time", "student_name", "si_score", "student_num", "image", "uu_id", "remark", "e_id"},
                    "room_id=? and rater_id=? and es_id=?", new String[]{"-1", app.getLoginInfo().U_ID, getIntent().getStringExtra("checkId")},
                    null, null, "_id desc", limitParam);
            // Output keys in the same order as the queried columns: column i goes under keys[i],
            // and a null column becomes an empty string.
            String[] keys = {"marksheet", "ScoreInfo_ID", "CreateTime", "studentName", "score", "studentNum", "image", "uuid", "comment", "uploadState"};
            while (cursor.moveToNext()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                for (int i = 0; i < keys.length; i++) {
                    map.put(keys[i], cursor.getString(i) == null ? "" : cursor.getString(i));
                }
                scoreRecords.add(map);
            }
            // Example: a first call with limitParam null reads 25 rows, so loadedCount is 25,
            // limitParam becomes "25,20" and noMoreData stays false because 25 is not below 20;
            // the next call reads 0 rows from offset 25 and sets noMoreData.
            loadedCount += cursor.getCount();
            limitParam = loadedCount + "," + pageSize;
            noMoreData = cursor.getCount() < Integer.valueOf(pageSize);
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        }
        // Both messages go out on every call, even when no local rows were read.
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(3);
        // Checked after the local read, so the same call that exhausts the local rows also sends
        // the first server request.
        if (noMoreData) {
            // Host and port saved in the user_info preferences, with a built-in default when none
            // was saved.
            String ipconfig = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig", "203.0.113.10:8006");
            Ion.with(this).load("http://" + ipconfig + "/AppDataInterface/ATE_HandScore.aspx/SearchScoreInfoPagedList")
                    .setBodyParameter("user_Id", app.getLoginInfo().U_ID).setBodyParameter("TaskId", getIntent().getStringExtra("checkId"))
                    .setBodyParameter("pageIndex", String.valueOf(pageIndex)).setBodyParameter("pageSize", pageSize)
                    .asJsonObject().setCallback(new ScoreListCallback(this, ipconfig));
        }
    }

    void finishRefresh() {
        scoreListView.stopRefresh();
        scoreListView.stopLoadMore();
        // Stamps the list header with the current month, day, hour and minute.
        scoreListView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
    }

    void sortByTime(List<HashMap<String, Object>> list) {
        Collections.sort(list, new ScoreTimeComparator(this, new int[1]));
    }

    void sortByTimeDesc(List<HashMap<String, Object>> list) {
        Collections.sort(list, new TimeDescComparator(this, new int[1]));
    }

    void sortByScore(List<HashMap<String, Object>> list) {
        Collections.sort(list, new ScoreAscComparator(this));
    }

    void sortByScoreDesc(List<HashMap<String, Object>> list) {
        Collections.sort(list, new ScoreDescComparator(this));
    }

    @Override
    public void onRefresh() {
        // A Handler created here posts to the calling thread's looper, the main thread for list
        // callbacks, so the runnable runs there after two seconds.
        new Handler().postDelayed(new RefreshRunnable(this), 2000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new LoadMoreRunnable(this), 2000);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        super.onDestroy();
    }
}
