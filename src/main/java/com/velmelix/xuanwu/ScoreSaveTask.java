/*
 * Runnable that stores the current group's scores in the local SQLite database. For each student
 * in studentList it either submits a missed-exam score when the status is 缺考, or serializes the
 * student's MarkData to JSON and inserts one row into the studentinfo table. Each row also carries
 * exam, station, room and rater details from the login info. Before serializing, each scored child
 * item has its MSIRD_ID set from the first detail whose score equals the item's score.
 */
package com.velmelix.xuanwu;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.tormeza.model.MarkSheet;
import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.tools.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class ScoreSaveTask implements Runnable {
    final ScoreForGroupNewActivity activity;

    ScoreSaveTask(ScoreForGroupNewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
		for (int k = 0; k < activity.studentList.size(); k++) {

            // Absent students get no local row; submitMissScore is called with just their U_ID.
            if (activity.studentList.get(k).get("itemZhuangtai").equals("缺考")) {
                activity.submitMissScore(activity.studentList.get(k).get("U_ID").toString());
            } else{
                Gson gson = new Gson();
                MarkSheet.MarkData markData = (MarkSheet.MarkData) activity.studentList.get(k).get("markSheet");
                // 遍历markData的item_list和children_item_list，为每个子项记录与其得分相同的细则的MSIRD_ID
                for(int i=0; i<markData.item_list.size(); i++){
                    // Items without children are skipped; item_list and children_item_list must be
                    // non-null here, while item_detail_list is checked.
                    if (markData.item_list.get(i).children_item_list.size() >= 1){
                        for(int j=0; j<markData.item_list.get(i).children_item_list.size(); j++){
                            MarkSheet.children_item chi_item = markData.item_list.get(i).children_item_list.get(j);
                            // Score_Type "0" items keep their MSIRD_ID. For other items, an
                            // Item_Score of "3" with details scored "5", "3", "3" takes the second
                            // detail's id and stops. Matching is by exact string, so "3.0" does
                            // not match "3".
                            if(!"0".equals(chi_item.Score_Type) && chi_item.item_detail_list!=null){
                                for (int m=0; m<chi_item.item_detail_list.size(); m++) {
                                    MarkSheet.detail_item det_item = chi_item.item_detail_list.get(m);
                                    if(det_item.MSIRD_Score!=null && det_item.MSIRD_Score.equals(chi_item.Item_Score)){
                                        chi_item.MSIRD_ID = det_item.MSIRD_ID;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                }
                // Serialized after the MSIRD_ID pass, so the stored JSON carries the matched ids.
                String markStudentInfo = gson.toJson(markData);
                GlobalSetting myApp = (GlobalSetting)activity.getApplication();
                // Refreshes the activity's loginInfo from the application before its fields are
                // read below.
                activity.loginInfo = myApp.loginInfo;
                // A new helper and writable database are opened, and then closed, for each student
                // row.
                SQLiteDatabase db = new ScoreDatabaseHelper(activity).getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("e_id", activity.loginInfo.E_ID);
                values.put("es_id", activity.loginInfo.ES_ID);
                values.put("room_id", activity.loginInfo.Room_ID);
                values.put("student_id", activity.studentList.get(k).get("U_ID").toString());
                values.put("rater_id", activity.loginInfo.U_ID);
                // The total is formatted to two decimals with the default locale, so 87.5 becomes
                // "87.50".
                values.put("si_score", String.format("%.2f", activity.computeItemScore(1, k)));
                values.put("si_item", markData.MS_Name);
                values.put("ms_id", markData.MS_ID);
                values.put("eu_id", activity.loginInfo.EU_ID);
                values.put("si_items", markStudentInfo);
                values.put("image", activity.signPath);
                // create_time is filled with the exam name from the application, not a timestamp.
                values.put("create_time", myApp.getExamName());
                values.put("student_name", activity.studentList.get(k).get("itemName").toString());
                values.put("student_num", activity.studentList.get(k).get("itemXuehao").toString());
                values.put("uu_id", DeviceUtils.getUuid());
                values.put("remark", "");
                values.put("score_status", "0");
                // Login names are URL-decoded as UTF-8. If UnsupportedEncodingException is thrown,
                // the later fields in this block are left out, but the row is still inserted.
                try {
                    values.put("exam_name", URLDecoder.decode(myApp.getLoginInfo().E_Name, "UTF-8"));
                    values.put("station_name", URLDecoder.decode(myApp.getLoginInfo().ES_Name, "UTF-8"));
                    values.put("class_name", activity.studentList.get(k).get("itemBanJi").toString());
                    values.put("room_names", URLDecoder.decode(myApp.getLoginInfo().Room_Name, "UTF-8"));
                    values.put("judges_name", URLDecoder.decode(myApp.getLoginInfo().U_TrueName, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // An empty string is passed as nullColumnHack, and the returned row id is ignored.
                db.insert("studentinfo", "", values);
                db.close();
            }
		}
    }
}
