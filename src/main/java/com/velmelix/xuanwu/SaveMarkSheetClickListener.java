/*
 * Saves the previewed mark sheet locally, but only when addToFavorites returns true. It sets the
 * favor flag on matching entries of the global mark-sheet list and inserts a row into the
 * marksheet table. It then shows a toast, finishes the activity and sends a local "score"
 * broadcast. When addToFavorites returns false, nothing happens.
 */
package com.velmelix.xuanwu;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.tools.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

class SaveMarkSheetClickListener implements View.OnClickListener {
    final PreviewOsceActivity activity;
    final GlobalSetting setting;

    SaveMarkSheetClickListener(PreviewOsceActivity activity, GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        if (activity.addToFavorites(activity.markData.MS_ID)) {
            // Every entry with the same MS_ID is flagged, not just the first, so duplicates all
            // show as favorites.
            for (int i = 0; i < setting.getMarkSheet().mark_sheet_list.size(); i++) {
                if (activity.markData.MS_ID.equals(setting.getMarkSheet().mark_sheet_list.get(i).MS_ID)) {
                    setting.getMarkSheet().mark_sheet_list.get(i).setFavorStatus("1");
                }
            }
            ScoreDatabaseHelper dbHelper = new ScoreDatabaseHelper(
                    activity);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // The whole MarkData is stored as JSON with the activity's Gson, so the row holds the
            // full sheet content.
            cv.put("marksheet", activity.gson.toJson(activity.markData));
            cv.put("osce_user_name", setting.getLoginInfo().U_ID);
            try {
                cv.put("msk_kind", "");
                // UTF-8 is a charset every Java platform must support, so the catch is not reached
                // in practice. If it were, msk_kind would already be set, but the name and
                // creation time would be missing from the row.
                cv.put("marksheet_name", URLDecoder.decode(activity.markData.MS_Name,
                        "UTF-8"));
                cv.put("create_time", new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss").format(new Date()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            cv.put("group_id", "");
            db.insert("marksheet", "", cv);
            db.close();
            DeviceUtils.showToast("下载成功", activity);
            activity.finish();
            // Receivers registered for action "score" get path "one" as an extra;
            // LocalBroadcastManager delivers only inside this app.
            Intent intent = new Intent();
            intent.setAction("score");
            intent.putExtra("path", "one");
            LocalBroadcastManager.getInstance(
                    activity)
                    .sendBroadcast(intent);
        }
    }
}
