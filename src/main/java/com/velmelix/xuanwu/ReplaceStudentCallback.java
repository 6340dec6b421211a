/*
 * Handles the server's confirmation that one student has been swapped for another. On result "1"
 * it picks the score screen from sort order and sort field, and it fills in the new student's
 * question ids, codes and a narrowed mark sheet from the shared item list or the activity's
 * fields. It then converts the exam and score durations from minutes to milliseconds and starts
 * that screen. Next it broadcasts a StudentBeginReplace message with the old and new ids, makes
 * the new student current, resets both photo views and clears the pending student id. A request
 * error only shows a toast.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class ReplaceStudentCallback implements FutureCallback<JsonObject>{
    /**
     * The click listener that sent the request; its activity supplies all the state read and
     * written here.
     */
    final ReplaceStudentClickListener parent;

    ReplaceStudentCallback(ReplaceStudentClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onCompleted(Exception e, JsonObject jsonObject) {
        if (e != null) {
            // The toast uses the application object as its context.
            Toast.makeText(this.parent.activity.globalSetting, "请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            String result = jsonObject.get("result").getAsString();
            // Any result other than "1" ends the callback with no change.
            if (result != null && result.equals("1")) {
                GlobalSetting globalSetting = (GlobalSetting)this.parent.activity.getApplication();
                Intent localIntent2;
                // Sort order "1" always uses ScoreActivity; otherwise a sort field above 1 selects
                // OsceNowScoresActivity. Example: order "2" with field "3" gives
                // OsceNowScoresActivity, and order "2" with field "1" gives ScoreActivity.
                if (globalSetting.getSortOrder().equals("1")) {
                    localIntent2 = new Intent(this.parent.activity, ScoreActivity.class);
                } else if (Integer.valueOf(globalSetting.getSortField()) > 1) {
                    localIntent2 = new Intent(this.parent.activity, OsceNowScoresActivity.class);
                } else {
                    localIntent2 = new Intent(this.parent.activity, ScoreActivity.class);
                }

                int i;
                if (globalSetting.getSortOrder().equals("2")) {
                    // With a single question, the question id is read from the student's item and
                    // the exam code from the MS_ID of the student's row in the student list.
                    if (globalSetting.getSortField().equals("1")) {
                        Iterator iterator = globalSetting.itemList.iterator();

                        while(iterator.hasNext()) {
                            HashMap<String, Object> hashMap1 = (HashMap)iterator.next();
                            String u_id2 = (String)hashMap1.get("U_ID");
                            // If several items match, the last match wins; if none match, quIds
                            // keeps its previous value.
                            if (u_id2.equals(this.parent.activity.studentId)) {
                                this.parent.activity.quIds = hashMap1.get("Qu_ID").toString();
                            }
                        }

                        localIntent2.putExtra("Qu_ID", this.parent.activity.quIds);

                        for(i = 0; i < this.parent.activity.studentList.size(); ++i) {
                            if (((HashMap)this.parent.activity.studentList.get(i)).get("U_ID").toString().equals(this.parent.activity.studentId)) {
                                globalSetting.setExamCode(((HashMap)this.parent.activity.studentList.get(i)).get("MS_ID").toString());
                            }
                        }
                    } else {
                        // With several questions, the matching item supplies the question ids and
                        // codes, and its MS_ID list narrows the mark sheet.
                        Iterator iterator = globalSetting.itemList.iterator();

                        while(iterator.hasNext()) {
                            HashMap<String, Object> temp1 = (HashMap)iterator.next();
                            if (temp1.get("U_ID").toString().equals(this.parent.activity.studentId)) {
                                // The question extras are set only when the item already carries
                                // question ids.
                                if (temp1.get("Qu_ID") != null) {
                                    localIntent2.putExtra("Qu_ID", temp1.get("Qu_ID").toString());
                                    localIntent2.putExtra("Qu_Code", temp1.get("Qu_Code").toString());
                                }

                                MarkSheet markSheet2 = new MarkSheet();
                                markSheet2.mark_sheet_list = new ArrayList();
                                String ids = temp1.get("MS_ID").toString();
                                String[] array = ids.split(",");

                                // Example: MS_ID "3,9" keeps the rows whose MS_ID is "3" and then
                                // those whose MS_ID is "9", in that order; ids absent from the
                                // loaded sheet are dropped.
                                for(int j = 0; j < array.length; ++j) {
                                    for(int k = 0; k < this.parent.activity.markSheet.mark_sheet_list.size(); ++k) {
                                        if (array[j].equals(this.parent.activity.markSheet.mark_sheet_list.get(k).MS_ID)) {
                                            markSheet2.mark_sheet_list.add(this.parent.activity.markSheet.mark_sheet_list.get(k));
                                        }
                                    }
                                }

                                // The narrowed sheet replaces the global one, which is later
                                // passed as the "infos" extra.
                                globalSetting.setMarkSheet(markSheet2);
                            }
                        }
                    }
                } else if (globalSetting.getSortOrder().equals("3")) {
                    if (globalSetting.getSortField().equals("1")) {
                        localIntent2.putExtra("Qu_ID", this.parent.activity.quIds);
                        Iterator iterator = globalSetting.itemList.iterator();

                        while(iterator.hasNext()) {
                            HashMap<String, Object> temp = (HashMap)iterator.next();
                            String u_id1 = (String)temp.get("U_ID");
                            if (u_id1.equals(this.parent.activity.studentId)) {
                                // When IsMain is "1", the activity's current selection is written
                                // into the student's item; otherwise the next block reads the
                                // item's values back into the activity.
                                if (globalSetting.getLoginInfo().IsMain.equals("1")) {
                                    temp.put("Qu_ID", this.parent.activity.quIds);
                                    temp.put("Qu_Code", this.parent.activity.qaCodes);
                                }

                                if (!globalSetting.getLoginInfo().IsMain.equals("1") && !globalSetting.getSortOrder().equals("1")) {
                                    this.parent.activity.quIds = temp.get("Qu_ID").toString();
                                    this.parent.activity.markSheetIds = temp.get("MS_ID").toString();
                                    this.parent.activity.qaCodes = temp.get("Qu_Code").toString();
                                }
                            }
                        }

                        // The exam code becomes the mark sheet id list settled in the loop above.
                        globalSetting.setExamCode(this.parent.activity.markSheetIds);
                        // Overwrites the Qu_ID extra put before the loop with the value the loop
                        // may have changed.
                        localIntent2.putExtra("Qu_ID", this.parent.activity.quIds);
                        localIntent2.putExtra("Qu_Code", this.parent.activity.qaCodes);
                    } else {
                        Iterator iterator = globalSetting.itemList.iterator();

                        while(iterator.hasNext()) {
                            HashMap<String, Object> record = (HashMap)iterator.next();
                            // When IsMain is not "1", the student's question ids, codes and mark
                            // sheet ids are copied from the item list into the activity.
                            if (((String)record.get("U_ID")).equals(this.parent.activity.studentId) && !globalSetting.getLoginInfo().IsMain.equals("1") && !globalSetting.getSortOrder().equals("1")) {
                                this.parent.activity.quIds = record.get("Qu_ID").toString();
                                this.parent.activity.markSheetIds = record.get("MS_ID").toString();
                                this.parent.activity.qaCodes = record.get("Qu_Code").toString();
                            }
                        }

                        // The extras are skipped while no question id has been chosen.
                        if (this.parent.activity.quIds != null) {
                            localIntent2.putExtra("Qu_ID", this.parent.activity.quIds);
                            localIntent2.putExtra("Qu_Code", this.parent.activity.qaCodes);
                        }

                        // A second pass writes the chosen ids back into the student's item and
                        // narrows the mark sheet to that item's MS_ID list, as in sort order "2".
                        iterator = globalSetting.itemList.iterator();

                        while(iterator.hasNext()) {
                            HashMap<String, Object> hashMap11 = (HashMap)iterator.next();
                            String u_id11 = (String)hashMap11.get("U_ID");
                            if (u_id11.equals(this.parent.activity.studentId)) {
                                hashMap11.put("Qu_ID", this.parent.activity.quIds);
                                hashMap11.put("Qu_Code", this.parent.activity.qaCodes);
                                MarkSheet markSheet13 = new MarkSheet();
                                markSheet13.mark_sheet_list = new ArrayList();
                                String markIds1 = hashMap11.get("MS_ID").toString();
                                String[] idArray = markIds1.split(",");
                                int count = idArray.length;

                                for(int k = 0; k < count; ++k) {
                                    for(int i1 = 0; i1 < this.parent.activity.markSheet.mark_sheet_list.size(); ++i1) {
                                        if (idArray[k].equals(this.parent.activity.markSheet.mark_sheet_list.get(i1).MS_ID)) {
                                            markSheet13.mark_sheet_list.add(this.parent.activity.markSheet.mark_sheet_list.get(i1));
                                        }
                                    }
                                }

                                globalSetting.setMarkSheet(markSheet13);
                            }
                        }
                    }
                }

                // Durations arrive as minute strings; e.g. Exam_Time_Num "1.5" gives 1.5 × 60 ×
                // 1000 = 90000 ms. Float.valueOf throws on a non-numeric value.
                float exam_Time = Float.valueOf(globalSetting.getLoginInfo().Exam_Time_Num) * 60.0F * 1000.0F;
                long temp2 = (long)exam_Time;
                long temp3 = (long)(Float.valueOf(globalSetting.getLoginInfo().Score_Time_Num) * 60.0F * 1000.0F);
                Bundle timeBundle2 = new Bundle();
                timeBundle2.putLong("examElapseTime", temp2);
                timeBundle2.putLong("scoreElapseTime", temp3);
                // The mark sheet is read here, after the branches above have had the chance to
                // replace it.
                localIntent2.putExtra("infos", globalSetting.getMarkSheet());
                localIntent2.putExtra("bundle", timeBundle2);
                this.parent.activity.startActivity(localIntent2);
                Gson gson = new Gson();
                Map<String, String> data = new LinkedHashMap<String, String>();
                // LinkedHashMap keeps the old id before the new one in the JSON, e.g.
                // {"OldStudent_ID":"12","NewStudent_ID":"15"}.
                data.put("OldStudent_ID", parent.activity.firstStuId);
                data.put("NewStudent_ID", this.parent.activity.studentId);
                String json = "StudentBeginReplace " + gson.toJson(data);
                Intent localIntent1 = new Intent();
                // Any receiver registered for this action gets the prefixed text under the
                // "sendContent" extra.
                localIntent1.setAction("com.upload.BroadcastReceiver");
                localIntent1.putExtra("sendContent", json);
                this.parent.activity.sendBroadcast(localIntent1);
                // The new student becomes both the exam id and the current tag, which other
                // callbacks match items against.
                globalSetting.setExamId(this.parent.activity.studentId);
                globalSetting.currentTag = this.parent.activity.studentId;
                this.parent.activity.examImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.parent.activity.baseImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.parent.activity.examImageView.setImageDrawable(this.parent.activity.getResources().getDrawable(R.drawable.studentimg));
                this.parent.activity.baseImageView.setImageDrawable(this.parent.activity.getResources().getDrawable(R.drawable.studentimg));
                // The id is cleared last, because every step above still reads it.
                this.parent.activity.studentId = "";
            }
        }
    }
}
