/*
 * Lists the logged-in rater's scored records from the local studentinfo table and keeps them
 * sorted by creation time or by score. onCreateView wires the views and starts a load thread.
 * Pull-to-refresh and load-more post starters that, two seconds later, start threads which call
 * loadFromDatabase into the static scoredRecords list, sort it and message the handler. A local
 * broadcast receiver registered in onCreate and unregistered in onDestroy removes records by id. A
 * scan result returned with request code 1 is sent to the server as a sheet name through Ion.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.tormeza.model.MarkSheet;
import com.velmelix.db.DatabaseManager;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.MyBroadcastReceiver;
import com.velmelix.xuanwu.OsceNow.adapter.ScoredMarkSheetAdapter;
import com.velmelix.xuanwu.OsceNow.zzz.XListView;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 已评分评分表管理
 */

public class ScoredFragment2 extends Fragment implements XListView.XListViewListener {

    private View rootView;
    protected Activity activity;
    private LinearLayout mainLayout;

    XListView listView;
    private LinearLayout timeSortLayout;
    private LinearLayout scoreSortLayout;
    TextView countView;
    private RelativeLayout noDataLayout;

    /**
     * 从ItemClickListener对象获取的正在评分的评分表信息
     */
    public static List<HashMap<String, Object>> scoredRecords;

    private final int requestCode = 911;

    /**
     * 标记是否允许点击
     */
    boolean enabled;

    Handler handler;
    private ImageView scanButton;
    GlobalSetting globalSetting;
    Gson gson = new Gson();

    /**
     * false 升序 true 降序
     */
    Boolean scoreAscending = false, timeAscending = true;

    ImageView scoreIcon;
    ImageView timeIcon;
    ScoredMarkSheetAdapter sortArrow;


    /**
     * Reset to 10 by LoadThread and raised by 10 on each RefreshThread run.
     */
    int loadedCount = 10;

    /**
     * true makes RefreshThread keep time order and false score order; timeAscending or
     * scoreAscending then picks the direction.
     */
    Boolean sortByTime = true;

    private boolean hidden;

    /**
     * Taps closer together than this many milliseconds count as rapid in isRapidClick.
     */
    private final int clickInterval = 1000;

    private long lastClickTime;

    MyBroadcastReceiver receiver;


    public ScoredFragment2() {
        enabled = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalSetting global = (GlobalSetting) getActivity().getApplication();
        // One receiver for the fragment's life, unregistered in onDestroy, so removals that
        // arrive while the screen is stopped are still applied.
        receiver = new RemoveRecordReceiver(this);
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("scoredFragment");
        // Only intents sent through LocalBroadcastManager with action "scoredFragment" reach the
        // receiver; system-wide broadcasts do not.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("HandlerLeak")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.i("ScoredFragment", "onCreateView: ");
        activity = getActivity();
        globalSetting = (GlobalSetting) (activity.getApplication());
        rootView = inflater.inflate(R.layout.handosec_scored_fragment, container, false);

        mainLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayoutMain3);
        // Padding is scaled only when the layout contains this container.
        if (null != mainLayout)
            ScreenUtils.scalePadding(mainLayout, true);
        scoreIcon = (ImageView) rootView.findViewById(R.id.scoreIcon);
        timeIcon = (ImageView) rootView.findViewById(R.id.timeIcon);
        scoreSortLayout = (LinearLayout) rootView.findViewById(R.id.scoreSort);
        timeSortLayout = (LinearLayout) rootView.findViewById(R.id.timeSort);
        scoreSortLayout.setOnClickListener(new NameSortClickListener(this));
        timeSortLayout.setOnClickListener(new ScoreSortClickListener(this));

        GlobalSetting global = (GlobalSetting) getActivity().getApplication();
        initViews();


        // handler must be assigned before the load thread starts, because loadFromDatabase sends
        // message 5 through it; LoadDataThread is therefore started last, once the views and
        // handler exist.
        handler = new UpdateHandler(this);


        new LoadDataThread(this).start();

        return rootView;
    }

    /**
     * 处理扫码结果
     *
     * @param requestCode 请求码
     * @param resultCode  从扫码界面返回的编码结果
     * @param data        从扫码界面返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择结果
        switch (requestCode) {
            case 1:
                // RESULT_OK carries the text under "SCAN_RESULT" and result code 300 under
                // "result". In both cases missing or empty text shows a toast instead of
                // searching, and other result codes are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    String scanResult = data.getStringExtra("SCAN_RESULT");
                    if (scanResult == null || scanResult.equals("")) {
                        Toast.makeText(activity, "这是一个无效的二维码", Toast.LENGTH_LONG).show();
                    } else {
                        searchMarkSheet(scanResult);
                    }
                } else if (resultCode == 300) {
                    String scanResult = data.getStringExtra("result");
                    if (scanResult == null || scanResult.equals("")) {
                        Toast.makeText(activity, "这是一个无效的二维码", Toast.LENGTH_LONG).show();
                    } else {
                        searchMarkSheet(scanResult);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        scanButton = (ImageView) rootView
                .findViewById(R.id.scan);
        scanButton.setOnClickListener(new ScanButtonClickListener(this));
        countView = (TextView) rootView.findViewById(R.id.scoredCount);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.listNoData2);

        listView = (XListView) rootView.findViewById(R.id.list3);
        // The list starts with only pull-to-refresh enabled; the footer, pull-load and auto-load
        // are all off.
        listView.footerView.setVisibility(View.GONE);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setRefreshTime(formatNow());

        //长按删除评分
        listView.setOnItemLongClickListener(new DeleteItemLongClickListener(this));

        listView.setOnItemClickListener(new ItemClickListener3(this));
    }



    @Override
    public void onPause() {
        Log.i("ScoredFragment", "onPause: ");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i("ScoredFragment", "onStop: ");
        super.onStop();
    }

    /**
     * 从数据库查询最新的评分项
     *
     * @return 返回评分项集合
     */
    final List<HashMap<String, Object>> loadFromDatabase() {
        // Stays null when the login has no U_ID, so in that case callers get null rather than an
        // empty list.
        List<HashMap<String, Object>> records = null;

        String table = "studentinfo";
        String[] columns = {
                "_id", "si_items", "create_time", "student_name",
                "si_score", "student_num", "image", "uu_id", "remark"};
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        if (globalSetting.getLoginInfo().U_ID != null) {
            // Selects only rows whose room_id and e_id are both "-1" for the logged-in rater,
            // highest _id first.
            Cursor cursor = db.query(
                    table,
                    columns,
                    "room_id=? and rater_id =?  and e_id =? ",
                    new String[]{"-1", globalSetting.getLoginInfo().U_ID, "-1"},
                    null,
                    null,
                    "_id desc");
            //建立一个list集合对象
            records = new ArrayList<HashMap<String, Object>>();

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    //实例化一个键值对
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("id", cursor.getInt(0));
                    map.put("marksheet", cursor.getString(1));
                    // The si_items JSON is parsed with Gson only to copy out MS_ID; the raw JSON
                    // is kept under "marksheet".
                    map.put("ScoreInfo_ID", gson.fromJson(cursor.getString(1), MarkSheet.MarkData.class).MS_ID);
                    map.put("CreateTime", cursor.getString(2));
                    map.put("studentName", cursor.getString(3));
                    map.put("score", cursor.getString(4));
                    map.put("studentNum", cursor.getString(5));
                    map.put("image", cursor.getString(6));
                    map.put("uuid", cursor.getString(7));
                    map.put("comment", cursor.getString(8));

                    //将HashMap对象添加到list集合中
                    records.add(map);
                }
            }
        }

        // The database is closed whether or not a query ran, pairing with the openDatabase call
        // above.
        DatabaseManager.getInstance().closeDatabase();

        // Message 5 goes out before the caller sorts and sends its own message, so the handler
        // sees 5 first; for example, LoadThread sends 4 afterwards.
        Message reloadMessage = new Message();
        reloadMessage.what = 5;
        handler.sendMessage(reloadMessage);

        return records;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        // Becoming visible again reloads through RefreshThread2; becoming hidden only records the
        // flag.
        if (!hidden) {
            new RefreshThread2(this).start();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        // receiver is reset to null after unregistering, so a repeated call skips the unregister.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
        Log.i("ScoredFragment", "onDestroy: ");
    }


    @Override
    public void onRefresh() {
        // The Handler is created on the calling thread, so LoadStarter runs on that thread 2000 ms
        // later and only then starts the worker thread.
        new Handler().postDelayed(new LoadStarter(this), 2000);
    }

    @Override
    public void onLoadMore() {
        // Load-more uses the same two-second delay, through RefreshStarter.
        new Handler().postDelayed(new RefreshStarter(this), 2000);
    }

    final void stopRefreshing() {
        //完成刷新和加载
        listView.stopRefresh();
        listView.stopLoadMore();
        // Both indicators are stopped before the refresh time is stamped, so the label shows when
        // loading finished.
        listView.setRefreshTime(formatNow());
    }

    private String formatNow() {

        // Month-day and hour-minute in the Chinese locale, with no year or seconds.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        Date date = new Date();
        return format.format(date);
    }


    public void sortByTimeAsc(List<HashMap<String, Object>> list) {
        // A fresh one-slot array for each sort, starting at 0, so a parse failure can only inherit
        // an earlier comparison from this same sort.
        int[] nXMoveDirect = new int[1];
        //根据距当前时间戳的距离排序，距离当前时间戳大的在后面
        Collections.sort(list, new CreateTimeComparator(this, nXMoveDirect));
    }

    public void sortByTimeDesc(List<HashMap<String, Object>> list) {
        int[] nXMoveDirect = new int[1];
        Collections.sort(list, new CreateTimeComparator2(this, nXMoveDirect));
    }

    public void sortByScoreAsc(List<HashMap<String, Object>> list) {
        Collections.sort(list, new ScoreAscComparator(this));
    }

    public void sortByScoreDesc(List<HashMap<String, Object>> list) {
        Collections.sort(list, new ScoreDescComparator(this));
    }

    /**
     * 判断是否是双击事件
     */
    public boolean isRapidClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Example: taps at 5000 and 5600 ms are 600 apart, under 1000, so the second is rapid; a
        // third tap at 6700 is 1100 after the second and is not.
        if ((curClickTime - lastClickTime) < clickInterval)
            flag = true;
        lastClickTime = curClickTime;
        return flag;
    }

    private void searchMarkSheet(String sheetName) {
        GlobalSetting globalSetting = (GlobalSetting) (activity.getApplication());
        //通过扫码解析出来的信息获取评分表ID
        SharedPreferences sp = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Server host and port come from the "ipconfig" preference in "user_info", with a built-in
        // default when it is unset.
        String ipconfig = sp.getString("ipconfig", "203.0.113.10:8006");
        String path = "http://" + ipconfig + "/HandlerApi/JudgeTrain.ashx";
        // Posts action getMsInfo with the user id and scanned name as form fields, waits up to
        // 3000 ms, and passes the JSON reply to MarkSheetCallback.
        Ion.with(this.activity)
                .load(path)
                .setTimeout(3000)
                .setBodyParameter("action", "getMsInfo")
                .setBodyParameter("UID", globalSetting.getLoginInfo().U_ID)
                .setBodyParameter("MsName", sheetName)
                .asJsonObject()
                .setCallback(new MarkSheetCallback(this));
    }
}
