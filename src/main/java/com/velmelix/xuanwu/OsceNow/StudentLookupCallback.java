/*
 * Handles the reply to a student lookup request and then opens scoring for that student. When the
 * reply confirms the student, the activity's held student values are replaced. Otherwise,
 * including on error, the values already held are sent on. An empty checkId opens ScoreActivity
 * with the sheet chosen by the status text. Any other checkId goes through the same SelMsCount,
 * Exam_Mode and sheet-count routing as a list tap, but it passes the looked-up student instead of
 * a list row.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.ScoreActivity;
import com.velmelix.xuanwu.tools.MarkSheetDialog;

import java.io.Serializable;

class StudentLookupCallback implements FutureCallback<JsonObject> {
    final OsceNowScanActivity activity;

    StudentLookupCallback(OsceNowScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception exception, JsonObject result) {
        // The dialog is dismissed before the outcome is checked, so the loading dialog also closes
        // when the request fails.
        activity.loadingDialog.dismiss();
        // A failed request skips parsing but still goes on to open scoring with the student values
        // the activity already held.
        if(exception == null){
            // The reply must carry "result", and also "IsExist" when result is "1". JsonObject.get
            // returns null for a missing member, so getAsString would throw.
            if(result.get("result").getAsString().equals("1")){
                if(result.get("IsExist").getAsString().equals("true")){
                    //属于当前
                    activity.checkState = result.get("stu_Id").getAsString();
                    activity.userNameInput = result.get("stu_Name").getAsString();
                    activity.userNameText = result.get("stu_No").getAsString();
                }
            }
        }
        // This intent is used only when checkId is empty, because the check-mode paths build their
        // own.
        Intent intent = new Intent(activity, ScoreActivity.class);
        //根据有无考核分别跳转
        if (activity.checkId.equals("")) {
            //评分模式
            for (int i = 0; i < activity.globalSetting.getStudentMaps().size(); i++) {
                // The last matching entry's sheet is the one sent. Unlike the tap handler,
                // ScoreActivity starts once after the loop even if no entry matches.
                if (activity.globalSetting.getStudentMaps().get(i).get("ScoreInfo_ID").toString().equals(activity.globalSetting.getStatusText())) {
                    //传评分表
                    intent.putExtra("infos", (MarkSheet.MarkData) activity.globalSetting.getStudentMaps().get(i).get("marksheet"));
                }
            }
            // Every ScoreActivity start in this file and in the tap handler sets infosOrMarkData
            // to 3.
            intent.putExtra("infosOrMarkData", 3);
            intent.putExtra("userID", activity.checkState);
            intent.putExtra("userName", activity.userNameInput);
            intent.putExtra("userNumber", activity.userNameText);
            activity.startActivity(intent);
        } else {
            //考核评分模式才需要区分选评分表数量和映射方式
            if (activity.getIntent().getStringExtra("SelMsCount") == null) {
                //按每个人对应评分表的数量进行处理
                if (activity.getIntent().getStringExtra("Exam_Mode").toString().equals("0")) {
                    //整体模式
                    if (activity.markSheets.size() == 1) {
                        //如果只有一个评分表对这个考生进行评分
                        Intent intents = new Intent(activity, ScoreActivity.class);
                        // When SelMsCount is absent, Exam_Mode must be present, since toString()
                        // is called on it. In whole mode a single sheet is scored directly. Unlike
                        // a list tap, no deletePosition is sent, because the student comes from
                        // the lookup rather than a row.
                        intents.putExtra("infos", (Serializable) activity.markSheets.get(0));
                        intents.putExtra("infosOrMarkData", 3);
                        //传用户
                        intents.putExtra("userID", activity.checkState);
                        intents.putExtra("userName", activity.userNameInput);
                        intents.putExtra("userNumber", activity.userNameText);
                        //传当前考核
                        intents.putExtra("checkId", activity.checkId);
                        //传参数-考生人数
                        intents.putExtra("Student_Count", activity.getIntent().getStringExtra("Student_Count"));
                        activity.startActivity(intents);
                    } else {
                        //将评分表列表存入GlobalSettings
                        Intent intents = new Intent(activity, OsceNowScoresActivity.class);
                        // Reached for any sheet count other than 1, including 0. The sheet list
                        // travels through GlobalSettings, not the intent.
                        MarkSheet sheet = new MarkSheet();
                        sheet.mark_sheet_list = activity.markSheets;
                        activity.globalSetting.setMarkSheet(sheet);
                        intents.putExtra("checkId", activity.checkId);
                        //加传考生信息
                        intents.putExtra("userID", activity.checkState);
                        intents.putExtra("userName", activity.userNameInput);
                        intents.putExtra("userNumber", activity.userNameText);
                        //传参数-考生人数
                        intents.putExtra("Student_Count", activity.getIntent().getStringExtra("Student_Count"));
                        activity.startActivity(intents);
                    }
                } else {
                    //循环模式
                    if (activity.markSheets.size() == 1) {
                        //如果只有一个评分表对这个考生进行评分
                        Intent intents = new Intent(activity, ScoreActivity.class);
                        // In loop mode a single sheet is handled the same way as in whole mode.
                        // Only several sheets lead to the dialog.
                        intents.putExtra("infos", (Serializable) activity.markSheets.get(0));
                        intents.putExtra("infosOrMarkData", 3);
                        //传用户
                        intents.putExtra("userID", activity.checkState);
                        intents.putExtra("userName", activity.userNameInput);
                        intents.putExtra("userNumber", activity.userNameText);
                        //传当前考核
                        intents.putExtra("checkId", activity.checkId);
                        //传参数-考生人数
                        intents.putExtra("Student_Count", activity.getIntent().getStringExtra("Student_Count"));
                        activity.startActivity(intents);
                    } else {
                        //直接弹出表单列表
                        MarkSheetDialog dialogs = new MarkSheetDialog(activity, activity, activity.markSheets, activity, activity.checkState + "," + activity.userNameInput + "," + activity.userNameText);
                        // The dialog was given the student as "ID,name,number" built from the
                        // three held values, where the tap handler passes a row index instead.
                        dialogs.show();
                    }
                }
            } else {
                //按题目选择的评分表数量进行处理
                if (Integer.valueOf(activity.getIntent().getStringExtra("SelMsCount")) == 1 && activity.markSheets.size() == 1) {
                    //如果只有一个评分表对这个考生进行评分
                    Intent intents = new Intent(activity, ScoreActivity.class);
                    // SelMsCount is parsed with Integer.valueOf, so a non-numeric extra throws
                    // NumberFormatException.
                    intents.putExtra("infos", (Serializable) activity.markSheets.get(0));
                    intents.putExtra("infosOrMarkData", 3);
                    //传用户
                    intents.putExtra("userID", activity.checkState);
                    intents.putExtra("userName", activity.userNameInput);
                    intents.putExtra("userNumber", activity.userNameText);
                    //传当前考核
                    intents.putExtra("checkId", activity.checkId);
                    //传参数-考生人数
                    intents.putExtra("Student_Count", activity.getIntent().getStringExtra("Student_Count"));
                    activity.startActivity(intents);
                } else if (Integer.valueOf(activity.getIntent().getStringExtra("SelMsCount")) == 1 && activity.markSheets.size() == 1) {
                    MarkSheetDialog dialogs = new MarkSheetDialog(activity, activity, activity.markSheets, activity, activity.checkState + "," + activity.userNameInput + "," + activity.userNameText);
                    dialogs.show();
                } else if (Integer.valueOf(activity.getIntent().getStringExtra("SelMsCount")) > 1 && activity.markSheets.size() > 1 && Integer.valueOf(activity.getIntent().getStringExtra("SelMsCount")) == activity.markSheets.size()) {
                    //将评分表列表存入GlobalSettings
                    Intent intents = new Intent(activity, OsceNowScoresActivity.class);
                    // Runs only when SelMsCount is above 1 and equals the sheet count. Every other
                    // combination reaches the choice dialog below.
                    MarkSheet sheet = new MarkSheet();
                    sheet.mark_sheet_list = activity.markSheets;
                    activity.globalSetting.setMarkSheet(sheet);
                    intents.putExtra("checkId", activity.checkId);
                    //加传考生信息
                    intents.putExtra("userID", activity.checkState);
                    intents.putExtra("userName", activity.userNameInput);
                    intents.putExtra("userNumber", activity.userNameText);
                    //传参数-考生人数
                    intents.putExtra("Student_Count", activity.getIntent().getStringExtra("Student_Count"));
                    activity.startActivity(intents);
                } else {
                    //弹出评分表列表 选择性评分
                    MarkSheetDialog dialogs = new MarkSheetDialog(activity, activity, activity.markSheets, activity, activity.checkState + "," + activity.userNameInput + "," + activity.userNameText, Integer.valueOf(activity.getIntent().getStringExtra("SelMsCount")));
                    // This dialog also receives the parsed SelMsCount, after the same comma-joined
                    // student string.
                    dialogs.show();
                }
            }
        }
    }
}
