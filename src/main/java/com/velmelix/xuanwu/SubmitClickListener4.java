/*
 * Runs ScoreActivity's submit flow. A click first scans every child item for the "-1" unscored
 * marker. When the mode requires it, the click selects the first unscored item and stops with a
 * count dialog. Otherwise it starts an asynchronous exam status check and turns leftover unscored
 * items into "0.00". On the app-store single-user path it then finishes scoring directly; on the
 * other path it opens a WritePadDialog whose callback stores the signature. The "writeDialg"
 * preference written by those callbacks decides whether a saved signature is preloaded.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.WritePadDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 提交打分按钮点击事件
 */
class SubmitClickListener4 implements View.OnClickListener {

    /**
     * The ScoreActivity whose mark data, list and preferences this listener reads and changes;
     * every callback built here reaches it through this field.
     */
    final ScoreActivity activity;

    SubmitClickListener4(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean hasUnscored = false; // 是否存在未打分项
        int unscoredCount = 0; // 未打分数
        // g1 and ch1 end at the group and child index of the first unscored item, because each
        // advances only while hasUnscored is false. With group 0 scored and group 1 unscored at
        // child 1, they end as g1 = 1 and ch1 = 1.
        int g1 = -1, ch1 = -1; // 未打分组位置、子项位置

        // Repeated taps are dropped before any state changes.
        if (ScoreActivity.isDoubleClick()) return;

        if (this.activity.getIntent().getStringExtra("userID") != null) {
            // A userID of "-1" on an app-store login shows "演示完成" and submits nothing.
            if (this.activity.getIntent().getStringExtra("userID").equals("-1")) {
                if (this.activity.globalSetting.getLoginInfo().IsAppStore.equals("1")){
                    this.activity.showAlertNonCancelable("演示完成");
                    return;
                }
            }
        }
        if (this.activity.markSheet != null || this.activity.markData != null) {
            GlobalSetting myApp = (GlobalSetting) this.activity.getApplication();
            // Counting happens only when the app-wide mark sheet list is non-empty; otherwise
            // hasUnscored stays false and nothing blocks the submit.
            if (myApp.getMarkSheet().mark_sheet_list != null && myApp.getMarkSheet().mark_sheet_list.size() > 0) {
                int i;

                for (i = 0; i < this.activity.markData.item_list.size(); i++) {
                    int u;
                    if (!hasUnscored) {
                        g1++;
                        ch1 = -1;
                    }
                    for (u = 0; u < this.activity.markData.item_list.get(i).children_item_list.size(); u++) {
                        MarkSheet.children_item cItem = this.activity.markData.item_list.get(i).children_item_list.get(u);
                        if (!hasUnscored) ch1++;
                        // When modelValue is "1" an unscored item is counted. In any other mode it
                        // quietly takes its MSI_Score instead.
                        if (cItem.Item_Score.equals("-1")) {
                            if (this.activity.modelValue.equals("1")) {
                                unscoredCount++;
                                hasUnscored = true;
                            } else {
                                cItem.Item_Score = cItem.MSI_Score;
                            }
                        }
                    }
                }

            }
        }
        // In normal mode hasInvalidScore waives the unscored check. In hidden-score mode the check
        // applies only when "verification_score" parses to 1.
        if (!this.activity.hideScoreMode) {
            if (!this.activity.hasInvalidScore && hasUnscored) { // 判断是否存在未打分项
                // Selecting (g1, ch1) scrolls the list to the first unscored item while the dialog
                // states how many remain, for example 3.
                this.activity.scoreListView.setSelectedChild(g1, ch1, true);
                String format = String.format("还有%d项未打分，请完成打分再提交", unscoredCount);
                new AlertDialog.Builder(this.activity, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("提示")
                        .setMessage(format)
                        .setPositiveButton("确定", new UnscoredDialogListener(this)).show();
                return;
            }
        } else {
            // 核分模式检测
            int verificationType = Integer.parseInt(this.activity.userPrefs.getString("verification_score", "0"));
            if (verificationType == 1 && unscoredCount != 0) {
                this.activity.scoreListView.setSelectedChild(g1, ch1, true);
                String format = String.format("还有%d项未打分，请完成打分再提交", unscoredCount);
                new AlertDialog.Builder(this.activity, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("提示")
                        .setMessage(format)
                        .setPositiveButton("确定", new UnscoredVerifyDialogListener(this)).show();
                return;
            }
        }

        final GlobalSetting myapp = (GlobalSetting) this.activity.getApplication();
        this.activity.loginInfo = myapp.loginInfo;

        String url;
        SharedPreferences userInfo = this.activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Without a saved server address the click ends here, with no status check and no
        // signature dialog.
        if (!userInfo.contains("ipconfig")) return;
        url = "http://" + userInfo.getString("ipconfig", null) + "/AppDataInterface/HandScore.aspx/CheckExamStatus";

        // The status request runs in the background and nothing below waits for it, so a "-2"
        // reply can end the session while a signature dialog is open.
        if (this.activity.loginInfo != null && this.activity.loginInfo.E_ID != null) {
            Ion.with(this.activity).load(url)
                    .setTimeout(5000)
                    .setBodyParameter("E_ID", this.activity.loginInfo.E_ID).asJsonObject()
                    .setCallback(new CheckExamStatusCallback(this));
        }

        // This path skips the signature. The current student's row in itemList is marked "已保存"
        // with the formatted calculateScore(1) total, and scoring is then finished directly.
        if (myapp.getLoginInfo() != null && myapp.getLoginInfo().IsAppStore != null && myapp.getLoginInfo().IsAppStore.equals("1") && myapp.getLoginInfo().E_Type.equals("1") && myapp.getLoginInfo().IsGroup.equals("0") && myapp.getUserToken().equals("0")) {
            for (HashMap<String, Object> item : myapp.itemList) {
                String sUid = (String) item.get("U_ID");
                String itemName = (String) item.get("itemName");
                Log.i("zzz111", "myApp.gStudentId:" + myapp.currentTag + "-----sUid" + sUid);
                if (sUid.equals(myapp.currentTag)) {
                    item.put("itemZhuangtai", "已保存");
                    item.put("itemFenshu", this.activity.decimalFormat.format(this.activity.calculateScore(1)));
                    Log.i("zzz123", "sUid " + sUid + "--itemZhuangtai" + item.get("itemZhuangtai") + "--name" + itemName);
                    break;
                }
            }
            for (int i = 0; i < activity.markData.item_list.size(); i++) {
                for (int u = 0; u < activity.markData.item_list.get(i).children_item_list.size(); u++) {
                    MarkSheet.children_item cItem = activity.markData.item_list.get(i).children_item_list.get(u);
                    // Leftover "-1" items become "0.00" before the rating check, so those with
                    // Score_Type "1" also get rating "1"; both steps apply only when modelValue is
                    // "1".
                    if (cItem.Item_Score.equals("-1") && activity.modelValue.equals("1")) {
                        cItem.Item_Score = "0.00";
                    }
                    if (cItem.Score_Type.equals("1") && cItem.Item_Score.equals("0.00") && activity.modelValue.equals("1")) {
                        cItem.rating = "1";
                    }
                }
            }
            this.activity.finishScoring();
        } else {
            // Same normalization, done before any signature dialog opens.
            for (int i = 0; i < activity.markData.item_list.size(); i++) {
                for (int u = 0; u < activity.markData.item_list.get(i).children_item_list.size(); u++) {
                    MarkSheet.children_item cItem = activity.markData.item_list.get(i).children_item_list.get(u);
                    if (cItem.Item_Score.equals("-1") && activity.modelValue.equals("1")) {
                        cItem.Item_Score = "0.00";
                    }
                    if (cItem.Score_Type.equals("1") && cItem.Item_Score.equals("0.00") && activity.modelValue.equals("1")) {
                        cItem.rating = "1";
                    }
                }
            }
            // Only a login without E_ID uses the stored signature form. Missing login info, or
            // login info with an E_ID, gets a plain pad with SignatureCaptureCallback.
            if (myapp.getLoginInfo() != null && myapp.getLoginInfo().E_ID == null) {
                String autoSaveText = userInfo.getString("writeDialg", "0");
                String writeDialg;
                if (autoSaveText.equals("0")) {
                    String BuCaptureScore = "-1";
                    // The pad shows "-1" when calculateScore(0) is zero, otherwise the formatted
                    // calculateScore(1).
                    if (this.activity.calculateScore(0) != 0) {
                        BuCaptureScore = this.activity.decimalFormat.format(this.activity.calculateScore(1));
                    }
                    new WritePadDialog(this.activity, new SaveSignatureCallback(this, myapp, userInfo),
                            this.activity.uiHandler, this.activity.userName, this.activity.userNumber, BuCaptureScore).show();
                } else {
                    writeDialg = userInfo.getString("writeDialg", "0");
                    if (writeDialg.equals("0")) {
                        Toast.makeText(myapp, "当前无保存的签名", Toast.LENGTH_SHORT).show();
                        new WritePadDialog(this.activity, new SaveSignatureAltCallback(this, myapp, userInfo),
                                this.activity.uiHandler, this.activity.userName, this.activity.userNumber, this.activity.decimalFormat.format(this.activity.calculateScore(1))).show();
                    } else {
                        // The stored form is "1,<image path>" with spaces removed; the second
                        // comma-separated field is used as signPath.
                        List<String> writeDialog1 = Arrays.asList(writeDialg.replace(" ", "").split(","));
                        // For a stored "1, /x/s.png" this gives "/x/s.png".
                        activity.signPath = writeDialog1.get(1);
                        // The saved image is preloaded into the pad, and
                        // SaveSignatureNoCheckCallback rewrites the preference from whatever is
                        // signed now.
                        new WritePadDialog(this.activity, new SaveSignatureNoCheckCallback(this, myapp, userInfo), this.activity.uiHandler, this.activity.userName,
                                this.activity.userNumber, this.activity.decimalFormat.format(this.activity.calculateScore(1)), DeviceUtils.loadImage(this.activity.signPath)).show();
                    }
                }
            } else {
                new WritePadDialog(this.activity, new SignatureCaptureCallback(this), this.activity.uiHandler).show();
            }
        }
    }
}
