/*
 * Saves the current student's marking sheet as one row of the local studentinfo table. It first
 * walks each item's children and, for every child whose Score_Type is not "0", copies the MSIRD_ID
 * of the first detail entry whose MSIRD_Score equals the child's Item_Score. It then serializes
 * the sheet to JSON and inserts it with the login identifiers, the current student tag, the score,
 * the sheet name and id, and the signature path.
 */
package com.velmelix.xuanwu;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.tormeza.model.MarkSheet;
import com.velmelix.db.ScoreDatabaseHelper;

class SaveScoreRunnable2 implements Runnable {
    final ScoreViewActivity activity;

    SaveScoreRunnable2(ScoreViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        // This is the sheet held in sheetHolder, not a copy, so the MSIRD_ID values set below stay
        // on the activity's data after the run.
        MarkSheet.MarkData msTemp = activity.sheetHolder.mark_sheet_list.get(activity.position);
        for (int i = 0; i < msTemp.item_list.size(); i++) {
            if (msTemp.item_list.get(i).children_item_list.size() >= 1) {
                for (int j = 0; j < msTemp.item_list.get(i).children_item_list.size(); j++) {
                    MarkSheet.children_item childitem = msTemp.item_list.get(i).children_item_list.get(j);
                    if (!"0".equals(childitem.Score_Type) && childitem.item_detail_list != null) {
                        for (int k = 0; k < childitem.item_detail_list.size(); k++) {
                            MarkSheet.detail_item detailitem = childitem.item_detail_list.get(k);
                            // The first matching detail wins; the break stops the search, so later
                            // details with the same score are ignored.
                            if (detailitem.MSIRD_Score != null && detailitem.MSIRD_Score.equals(childitem.Item_Score)) {
                                childitem.MSIRD_ID = detailitem.MSIRD_ID;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Serialized only after the loop so the JSON carries the copied MSIRD_ID values.
        String sheetData = gson.toJson(msTemp);

        // 获取全局变量
        GlobalSetting myApp = (GlobalSetting) activity.getApplication();
        // Refreshes the activity's loginInfo from the application before its fields are read for
        // the row.
        activity.loginInfo = myApp.loginInfo;
        // 打开数据库
        ScoreDatabaseHelper helper = new ScoreDatabaseHelper(activity);
        SQLiteDatabase db = helper.getWritableDatabase();
        // 插入数据
        ContentValues values = new ContentValues();
        values.put("e_id", activity.loginInfo.E_ID);
        values.put("es_id", activity.loginInfo.ES_ID);
        values.put("room_id", activity.loginInfo.Room_ID);
        values.put("student_id", myApp.currentTag);
        values.put("rater_id", activity.loginInfo.U_ID);
        values.put("si_score", String.valueOf(activity.score));
        values.put("si_item", activity.sheetHolder.mark_sheet_list.get(activity.position).MS_Name);
        values.put("ms_id", activity.sheetHolder.mark_sheet_list.get(activity.position).MS_ID);
        values.put("eu_id", activity.loginInfo.EU_ID);
        values.put("si_items", sheetData);
        values.put("image", activity.signPath);
        db.insert("studentinfo", "", values);
        // 关闭数据库
        db.close();
    }
}
