/*
 * Handles the server reply to a user lookup on the scan screen and opens a scoring screen for that
 * user. A network error, or a "result" other than "1", stops with a toast. With a non-empty
 * checkId, the SelMsCount and Exam_Mode extras and markSheets.size() decide what opens:
 * ScoreActivity for one sheet, OsceNowScoresActivity for several, or otherwise a MarkSheetDialog.
 * With an empty checkId, ScoreActivity opens with a mark sheet found in the application's student
 * maps.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Intent;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.JsonObject;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.ScoreActivity;
import com.velmelix.xuanwu.tools.MarkSheetDialog;

import java.io.Serializable;
import java.util.HashMap;

class UserLookupCallback implements FutureCallback<JsonObject> {
    final OsceNowScanActivity activity;
    /**
     * The user's identity is copied into every intent, or joined as "id,name,number" for
     * MarkSheetDialog.
     */
    final String userId;
    final String userName;
    final String userNumber;

    UserLookupCallback(OsceNowScanActivity activity, String userId, String userName, String userNumber) {
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;
        this.userNumber = userNumber;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        // A failed request shows a network-check toast on the application context and leaves the
        // screen as it is.
        if (e != null) {
            Toast.makeText(this.activity.globalSetting, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only "1" counts as found. Any other value shows "this person does not exist in the
        // current system".
        if (!result.get("result").getAsString().equals("1")) {
            Toast.makeText(this.activity, "当前系统无此人员", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty checkId skips all mark-sheet selection and goes to the student-map lookup at
        // the end.
        if (!this.activity.checkId.equals("")) {
            // Without a SelMsCount extra, Exam_Mode "0" sends a single sheet to ScoreActivity and
            // several sheets to OsceNowScoresActivity. Exam_Mode must be present here.
            if (this.activity.getIntent().getStringExtra("SelMsCount") == null) {
                if (this.activity.getIntent().getStringExtra("Exam_Mode").toString().equals("0")) {
                    if (this.activity.markSheets.size() == 1) {
                        Intent scoreIntent = new Intent(this.activity, ScoreActivity.class);
                        scoreIntent.putExtra("infos", (Serializable) this.activity.markSheets.get(0));
                        scoreIntent.putExtra("infosOrMarkData", (int) 3);
                        scoreIntent.putExtra("userID", this.userId);
                        scoreIntent.putExtra("userName", this.userName);
                        scoreIntent.putExtra("userNumber", this.userNumber);
                        scoreIntent.putExtra("checkId", this.activity.checkId);
                        scoreIntent.putExtra("Student_Count", this.activity.getIntent().getStringExtra("Student_Count"));
                        this.activity.startActivity(scoreIntent);
                        return;
                    }
                    Intent scoresIntent = new Intent(this.activity, OsceNowScoresActivity.class);
                    // OsceNowScoresActivity receives the sheets through
                    // GlobalSetting.setMarkSheet, not as an extra, so they are stored before
                    // startActivity.
                    MarkSheet markSheet = new MarkSheet();
                    markSheet.mark_sheet_list = this.activity.markSheets;
                    this.activity.globalSetting.setMarkSheet(markSheet);
                    scoresIntent.putExtra("checkId", this.activity.checkId);
                    scoresIntent.putExtra("userID", this.userId);
                    scoresIntent.putExtra("userName", this.userName);
                    scoresIntent.putExtra("userNumber", this.userNumber);
                    scoresIntent.putExtra("Student_Count", this.activity.getIntent().getStringExtra("Student_Count"));
                    this.activity.startActivity(scoresIntent);
                    return;
                }
                // With another Exam_Mode, one sheet still goes straight to ScoreActivity, while
                // several open a MarkSheetDialog for the user to pick from.
                if (this.activity.markSheets.size() == 1) {
                    Intent scoreIntent2 = new Intent(this.activity, ScoreActivity.class);
                    scoreIntent2.putExtra("infos", (Serializable) this.activity.markSheets.get(0));
                    scoreIntent2.putExtra("infosOrMarkData", (int) 3);
                    scoreIntent2.putExtra("userID", this.userId);
                    scoreIntent2.putExtra("userName", this.userName);
                    scoreIntent2.putExtra("userNumber", this.userNumber);
                    scoreIntent2.putExtra("checkId", this.activity.checkId);
                    scoreIntent2.putExtra("Student_Count", this.activity.getIntent().getStringExtra("Student_Count"));
                    this.activity.startActivity(scoreIntent2);
                    return;
                }
                new MarkSheetDialog(this.activity, this.activity, this.activity.markSheets, this.activity,
                        this.userId + "," + this.userName + "," + this.userNumber).show();
                return;
            }
            // With SelMsCount set, which must parse as an integer, a count of 1 with exactly one
            // loaded sheet opens ScoreActivity directly.
            if (Integer.valueOf(this.activity.getIntent().getStringExtra("SelMsCount")).intValue() == 1 && this.activity.markSheets.size() == 1) {
                Intent scoreIntent3 = new Intent(this.activity, ScoreActivity.class);
                scoreIntent3.putExtra("infos", (Serializable) this.activity.markSheets.get(0));
                scoreIntent3.putExtra("infosOrMarkData", (int) 3);
                scoreIntent3.putExtra("userID", this.userId);
                scoreIntent3.putExtra("userName", this.userName);
                scoreIntent3.putExtra("userNumber", this.userNumber);
                scoreIntent3.putExtra("checkId", this.activity.checkId);
                scoreIntent3.putExtra("Student_Count", this.activity.getIntent().getStringExtra("Student_Count"));
                this.activity.startActivity(scoreIntent3);
                return;
            }
            if (Integer.valueOf(this.activity.getIntent().getStringExtra("SelMsCount")).intValue() == 1 && this.activity.markSheets.size() == 1) {
                new MarkSheetDialog(this.activity, this.activity, this.activity.markSheets, this.activity,
                        this.userId + "," + this.userName + "," + this.userNumber).show();
                return;
            }
            // When SelMsCount is above 1 and equals the number of loaded sheets, such as 3 and 3,
            // all sheets go to OsceNowScoresActivity. Otherwise, such as 2 selected out of 3
            // loaded, a MarkSheetDialog opens with SelMsCount as an extra argument.
            if (Integer.valueOf(this.activity.getIntent().getStringExtra("SelMsCount")).intValue() > 1 && this.activity.markSheets.size() > 1
                    && Integer.valueOf(this.activity.getIntent().getStringExtra("SelMsCount")).intValue() == this.activity.markSheets.size()) {
                Intent scoresIntent2 = new Intent(this.activity, OsceNowScoresActivity.class);
                MarkSheet markSheet2 = new MarkSheet();
                markSheet2.mark_sheet_list = this.activity.markSheets;
                this.activity.globalSetting.setMarkSheet(markSheet2);
                scoresIntent2.putExtra("checkId", this.activity.checkId);
                scoresIntent2.putExtra("userID", this.userId);
                scoresIntent2.putExtra("userName", this.userName);
                scoresIntent2.putExtra("userNumber", this.userNumber);
                scoresIntent2.putExtra("Student_Count", this.activity.getIntent().getStringExtra("Student_Count"));
                this.activity.startActivity(scoresIntent2);
                return;
            }
            new MarkSheetDialog(this.activity, this.activity, this.activity.markSheets, this.activity,
                    this.userId + "," + this.userName + "," + this.userNumber,
                    Integer.valueOf(this.activity.getIntent().getStringExtra("SelMsCount")).intValue()).show();
            return;
        }
        // Every student map whose ScoreInfo_ID equals getStatusText() writes its "marksheet" into
        // "infos". With several matches the last one wins, and with none the intent carries no
        // "infos". No checkId or Student_Count extras are sent on this path.
        GlobalSetting application = (GlobalSetting) this.activity.getApplication();
        Intent scoreIntent4 = new Intent(this.activity, ScoreActivity.class);
        for (int i = 0; i < application.getStudentMaps().size(); i++) {
            if (((HashMap) application.getStudentMaps().get(i)).get("ScoreInfo_ID").toString().equals(application.getStatusText())) {
                scoreIntent4.putExtra("infos", (MarkSheet.MarkData) ((HashMap) application.getStudentMaps().get(i)).get("marksheet"));
            }
        }
        scoreIntent4.putExtra("infosOrMarkData", (int) 3);
        scoreIntent4.putExtra("userID", this.userId);
        scoreIntent4.putExtra("userName", this.userName);
        scoreIntent4.putExtra("userNumber", this.userNumber);
        this.activity.startActivity(scoreIntent4);
    }
}
