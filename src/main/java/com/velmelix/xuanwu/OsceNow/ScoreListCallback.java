/*
 * Merges one page of server score records into the local store and the on-screen list. Each new
 * record is written as a row of the SQLite table studentinfo, and its score image is fetched from
 * the host into a file. A map with the keys read elsewhere (uuid, score, CreateTime, studentName,
 * studentNum, marksheet, image, comment, uploadState) is appended to the static
 * CheckScoreSeeActivity.scoreRecords list. When the list already holds rows, incoming records
 * whose SI_ID matches a stored uuid are skipped; when it is empty, every record is added. A
 * successful merge ends by sending what 1 to the activity's handler.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.tormeza.model.MarkSheet;
import com.tormeza.model.OnLineScoredInfoModel;
import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.tools.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;

class ScoreListCallback implements FutureCallback<JsonObject> {
    final CheckScoreSeeActivity activity;
    final String host;

    ScoreListCallback(CheckScoreSeeActivity activity, String host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void onCompleted(Exception error, final JsonObject result) {
        // completed callback
        if (error != null) {
            // On a transport error only the dialog is closed. pageIndex stays the same, no message
            // is sent and the list is left unchanged.
            if(activity.loadingDialog != null)
                activity.loadingDialog.dismiss();

            return;
        }
        try {
            if(activity.loadingDialog != null)
                activity.loadingDialog.dismiss();

            // The page counter advances for any response that arrives without error, before the
            // result code is checked.
            activity.pageIndex++;
            Gson gson = new Gson();
            java.lang.reflect.Type ifType = new ScoreListTypeToken(this).getType();
            OnLineScoredInfoModel onLineScoredInfoModel = gson.fromJson(result, ifType);
            // Only result "1" is merged. Other codes close the dialog in the else branch and send
            // nothing.
            if(onLineScoredInfoModel.result.equals("1")){
                if(onLineScoredInfoModel.recordlist.size() == 0){
                    // An empty page means there is nothing more to load. Returning here skips the
                    // what 1 message, so the header count is not redrawn.
                    activity.scoreListView.setPullLoadEnable(false);
                    return;
                }
                if(CheckScoreSeeActivity.scoreRecords.size() != 0){
                    // A page shorter than pageSize is the last one. For example, 7 records with
                    // pageSize "10" switch pull loading off.
                    if(onLineScoredInfoModel.recordlist.size() < Integer.valueOf(activity.pageSize))
                        activity.scoreListView.setPullLoadEnable(false);
                    // Duplicate check: each incoming record is compared against every stored uuid
                    // and is skipped on the first match.
                    for(int i = 0; i < onLineScoredInfoModel.recordlist.size(); i ++){
                        int j = 0;
                        for (j = 0; j < CheckScoreSeeActivity.scoreRecords.size(); j ++){
                            if(onLineScoredInfoModel.recordlist.get(i).SI_ID.equals(CheckScoreSeeActivity.scoreRecords.get(j).get("uuid").toString()))
                                break;

                            // A record is added only when the scan reaches the last stored row
                            // without a match. Example: with stored uuids A, B, C and incoming D,
                            // there is no match at j 0 or 1. D is added at j 2 and the list grows
                            // to four. At j 3, D matches itself, which ends the scan.
                            if(!onLineScoredInfoModel.recordlist.get(i).SI_ID.equals(CheckScoreSeeActivity.scoreRecords.get(j).get("uuid").toString())){
                                //如果遍历到最后一条，还没有找到uuid相同的记录，就认为在本地还不存在，将其插入本地
                                if(j == CheckScoreSeeActivity.scoreRecords.size() - 1){

                                    SQLiteDatabase db;
                                    ScoreDatabaseHelper dbHelper;

                                    // A new helper and a writable database are opened for each
                                    // inserted record and closed right after its insert.
                                    dbHelper = new ScoreDatabaseHelper(activity);
                                    db = dbHelper.getWritableDatabase();
                                    ContentValues contentValues = new ContentValues();
                                    //保存marksheet为json格式
                                    MarkSheet.MarkData markSheetData = new MarkSheet.MarkData();
                                    // The record's mark-sheet fields are copied into a MarkData
                                    // and serialized to JSON. The JSON is stored both in the
                                    // si_items column and under the map's "marksheet" key.
                                    markSheetData.MS_ID = onLineScoredInfoModel.recordlist.get(i).MS_ID;
                                    markSheetData.MS_Name = onLineScoredInfoModel.recordlist.get(i).MS_Name;
                                    markSheetData.MS_CreateDate = onLineScoredInfoModel.recordlist.get(i).MS_CreateDate;
                                    markSheetData.MarkSheetNumber1 = onLineScoredInfoModel.recordlist.get(i).MarkSheetNumber1;
                                    markSheetData.MarkSheetNumber2 = onLineScoredInfoModel.recordlist.get(i).MarkSheetNumber2;
                                    markSheetData.item_list = onLineScoredInfoModel.recordlist.get(i).item_list;
                                    markSheetData.MS_Sum = onLineScoredInfoModel.recordlist.get(i).MS_Sum;
                                    Gson markSheetGson = new Gson();
                                    String json = markSheetGson.toJson(markSheetData);

                                    // e_id, room_id, eu_id and score_status get fixed values, the
                                    // same in both branches.
                                    contentValues.put("e_id","-2");
                                    contentValues.put("es_id",onLineScoredInfoModel.recordlist.get(i).TaskId);
                                    contentValues.put("room_id","-1");
                                    contentValues.put("student_id",onLineScoredInfoModel.recordlist.get(i).Student_ID);
                                    contentValues.put("rater_id",onLineScoredInfoModel.recordlist.get(i).Rater_ID);
                                    contentValues.put("si_score",onLineScoredInfoModel.recordlist.get(i).Score);
                                    contentValues.put("si_item",onLineScoredInfoModel.recordlist.get(i).MS_Name);
                                    contentValues.put("ms_id",onLineScoredInfoModel.recordlist.get(i).MS_ID);
                                    contentValues.put("eu_id","-1");
                                    contentValues.put("si_items",json);
                                    ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
                                    //获取当前时间重命名文件名
                                    File file = new File(DeviceUtils.getStoragePath(activity,"osce"), System.currentTimeMillis()+"_"+i+".png");// 设置路径
                                    // The image URL passes the record's SI_ID as a query
                                    // parameter. The target file is named from the current time in
                                    // milliseconds plus the loop index, so records handled in the
                                    // same millisecond still get distinct names, such as ..._0.png
                                    // and ..._1.png.
                                    String Url = "http://" + host +  "/AppDataInterface/ATE_HandScore.aspx/" + "SearchScoreInfoImage?" + "SI_ID=" + onLineScoredInfoModel.recordlist.get(i).SI_ID;

                                    Builders.Any.B getRequest = Ion.with(activity).load(Url);
                                    // Ion's write starts the download and returns a future without
                                    // waiting. The file path below is therefore saved to the row
                                    // and the map before the image has necessarily arrived.
                                    getRequest.write(file);

                                    contentValues.put("image",file.getPath());

                                    // A null Remark is stored as an empty string in the database,
                                    // while the map below keeps the Remark value as it is.
                                    if(onLineScoredInfoModel.recordlist.get(i).Remark != null)
                                        contentValues.put("remark",onLineScoredInfoModel.recordlist.get(i).Remark);
                                    else
                                        contentValues.put("remark","");

                                    contentValues.put("student_name",onLineScoredInfoModel.recordlist.get(i).Student_TrueName);
                                    // Student_TrueName fills student_name and Student_Name fills
                                    // student_num, matching the studentName and studentNum map
                                    // keys below.
                                    contentValues.put("student_num",onLineScoredInfoModel.recordlist.get(i).Student_Name);

                                    contentValues.put("create_time",onLineScoredInfoModel.recordlist.get(i).Submit_time);
                                    // uu_id and the map's "uuid" key both hold SI_ID, the value
                                    // used for the duplicate check above.
                                    contentValues.put("uu_id",onLineScoredInfoModel.recordlist.get(i).SI_ID);
                                    contentValues.put("score_status","1");

                                    // The logged-in user's U_TrueName is URL-decoded as UTF-8
                                    // before it is stored as the judge name.
                                    contentValues.put("judges_name",URLDecoder.decode(activity.app.getLoginInfo().U_TrueName, "UTF-8"));
                                    // The row id that insert returns is not checked.
                                    // SQLiteDatabase.insert reports a failure as -1 instead of
                                    // throwing, so the map is added either way.
                                    db.insert("studentinfo","",contentValues);
                                    db.close();
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    map.put("marksheet",json);
                                    map.put("ScoreInfo_ID",markSheetData.MS_ID);
                                    map.put("CreateTime",onLineScoredInfoModel.recordlist.get(i).Submit_time);
                                    map.put("studentName",onLineScoredInfoModel.recordlist.get(i).Student_TrueName);
                                    map.put("score",onLineScoredInfoModel.recordlist.get(i).Score);
                                    map.put("studentNum",onLineScoredInfoModel.recordlist.get(i).Student_Name);
                                    map.put("image",file.getPath());
                                    map.put("uuid",onLineScoredInfoModel.recordlist.get(i).SI_ID);
                                    map.put("comment",onLineScoredInfoModel.recordlist.get(i).Remark);
                                    // "-2" is the same value UploadStateReceiver writes when its
                                    // broadcast names this uuid.
                                    map.put("uploadState","-2");

                                    // The map goes to the end of the list, and no sort is applied
                                    // here.
                                    CheckScoreSeeActivity.scoreRecords.add(map);

                                    Log.i("uuid",onLineScoredInfoModel.recordlist.get(i).SI_ID);
                                }
                            }
                        }
                    }
                }
                else {
                    // With no rows yet there is nothing to deduplicate against. Every incoming
                    // record is stored and appended, using the same steps as the loop above.
                    for(int i = 0; i < onLineScoredInfoModel.recordlist.size(); i ++){
                        SQLiteDatabase db;
                        ScoreDatabaseHelper dbHelper;

                        dbHelper = new ScoreDatabaseHelper(activity);
                        db = dbHelper.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        //保存marksheet为json格式
                        MarkSheet.MarkData markSheetData = new MarkSheet.MarkData();
                        markSheetData.MS_ID = onLineScoredInfoModel.recordlist.get(i).MS_ID;
                        markSheetData.MS_Name = onLineScoredInfoModel.recordlist.get(i).MS_Name;
                        markSheetData.MS_CreateDate = onLineScoredInfoModel.recordlist.get(i).MS_CreateDate;
                        markSheetData.MarkSheetNumber1 = onLineScoredInfoModel.recordlist.get(i).MarkSheetNumber1;
                        markSheetData.MarkSheetNumber2 = onLineScoredInfoModel.recordlist.get(i).MarkSheetNumber2;
                        markSheetData.item_list = onLineScoredInfoModel.recordlist.get(i).item_list;
                        markSheetData.MS_Sum = onLineScoredInfoModel.recordlist.get(i).MS_Sum;
                        Gson markSheetGson = new Gson();
                        String json = markSheetGson.toJson(markSheetData);

                        contentValues.put("e_id","-2");
                        contentValues.put("es_id",onLineScoredInfoModel.recordlist.get(i).TaskId);
                        contentValues.put("room_id","-1");
                        contentValues.put("student_id",onLineScoredInfoModel.recordlist.get(i).Student_ID);
                        contentValues.put("rater_id",onLineScoredInfoModel.recordlist.get(i).Rater_ID);
                        contentValues.put("si_score",onLineScoredInfoModel.recordlist.get(i).Score);
                        contentValues.put("si_item",onLineScoredInfoModel.recordlist.get(i).MS_Name);
                        contentValues.put("ms_id",onLineScoredInfoModel.recordlist.get(i).MS_ID);
                        contentValues.put("eu_id","-1");
                        contentValues.put("si_items",json);
                        ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
                        //获取当前时间重命名文件名
                        File file = new File(DeviceUtils.getStoragePath(activity,"osce"), System.currentTimeMillis()+"_"+i+".png");// 设置路径
                        String Url = "http://" + host +  "/AppDataInterface/ATE_HandScore.aspx/" + "SearchScoreInfoImage?" + "SI_ID=" + onLineScoredInfoModel.recordlist.get(i).SI_ID;

                        Builders.Any.B getRequest = Ion.with(activity).load(Url);
                        getRequest.write(file);

                        contentValues.put("image",file.getPath());

                        if(onLineScoredInfoModel.recordlist.get(i).Remark != null)
                            contentValues.put("remark",onLineScoredInfoModel.recordlist.get(i).Remark);
                        else
                            contentValues.put("remark","");

                        contentValues.put("student_name",onLineScoredInfoModel.recordlist.get(i).Student_TrueName);
                        contentValues.put("student_num",onLineScoredInfoModel.recordlist.get(i).Student_Name);

                        contentValues.put("create_time",onLineScoredInfoModel.recordlist.get(i).Submit_time);
                        contentValues.put("uu_id",onLineScoredInfoModel.recordlist.get(i).SI_ID);
                        contentValues.put("score_status","1");

                        contentValues.put("judges_name",URLDecoder.decode(activity.app.getLoginInfo().U_TrueName, "UTF-8"));
                        db.insert("studentinfo","",contentValues);
                        db.close();
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("marksheet",json);
                        map.put("ScoreInfo_ID",markSheetData.MS_ID);
                        map.put("CreateTime",onLineScoredInfoModel.recordlist.get(i).Submit_time);
                        map.put("studentName",onLineScoredInfoModel.recordlist.get(i).Student_TrueName);
                        map.put("score",onLineScoredInfoModel.recordlist.get(i).Score);
                        map.put("studentNum",onLineScoredInfoModel.recordlist.get(i).Student_Name);
                        map.put("image",file.getPath());
                        map.put("uuid",onLineScoredInfoModel.recordlist.get(i).SI_ID);
                        map.put("comment",onLineScoredInfoModel.recordlist.get(i).Remark);
                        map.put("uploadState","-2");

                        CheckScoreSeeActivity.scoreRecords.add(map);


                    }
                }

                // what 1 makes CheckScoreSeeHandler rebind the adapter, update the count and
                // switch pull loading off once all expected records are shown.
                Message msg = new Message();
                msg.what = 1;
                activity.handler.sendMessage(msg);
            }
            else {
                activity.loadingDialog.dismiss();
            }
        }
        catch (Exception e){
            // Any exception from parsing, the database or decoding is printed and dropped. No what
            // 1 message follows, so the adapter is not rebound for this page.
            System.out.println(e);
        }
    }
}
