/*
 * Three buttons start scanning, manual entry or closing, and both sign-in paths come back through
 * onActivityResult: request code 1 from the scanner and 2 from manual entry. The scan path posts
 * the sign-in here, and SignInCallback reports back through showSignInResult or showSignInError.
 * The manual path returns already signed in and goes straight to showSignInResult. currentUid
 * keeps the student of the latest attempt.
 */
package com.velmelix.ExamStation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.velmelix.xuanwu.LoginActivity;
import com.velmelix.xuanwu.ProgressHud;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.ScreenUtils;
import com.velmelix.xuanwu.tools.SignInDialog;
import com.velmelix.zxing.app.CaptureActivity;

/**
 * 考场签到：扫描考生二维码，或经 ScanError 手动输入考生编号，在本房间（pref "roomId"）为考试 EID
 * 登记签到；结果（姓名、学号、签到时间，本房间候考考生时带其照片）以 SignInDialog 显示。
 * extras: roomName, UID（候考考生）, EID, imgPath（可无）。
 */
public class SignInActivity extends Activity {
    final int permissionRequestCode = 555;
    final int scanRequestCode = 1;
    String currentUid;
    ProgressHud progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SignInDialog 按 ScreenUtils 的比例缩放
        ScreenUtils.init(getApplicationContext());
        setContentView(R.layout.activity_sign_in);
        ((TextView) findViewById(R.id.roomName)).setText(getIntent().getStringExtra("roomName"));
        findViewById(R.id.scan).setOnClickListener(new ScanClickListener(this));
        findViewById(R.id.handInput).setOnClickListener(new ScanErrorClickListener(this));
        findViewById(R.id.back).setOnClickListener(new FinishClickListener(this));
    }

    /**
     * True while the scanner screen is the current activity, as LoginActivity.isCurrentActivity
     * reports it.
     */
    boolean isScanning() {
        return LoginActivity.isCurrentActivity(this, CaptureActivity.class.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == scanRequestCode && resultCode == RESULT_OK) {
            // 考生证二维码 "ID^^学号^^姓名^^角色" 取其 ID；其它码整体即考生编号
            currentUid = data.getStringExtra("SCAN_RESULT").split("\\^\\^")[0];
            progressDialog = ProgressHud.createHud(this, "请稍后", true, false, null);
            SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // The host comes from the "ipconfig" preference and the room from "roomId", both in
            // "user_info". The request times out after 5 seconds.
            String url = "http://" + prefs.getString("ipconfig", null) + "/AppDataInterface/HandScore.aspx/ExamStudentRoomSign";
            Ion.with(this).load(url).setTimeout(5000)
                    .setBodyParameter("EID", getIntent().getStringExtra("EID")).setBodyParameter("UID", currentUid)
                    .setBodyParameter("RoomID", prefs.getString("roomId", null)).asJsonObject().setCallback(new SignInCallback(this));
        } else if (requestCode == 2 && resultCode == 2) {
            // ScanError 已完成签到，带回 UID、U_TrueName、U_Name、Sign_Time
            currentUid = data.getStringExtra("UID");
            // The photo is passed only when an imgPath extra exists and the signed-in student is
            // this screen's waiting student (extra "UID"); otherwise the dialog gets an empty
            // path.
            String imgPath = getIntent().getStringExtra("imgPath");
            showSignInResult(data.getStringExtra("U_TrueName"), data.getStringExtra("U_Name"), data.getStringExtra("Sign_Time"),
                    imgPath != null && currentUid.equals(getIntent().getStringExtra("UID")) ? imgPath : "");
        }
    }

    /** 签到成功；关闭对话框即回到考站显示。 */
    void showSignInResult(String trueName, String userName, String signTime, String imgPath) {
        // The last argument "1" picks the success form of SignInDialog, against "-1" in
        // showSignInError.
        SignInDialog dialog = new SignInDialog(this, this, trueName, userName, signTime, imgPath, "1");
        dialog.setOnDismissListener(new FinishDismissListener(this));
        dialog.show();
    }

    /** 签到失败；关闭对话框后可再次签到。 */
    void showSignInError(String msg) {
        SignInDialog dialog = new SignInDialog(this, this, msg, "-1");
        dialog.setOnDismissListener(new EmptyDismissListener(this));
        dialog.show();
    }
}
