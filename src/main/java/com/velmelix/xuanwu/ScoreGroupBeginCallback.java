/*
 * Handles the server's reply to starting scoring for a group of students. On result "1" it
 * broadcasts a StudentBegin message and makes the student id current. It then opens the group
 * scoring screen at position 0 with the adapter's rows, the mark sheet, and the exam and score
 * durations in milliseconds. Unless sort order is "1", it also passes question ids, codes and mark
 * sheet ids; in sort order "2" it looks these up in the group rows, and in sort order "3" it
 * stamps the mark sheet ids onto every row. Afterwards the photo views show the default image, and
 * the pending id and allocation list are cleared.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

class ScoreGroupBeginCallback implements FutureCallback<JsonObject>{
    final ResponseActivity activity;

    ScoreGroupBeginCallback(ResponseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception e, JsonObject jsonObject) {
        // Dismissed before any branch, so the loading dialog closes on errors too.
        this.activity.loadingDialog.dismiss();
        if (e != null) {
            Toast.makeText(this.activity.globalSetting, "请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            String rs = jsonObject.get("result").getAsString();
            // Other results leave all state as it was.
            if (rs != null && rs.equals("1")) {
                Gson gson = new Gson();
                Map<String, String> data = new HashMap();
                data.put("Student_ID", this.activity.studentId);
                // The id may be a comma-separated group; e.g. "4,6" yields StudentBegin
                // {"Student_ID":"4,6"}.
                String json = "StudentBegin " + gson.toJson(data);
                Intent localIntent3 = new Intent();
                localIntent3.setAction("com.upload.BroadcastReceiver");
                localIntent3.putExtra("sendContent", json);
                this.activity.sendBroadcast(localIntent3);
                this.activity.globalSetting.setExamId(this.activity.studentId);
                this.activity.globalSetting.currentTag = this.activity.studentId;
                Intent localIntent2 = new Intent(this.activity, ScoreForGroupNewActivity.class);
                localIntent2.putExtra("position", 0);
                int j;
                // Sort order "1" sends none of the question extras.
                if (!this.activity.globalSetting.getSortOrder().equals("1")) {
                    if (this.activity.globalSetting.getSortOrder() != null && this.activity.globalSetting.getSortOrder().equals("2")) {
                        int i;
                        // A group id is matched by its first member; e.g. "4,6" looks up the row
                        // whose U_ID is "4".
                        if (this.activity.studentId.contains(",")) {
                            for(i = 0; i < this.activity.groupAdapter.getItems().size(); ++i) {
                                // Each matching row overwrites the three fields, so the last match
                                // wins; with no match they keep their previous values.
                                if (((HashMap)this.activity.groupAdapter.getItems().get(i)).get("U_ID").toString().equals(this.activity.studentId.split(",")[0])) {
                                    this.activity.quIds = ((HashMap)this.activity.groupAdapter.getItems().get(i)).get("Qu_ID").toString();

                                    // qaCodes and markSheetIds come from the same matched row
                                    // as quIds; with no match all three stay unchanged.
                                    this.activity.qaCodes = ((HashMap)this.activity.groupAdapter.getItems().get(i)).get("Qu_Code").toString();
                                    this.activity.markSheetIds = ((HashMap)this.activity.groupAdapter.getItems().get(i)).get("MS_ID").toString();
                                }
                            }
                        } else {
                            for(i = 0; i < this.activity.groupAdapter.getItems().size(); ++i) {
                                // A single id must equal a row's U_ID exactly.
                                if (((HashMap)this.activity.groupAdapter.getItems().get(i)).get("U_ID").toString().equals(this.activity.studentId)) {
                                    this.activity.quIds = ((HashMap)this.activity.groupAdapter.getItems().get(i)).get("Qu_ID").toString();
                                    this.activity.qaCodes = ((HashMap)this.activity.groupAdapter.getItems().get(i)).get("Qu_Code").toString();
                                    this.activity.markSheetIds = ((HashMap)this.activity.groupAdapter.getItems().get(i)).get("MS_ID").toString();
                                }
                            }
                        }
                    }

                    // In sort order "3" no lookup runs, so these are the values already held by
                    // the activity.
                    localIntent2.putExtra("Qu_ID", this.activity.quIds);
                    localIntent2.putExtra("Qu_Code", this.activity.qaCodes);
                    localIntent2.putExtra("MS_ID", this.activity.markSheetIds);
                    if (this.activity.globalSetting.getSortOrder() != null && this.activity.globalSetting.getSortOrder().equals("3")) {
                        // Every row gets the same mark sheet id list, so the whole group shares
                        // one sheet.
                        for(j = 0; j < this.activity.groupAdapter.getItems().size(); ++j) {
                            ((HashMap)this.activity.groupAdapter.getItems().get(j)).put("MS_ID", this.activity.markSheetIds);
                        }
                    }
                }

                // The adapter's rows are passed after the sort order "3" update above, so they
                // carry the shared MS_ID.
                localIntent2.putExtra("data", this.activity.groupAdapter.getItems());
                Bundle timeBundle2 = new Bundle();
                SimpleDateFormat sdfInformsTime2 = new SimpleDateFormat("MM-dd HH:mm:ss");
                // Exam_Time_Num "10" gives 10 × 60 × 1000 = 600000 ms; the float is truncated when
                // cast to long.
                float temp2 = Float.valueOf(this.activity.globalSetting.getLoginInfo().Exam_Time_Num) * 60.0F * 1000.0F;
                long exam_Time2 = (long)temp2;
                timeBundle2.putLong("examElapseTime", exam_Time2);
                long r_tiem2 = (long)(Float.valueOf(this.activity.globalSetting.getLoginInfo().Score_Time_Num) * 60.0F * 1000.0F);
                timeBundle2.putLong("scoreElapseTime", r_tiem2);
                // The current global mark sheet is sent as is; this callback does not narrow it.
                localIntent2.putExtra("infos", this.activity.globalSetting.getMarkSheet());
                localIntent2.putExtra("bundle", timeBundle2);
                this.activity.startActivity(localIntent2);
                this.activity.examImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.activity.baseImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.activity.examImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.studentimg));
                this.activity.baseImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.studentimg));
                // The pending selection is cleared only after the broadcast and the extras have
                // used it.
                this.activity.studentId = "";
                // The allocation list is emptied together with the student id, once the screen has
                // been launched.
                this.activity.allocateList.clear();
            }
        }
    }
}
