/*
 * Handles a tap on a mark sheet row's download button, either refreshing a stored sheet or saving
 * a new one to the local "marksheet" table. The action is chosen by the button's current text,
 * which MarkSheetDownloadAdapter.getView sets from its downloaded list. Both paths need network
 * access and the adapter's canDownload flag. A new download first registers the sheet through
 * pushFavorite and records the position in downloaded; either path then relabels the button and
 * sends a local "score" broadcast.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.velmelix.db.DatabaseManager;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

class MarkSheetDownloadListener implements View.OnClickListener {
    /**
     * Row views from the bind that created this listener; since the adapter inflates a new row on
     * every bind, they belong to the tapped row.
     */
    final MarkSheetDownloadAdapter.ViewHolder holder;
    final int position;
    final MarkSheetDownloadAdapter adapter;

    MarkSheetDownloadListener(MarkSheetDownloadAdapter markSheetDownloadAdapter, MarkSheetDownloadAdapter.ViewHolder holder, int position) {
        this.adapter = markSheetDownloadAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Without network only a failure toast is shown and nothing is written.
        if (DeviceUtils.isNetworkAvailable(adapter.context)) {
            GlobalSetting globalSetting = (GlobalSetting) adapter.context.getApplicationContext();
            if (adapter.canDownload) {
                // The "更新" label means downloaded holds a "position$rowId" entry for this row.
                if (holder.downButton.getText().equals("更新")) {
                    try {
                        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                        ContentValues values = new ContentValues();
                        String id = "";
                        values.put("marksheet", adapter.gson.toJson(adapter.markSheets.get(position)));
                        values.put("marksheet_name", URLDecoder.decode(adapter.markSheets.get(position).MS_Name, "UTF-8"));
                        // Finds the row id: an entry whose text before its last "$" equals this
                        // position supplies the text after its first "$", e.g. "3$17" gives "17"
                        // for row 3. The loop has no break, so the last matching entry wins.
                        for (int j = 0; j < adapter.downloaded.size(); j++) {
                            if (adapter.downloaded.get(j).contains("$")) {
                                if (String.valueOf(position).equals(adapter.downloaded.get(j).substring(0, adapter.downloaded.get(j).lastIndexOf("$")))) {

                                    id = adapter.downloaded.get(j).substring(adapter.downloaded.get(j).indexOf("$") + 1, adapter.downloaded.get(j).length());

                                }
                            }
                        }
                        // Overwrites the stored JSON and decoded name of that row; every
                        // openDatabase here is paired with a closeDatabase.
                        db.update("marksheet", values, "_id = ?", new String[]{id});
                        DatabaseManager.getInstance().closeDatabase();
                        holder.downParent.setBackground(null);
                        holder.downButton.setTextColor(adapter.context.getResources().getColor(R.color.greensome));
                        holder.downButton.setText("已下载");
                        DeviceUtils.showToast("更新成功", adapter.context);
                        // Receivers registered with the local broadcast manager for the "score"
                        // action get path "one" after either action.
                        Intent intent = new Intent();
                        intent.setAction("score");
                        intent.putExtra("path", "one");
                        LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // pushFavorite blocks until the server answers; a false result leaves the row
                    // and the database unchanged and shows no message.
                    if (adapter.pushFavorite(adapter.markSheets.get(position).MS_ID)) {
                        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                        ContentValues values = new ContentValues();
                        // The JSON is built before setFavorStatus("1") runs, so the stored sheet
                        // keeps its earlier favor status while the in-memory sheet is marked "1".
                        values.put("marksheet", adapter.gson.toJson(adapter.markSheets.get(position)));
                        values.put("osce_user_name", globalSetting.getLoginInfo().U_ID);
                        adapter.markSheets.get(position).setFavorStatus("1");
                        try {
                            values.put("msk_kind", "");
                            values.put("marksheet_name", URLDecoder.decode(adapter.markSheets.get(position).MS_Name, "UTF-8"));
                            values.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        values.put("group_id", "");
                        db.insert("marksheet", "", values);
                        DatabaseManager.getInstance().closeDatabase();
                        holder.downParent.setBackground(null);
                        holder.downButton.setTextColor(adapter.context.getResources().getColor(R.color.greensome));
                        holder.downButton.setText("已下载");
                        // Recording the plain position makes later rebinds of this row show the
                        // downloaded label.
                        adapter.downloaded.add(String.valueOf(position));

                        DeviceUtils.showToast("下载成功", adapter.context);
                        Intent intent = new Intent();
                        intent.setAction("score");
                        intent.putExtra("path", "one");
                        LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
                    }
                }
            }
        } else {
            DeviceUtils.showToast("下载失败，请检查网络是否连接", adapter.context);
        }
    }

}
