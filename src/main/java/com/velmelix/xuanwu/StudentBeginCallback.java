/*
 * Handles the server's reply to starting one student's exam. On result "1" it broadcasts a
 * StudentBegin message, makes the student current, and opens a scoring screen. When both sort
 * order and sort field exceed 1, that screen is OsceNowScoresActivity. Its question ids and mark
 * sheet come from the student's item in order 2, or from the activity's fields otherwise. In all
 * other cases it is ScoreActivity, with an exam code taken from the student list or from the
 * chosen mark sheet ids. Each launch carries the mark sheet and both durations in milliseconds,
 * and at the end the photo views are reset and the pending id is cleared.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.OsceNow.OsceNowScoresActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class StudentBeginCallback implements FutureCallback<JsonObject>{
    final ResponseActivity activity;

    StudentBeginCallback(ResponseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception e, JsonObject jsonObject) {
        // Closes the loading dialog on both the error and the success paths.
        this.activity.loadingDialog.dismiss();
        if (e != null) {
            Toast.makeText(this.activity.globalSetting, "网络连接错误，请重试", Toast.LENGTH_SHORT).show();
        } else {
            String result = jsonObject.get("result").getAsString();
            // Results other than "1" change nothing and leave the pending student id in place.
            if (result != null && result.equals("1")) {
                Gson gson = new Gson();
                Map<String, String> data = new HashMap();
                data.put("Student_ID", this.activity.studentId);
                String json = "StudentBegin " + gson.toJson(data);
                Intent localIntent = new Intent();
                localIntent.setAction("com.upload.BroadcastReceiver");
                localIntent.putExtra("sendContent", json);
                this.activity.sendBroadcast(localIntent);
                this.activity.globalSetting.setExamId(this.activity.studentId);
                // The current tag set here is what the item-list loops below match against.
                this.activity.globalSetting.currentTag = this.activity.studentId;
                // Both values must parse as integers; e.g. order "2" with field "3" opens
                // OsceNowScoresActivity, while order "3" with field "1" falls through to
                // ScoreActivity.
                if (Integer.valueOf(this.activity.globalSetting.getSortOrder()).intValue() > 1 && Integer.valueOf(this.activity.globalSetting.getSortField()).intValue() > 1) {
                    if (Integer.valueOf(this.activity.globalSetting.getSortOrder()).intValue() == 2) {
                        Intent localIntent22 = new Intent(this.activity, OsceNowScoresActivity.class);
                        Iterator iterator = this.activity.globalSetting.itemList.iterator();

                        while(iterator.hasNext()) {
                            HashMap<String, Object> hashMap = (HashMap)iterator.next();
                            // Finds the current student's item; with no match the global mark
                            // sheet stays as it was.
                            if (((Object)hashMap.get("U_ID")).toString().equals(this.activity.globalSetting.currentTag)) {
                                // The question extras are sent only when the item already holds
                                // question ids.
                                if (hashMap.get("Qu_ID") != null) {
                                    localIntent22.putExtra("Qu_ID", hashMap.get("Qu_ID").toString());
                                    localIntent22.putExtra("Qu_Code", hashMap.get("Qu_Code").toString());
                                }

                                MarkSheet markSheet1 = new MarkSheet();
                                markSheet1.mark_sheet_list = new ArrayList();
                                String markIds = hashMap.get("MS_ID").toString();
                                String[] idArray = markIds.split(",");
                                int count = idArray.length;

                                // Rows follow the order of the item's MS_ID list; e.g. "8,2"
                                // yields the row with id 8 and then the one with id 2, and ids
                                // missing from the loaded sheet are dropped.
                                for(int k = 0; k < count; ++k) {
                                    for(int j = 0; j < this.activity.markSheet.mark_sheet_list.size(); ++j) {
                                        if (idArray[k].equals(this.activity.markSheet.mark_sheet_list.get(j).MS_ID)) {
                                            markSheet1.mark_sheet_list.add(this.activity.markSheet.mark_sheet_list.get(j));
                                        }
                                    }
                                }

                                this.activity.globalSetting.setMarkSheet(markSheet1);
                            }
                        }

                        Bundle timeBundle1 = new Bundle();
                        SimpleDateFormat sdfInformsTime1 = new SimpleDateFormat("MM-dd HH:mm:ss");
                        // Durations are minutes; Exam_Time_Num "0.5" gives 0.5 × 60 × 1000 = 30000
                        // ms.
                        float examTime1 = Float.valueOf(this.activity.globalSetting.getLoginInfo().Exam_Time_Num) * 60.0F * 1000.0F;
                        long examElapseTime1 = (long)examTime1;
                        timeBundle1.putLong("examElapseTime", examElapseTime1);
                        float scoreTime1 = Float.valueOf(this.activity.globalSetting.getLoginInfo().Score_Time_Num) * 60.0F * 1000.0F;
                        long scoreElapseTime1 = (long)scoreTime1;
                        timeBundle1.putLong("scoreElapseTime", scoreElapseTime1);
                        // Sends the sheet narrowed in the loop above, or the previous sheet if no
                        // item matched.
                        localIntent22.putExtra("infos", this.activity.globalSetting.getMarkSheet());
                        localIntent22.putExtra("bundle", timeBundle1);
                        this.activity.startActivity(localIntent22);
                    } else {
                        // Sort order is above 2 here, so the question ids come from the activity
                        // rather than the item list.
                        Intent localIntent21 = new Intent(this.activity, OsceNowScoresActivity.class);
                        // The extras are left out while no question id has been chosen.
                        if (this.activity.quIds != null) {
                            localIntent21.putExtra("Qu_ID", this.activity.quIds);
                            localIntent21.putExtra("Qu_Code", this.activity.qaCodes);
                        }

                        Iterator iterator = this.activity.globalSetting.itemList.iterator();

                        while(iterator.hasNext()) {
                            HashMap<String, Object> temp1 = (HashMap)iterator.next();
                            if (((String)temp1.get("U_ID")).equals(this.activity.globalSetting.currentTag)) {
                                // Stores the activity's choice in the student's item so later
                                // lookups by U_ID find it.
                                temp1.put("Qu_ID", this.activity.quIds);
                                temp1.put("Qu_Code", this.activity.qaCodes);
                            }
                        }

                        Bundle timeBundle2 = new Bundle();
                        SimpleDateFormat sdfInformsTime2 = new SimpleDateFormat("MM-dd HH:mm:ss");
                        float examTime2 = Float.valueOf(this.activity.globalSetting.getLoginInfo().Exam_Time_Num) * 60.0F * 1000.0F;
                        long examElapseTime2 = (long)examTime2;
                        timeBundle2.putLong("examElapseTime", examElapseTime2);
                        float scoreTime2 = Float.valueOf(this.activity.globalSetting.getLoginInfo().Score_Time_Num) * 60.0F * 1000.0F;
                        long scoreElapseTime2 = (long)scoreTime2;
                        timeBundle2.putLong("scoreElapseTime", scoreElapseTime2);
                        // The mark sheet is not narrowed on this path; the current global sheet is
                        // sent.
                        localIntent21.putExtra("infos", this.activity.globalSetting.getMarkSheet());
                        localIntent21.putExtra("bundle", timeBundle2);
                        this.activity.startActivity(localIntent21);
                    }
                } else {
                    Intent localIntent1 = new Intent(this.activity, ScoreActivity.class);
                    // With sort order "3" and one question, a device whose IsMain is "1" writes
                    // the chosen ids into the item, and other devices read the question id from
                    // it.
                    if (this.activity.globalSetting.getSortOrder().equals("3") && this.activity.globalSetting.getSortField().equals("1")) {
                        Iterator iterator = this.activity.globalSetting.itemList.iterator();

                        while(iterator.hasNext()) {
                            HashMap<String, Object> temp = (HashMap)iterator.next();
                            String u_id = (String)temp.get("U_ID");
                            if (u_id.equals(this.activity.globalSetting.currentTag)) {
                                if (this.activity.globalSetting.getLoginInfo().IsMain.equals("1")) {
                                    temp.put("Qu_ID", this.activity.quIds);
                                    temp.put("Qu_Code", this.activity.qaCodes);
                                }

                                if (!this.activity.globalSetting.getLoginInfo().IsMain.equals("1") && !this.activity.globalSetting.getSortOrder().equals("1")) {
                                    this.activity.quIds = temp.get("Qu_ID").toString();
                                }
                            }
                        }

                        localIntent1.putExtra("Qu_ID", this.activity.quIds);
                    } else if (this.activity.globalSetting.getSortOrder().equals("2") && this.activity.globalSetting.getSortField().equals("1")) {
                        Iterator iterator = this.activity.globalSetting.itemList.iterator();

                        while(iterator.hasNext()) {
                            HashMap<String, Object> temp3 = (HashMap)iterator.next();
                            String u_id2 = (String)temp3.get("U_ID");
                            if (u_id2.equals(this.activity.globalSetting.currentTag)) {
                                this.activity.quIds = temp3.get("Qu_ID").toString();
                            }
                        }

                        localIntent1.putExtra("Qu_ID", this.activity.quIds);
                    }

                    Bundle timeBundle = new Bundle();
                    SimpleDateFormat sdfInformsTime = new SimpleDateFormat("MM-dd HH:mm:ss");
                    float exam_Time = Float.valueOf(this.activity.globalSetting.getLoginInfo().Exam_Time_Num) * 60.0F * 1000.0F;
                    long temp2 = (long)exam_Time;
                    timeBundle.putLong("examElapseTime", temp2);
                    // temp2 is reused for the score duration once the exam duration has been
                    // stored.
                    temp2 = (long)(Float.valueOf(this.activity.globalSetting.getLoginInfo().Score_Time_Num) * 60.0F * 1000.0F);
                    timeBundle.putLong("scoreElapseTime", temp2);
                    localIntent1.putExtra("infos", this.activity.globalSetting.getMarkSheet());
                    localIntent1.putExtra("bundle", timeBundle);
                    // Outside sort order "3", the exam code is the MS_ID of the student's row in
                    // the student list; in sort order "3" it is the chosen mark sheet ids.
                    if (!this.activity.globalSetting.getSortOrder().equals("3")) {
                        for(int i = 0; i < this.activity.studentList.size(); ++i) {
                            // studentId still equals the current tag here, since it is cleared
                            // only at the end.
                            if (((HashMap)this.activity.studentList.get(i)).get("U_ID").toString().equals(this.activity.studentId)) {
                                this.activity.globalSetting.setExamCode(((HashMap)this.activity.studentList.get(i)).get("MS_ID").toString());
                            }
                        }
                    } else {
                        this.activity.globalSetting.setExamCode(this.activity.markSheetIds);
                    }

                    // The exam code is set before the screen is started.
                    this.activity.startActivity(localIntent1);
                }

                this.activity.examImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.activity.baseImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.activity.examImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.studentimg));
                this.activity.baseImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.studentimg));
                // Cleared last, because every branch above reads the id.
                this.activity.studentId = "";
            }
        }
    }
}
