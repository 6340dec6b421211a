/*
 * Shows the signed-in user's locally stored mark sheets in a pull-to-refresh list with search, a
 * sort-order toggle, paging and QR-code lookup. Every path that changes the list calls
 * queryMarkSheets, sorts by the ascending flag and passes dataList to the adapter: keyboard close,
 * search action, refresh, load more, scroll load and the "updataLocalData" broadcast. The helper
 * classes in this package read and write the package-private fields directly. queryMarkSheets also
 * posts message 1 to LocalHandler, which sets the footer from hasMore. A scanned code goes to the
 * server through searchMarkSheet, and ScoreCallback opens the scoring screen.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.app.Activity;
import android.app.Fragment;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.tormeza.model.MarkSheet;
import com.velmelix.db.DatabaseManager;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.MyBroadcastReceiver;
import com.velmelix.xuanwu.OsceNow.adapter.MyMarkSheetAdapter;
import com.velmelix.xuanwu.OsceNow.zzz.XListView;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.KeyboardVisibilityListener;
import com.velmelix.xuanwu.tools.ScreenUtils;
import com.velmelix.xuanwu.tools.SearchViewTops;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LocalFragment extends Fragment implements XListView.XListViewListener {

    protected Activity activity;
    GlobalSetting globalSetting;
    private View rootView;
    private FrameLayout mainLayout;
    /**
     * Minimum gap in milliseconds between scan taps; isDoubleClick treats two taps closer than
     * this as one.
     */
    private final int delayMillis = 1000;
    SearchViewTops searchView;
    private ImageView scanButton;
    ImageView sequenceButton;
    XListView listView;
    MyMarkSheetAdapter adapter;
    private TextView noDataText;
    private RelativeLayout noDataLayout;
    private LinearLayout networkErrorLayout;
    List<HashMap<String, Object>> dataList;
    private Handler handler;
    /**
     * Last value passed to onHiddenChanged; KeyboardCallback only searches while this is false.
     */
    boolean hidden;
    /**
     * Row limit for every query. It starts at ten, grows by ten per load-more or scroll load, and
     * refresh sets it back to ten.
     */
    int pageSize = 10;
    private LinearLayout selectLayout;
    /**
     * true selects AscendingComparator and false DescendingComparator; SequenceClickListener flips
     * it, and every reload reads it.
     */
    Boolean ascending = true;
    /**
     * Lets ScrollListener fire one automatic load while all rows fit on screen. ScrollListener
     * clears it before posting the load and sets it again once the list overflows the screen.
     */
    boolean loadAllowed = true;
    MyBroadcastReceiver updateReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("LocalFragment", "onCreate: ");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        Log.i("LocalFragment", "onCreateView: ");

        activity = getActivity();
        globalSetting = (GlobalSetting) activity.getApplication();
        rootView = inflater.inflate(R.layout.handosec_local_fragment, container, false);
        mainLayout = (FrameLayout) activity.findViewById(R.id.LinearLayoutMain2);
        if (mainLayout != null) {
            //自适应屏幕分辨率
            ScreenUtils.scaleViewTree(mainLayout, true);
        }
        networkErrorLayout = (LinearLayout) rootView.findViewById(R.id.Network_Error);
        noDataText = (TextView) rootView.findViewById(R.id.nodata);
        Log.i("LocalFragment", "select()1");
        // Must exist before the first queryMarkSheets call below, which sends message 1 through
        // it. It is built on the UI thread, so its messages are handled there.
        handler = new LocalHandler(LocalFragment.this);
        listView = (XListView) rootView.findViewById(R.id.list2);
        //查询本地数据库获取评分表信息
        dataList = queryMarkSheets();
        // The first display uses the comparator that matches ascending's starting value of true.
        sortAscending(dataList);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        //键盘输入完毕后数据请求动作
        onlineSizeLayout = (LinearLayout) activity.findViewById(R.id.onlineSize1);
        ScreenUtils.scaleViewTree(onlineSizeLayout, true);
        // Keyboard visibility is watched on a layout of the hosting activity, not on rootView;
        // KeyboardCallback runs the search when the keyboard closes.
        KeyboardVisibilityListener keyboardCallbacks = new KeyboardVisibilityListener(onlineSizeLayout);
        keyboardCallbacks.addListener(new KeyboardCallback(this));

    }

    LinearLayout onlineSizeLayout;


    //主要是初始化数据列表和布局控件

    private void initViews() {
        scanButton = (ImageView) rootView.findViewById(R.id.scan);
        scanButton.setOnClickListener(new ScanClickListener2(this));
        searchView = (SearchViewTops) rootView.findViewById(R.id.searchView);
        searchView.setCursorVisible(false);
        searchView.setOnClickListener(new SearchClickListener2(this));

        searchView.setOnFocusChangeListener(new SearchFocusListener2(this));

        searchView.setOnEditorActionListener(new SearchEditorListener2(this));
        sequenceButton = (ImageView) rootView.findViewById(R.id.sequence);
        sequenceButton.setOnClickListener(new SequenceClickListener(this));
        selectLayout = (LinearLayout) rootView.findViewById(R.id.select_view);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.listNoData1);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        // The refresh time label starts with the current month-day and hour:minute from
        // currentTime.
        listView.setRefreshTime(currentTime());
        adapter = new MyMarkSheetAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);
        // ScrollListener adds rows automatically when the whole list fits on screen, where
        // scrolling cannot reach load-more.
        listView.setOnScrollListener(new ScrollListener(this));

        listView.setOnItemLongClickListener(new LocalItemLongClickListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));

        // Listens for the "updataLocalData" local broadcast; onDestroyView unregisters it and
        // nulls the field, so each view creation pairs with one registration.
        updateReceiver = new LocalReceiver(this);
        IntentFilter filter=new IntentFilter();
        filter.addAction("updataLocalData");

        LocalBroadcastManager.getInstance(activity).registerReceiver(updateReceiver,filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one ScanClickListener2 uses to start CaptureActivity.
        switch (requestCode) {
            // 从扫描页面返回
            case 1:
                //二维码扫描返回结果成功
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("SCAN_RESULT");
                    if (result == null || result.equals("")) {
                        Toast.makeText(activity, "这是一个无效的二维码", Toast.LENGTH_LONG).show();
                    } else {
                        searchMarkSheet(result);
                    }
                }
                else if (resultCode == 300) {
                    // Result code 300 carries the text under a different extra key, "result". Both
                    // paths reject null or empty text with a toast before calling searchMarkSheet.
                    String result = data.getStringExtra("result");
                    if (result == null || result.equals("")) {
                        Toast.makeText(activity, "这是一个无效的二维码", Toast.LENGTH_LONG).show();
                    } else {
                        searchMarkSheet(result);
                    }
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        Log.i("LocalFragment", "select()4");
        // Only the list assignment happens on the new thread; the adapter update arrives later
        // through the UI-thread handler.
        new Thread(new LoadRunnable(this)).start();
    }

    /**
     * Off until the first keyboard-close or editor-action search. After that, every query adds the
     * group_id condition and, when searchKeyword is non-null, a name match.
     */
    boolean searchMode;
    public String searchKeyword;
    Gson gson = new Gson();
    /**
     * Set only when a query returns rows, so an empty result leaves the previous value in place.
     */
    boolean hasMore = false;

    /**
     * Returns one map per database row, newest _id first and capped at pageSize rows, with the
     * keys id, marksheet (the parsed MarkData), ScoreInfo_ID and CreateTime. Without a logged-in
     * U_ID it queries nothing, passes null to setStudentMaps, and still returns an empty list.
     */
    final List<HashMap<String, Object>> queryMarkSheets() {
        List<HashMap<String, Object>> data = null;
        String[] cols = new String[]{"_id", "marksheet", "create_time"};
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        GlobalSetting app = (GlobalSetting) (getActivity().getApplication());
        if (app.getLoginInfo().U_ID != null) {
            Cursor cursor = null;
            if (searchMode) {
                if (searchKeyword != null) {

                    // The keyword is wrapped for a substring match, so "ab" becomes "%ab%". The
                    // limit is pageSize turned into text.
                    cursor = db.query("marksheet", cols, "osce_user_name=? and marksheet_name like? and group_id=?", new String[]{app.getLoginInfo().U_ID, "%" + searchKeyword + "%", ""}, null, null, "_id desc", pageSize + "");
                } else {
                    cursor = db.query("marksheet", cols, "osce_user_name=? and group_id=?", new String[]{app.getLoginInfo().U_ID, ""}, null, null, "_id desc", pageSize + "");
                }

            } else {
                // Outside search mode only the user filter applies.
                cursor = db.query("marksheet", cols, "osce_user_name=?", new String[]{app.getLoginInfo().U_ID}, null, null, "_id desc", pageSize + "");
            }
            data = new ArrayList<HashMap<String, Object>>();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("id", cursor.getInt(0));
                    map.put("marksheet", gson.fromJson(cursor.getString(1), MarkSheet.MarkData.class));
                    map.put("ScoreInfo_ID", gson.fromJson(cursor.getString(1), MarkSheet.MarkData.class).MS_ID);
                    map.put("CreateTime", cursor.getString(2));
                    data.add(map);
                }
                // A full page means more rows may exist: with pageSize 20, a result of 20 rows
                // sets true and a result of 13 sets false.
                if (cursor.getCount() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // Message 1 is sent on every call, even when nothing was queried, so LocalHandler always
        // refreshes the adapter and footer afterwards.
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);

        // Pairs with the openDatabase call at the start, and it runs on every path, including the
        // one with no login.
        DatabaseManager.getInstance().closeDatabase();
        app.setStudentMaps(data);

        // Never returns null, so callers can sort and clear the result directly.
        return data != null ? data : new ArrayList<HashMap<String, Object>>();
    }

    @Override
    public void onPause() {
        Log.i("LocalFragment", "onPause: ");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("LocalFragment", "onStop: ");

    }

    @Override
    public void onDestroyView() {
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Sorts the list in place; each sort gets its own one-slot array, which the comparator writes
     * its results into.
     */
    public void sortAscending(List<HashMap<String, Object>> list) {
        final int[] re = new int[1];
        Collections.sort(list, new AscendingComparator(this, re));
    }


    public void sortDescending(List<HashMap<String, Object>> list) {
        final int[] re = new int[1];
        Collections.sort(list, new DescendingComparator(this, re));
    }

    private long lastClickTime;

    @Override
    public void onRefresh() {
        // The Handler is created on the calling thread, and RefreshRunnable3 runs there 2 s later
        // to reset paging and reload.
        new Handler().postDelayed(new RefreshRunnable3(this), 2000);
    }

    /**
     * Ends both the refresh and the load-more animation and stamps the new refresh time.
     */
    final void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(currentTime());
    }

    /**
     * Formats the current time as month-day and hour:minute for the list's refresh label.
     */
    private String currentTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return sDateFormat.format(new java.util.Date());
    }

    @Override
    public void onLoadMore() {
        // LoadMoreRunnable runs 2 s later and widens the page by ten rows.
        new Handler().postDelayed(new LoadMoreRunnable(this), 2000);
    }


    /**
     * Records the time of every call, so taps at 0 ms and 800 ms return true on the second. A
     * third tap at 2300 ms returns false. The first tap is never a double because lastClickTime
     * starts at 0.
     */
    public boolean isDoubleClick() {
        boolean isClick2;
        long currentTime = System.currentTimeMillis();//当前系统时间
        isClick2 = currentTime - lastClickTime < delayMillis;
        lastClickTime = currentTime;
        return isClick2;
    }

    private void searchMarkSheet(String hid) {
        String url = null;
        final GlobalSetting app = (GlobalSetting) activity.getApplication();
        SharedPreferences config = activity.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        // The host comes from the ipconfig value in the user_info preferences, with a built-in
        // fallback.
        String ipconfig = config.getString("ipconfig", "203.0.113.10:8006");
        url = "http://" + ipconfig + "/HandlerApi/JudgeTrain.ashx";


        // Posts action getMsInfo with the user's U_ID and the scanned text as MsName, with a 3 s
        // timeout; ScoreCallback handles the JSON reply.
        Builders.Any.B request = Ion.with(activity).load(url);
        request.setTimeout(3000).setBodyParameter("action", "getMsInfo")
                .setBodyParameter("UID", app.getLoginInfo().U_ID)
                .setBodyParameter("MsName", hid).asJsonObject().setCallback(new ScoreCallback(this));
    }
}
