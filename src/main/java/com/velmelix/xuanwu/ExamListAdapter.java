/*
 * Feeds the list-mode student list. Every getView call builds a fresh SwipeLayout row: an action
 * strip, and a surface of seven text cells filled from the row map. Tapping a row leads to
 * openScoreScreen, which picks the score screen, looks up a score saved on the tablet and gets the
 * time split from timeState; 缺考 leads to markAbsent. database, openLayout and selectedItem are
 * static and shared by every instance. timeState writes lengthTime and waitTime and
 * openScoreScreen reads them right after, so the two steps must stay together.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.google.gson.Gson;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.OsceNow.OsceNowScoresActivity;
import com.velmelix.xuanwu.tools.ConfirmDialog;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.MarkSheetDialog2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import cn.king.swipelibrary.SwipeLayout;

/**
 * 考生列表 of the list-mode main screen. A row shows name, student no., admission no., class,
 * start time, state and score; swiping it open shows 缺考 and, for a virtual student, 签到抽题.
 * Tapping a row runs ExamItemClickListener's time rules, which end in openScoreScreen.
 */
public class ExamListAdapter extends BaseAdapter {
    static SQLiteDatabase database;
    /** The row swiped open; opening another closes it. */
    static SwipeLayout openLayout;
    /** The row last opened for scoring. */
    static HashMap<String, Object> selectedItem;

    Context context;
    List<HashMap<String, Object>> items;
    /** Scores kept on the tablet (keys Student_ID, marksheet, remark), refreshed before scoring. */
    List<HashMap<String, Object>> studentList;
    MarkSheet markSheet;
    /** Exam time left and scoring time for the next score screen, from the row's exam window. */
    long lengthTime, waitTime;
    /**
     * Set by setItems; nothing in this class clears it or calls refresh.
     */
    boolean needsRefresh;
    /** Told which questions were picked in the MarkSheetDialog2 this list opens. */
    MarkSheetDialog2.StringConfirmListener sharedData;

    public ExamListAdapter(Context context, List<HashMap<String, Object>> items, MarkSheetDialog2.StringConfirmListener sharedData) {
        this.context = context;
        this.items = items;
        this.sharedData = sharedData;
    }

    /** New rows; the saved scores and sheets are taken afresh before the next scoring. */
    public void setItems(List<HashMap<String, Object>> items) {
        this.items = items;
        needsRefresh = true;
    }

    public void setMarkSheet(MarkSheet markSheet) {
        this.markSheet = markSheet;
    }

    /**
     * Until this runs, studentList is null and openScoreScreen skips the saved-score lookup.
     */
    void refresh() {
        GlobalSetting setting = (GlobalSetting) context.getApplicationContext();
        studentList = setting.getRecordMaps();
        markSheet = setting.getMarkSheet();
    }

    @Override
    public int getCount() {
        // A null item list shows as an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, Object> item = items.get(position);
        GlobalSetting setting = (GlobalSetting) context.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // String.valueOf turns a missing state into the string "null" instead of throwing.
        String status = String.valueOf(item.get("itemZhuangtai"));

        // convertView is never reused, so every call builds a new row and its listeners.
        LinearLayout actions = new LinearLayout(context);
        TextView absent = cell(actions, "缺考", Color.WHITE);
        absent.setBackgroundColor(Color.rgb(229, 57, 53));
        absent.setOnClickListener(new AbsentClickListener(this, item, prefs, setting));
        // Only rows with IsVirtual "1" get 签到抽题; all other rows offer 缺考 alone.
        if ("1".equals(item.get("IsVirtual"))) {
            TextView sign = cell(actions, "签到抽题", Color.WHITE);
            sign.setBackgroundColor(Color.rgb(30, 136, 229));
            sign.setOnClickListener(new QuestionSignClickListener(this, setting, prefs, item));
        }

        LinearLayout surface = new LinearLayout(context);
        surface.setBackgroundColor(Color.WHITE);
        surface.setPadding(10, 20, 10, 20);
        // The order of the keys is the column order; a missing value shows as an empty cell.
        for (String key : new String[]{"itemName", "itemXuehao", "itemKaohao", "itemBanJi", "itemTime", "itemZhuangtai", "itemFenshu"}) {
            TextView text = cell(surface, item.get(key) == null ? "" : item.get(key).toString(), Color.BLACK);
            // Weight 1 on every cell gives seven equal columns.
            text.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        surface.setOnClickListener(new ExamItemClickListener(this, prefs, item, status, position));

        SwipeLayout row = new SwipeLayout(context);
        row.addView(actions, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(surface);
        row.setSwipeListener(new SwipeExclusiveListener(this));
        return row;
    }

    private TextView cell(LinearLayout parent, String text, int color) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setTextColor(color);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(20, 10, 20, 10);
        parent.addView(cell);
        return cell;
    }

    /**
     * Opens the score screen for a row: the group screen for group exams, several sheets at once
     * when the row has more than one question, otherwise the single sheet. A score kept on the
     * tablet for the student is handed over with its remark.
     */
    void openScoreScreen(HashMap item) {
        selectedItem = item;
        GlobalSetting setting = (GlobalSetting) context.getApplicationContext();
        LoginInfoType info = setting.getLoginInfo();
        // Falls back to the application's sheet when neither setMarkSheet nor refresh has supplied
        // one.
        if (markSheet == null)
            markSheet = setting.getMarkSheet();
        Class<?> target = ScoreActivity.class;
        // A group login always wins over the multi-sheet case below.
        if (info.IsGroup.equals("1")) {
            target = ScoreForGroupActivity.class;
        } else if (Integer.valueOf(setting.getSortOrder()) > 1 && Integer.valueOf(setting.getCurrentPage()) > 1) {
            setting.setMarkSheet(MainActivity.sheetsOf(markSheet, item.get("MS_ID").toString()));
            target = OsceNowScoresActivity.class;
        }
        Intent intent = new Intent(context, target);
        // The row must hold U_ID, and Qu_Code whenever Qu_ID is present, or toString throws.
        intent.putExtra("userID", item.get("U_ID").toString());
        intent.putExtra("userName", String.valueOf(item.get("itemName")));
        intent.putExtra("userNumber", String.valueOf(item.get("itemXuehao")));
        if (item.get("Qu_ID") != null) {
            intent.putExtra("Qu_ID", item.get("Qu_ID").toString());
            intent.putExtra("Qu_Code", item.get("Qu_Code").toString());
        }
        // 0 means no saved score; it becomes 1 below, together with infos and remark, when one is
        // found.
        intent.putExtra("infosOrMarkData", 0);
        if (studentList != null) {
            for (HashMap<String, Object> saved : studentList) {
                // Matches only when the row's U_ID is a String equal to the saved Student_ID; the
                // first match is used.
                if (saved.get("Student_ID").toString().equals(item.get("U_ID"))) {
                    // The saved sheet JSON is parsed with the type given by MarkDataListType and
                    // sent as a MarkData, which can go into the Intent because MarkData is
                    // Serializable.
                    intent.putExtra("infos", (MarkSheet.MarkData) new Gson().fromJson(saved.get("marksheet").toString(), new MarkDataListType(this).getType()));
                    // A missing remark is sent as the string "null".
                    intent.putExtra("remark", String.valueOf(saved.get("remark")));
                    intent.putExtra("infosOrMarkData", 1);
                    break;
                }
            }
        }
        // timeState also sets waitTime and lengthTime. On Out, or on a parse error before they are
        // set, both keep the values from the previous call.
        StudentTimeState state = timeState(setting, item);
        Bundle bundle = new Bundle();
        // waitTime, the exam part, goes under examElapseTime and lengthTime, the scoring part,
        // under scoreElapseTime.
        bundle.putLong("examElapseTime", waitTime);
        bundle.putLong("scoreElapseTime", lengthTime);
        // Sent as an ordinal, so the receiving screen depends on the order of the StudentTimeState
        // constants.
        bundle.putInt("studentTimeState", state.ordinal());
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Where the server time lies against the row's exam window ("MM-dd HH:mm:ss" times); before its
     * end, the time left is split into exam time and the last Score_Time_Num minutes of scoring.
     */
    private StudentTimeState timeState(GlobalSetting setting, HashMap item) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The first five characters of the server time are the year and its dash. They are put in
        // front of the row's "MM-dd HH:mm:ss" times so those parse with the full pattern.
        String year = setting.getExamName().substring(0, 5);
        try {
            long now = format.parse(setting.getExamName()).getTime();
            // Milliseconds from now to the row's end time; a negative value means the window is
            // over.
            long left = format.parse(year + item.get("itemEndTime")).getTime() - now;
            if (left < 0)
                return StudentTimeState.Out;
            // Score_Time_Num is a number of minutes as a string, so "1.5" gives 90000 ms.
            long score = (long) (Float.valueOf(setting.getLoginInfo().Score_Time_Num) * 60 * 1000);
            // Example: 600000 ms left with a 300000 ms score time gives waitTime 300000 and
            // lengthTime 300000. With 180000 ms left, waitTime is 0 and lengthTime 180000.
            waitTime = Math.max(left - score, 0);
            lengthTime = Math.min(left, score);
            // The start time is checked only once the end has not passed; between start and end
            // the state is In.
            if (now < format.parse(year + item.get("itemTime")).getTime())
                return StudentTimeState.Before;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return StudentTimeState.In;
    }

    /** Records the student as absent on the server; AbsentUploadCallback marks the row. */
    void markAbsent(String userId) {
        // Without a network only the notice dialog shows and no request is sent.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            new ConfirmDialog(context, R.style.MyDialog, new EmptyResultCallback(this), "请检查网络是否连接", false).show();
            return;
        }
        LoginInfoType info = ((GlobalSetting) context.getApplicationContext()).getLoginInfo();
        // The host comes from "ipconfig", which defaults to empty here.
        String url = "http://" + context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig", "")
                + "/AppDataInterface/HandScore.aspx/AddScoreInfoWithMiss";
        // Sends the exam, station, room and judge ids from the login info together with the
        // student's id. The callback gets userId so it can mark that row.
        Ion.with(context).load(url)
                .setBodyParameter("E_ID", info.E_ID)
                .setBodyParameter("ES_ID", info.ES_ID)
                .setBodyParameter("Room_ID", info.Room_ID)
                .setBodyParameter("U_ID", info.U_ID)
                .setBodyParameter("Student_U_ID", userId)
                .setBodyParameter("EU_ID", info.EU_ID)
                .asJsonObject()
                .setCallback(new AbsentUploadCallback(this, userId));
    }
}
