/*
 * Applies timer, status and speech updates to the scores screen, chosen by msg.what. Codes 1 and 2
 * fill the hour, minute and second views from formatTime of examElapseTime or scoreElapseTime, and
 * colour them red below one minute. Codes 3 and 4 clear or recolour leftTimeView. Codes 5 and 9
 * hide the clock when exam time has passed or is up. Codes 6 and 9 speak the String in msg.obj
 * through the activity's tts. Code 10 finishes a score submission.
 */
package com.velmelix.xuanwu.OsceNow;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.ProgressHud;
import com.velmelix.xuanwu.R;

import java.util.HashMap;
import java.util.Iterator;

class ScoreUpdateHandler extends Handler {
    final OsceNowScoresActivity activity;

    ScoreUpdateHandler(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Fetched for each message, so login info, itemList and currentTag are read fresh every
        // time.
        GlobalSetting globalSetting = (GlobalSetting) this.activity.getApplication();
        switch (msg.what) {
            case 1:
                // Both timer codes make the clock visible again, undoing codes 5 and 9, which hide
                // it.
                this.activity.hourView.setVisibility(View.VISIBLE);
                this.activity.minuteView.setVisibility(View.VISIBLE);
                this.activity.secondView.setVisibility(View.VISIBLE);
                // With no login info or no E_ID, a segmentTime of "0" skips the under-one-minute
                // red check. Otherwise any remaining time below 60000 ms, such as 59000, turns all
                // three views red.
                if (globalSetting.getLoginInfo() == null || globalSetting.getLoginInfo().E_ID == null) {
                    if (this.activity.segmentTime != null && this.activity.segmentTime.equals("0")) {
                        // Inside this branch loginInfo or its E_ID is null, so this test passes
                        // only when loginInfo itself is null. That case shows greensome; a login
                        // without an E_ID shows white.
                        if (globalSetting.getLoginInfo() == null || globalSetting.getLoginInfo().E_ID != null) {
                            this.activity.hourView.setTextColor(this.activity.getResources().getColor(R.color.greensome));
                            this.activity.minuteView.setTextColor(this.activity.getResources().getColor(R.color.greensome));
                            this.activity.secondView.setTextColor(this.activity.getResources().getColor(R.color.greensome));
                        } else {
                            this.activity.hourView.setTextColor(this.activity.getResources().getColor(R.color.white));
                            this.activity.minuteView.setTextColor(this.activity.getResources().getColor(R.color.white));
                            this.activity.secondView.setTextColor(this.activity.getResources().getColor(R.color.white));
                        }
                    } else if (this.activity.examElapseTime < 60000) {
                        this.activity.hourView.setTextColor(this.activity.getResources().getColor(R.color.red));
                        this.activity.minuteView.setTextColor(this.activity.getResources().getColor(R.color.red));
                        this.activity.secondView.setTextColor(this.activity.getResources().getColor(R.color.red));
                    } else if (globalSetting.getLoginInfo() == null || globalSetting.getLoginInfo().E_ID != null) {
                        this.activity.hourView.setTextColor(this.activity.getResources().getColor(R.color.greensome));
                        this.activity.minuteView.setTextColor(this.activity.getResources().getColor(R.color.greensome));
                        this.activity.secondView.setTextColor(this.activity.getResources().getColor(R.color.greensome));
                    } else {
                        this.activity.hourView.setTextColor(this.activity.getResources().getColor(R.color.white));
                        this.activity.minuteView.setTextColor(this.activity.getResources().getColor(R.color.white));
                        this.activity.secondView.setTextColor(this.activity.getResources().getColor(R.color.white));
                    }
                } else if (this.activity.examElapseTime < 60000) {
                    this.activity.hourView.setTextColor(this.activity.getResources().getColor(R.color.red));
                    this.activity.minuteView.setTextColor(this.activity.getResources().getColor(R.color.red));
                    this.activity.secondView.setTextColor(this.activity.getResources().getColor(R.color.red));
                } else if (globalSetting.getLoginInfo() == null || globalSetting.getLoginInfo().E_ID != null) {
                    this.activity.hourView.setTextColor(this.activity.getResources().getColor(R.color.greensome));
                    this.activity.minuteView.setTextColor(this.activity.getResources().getColor(R.color.greensome));
                    this.activity.secondView.setTextColor(this.activity.getResources().getColor(R.color.greensome));
                } else {
                    this.activity.hourView.setTextColor(this.activity.getResources().getColor(R.color.white));
                    this.activity.minuteView.setTextColor(this.activity.getResources().getColor(R.color.white));
                    this.activity.secondView.setTextColor(this.activity.getResources().getColor(R.color.white));
                }
                // The fixed slices expect formatTime to put two-digit fields at offsets 0, 3 and
                // 6. For example, "01:05:09" yields "01", "05" and "09".
                this.activity.hourView.setText(this.activity.formatTime(this.activity.examElapseTime).substring(0, 2));
                this.activity.minuteView.setText(this.activity.formatTime(this.activity.examElapseTime).substring(3, 5));
                this.activity.secondView.setText(this.activity.formatTime(this.activity.examElapseTime).substring(6, 8));
                return;
            // The scoring countdown uses scoreElapseTime and has no segmentTime exception; the red
            // threshold is still 60000 ms.
            case 2:
                this.activity.hourView.setVisibility(View.VISIBLE);
                this.activity.minuteView.setVisibility(View.VISIBLE);
                this.activity.secondView.setVisibility(View.VISIBLE);
                if (this.activity.scoreElapseTime < 60000) {
                    this.activity.hourView.setTextColor(this.activity.getResources().getColor(R.color.red));
                    this.activity.minuteView.setTextColor(this.activity.getResources().getColor(R.color.red));
                    this.activity.secondView.setTextColor(this.activity.getResources().getColor(R.color.red));
                } else if (globalSetting.getLoginInfo() == null || globalSetting.getLoginInfo().E_ID != null) {
                    this.activity.hourView.setTextColor(this.activity.getResources().getColor(R.color.greensome));
                    this.activity.minuteView.setTextColor(this.activity.getResources().getColor(R.color.greensome));
                    this.activity.secondView.setTextColor(this.activity.getResources().getColor(R.color.greensome));
                } else {
                    this.activity.hourView.setTextColor(this.activity.getResources().getColor(R.color.white));
                    this.activity.minuteView.setTextColor(this.activity.getResources().getColor(R.color.white));
                    this.activity.secondView.setTextColor(this.activity.getResources().getColor(R.color.white));
                }
                this.activity.hourView.setText(this.activity.formatTime(this.activity.scoreElapseTime).substring(0, 2));
                this.activity.minuteView.setText(this.activity.formatTime(this.activity.scoreElapseTime).substring(3, 5));
                this.activity.secondView.setText(this.activity.formatTime(this.activity.scoreElapseTime).substring(6, 8));
                // An optional String in msg.obj replaces the leftTimeInfoView text. Without one,
                // the label keeps its previous text.
                if (msg.obj != null) {
                    String reportContent = (String) msg.obj;
                    this.activity.leftTimeInfoView.setText(reportContent);
                    return;
                }
                return;
            case 3:
                // Code 3 blanks leftTimeView without hiding it.
                this.activity.leftTimeView.setText("");
                return;
            case 4:
                // Code 4 expects msg.obj to be an Integer colour value.
                int textColor = ((Integer) msg.obj).intValue();
                this.activity.leftTimeView.setTextColor(textColor);
                return;
            case 5:
                // Code 5 hides the clock and leftTimeView and shows "exam time has passed",
                // without speaking.
                this.activity.hourView.setVisibility(View.GONE);
                this.activity.minuteView.setVisibility(View.GONE);
                this.activity.secondView.setVisibility(View.GONE);
                this.activity.leftTimeInfoView.setText("考试时间已过");
                this.activity.leftTimeView.setVisibility(View.GONE);
                return;

            case 6:
                String reportContent2 = (String) msg.obj;
                // Code 6 speaks only when tts exists and either timePlan is not "2" or itemList is
                // null. For example, timePlan "2" with a non-null itemList stays silent. When tts
                // exists, timePlan must be non-null for the equals call.
                if ((this.activity.tts != null && !this.activity.timePlan.equals("2")) || (this.activity.tts != null && globalSetting.itemList == null)) {
                    Log.i("语音播报", reportContent2);
                    this.activity.tts.speak(reportContent2, 0, null);
                    return;
                }
                return;
            case 9:
                this.activity.hourView.setVisibility(View.GONE);
                this.activity.minuteView.setVisibility(View.GONE);
                this.activity.secondView.setVisibility(View.GONE);
                // Code 9 shows "exam time is up".
                this.activity.leftTimeInfoView.setText("考试时间已到");
                this.activity.leftTimeView.setVisibility(View.GONE);
                String reportContent3 = (String) msg.obj;
                // The speech rule is the reverse of code 6's, so with itemList set, exactly one of
                // codes 6 and 9 is voiced for a given timePlan.
                if ((this.activity.tts != null && this.activity.timePlan.equals("2")) || (this.activity.tts != null && globalSetting.itemList == null)) {
                    Log.i("语音播报", reportContent3);
                    this.activity.tts.speak(reportContent3, 0, null);
                    return;
                }
                return;
            case 10:
                // Code 10 runs after scoring is submitted. With no itemList and no userId, it only
                // shows the "score submission demo complete" message.
                if (globalSetting.itemList == null && this.activity.userId == null) {
                    this.activity.showMessageDialog("提交成绩演示完成");
                    return;
                }
                // A "userID" extra of "-1" also ends with a "demo complete" dialog, through
                // showDialogWithCallback.
                if (this.activity.getIntent().getStringExtra("userID") != null && this.activity.getIntent().getStringExtra("userID").equals("-1")) {
                    this.activity.showDialogWithCallback("演示完成");
                    return;
                } else if ((globalSetting.getLoginInfo().E_Type == null || !globalSetting.getLoginInfo().E_Type.equals("1")) && this.activity.userId == null) {
                    if (globalSetting.getLoginInfo().E_Type != null && !globalSetting.getLoginInfo().E_Type.equals("1")) {
                        this.activity.loadingDialog = ProgressHud.createHud(this.activity, "正在上传成绩", true, false, null);
                        this.activity.postScoreUpdate(0);
                    }
                } else {
                    // In the remaining case, a login with an E_ID resets the first itemList entry
                    // whose U_ID equals currentTag. openNextScreen runs afterwards whether or not
                    // an entry matched, and also when E_ID is null.
                    if (globalSetting.getLoginInfo().E_ID != null) {
                        Iterator it = globalSetting.itemList.iterator();
                        while (it.hasNext()) {
                            HashMap<String, Object> map = (HashMap) it.next();
                            String sUid = (String) map.get("U_ID");
                            String name = (String) map.get("itemName");
                            Log.i("zzz111", "myApp.gStudentId:" + globalSetting.currentTag + "-----sUid" + sUid);
                            if (sUid.equals(globalSetting.currentTag)) {
                                // The entry is left unchanged only when IsAppStore is "1", E_Type
                                // is "1" and IsGroup is "0" together.
                                if (globalSetting.getLoginInfo().IsAppStore == null || !globalSetting.getLoginInfo().IsAppStore.equals("1") || !globalSetting.getLoginInfo().E_Type.equals("1") || !globalSetting.getLoginInfo().IsGroup.equals("0")) {
                                    // The entry is marked "not uploaded" and its score text is
                                    // cleared before being rebuilt.
                                    map.put("itemZhuangtai", "未上传");
                                    map.put("itemFenshu", "");
                                    // itemFenshu gets one line per mark sheet, holding
                                    // calculateSum(1, i) with two decimals. For example, sums 8
                                    // and 12.5 give "8.00\n12.50". The empty string set just above
                                    // is what marks the first line.
                                    for (int i = 0; i < this.activity.markSheet.mark_sheet_list.size(); i++) {
                                        String pointScore = String.format("%.2f", this.activity.calculateSum(1, i));
                                        if (map.get("itemFenshu") != null && !map.get("itemFenshu").equals("")) {
                                            map.put("itemFenshu", map.get("itemFenshu") + "\n" + pointScore);
                                        } else {
                                            map.put("itemFenshu", pointScore);
                                        }
                                    }
                                    Log.i("zzz123", "sUid " + sUid + "--itemZhuangtai" + map.get("itemZhuangtai") + "--name" + name);
                                }
                                // only the first entry of the current student is updated
                                break;
                            }
                        }
                    }
                    this.activity.openNextScreen();
                }
                Log.i("zzz", "addScoreInfo");
                return;
            default:
                return;
        }
    }
}
