/*
 * Handles the server's reply to a check of whether every judge has finished scoring, then
 * continues with the step chosen by the mode given at construction. Mode 0 moves on to scoring the
 * student. Before that, when sort order is "3" and the number of secondary questions equals the
 * sort field, it narrows the mark sheet to the rows listed for the first backup entry. Mode 1
 * starts the exam, and mode 2 records the student as the virtual user and opens the capture
 * activity for a result. A request error shows a toast, and a reply whose result is not "1" does
 * nothing.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.JsonObject;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.tools.MarkSheetDialog2;
import com.velmelix.zxing.app.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class ExamCheckCallback implements FutureCallback<JsonObject>{
    final ResponseActivity activity;
    /**
     * Selects the follow-up step: 0 scores, 1 starts the exam, 2 opens the capture screen; any
     * other value does nothing after a successful check.
     */
    final int mode;

    ExamCheckCallback(ResponseActivity activity, int mode){
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCompleted(Exception e, JsonObject jsonObject) {
        // The loading dialog is dismissed before branching, so it closes on both the error and the
        // success paths.
        this.activity.loadingDialog.dismiss();
        if (e != null) {
            Toast.makeText(this.activity, "网络连接错误，请重试", Toast.LENGTH_SHORT).show();
        } else {
            // Expects the reply to carry "result", and "IsScoreAll" when the result is "1".
            String result = jsonObject.get("result").getAsString();
            if (result.equals("1")) {
                String IsScoreAll = jsonObject.get("IsScoreAll").getAsString();
                // "0" means some judges are still scoring, so only the notice dialog is shown and
                // no mode step runs.
                if (IsScoreAll.equals("0")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity,3);
                    builder.setMessage("还有其他评委没有评分完成。");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new AlertDismissListener(this));
                    builder.create().show();
                } else if (this.mode == 0) {
                    if (this.activity.globalSetting.getSortOrder().equals("3")) {
                        // Integer.valueOf needs a numeric sort field. Example: sort field "2" with
                        // two secondary questions takes this branch; with one secondary question
                        // the primary-question dialog opens instead.
                        if (this.activity.globalSetting.getSecondaryQuestions().size() == Integer.valueOf(this.activity.globalSetting.getSortField())) {
                            MarkSheet markSheet1 = new MarkSheet();
                            markSheet1.mark_sheet_list = new ArrayList();
                            // The first backup entry's MS_ID is a comma-separated id list, e.g.
                            // "5,7" splits to ["5","7"]; the backup list must hold at least one
                            // entry.
                            String ids = ((HashMap)this.activity.backupList.get(0)).get("MS_ID").toString();
                            String[] array = ids.split(",");

                            // Output follows the order of the id list, not the mark sheet; an id
                            // matching several rows adds each of them, and unmatched ids add
                            // nothing.
                            for(int i = 0; i < array.length; ++i) {
                                for(int j = 0; j < this.activity.markSheet.mark_sheet_list.size(); ++j) {
                                    if (array[i].equals(this.activity.markSheet.mark_sheet_list.get(j).MS_ID)) {
                                        markSheet1.mark_sheet_list.add(this.activity.markSheet.mark_sheet_list.get(j));
                                    }
                                }
                            }

                            this.activity.globalSetting.setMarkSheet(markSheet1);
                            // The first backup entry's question ids, codes and mark sheet ids
                            // become the activity's current selection before scoring.
                            this.activity.quIds = ((HashMap)this.activity.backupList.get(0)).get("Qu_ID").toString();
                            this.activity.qaCodes = ((HashMap)this.activity.backupList.get(0)).get("Qu_Code").toString();
                            this.activity.markSheetIds = ((HashMap)this.activity.backupList.get(0)).get("MS_ID").toString();
                            Iterator iterator = this.activity.globalSetting.itemList.iterator();

                            while(iterator.hasNext()) {
                                HashMap<String, Object> temp = (HashMap)iterator.next();
                                // Writes the chosen question ids and codes into the current
                                // student's item so later lookups by U_ID see them.
                                if (((String)temp.get("U_ID")).equals(this.activity.globalSetting.currentTag)) {
                                    temp.put("Qu_ID", this.activity.quIds);
                                    temp.put("Qu_Code", this.activity.qaCodes);
                                }
                            }

                            // scoreStudent runs only after the mark sheet and the item list have
                            // been updated.
                            this.activity.scoreStudent();
                        } else {
                            MarkSheetDialog2 dialog2 = new MarkSheetDialog2(this.activity, this.activity, this.activity.globalSetting.getPrimaryQuestions(), this.activity);
                            dialog2.show();
                        }
                    } else {
                        this.activity.scoreStudent();
                    }
                } else if (this.mode == 1) {
                    this.activity.startExam();
                } else if (this.mode == 2) {
                    this.activity.virtualUserId = this.activity.studentId;
                    Intent localIntent = new Intent(this.activity, CaptureActivity.class);
                    // The activity receives the capture result under request code 110.
                    this.activity.startActivityForResult(localIntent, 110);
                }
            }
        }
    }
}
