/*
 * Handles the server's JSON reply to one mark sheet's score upload, started by SubmitScoreRunnable
 * for sheet submitter.index. A request error shows a resubmit dialog; otherwise the "result" field
 * decides the path. For results 1, -1, 0 and -2 the upload of the next sheet is queued through
 * postScoreUpdate, so the sheets are sent one after another. Result -1 sets pendingSubmit and 0 or
 * -2 sets pendingRefresh on the activity; both save a local studentinfo row and send a
 * StudentFinish message. On the last sheet a toast is shown for each flag that is set.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.PublicPara;
import com.koushikdutta.async.future.FutureCallback;
import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.tools.DeviceUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SubmitScoreCallback implements FutureCallback<JsonObject> {

    /**
     * The runnable that sent this upload; it gives access to the activity and to the index of the
     * sheet this reply belongs to.
     */
    final SubmitScoreRunnable submitter;
    final com.velmelix.xuanwu.GlobalSetting globalState;
    final Gson gson;
    /**
     * The same sheet JSON that was sent as SI_Items, stored again as si_items in the local row.
     */
    final String scoreItemsJson;
    /**
     * Question ids from the runnable, or null; entry submitter.index becomes the row's qu_id.
     */
    final String[] finalQuIdList;

    SubmitScoreCallback(SubmitScoreRunnable submitter, GlobalSetting globalState, Gson gson, String scoreItemsJson, String[] finalQuIdList) {
        this.submitter = submitter;
        this.globalState = globalState;
        this.gson = gson;
        this.scoreItemsJson = scoreItemsJson;
        this.finalQuIdList = finalQuIdList;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        Log.i("result", result + "");
        // A non-null e means the request itself failed, so result is not read and the loading
        // dialog is closed here.
        if (e != null) {
            submitter.activity.showDialogWithCallback("成绩提交失败，请检查您的网络状况，重新提交成绩");
            if (submitter.activity.loadingDialog != null) {
                submitter.activity.loadingDialog.dismiss();
            }
        } else {
            try {
                // Reads "result" through org.json. A reply without that key throws into the catch
                // below, which shows the internal-error dialog.
                JSONObject obj = new JSONObject(result.toString());
                String r = obj.getString("result");
                PublicPara.bflag = false;
                if (r.equals("1")) {
                    // Chains the uploads: with three sheets, index 0 queues 1, index 1 queues 2,
                    // and index 2 is the last and queues none.
                    if (submitter.index < submitter.activity.markSheet.mark_sheet_list.size() - 1) {
                        submitter.activity.postScoreUpdate(submitter.index + 1);
                    }
                    Map<String, Object> clear = new HashMap<String, Object>();
                    if (globalState.getExamId() != null) {
                        clear.put("Student_ID", globalState.getExamId());
                    }
                    String stuId = gson.toJson(clear);

                    // pendingSubmit and pendingRefresh stay set on the activity across sheets, so
                    // a -1 on sheet 0 still shows the duplicate-submission toast here even when
                    // the last sheet returned 1.
                    if (submitter.index == submitter.activity.markSheet.mark_sheet_list.size() - 1) {
                        if (submitter.activity.pendingSubmit) {
                            Toast.makeText(globalState, "考试成绩重复提交，请联系考务。", Toast.LENGTH_LONG).show();
                        }
                    }
                    if (submitter.index == submitter.activity.markSheet.mark_sheet_list.size() - 1) {
                        if (submitter.activity.pendingRefresh) {
                            Toast.makeText(globalState, "考试成绩提交异常，请联系考务。", Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (r.equals("-1")) {
                    // -1 means a repeated submission. The flag is set before the last-sheet check,
                    // so the toast below fires when this is the last sheet.
                    submitter.activity.pendingSubmit = true;
                    if (submitter.index < submitter.activity.markSheet.mark_sheet_list.size() - 1) {
                        submitter.activity.postScoreUpdate(submitter.index + 1);
                    }
                    if (submitter.index == submitter.activity.markSheet.mark_sheet_list.size() - 1) {
                        if (submitter.activity.pendingSubmit) {
                            // The toast reads: exam score submitted repeatedly, please contact
                            // exam staff.
                            Toast.makeText(globalState, "考试成绩重复提交，请联系考务。", Toast.LENGTH_LONG).show();
                        }
                    }
                    if (submitter.index == submitter.activity.markSheet.mark_sheet_list.size() - 1) {
                        if (submitter.activity.pendingRefresh) {
                            // The toast reads: exam score submission error, please contact exam
                            // staff.
                            Toast.makeText(globalState, "考试成绩提交异常，请联系考务。", Toast.LENGTH_LONG).show();
                        }
                    }
                    Map<String, Object> clear = new HashMap<String, Object>();
                    if (globalState.getExamId() != null) {
                        clear.put("Student_ID", globalState.getExamId());
                    }
                    // With a null exam id the map stays empty and Gson gives "{}".
                    String stuId = gson.toJson(clear);
                    // The finish message goes out with flag "0", before the local row is written.
                    submitter.activity.submitScore("StudentFinish " + stuId, "0");
                    // Keeps a local copy of the upload with score_status 2. The score, sheet name
                    // and sheet id use the same expressions the runnable sent.
                    ScoreDatabaseHelper dbHelper = new ScoreDatabaseHelper(submitter.activity);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("e_id", submitter.activity.loginInfo.E_ID);
                    values.put("es_id", submitter.activity.loginInfo.ES_ID);
                    values.put("room_id", submitter.activity.loginInfo.Room_ID);
                    values.put("student_id", globalState.currentTag);
                    values.put("rater_id", submitter.activity.loginInfo.U_ID);
                    values.put("si_score", submitter.activity.decimalFormat.format(submitter.activity.calculateSum(1, submitter.index)));
                    values.put("si_item", submitter.activity.markSheet.mark_sheet_list.get(submitter.index).MS_Name);
                    values.put("ms_id", submitter.activity.markSheet.mark_sheet_list.get(submitter.index).MS_ID);
                    values.put("eu_id", submitter.activity.loginInfo.EU_ID);
                    values.put("si_items", scoreItemsJson);
                    values.put("create_time", globalState.getExamName());
                    values.put("student_name", submitter.activity.nameView.getText().toString());
                    // An empty number field leaves student_num unset; otherwise the first and last
                    // characters are cut off, so "[42]" is stored as "42".
                    if (!submitter.activity.numberView.getText().toString().equals("")) {
                        values.put("student_num", submitter.activity.numberView.getText().toString().substring(1, submitter.activity.numberView.getText().toString().length() - 1));
                    }
                    values.put("score_status", "2");
                    // The login names are URL-decoded as UTF-8 before they are stored.
                    values.put("judges_name", URLDecoder.decode(globalState.getLoginInfo().U_TrueName, "UTF-8"));
                    values.put("exam_name", URLDecoder.decode(globalState.getLoginInfo().E_Name, "UTF-8"));
                    values.put("station_name", URLDecoder.decode(globalState.getLoginInfo().ES_Name, "UTF-8"));
                    // finalQuIdList is filled whenever Qu_ID is present; a Qu_ID without a comma
                    // gives one entry.
                    if (submitter.activity.getIntent().getStringExtra("Qu_ID") != null) {
                        // qu_code is the qu-code view's text with every colon removed.
                        values.put("qu_code", submitter.activity.quCodeView.getText().toString().replaceAll(":", ""));
                        values.put("qu_id", finalQuIdList[submitter.index]);
                    } else {
                        values.put("qu_code", "");
                        values.put("qu_id", "");
                    }
                    // Checks every item against the current student. A later match overwrites
                    // class_name, and with no match the column stays unset.
                    for (int i = 0; i < globalState.itemList.size(); i++) {
                        if (globalState.itemList.get(i).get("U_ID").equals(globalState.currentTag)) {
                            values.put("class_name", URLDecoder.decode(globalState.itemList.get(i).get("itemBanJi").toString(), "UTF-8"));
                        }
                    }
                    values.put("room_names", URLDecoder.decode(globalState.getLoginInfo().Room_Name, "UTF-8"));
                    // A null savedImagePath is stored as the string "0".
                    if (submitter.activity.savedImagePath == null) {
                        values.put("image", "0");
                    } else {
                        values.put("image", submitter.activity.savedImagePath);
                    }
                    values.put("uu_id", DeviceUtils.getUuid());
                    values.put("remark", submitter.activity.comment);
                    db.insert("studentinfo", "", values);
                    db.close();
                } else if (r.equals("0") || r.equals("-2")) {
                    if (submitter.index < submitter.activity.markSheet.mark_sheet_list.size() - 1) {
                        submitter.activity.postScoreUpdate(submitter.index + 1);
                    }
                    // Set after the next upload is queued but before the last-sheet toast check
                    // below.
                    submitter.activity.pendingRefresh = true;
                    if (submitter.index == submitter.activity.markSheet.mark_sheet_list.size() - 1) {
                        if (submitter.activity.pendingSubmit) {
                            Toast.makeText(globalState, "考试成绩重复提交，请联系考务。", Toast.LENGTH_LONG).show();
                        }
                    }
                    if (submitter.index == submitter.activity.markSheet.mark_sheet_list.size() - 1) {
                        if (submitter.activity.pendingRefresh) {
                            Toast.makeText(globalState, "考试成绩提交异常，请联系考务。", Toast.LENGTH_LONG).show();
                        }
                    }
                    ScoreDatabaseHelper dbHelper = new ScoreDatabaseHelper(submitter.activity);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("e_id", submitter.activity.loginInfo.E_ID);
                    values.put("es_id", submitter.activity.loginInfo.ES_ID);
                    values.put("room_id", submitter.activity.loginInfo.Room_ID);
                    values.put("student_id", globalState.currentTag);
                    values.put("rater_id", submitter.activity.loginInfo.U_ID);
                    values.put("si_score", submitter.activity.decimalFormat.format(submitter.activity.calculateSum(1, submitter.index)));
                    values.put("si_item", submitter.activity.markSheet.mark_sheet_list.get(submitter.index).MS_Name);
                    values.put("ms_id", submitter.activity.markSheet.mark_sheet_list.get(submitter.index).MS_ID);
                    values.put("eu_id", submitter.activity.loginInfo.EU_ID);
                    values.put("si_items", scoreItemsJson);
                    values.put("create_time", globalState.getExamName());
                    values.put("student_name", submitter.activity.nameView.getText().toString());
                    if (!submitter.activity.numberView.getText().toString().equals("")) {
                        values.put("student_num", submitter.activity.numberView.getText().toString().substring(1, submitter.activity.numberView.getText().toString().length() - 1));
                    }
                    values.put("score_status", "1");
                    values.put("judges_name", URLDecoder.decode(globalState.getLoginInfo().U_TrueName, "UTF-8"));
                    values.put("exam_name", URLDecoder.decode(globalState.getLoginInfo().E_Name, "UTF-8"));
                    values.put("station_name", URLDecoder.decode(globalState.getLoginInfo().ES_Name, "UTF-8"));
                    for (int i = 0; i < globalState.itemList.size(); i++) {
                        if (globalState.itemList.get(i).get("U_ID").equals(globalState.currentTag)) {
                            values.put("class_name", URLDecoder.decode(globalState.itemList.get(i).get("itemBanJi").toString(), "UTF-8"));
                        }
                    }
                    values.put("room_names", URLDecoder.decode(globalState.getLoginInfo().Room_Name, "UTF-8"));
                    if (submitter.activity.savedImagePath == null) {
                        values.put("image", "0");
                    } else {
                        values.put("image", submitter.activity.savedImagePath);
                    }
                    values.put("uu_id", DeviceUtils.getUuid());
                    values.put("remark", submitter.activity.comment);
                    db.insert("studentinfo", "", values);

                    db.close();

                    Map<String, Object> clear = new HashMap<String, Object>();
                    if (globalState.getExamId() != null) {
                        clear.put("Student_ID", globalState.getExamId());
                    }
                    String stuId = gson.toJson(clear);
                    // Here the finish message is sent after the row has been saved.
                    submitter.activity.submitScore("StudentFinish " + stuId, "0");
                } else {
                    // Any other result shows a generic internal-error dialog and queues no further
                    // sheet, so the later sheets are not uploaded.
                    submitter.activity.showDialogWithCallback("其他内部错误");
                }
            } catch (Exception exception) {
                // Parse, decode and database errors from any branch end here; the dialog is shown
                // and the loading dialog closed.
                System.out.println(exception);
                submitter.activity.showDialogWithCallback("其他内部错误");
                if (submitter.activity.loadingDialog != null) {
                    submitter.activity.loadingDialog.dismiss();
                }
            }
        }
    }
}
