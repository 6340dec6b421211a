/*
 * Shows a judge's exam tasks, requested in pages of 10 from the SearchJudgeExamTaskList endpoint
 * into the static checkInfo and listed through CheckListAdapter in an XListView with
 * pull-to-refresh and load-more. onCreateView fetches the settings, creates the loading hud and
 * sends the first request, then initViews wires the list and the scan button. CheckInfoCallback
 * receives the task reply. A scan result returns through onActivityResult and is sent to the
 * JudgeTrain handler, and MarkSheetViewCallback receives that reply. onResume folds the user list
 * from global settings into the current page's record.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.tormeza.model.CheckInfoModle;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.OsceNow.adapter.CheckListAdapter;
import com.velmelix.xuanwu.OsceNow.zzz.XListView;
import com.velmelix.xuanwu.ProgressHud;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScoredFragment extends Fragment implements XListView.XListViewListener {
    protected Activity activity;
    Handler handler;
    GlobalSetting settings;
    private View rootView;
    /**
     * Being static, the loaded records outlive any single fragment instance and are reachable from
     * other classes.
     */
    public static CheckInfoModle checkInfo = new CheckInfoModle(); // 从网络获取的核对人信息
    private RelativeLayout noDataLayout;
    XListView listView; // 核对人的列表
    CheckListAdapter adapter; // 核对人列表的适配器
    TextView scoredCountView;
    private ImageView scanButton; // 扫描按钮
    /**
     * Sent as pageIndex with every task request; it starts at 1 and this class only reads it.
     */
    int pageIndex = 1; // 当前页号
    private long lastClickTime;
    ProgressHud loadingDialog;
    /**
     * Gates onRefresh. It is cleared when a refresh starts and set again by loadExamTasks, so a
     * second pull during the 2-second delay is ignored.
     */
    private Boolean loading = true; // 是否允许刷新

    private LinearLayout mainLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The merge waits until records are loaded and the settings hold a user list; settings
        // must already have been set by onCreateView.
        if (checkInfo.recordlist != null && settings.getUserList() != null) {
            // When the current page's record has Student_Count "0" and the settings hold users,
            // their count is added to Scored_Count as text: "4" plus 3 users gives "7".
            // getCurrentPage must index an existing record.
            if (checkInfo.recordlist.get(settings.getCurrentPage()).Student_Count.equals("0") && settings.getUserList().size() != 0) {
                checkInfo.recordlist.get(settings.getCurrentPage()).Scored_Count = String.valueOf(Integer.valueOf(checkInfo.recordlist.get(settings.getCurrentPage()).Scored_Count) + settings.getUserList().size());
            }
            // The record's user list is replaced only when it already has entries; an empty one
            // stays empty.
            if (checkInfo.recordlist.get(settings.getCurrentPage()).User_List.size() != 0) {
                checkInfo.recordlist.get(settings.getCurrentPage()).User_List = settings.getUserList();
            }
        }
        // Runs on every resume, merged or not, so the list always reflects the current checkInfo.
        adapter.setData(checkInfo);
    }

    @SuppressLint("HandlerLeak")
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.i("ScoredFragment", "onCreateView: ");
        activity = getActivity();
        settings = (GlobalSetting) activity.getApplication();
        rootView = inflater.inflate(R.layout.handosec_check_fragment,
                container, false);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayoutMain3);
        // Scaling is applied only when the layout contains this container.
        if (mainLayout != null) {
            ScreenUtils.scaleViewTree(mainLayout, true);
        }
        loadingDialog =
                ProgressHud.createHud(getActivity(), "正在加载数据", true, false, null);
        loadExamTasks(); // 从网络加载考试
        initViews();
        handler = new ScoredHandler(this);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. A result of RESULT_OK carries the text under
        // "SCAN_RESULT", and result code 300 carries it under "result". An empty or missing text
        // shows an invalid-QR toast, and other result codes are ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String scanResult = data.getStringExtra("SCAN_RESULT");
                    if (scanResult != null && !scanResult.equals("")) {
                        requestMarkSheet(scanResult);
                    } else {
                        Toast.makeText(activity, "这是一个无效的二维码", Toast.LENGTH_LONG)
                                .show();
                    }
                } else if (resultCode == 300) {
                    String scanResult = data.getStringExtra("result");
                    if (scanResult != null && !scanResult.equals("")) {
                        requestMarkSheet(scanResult);
                    } else {
                        Toast.makeText(activity, "这是一个无效的二维码", Toast.LENGTH_LONG)
                                .show();
                    }
                }
                break;
            default:
                break;
        }
    }

    final void loadExamTasks() {
        // Setting the flag here re-enables onRefresh once the delayed request is sent, not when
        // its reply arrives.
        loading = true;
        SharedPreferences iPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String ip = iPreferences.getString("ipconfig", "203.0.113.10:8006");
        Log.i("ScoredFragment", "ip " + ip);
        String address = "http://" + ip + "/AppDataInterface/ATE_ExamTask.aspx/SearchJudgeExamTaskList";
        // Posts JudgeID, the current pageIndex and a fixed pageSize of 10 with a 10-second
        // timeout; CheckInfoCallback handles the JSON reply.
        Ion.with(activity).load(address)
                .setTimeout(10000).setBodyParameter("JudgeID", settings.getLoginInfo().U_ID).setBodyParameter("pageIndex", String.valueOf(pageIndex)).setBodyParameter("pageSize", "10")
                .asJsonObject().setCallback(new CheckInfoCallback(this));
    }

    private void initViews() {
        scanButton = (ImageView) rootView
                .findViewById(R.id.scan);
        scanButton.setOnClickListener(new ScanFragmentClickListener(this));
        scoredCountView = (TextView) rootView.findViewById(R.id.scoredCount);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.listNoData2);
        listView = (XListView) rootView.findViewById(R.id.list3);
        // The footer starts hidden; load-more and auto-load are enabled, and this fragment
        // receives both the refresh and the load-more calls.
        listView.footerView.setVisibility(View.GONE);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getCurrentTime());
        // The adapter starts with the static checkInfo, which may still be empty if no reply has
        // arrived yet.
        adapter = new CheckListAdapter(activity, checkInfo);
        listView.setAdapter(adapter);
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

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each show or hide re-feeds the adapter checkInfo, so changes made while hidden appear.
        adapter.setData(checkInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("ScoredFragment", "onDestroy: ");
    }

    /* for XListView */
    @Override
    public void onRefresh() {  // 刷新页面操作
        //执行异步等待2秒，完成后执行Handler回刷新操作
        if (loading) {
            loading = false;
            // Any earlier hud is dismissed before a new one replaces it, so only one stays open.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = ProgressHud.createHud(getActivity(), "正在加载数据", true, false, null);
            // This local Handler shadows the field and delays the reload by 2000 ms on the main
            // thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadExamTasks();
                }
            }, 2000);
        }
    }

    @Override
    public void onLoadMore() {  // 加载更多操作
        // Load-more is not gated by loading, so every call creates a hud and schedules its own
        // request after 2000 ms.
        loadingDialog = ProgressHud.createHud(getActivity(), "正在加载数据", true, false, null);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadExamTasks();
            }
        }, 2000);
    }

    final void stopRefreshing() {
        // Both the refresh and the load-more indicators are stopped together, whichever one
        // started the load.
        listView.stopRefresh(); // 关闭刷新
        listView.stopLoadMore(); // 关闭加载
        listView.setRefreshTime(getCurrentTime());
    }

    private String getCurrentTime() {
        // Locale.CHINA fixes the month-day and hour-minute text shown as the last refresh time.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        Date currentTime = new Date();
        String strTime = format.format(currentTime);
        return strTime;
    }

    /**
     * Sends the scanned text as MsName, with action getMsInfo and the user's U_ID, to the
     * JudgeTrain handler with a 3-second timeout; MarkSheetViewCallback handles the reply.
     */
    private void requestMarkSheet(String markSheetName) {
        GlobalSetting globalSetting = (GlobalSetting) activity.getApplication();
        SharedPreferences iPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String ip = iPreferences.getString("ipconfig", "203.0.113.10:8006");
        String addressURL = "http://" + ip + "/HandlerApi/JudgeTrain.ashx";
        Ion.with(activity).load(addressURL).setTimeout(3000).setBodyParameter("action", "getMsInfo").setBodyParameter("UID", globalSetting.getLoginInfo().U_ID).
                setBodyParameter("MsName", markSheetName).asJsonObject().setCallback(new MarkSheetViewCallback(this));
    }

    // 判断是否为1秒内的重复点击
    public boolean isDoubleClick() {
        boolean ret;
        long sysTime = System.currentTimeMillis();
        if (sysTime - lastClickTime < 1000) {
            ret = true;
        } else {
            ret = false;
        }

        // The time is recorded on every call, even a repeat, so taps every 900 ms keep counting as
        // repeats; the first call compares against 0 and returns false.
        lastClickTime = sysTime;
        return ret;
    }
}
