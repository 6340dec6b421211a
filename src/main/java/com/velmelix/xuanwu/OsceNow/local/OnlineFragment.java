/*
 * Shows the user's online mark sheets in a pull-to-refresh list and flags those that also sit in
 * the local SQLite marksheet table. loadMarkSheets posts the user id, page index, page size and
 * optional name with Ion, and one of three callbacks stores the parsed MarkSheet and messages
 * handler. Refresh and load-more run through 2-second delayed runnables guarded by canRefresh.
 * buildMarkIndexes matches local rows against pagedMarkSheets or searchedMarkSheets, chosen by
 * showingSearchResults, and that list goes to the adapter with the indexes. A scan result fetches
 * one sheet by name and opens ScoreActivity.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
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

import com.koushikdutta.ion.Ion;
import com.google.gson.Gson;
import com.tormeza.model.MarkSheet;
import com.velmelix.db.DatabaseManager;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.MyBroadcastReceiver;
import com.velmelix.xuanwu.OsceNow.adapter.MarkSheetDownloadAdapter;
import com.velmelix.xuanwu.OsceNow.zzz.XListView;
import com.velmelix.xuanwu.ProgressHud;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.KeyboardVisibilityListener;
import com.velmelix.xuanwu.tools.ScreenUtils;
import com.velmelix.xuanwu.tools.SearchViewTops;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OnlineFragment extends Fragment implements XListView.XListViewListener {

    XListView listView;
    /**
     * Rows from the local marksheet table, each map holding the row _id under "id" and the stored
     * sheet JSON under "marksheet". It is refilled on every buildMarkIndexes call.
     */
    private List<HashMap<String, String>> localMarkSheets;
    SearchViewTops searchView;
    private ImageView scanButton;
    private LinearLayout mainLayout;
    MarkSheetDownloadAdapter adapter;
    protected Activity activity;
    GlobalSetting globalSetting;
    private View rootView;
    /**
     * Holds one entry per local/online match: the online list position as text, or
     * "position$localRowId" when the local copy's modify date is older than the online one.
     */
    List<String> markIndexes;
    /**
     * Selects the request in loadMarkSheets: null uses the initial callback, the empty string uses
     * the page callback, and any other value is sent as msName to the search callback.
     */
    String msName;
    /**
     * Wall-clock milliseconds of the previous isDoubleClick call, starting at 0.
     */
    private long lastClickTime;
    private MyBroadcastReceiver updateReceiver;
    // 记录当前页数
    int pageIndex = 1;
    /**
     * Online sheets the adapter shows while no search is active. The adapter is created with this
     * list.
     */
    List<MarkSheet.MarkData> pagedMarkSheets = new ArrayList<MarkSheet.MarkData>();
    /**
     * Online sheets the adapter shows while showingSearchResults is set.
     */
    List<MarkSheet.MarkData> searchedMarkSheets = new ArrayList<MarkSheet.MarkData>();
    /**
     * Cleared by onRefresh and onLoadMore while a delayed request is pending. While it is false,
     * both gestures are ignored until the initial or search callback sets it again.
     */
    boolean canRefresh = true;
    /**
     * Allows at most one network error dialog: callbacks clear the flag before showing the dialog,
     * and its OK button sets it again.
     */
    boolean showErrorDialog = true;
    boolean reloadFlag = false;
    Boolean firstRun = true;

    Handler handler;

    Gson gson = new Gson();
    ImageView sequenceButton;
    /**
     * When set, the next keyboard close keeps the search cursor visible and clears this flag
     * instead.
     */
    boolean searchCursorPending = false;
    boolean searchEnabled = true;
    /**
     * Chooses between searchedMarkSheets and pagedMarkSheets for both index building and the
     * adapter.
     */
    boolean showingSearchResults = false;
    MarkSheet markSheet;
    LinearLayout networkErrorLayout;
    private LinearLayout sizeLayout;
    TextView noDataText;
    RelativeLayout noDataLayout;
    private final int scanRequestCode = 1000;
    /**
     * Last value passed to onHiddenChanged. While it is true, a keyboard close always hides the
     * search cursor.
     */
    boolean hidden;
    /**
     * Loading HUD shared by loadMarkSheets, onRefresh, onLoadMore and the callbacks, which dismiss
     * it.
     */
    ProgressHud loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        globalSetting = (GlobalSetting) getActivity().getApplication();
        rootView = inflater.inflate(R.layout.handosec_online_fragment, container, false);
        // Registered here and unregistered in onDestroyView, so the receiver is live only while
        // the view exists.
        updateReceiver = new MarkSheetUpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("updateLocalMarkSheetList");
        LocalBroadcastManager.getInstance(activity).registerReceiver(updateReceiver, filter);
        initViews();
        // handler is assigned after initViews has already started the first request. The callbacks
        // read it when the response arrives.
        handler = new ScoreListHandler(this);
        return rootView;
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
     * Wires the scan button and starts the first load, then configures the XListView, the adapter,
     * the item click listener, the search box listeners and the sort button. The adapter starts on
     * pagedMarkSheets with the current markIndexes.
     */
    private void initViews() {
        scanButton = (ImageView) rootView.findViewById(R.id.scan);
        scanButton.setOnClickListener(new ScanClickListener(this));

        loadMarkSheets();
        Log.i("bug123", "1");

        listView = (XListView) rootView.findViewById(R.id.list1);
        // Pull-down refresh, pull-up load and auto load all reach onRefresh and onLoadMore through
        // the listener set below.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(formatRefreshTime());
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.listNoData);
        adapter = new MarkSheetDownloadAdapter(activity, pagedMarkSheets, markIndexes);
        listView.setOnItemClickListener(new ItemClickListener2(this));
        listView.setAdapter(adapter);
        searchView = (SearchViewTops) rootView.findViewById(R.id.searchView);
        searchView.setCursorVisible(false);
        searchView.setOnClickListener(new SearchClickListener(this));
        searchView.setOnFocusChangeListener(new SearchFocusListener(this));
        searchView.setOnEditorActionListener(new SearchEditorListener(this));
        sequenceButton = (ImageView) rootView.findViewById(R.id.sequence);
        sequenceButton.setOnClickListener(new SortButtonListener(this));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // mainLayout and sizeLayout are looked up in the host activity's layout, not in rootView,
        // so the activity must contain those ids.
        mainLayout = (LinearLayout) activity.findViewById(R.id.LinearLayoutMain1);
        networkErrorLayout = (LinearLayout) rootView.findViewById(R.id.Network_Error);
        networkErrorLayout.setOnClickListener(new DismissClickListener(this));
        noDataText = (TextView) rootView.findViewById(R.id.nodata);
        sizeLayout = (LinearLayout) activity.findViewById(R.id.onlineSize);
        ScreenUtils.scalePadding(sizeLayout, true);
        // The keyboard listener watches sizeLayout, and its callback hides or keeps the search
        // cursor when the keyboard closes.
        KeyboardVisibilityListener visibilityListener = new KeyboardVisibilityListener(sizeLayout);
        visibilityListener.addListener(new OnlineSoftKeyboardCallback(this));

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Stores the state for OnlineSoftKeyboardCallback before index rebuilding, so keyboard
        // events after this call see the new value.
        this.hidden = hidden;
        super.onHiddenChanged(hidden);
        buildMarkIndexes();
        adapter.update(pagedMarkSheets, markIndexes);
        // Rebuilds from the local table so that rows saved while the fragment was hidden are
        // marked. The last update pairs the indexes with the list they were built from.
        if (!showingSearchResults) {
            buildMarkIndexes();
            adapter.update(pagedMarkSheets, markIndexes);
        } else {
            buildMarkIndexes();
            adapter.update(searchedMarkSheets, markIndexes);
        }
    }

    final void loadMarkSheets() {
        Log.i("bug123", "getMarkSheetInfo: ");
        // A new HUD is created only when none exists or the current one is not showing, so
        // overlapping loads share one spinner.
        if (loadingDialog == null) {
            loadingDialog = ProgressHud.createHud(getActivity(), "正在加载数据", true, false, null);
        }else if(!loadingDialog.isShowing()){
            loadingDialog = ProgressHud.createHud(getActivity(), "正在加载数据", true, false, null);
        }

        String pageSize;
        // Tablets request 20 rows per page and phones request 10. The value is sent as text.
        if (DeviceUtils.isTablet(activity)) {
            pageSize = "20";
        } else {
            pageSize = "10";
        }
        GlobalSetting globalSetting = (GlobalSetting) activity.getApplication();
        SharedPreferences sharedPreferences = activity.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        // Server host and port come from the user_info preferences, with a built-in default when
        // unset.
        String ipconfig = sharedPreferences.getString("ipconfig", "203.0.113.10:8006");
        String url = "http://" + ipconfig + "/AppDataInterface/ATE_Common.aspx/SearchMarkSheetPagedList";
        // Only the search and initial branches set the 15-second timeout. The empty-name branch
        // uses Ion's default.
        if (msName != null) {
            if (!msName.equals("")) {
                Ion.with(activity).load(url).setTimeout(15000).setBodyParameter("user_Id", globalSetting.getLoginInfo().U_ID).setBodyParameter("msName", msName).setBodyParameter("pageIndex", "" + pageIndex).setBodyParameter("pageSize", pageSize).asJsonObject().setCallback(new MarkSheetSearchCallback(this));
            } else {
                Ion.with(activity).load(url).setBodyParameter("user_Id", globalSetting.getLoginInfo().U_ID).setBodyParameter("pageIndex", "" + pageIndex).setBodyParameter("pageSize", pageSize).asJsonObject().setCallback(new MarkSheetPageCallback(this));
            }
        } else {
            Ion.with(activity).load(url).setTimeout(15000).setBodyParameter("user_Id", globalSetting.getLoginInfo().U_ID).setBodyParameter("pageIndex", "" + pageIndex).setBodyParameter("pageSize", pageSize).asJsonObject().setCallback(new MarkSheetInitialCallback(this));
        }
    }

    @Override
    public void onRefresh() {
        // While canRefresh is false, further pulls are dropped. After 2 seconds, RefreshRunnable
        // resets pageIndex to 1 and reloads.
        if (canRefresh) {
            loadingDialog = ProgressHud.createHud(getActivity(), "正在加载数据", true, false, null);
            canRefresh = false;
            new Handler().postDelayed(new RefreshRunnable(this), 2000);//2秒后执行Runnable中的run方法
        }
    }

    @Override
    public void onLoadMore() {
        if (canRefresh) {
            // Without a network, the list's spinners stop at once, and canRefresh stays set so the
            // user can retry.
            if (!DeviceUtils.isNetworkAvailable(activity)) {
                DeviceUtils.showToast("请检查网络是否连接", activity);
                stopListViewRefresh();// 结束刷新首次加载
            } else {
                loadingDialog = ProgressHud.createHud(getActivity(), "正在加载数据", true, false, null);
                canRefresh = false;
                // ReloadRunnable reloads with the current pageIndex and msName.
                new Handler().postDelayed(new ReloadRunnable(this), 2000);//2秒后执行Runnable中的run方法
            }
        }
    }

    /**
     * Shows a dialog that only its button can close. That button runs ErrorDialogClickListener,
     * which sets showErrorDialog again.
     */
    void showErrorDialog(String msg) {
        new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)//非手动取消不close dialog
                .setPositiveButton("确定", new ErrorDialogClickListener(this))
                .show();
    }

    /**
     * Reads all local rows, then, for each local sheet, scans the displayed online list for the
     * same MS_ID and records the online position j. If both modify dates exist and the local one
     * is strictly older, the entry is "j$id" with the local row id, otherwise just "j". Example:
     * local row id 7 with MS_ID A matching online position 2 whose date is newer yields "2$7". An
     * equal or older online date yields "2".
     */
    final void buildMarkIndexes() {
        localMarkSheets = loadLocalMarkSheets();
        List<String> localMsList = new ArrayList<String>();
        for (int i = 0; i < localMarkSheets.size(); i++) {
            MarkSheet.MarkData markSheet = gson.fromJson(localMarkSheets.get(i).get("marksheet"), MarkSheet.MarkData.class);
            localMsList.add(markSheet.MS_ID);
        }
        List<MarkSheet.MarkData> onlineMsList = new ArrayList<MarkSheet.MarkData>();
        GlobalSetting globalSetting = (GlobalSetting) activity.getApplication();

        // The online list is chosen by showingSearchResults, matching what onHiddenChanged and the
        // receiver pass to the adapter.
        if (pagedMarkSheets != null) {
            if (showingSearchResults) {
                for (int i = 0; i < searchedMarkSheets.size(); i++) {
                    try {
                        String str = URLDecoder.decode(searchedMarkSheets.get(i).MS_ID, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    onlineMsList.add(searchedMarkSheets.get(i));
                }
            } else {
                for (int i = 0; i < pagedMarkSheets.size(); i++) {
                    try {
                        String str = URLDecoder.decode(pagedMarkSheets.get(i).MS_ID, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    onlineMsList.add(pagedMarkSheets.get(i));
                }
            }

        }
        // markIndexes is rebuilt from scratch on each call, so positions from an earlier list are
        // dropped. An MS_ID found at several online positions adds one entry per position.
        markIndexes = new ArrayList<String>();
        for (int i = 0; i < localMsList.size(); i++) {
            // Re-parses the same row JSON as the first loop, because only MS_ID was kept there and
            // the modify date is needed here.
            MarkSheet.MarkData localMs = gson.fromJson(localMarkSheets.get(i).get("marksheet"), MarkSheet.MarkData.class);
            String localMsId = localMs.MS_ID;
            for (int j = 0; j < onlineMsList.size(); j++) {
                String onlineMsId = onlineMsList.get(j).MS_ID;
                if (localMsId.equals(onlineMsId)) {
                    if (localMs.MS_ModifyDate != null && onlineMsList.get(j).MS_ModifyDate != null) {
                        if (isModifiedAfter(localMs.MS_ModifyDate,
                                onlineMsList.get(j).MS_ModifyDate)) {
                            markIndexes.add(j + "$" + localMarkSheets.get(i).get("id"));
                        } else {
                            markIndexes.add("" + j);
                        }
                    } else {
                        markIndexes.add("" + j);
                    }
                }
            }
        }
    }

    /**
     * Parses both strings with java.util.Date's legacy string constructor and returns true only
     * when first is strictly earlier than second. An unparsable string throws
     * IllegalArgumentException.
     */
    private boolean isModifiedAfter(String first, String second) {
        java.util.Date date1 = new java.util.Date(first);
        java.util.Date date2 = new java.util.Date(second);

        return date1.getTime() < date2.getTime();
    }

    /**
     * Selects rows for the logged-in user id whose group_id is the empty string, in query order.
     * An empty or null cursor returns an empty list. A row with a null create_time gets the
     * current time written back by its _id before it is added.
     */
    private List<HashMap<String, String>> loadLocalMarkSheets() {
        String[] columns = new String[]{"_id", "marksheet", "create_time"};
        List<HashMap<String, String>> ls = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.query("marksheet", columns, "osce_user_name=? and group_id=?", new String[]{((GlobalSetting) activity.getApplication()).getLoginInfo().U_ID, ""}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                if (cursor.getString(2) == null) {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //设置日期格式
                    String currentDate = sDateFormat.format(new Date()); //获取当前日期时间
                    //更新一下创建时间,保证创建时间不会为Null
                    ContentValues cv = new ContentValues();
                    cv.put("create_time", currentDate);
                    // The update goes to the database only. The map built below carries just the
                    // sheet JSON and id, so the new time is not needed there.
                    db.update("marksheet", cv, "_id = ?", new String[]{cursor.getString(0)});
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("marksheet", cursor.getString(1));
                map.put("id", cursor.getString(0));
                ls.add(map);
            }
        }
        return ls;
    }

    /**
     * Sorts in place with the newest create date first. Entries whose dates do not parse compare
     * as equal.
     */
    void sortDescending(List<MarkSheet.MarkData> markSheets) {
        Collections.sort(markSheets, new CreateDateDescComparator(this));
    }

    /**
     * Sorts in place with the oldest create date first, using the same parsing rules.
     */
    void sortAscending(List<MarkSheet.MarkData> markSheets) {
        Collections.sort(markSheets, new CreateDateAscComparator(this));
    }

    /**
     * Formats the current time as month-day hour:minute for the list's refresh-time label.
     */
    private String formatRefreshTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return sdf.format(new Date());
    }

    /**
     * Ends both the pull-refresh and load-more animations and stamps the label. The runnables call
     * it right after starting a request, not when the response arrives.
     */
    final void stopListViewRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(formatRefreshTime());
    }

    /**
     * Returns true when called within 1000 ms of the previous call. Every call updates
     * lastClickTime, so three quick taps give false, true, true. The first call compares against 0
     * and gives false.
     */
    public boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean doubleClick = timeD < 1000;
        lastClickTime = time;
        return doubleClick;
    }

    /**
     * Only request code 1 is handled. RESULT_OK reads the text from "SCAN_RESULT", and result code
     * 300 reads it from "result". A non-empty value goes to fetchMarkSheetByName, and an empty or
     * missing one shows a toast. Other result codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //1==扫描二维码
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String msName = data.getStringExtra("SCAN_RESULT");
                    if (msName != null && !msName.equals("")) {
                        fetchMarkSheetByName(msName);
                    } else {
                        Toast.makeText(activity, "这是一个无效的二维码", Toast.LENGTH_LONG).show();
                    }
                } else if (resultCode == 300) {
                    String msName = data.getStringExtra("result");
                    if (msName != null && !msName.equals("")) {
                        fetchMarkSheetByName(msName);
                    } else {
                        Toast.makeText(activity, "这是一个无效的二维码", Toast.LENGTH_LONG).show();
                    }
                }

                break;
        }
    }

    /**
     * Posts action getMsInfo with the user id and scanned name to the JudgeTrain handler, with a
     * 3-second timeout. ScanResultCallback handles the reply.
     */
    private void fetchMarkSheetByName(String msName) {
        GlobalSetting globalSetting = (GlobalSetting) activity.getApplication();
        SharedPreferences sharedPreferences = activity.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        String ipconfig = sharedPreferences.getString("ipconfig", "203.0.113.10:8006");
        String url = "http://" + ipconfig + "/HandlerApi/JudgeTrain.ashx";
        Ion.with(activity).load(url).setTimeout(3000).setBodyParameter("action", "getMsInfo").setBodyParameter("UID", globalSetting.getLoginInfo().U_ID).setBodyParameter("MsName", msName).asJsonObject().setCallback(new ScanResultCallback(this));
    }
}
