/*
 * Updates the score activity's views for timer and scoring events, keyed by msg.what, on the
 * thread whose looper the handler uses. Messages 1 and 2 show the exam and scoring countdowns
 * split into hour, minute and second fields, and turn them red under one minute. Messages 3 to 5
 * and 9 change or hide the time labels, and 6 and 9 speak their string payload through the
 * activity's text-to-speech. Message 10 ends a scoring round and 11 starts a StudentFinishTask on
 * a new thread. It reads and writes the activity's fields and the GlobalSetting application
 * directly.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;

import com.tormeza.model.MarkSheet;

import java.util.HashMap;
import java.util.Iterator;

class ScoreMessageHandler extends Handler {
    final ScoreActivity activity;

    ScoreMessageHandler(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        GlobalSetting myApp = (GlobalSetting) activity.getApplication();
        switch (msg.what) {
            case 1:// 答题时间更新
                activity.hourText.setVisibility(View.VISIBLE);
                activity.minuteText.setVisibility(View.VISIBLE);
                activity.secondText.setVisibility(View.VISIBLE);

                // When the login info has an exam id, the colour depends only on the remaining
                // exam time. Without one, a segmentTime of "0" keeps the digits green whatever the
                // time.
                if (myApp.getLoginInfo() != null && myApp.getLoginInfo().E_ID != null) {
                    // The check is strictly below 60 * 1000 ms, so 59000 ms turns the digits red
                    // and exactly 60000 ms stays green.
                    if (activity.examRemainMillis < 60 * 1000) {
                        activity.hourText.setTextColor(activity.getResources().getColor(R.color.red));
                        activity.minuteText.setTextColor(activity.getResources().getColor(R.color.red));
                        activity.secondText.setTextColor(activity.getResources().getColor(R.color.red));
                    } else {
                        activity.hourText.setTextColor(activity.getResources().getColor(R.color.greensome));
                        activity.minuteText.setTextColor(activity.getResources().getColor(R.color.greensome));
                        activity.secondText.setTextColor(activity.getResources().getColor(R.color.greensome));
                    }
                } else {
                if (activity.segmentTime != null && activity.segmentTime.equals("0")) {
                        activity.hourText.setTextColor(activity.getResources().getColor(R.color.greensome));
                        activity.minuteText.setTextColor(activity.getResources().getColor(R.color.greensome));
                        activity.secondText.setTextColor(activity.getResources().getColor(R.color.greensome));
                    } else {
                        if (activity.examRemainMillis < 60 * 1000) {
                            activity.hourText.setTextColor(activity.getResources().getColor(R.color.red));
                            activity.minuteText.setTextColor(activity.getResources().getColor(R.color.red));
                            activity.secondText.setTextColor(activity.getResources().getColor(R.color.red));
                        } else {
                            activity.hourText.setTextColor(activity.getResources().getColor(R.color.greensome));
                            activity.minuteText.setTextColor(activity.getResources().getColor(R.color.greensome));
                            activity.secondText.setTextColor(activity.getResources().getColor(R.color.greensome));
                        }
                    }
                }

                // formatTime is sliced at fixed offsets, so it must keep an "HH:mm:ss"-style
                // layout; for example "01:05:09" gives "01", "05" and "09".
                activity.hourText.setText(activity.formatTime(activity.examRemainMillis).substring(0, 2));
                activity.minuteText.setText(activity.formatTime(activity.examRemainMillis)
                        .substring(3, 5));
                activity.secondText.setText(activity.formatTime(activity.examRemainMillis)
                        .substring(6, 8));
                break;

            case 2:// 评分剩余时间更新
                activity.hourText.setVisibility(View.VISIBLE);
                activity.minuteText.setVisibility(View.VISIBLE);
                activity.secondText.setVisibility(View.VISIBLE);

                // Same one-minute threshold as the exam timer, written as 60000 ms.
                if (activity.scoreRemainMillis < 60000) {
                    activity.hourText.setTextColor(activity.getResources().getColor(R.color.red));
                    activity.minuteText.setTextColor(activity.getResources().getColor(R.color.red));
                    activity.secondText.setTextColor(activity.getResources().getColor(R.color.red));
                } else {
                    activity.hourText.setTextColor(activity.getResources().getColor(R.color.greensome));
                    activity.minuteText.setTextColor(activity.getResources().getColor(R.color.greensome));
                    activity.secondText.setTextColor(activity.getResources().getColor(R.color.greensome));
                }

                activity.hourText.setText(activity.formatTime(activity.scoreRemainMillis).substring(0, 2));
                activity.minuteText.setText(activity.formatTime(activity.scoreRemainMillis).substring(3, 5));
                activity.secondText.setText(activity.formatTime(activity.scoreRemainMillis).substring(6, 8));
                // An optional payload is a ready-made string for the info label; a null payload
                // leaves the label unchanged.
                if (msg.obj != null) {
                    String scoreLeftTimeInfo = (String) msg.obj;
                    activity.leftTimeInfoText.setText(scoreLeftTimeInfo);
                }
                break;
            case 3:// 清空剩余时间文字
                activity.leftTimeText.setText("");
                break;
            case 4:// 修改剩余时间文字颜色
                // The payload must be a boxed Integer colour. Any other type fails the cast with
                // ClassCastException, and null fails the unboxing with NullPointerException.
                int textColor = (Integer) msg.obj;
                activity.leftTimeText.setTextColor(textColor);
                break;
            case 5:// 考试时间已过
                activity.hourText.setVisibility(View.GONE);
                activity.minuteText.setVisibility(View.GONE);
                activity.secondText.setVisibility(View.GONE);

                activity.leftTimeInfoText.setText("考试时间已过");
                activity.leftTimeText.setVisibility(View.GONE);
                break;
            case 6:// 语音播报剩余时间
                String text = (String) msg.obj;
                // Speech plays when the time plan is not "2", or when there is no item list. With
                // time plan "2" and an item list, the announcement is dropped. QUEUE_FLUSH
                // discards anything still queued.
                if ((activity.tts != null && !(activity.timePlan.equals("2")))
                        || (activity.tts != null && myApp.itemList == null)) {
                    Log.i("语音播报", text);
                    activity.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);// 立即打断
                }
                break;
            case 9:// 考试时间已到
                activity.hourText.setVisibility(View.GONE);
                activity.minuteText.setVisibility(View.GONE);
                activity.secondText.setVisibility(View.GONE);

                activity.leftTimeInfoText.setText("考试时间已到");
                activity.leftTimeText.setVisibility(View.GONE);
                String text2 = (String) msg.obj;
                // The reverse of the message 6 rule: this announcement plays when the time plan is
                // "2", or when there is no item list.
                if ((activity.tts != null && activity.timePlan.equals("2"))
                        || (activity.tts != null && myApp.itemList == null)) {
                    Log.i("语音播报", text2);
                    activity.tts.speak(text2, TextToSpeech.QUEUE_FLUSH, null);
                }
                break;
            case 10:// 评分完成
                // No item list and no user id gets a cancelable alert. A MarkSheet_position extra,
                // or a userID of "-1", gets a non-cancelable alert, and the scores are left
                // untouched.
                if (myApp.itemList == null && activity.userId == null) {
                    activity.showAlert("提交成绩演示完成");
                } else {
                    if (activity.getIntent().getStringExtra("MarkSheet_position") != null) {
                        activity.showAlertNonCancelable("演示完成");
                    } else if (activity.getIntent().getStringExtra("userID") != null
                            && activity.getIntent().getStringExtra("userID").equals("-1")) {
                        activity.showAlertNonCancelable("演示完成");
                    } else {
                        // Before saving, each child item is normalised. In model "1" an unscored
                        // item ("-1") becomes "0.00", and a Score_Type "1" item at "0.00" gets
                        // rating "1". So an unscored type-1 item in model "1" ends with score
                        // "0.00" and rating "1".
                        for (int i = 0; i < activity.markData.item_list.size(); i++) {
                            for (int j = 0; j < activity.markData.item_list
                                    .get(i).children_item_list.size(); j++) {
                                MarkSheet.children_item item_childte = activity.markData
                                        .item_list.get(i).children_item_list.get(j);
                                if (item_childte.Item_Score.equals("-1")
                                        && activity.modelValue.equals("1")) {
                                    item_childte.Item_Score = "0.00";
                                }
                                if (item_childte.Score_Type.equals("1")) {
                                    if (item_childte.Item_Score.equals("0.00")) {
                                        if (activity.modelValue.equals("1")) {
                                            item_childte.rating = "1";
                                        }
                                    }
                                }
                            }
                        }
                        // In Java && binds tighter than ||, so this branch runs for exam type "1"
                        // with login info present, or for any non-null user id.
                        if (myApp.getLoginInfo() != null && myApp.getLoginInfo().E_Type != null && myApp.getLoginInfo().E_Type.equals("1")
                                || (activity.userId != null)) {

                            if (myApp.getLoginInfo() != null && myApp.getLoginInfo().E_ID != null && myApp.itemList != null) {
                                Iterator<HashMap<String, Object>> iterator = myApp.itemList
                                        .iterator();
                                while (iterator.hasNext()) {
                                    HashMap<String, Object> score_item = iterator.next();
                                    String sUid = (String) score_item.get("U_ID");
                                    String name = (String) score_item.get("itemName");
                                    Log.i("zzz111", "myApp.gStudentId:" + myApp.currentTag
                                            + "-----sUid" + sUid);
                                    // Only the first item whose U_ID equals the current tag is
                                    // updated, and the loop breaks there.
                                    if (sUid.equals(myApp.currentTag)) {

                                        // For an app-store login of exam type "1" with IsGroup
                                        // "0", the item is left unchanged. Otherwise it is marked
                                        // "未上传" and given the result of calculateScore(1)
                                        // formatted by decimalFormat.
                                        if (myApp.getLoginInfo().IsAppStore != null && myApp.getLoginInfo().IsAppStore.equals("1")
                                                && myApp.getLoginInfo().E_Type.equals("1") && myApp.getLoginInfo().IsGroup.equals("0")) {

                                        } else {
                                            score_item.put("itemZhuangtai", "未上传");
                                            score_item.put("itemFenshu", activity.decimalFormat.format(activity.calculateScore(1)));
                                            Log.i("zzz123", "sUid " + sUid + "--itemZhuangtai" + score_item.get("itemZhuangtai") + "--name" + name);
                                        }

                                        break;
                                    }
                                }
                            }
                            // Called whether or not a matching item was found or updated.
                            activity.finishScoring();

                        } else if (myApp.getLoginInfo().E_Type != null && (myApp.getLoginInfo().E_Type.equals("2") || myApp.getLoginInfo().E_Type.equals("3") || myApp.getLoginInfo().E_Type.equals("4"))) {
                            activity.submitScore();
                        }
                        Log.i("zzz", "addScoreInfo");
                    }
                }
                break;
            case 11:// 发送考生完成广播
                // The broadcast is built and sent on a new thread, not on the handler's thread.
                Thread thread = new Thread(new StudentFinishTask(this));
                thread.start();
                break;
        }
    }
}
