/*
 * Turns messages keyed by msg.what into updates on ScoreForGroupNewActivity: spoken announcements,
 * countdown digits and their colors, end-of-time labels, and the submit step when scoring ends. It
 * reads the activity's examRemainMillis and scoreRemainMillis but never changes them, so the
 * sender must update them before posting. Codes other than those handled fall to default and are
 * ignored.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;

class TimerHandler extends Handler {
    final ScoreForGroupNewActivity activity;

    TimerHandler(ScoreForGroupNewActivity activity)
    { this.activity=activity; }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes handled: 6 speaks text, 11 uploads the finish notice, 4 sets the label color, 3
        // clears the label, 2 shows the scoring countdown, 1 shows the exam countdown, 10 submits,
        // and 5 and 9 mark the time as over.
        switch( msg.what ) {
            default:
                break;
            case 6:
                // msg.obj must be the String to speak; QUEUE_FLUSH drops any announcement still
                // playing or queued, so the newest one wins. Nothing is spoken when no
                // TextToSpeech engine exists.
                String reads=(String)msg.obj;
                if (activity.tts != null) {
                    Log.i("语音播报", reads);
                    activity.tts.speak(reads, TextToSpeech.QUEUE_FLUSH, null); }
                break;
            case 11:
                // The broadcast is built and sent on a separate thread by StudentFinishUploader.
                new Thread(new StudentFinishUploader(this)).start();
                break;
            case 4:
                // msg.obj is an Integer passed straight to setTextColor, so it must be a resolved
                // ARGB color and not a resource id.
                int num = (Integer) msg.obj;
                this.activity.leftTimeView.setTextColor(num);
                break;
            case 3:
                this.activity.leftTimeView.setText("");
                break;
            case 2:
                this.activity.hourView.setVisibility(View.VISIBLE);
                this.activity.minuteView.setVisibility(View.VISIBLE);
                this.activity.secondView.setVisibility(View.VISIBLE);
                // Digits turn red in the last minute: 59999 ms or less is red, and 60000 ms stays
                // green.
                if (this.activity.scoreRemainMillis < 60000l) {
                    activity.hourView.setTextColor(activity.getResources().getColor(R.color.red));
                    activity.minuteView.setTextColor(activity.getResources().getColor(R.color.red));
                    activity.secondView.setTextColor(activity.getResources().getColor(R.color.red));
                } else {
                    activity.hourView.setTextColor(activity.getResources().getColor(R.color.greensome));
                    activity.minuteView.setTextColor(activity.getResources().getColor(R.color.greensome));
                    activity.secondView.setTextColor(activity.getResources().getColor(R.color.greensome));
                }
                // formatTime's result is cut at positions 0-2, 3-5 and 6-8, so it must hold at
                // least eight characters in hour, minute, second order; a result of 01:02:03 gives
                // 01, 02 and 03.
                this.activity.hourView.setText(this.activity.formatTime(activity.scoreRemainMillis).substring(0,2));
                this.activity.minuteView.setText(this.activity.formatTime(activity.scoreRemainMillis).substring(3,5));
                this.activity.secondView.setText(this.activity.formatTime(activity.scoreRemainMillis).substring(6,8));
                // An optional String in msg.obj replaces the info label, and a null obj keeps the
                // old text.
                if( msg.obj!=null )
                {
                    String info=(String)msg.obj;
                    this.activity.leftTimeInfoView.setText(info);
                }

                break;
            case 1:
                this.activity.hourView.setVisibility(View.VISIBLE);
                this.activity.minuteView.setVisibility(View.VISIBLE);
                this.activity.secondView.setVisibility(View.VISIBLE);
                // With a login that has an E_ID the last-minute red rule applies directly; without
                // one, a segmentTime of 0 keeps the digits green whatever time remains.
                if(activity.appSetting.getLoginInfo()!=null && activity.appSetting.getLoginInfo().E_ID!=null) {
                    if(activity.examRemainMillis<60000) {
                        activity.hourView.setTextColor(activity.getResources().getColor(R.color.red));
                        activity.minuteView.setTextColor(activity.getResources().getColor(R.color.red));
                        activity.secondView.setTextColor(activity.getResources().getColor(R.color.red));
                    }else{
                        activity.hourView.setTextColor(activity.getResources().getColor(R.color.greensome));
                        activity.minuteView.setTextColor(activity.getResources().getColor(R.color.greensome));
                        activity.secondView.setTextColor(activity.getResources().getColor(R.color.greensome));
                    }
                }else{
                    if(activity.segmentTime!=null && activity.segmentTime.equals("0")) {
                        activity.hourView.setTextColor(activity.getResources().getColor(R.color.greensome));
                        activity.minuteView.setTextColor(activity.getResources().getColor(R.color.greensome));
                        activity.secondView.setTextColor(activity.getResources().getColor(R.color.greensome));
                    }else if(activity.examRemainMillis<60000) {
                        activity.hourView.setTextColor(activity.getResources().getColor(R.color.red));
                        activity.minuteView.setTextColor(activity.getResources().getColor(R.color.red));
                        activity.secondView.setTextColor(activity.getResources().getColor(R.color.red));
                    }else{
                        activity.hourView.setTextColor(activity.getResources().getColor(R.color.greensome));
                        activity.minuteView.setTextColor(activity.getResources().getColor(R.color.greensome));
                        activity.secondView.setTextColor(activity.getResources().getColor(R.color.greensome));
                    }
                }
                this.activity.hourView.setText(this.activity.formatTime(activity.examRemainMillis).substring(0,2));
                this.activity.minuteView.setText(this.activity.formatTime(activity.examRemainMillis).substring(3,5));
                this.activity.secondView.setText(this.activity.formatTime(activity.examRemainMillis).substring(6,8));
                break;
            case 10:
                // A userID extra of -1 marks a demo run, which only shows a message and submits
                // nothing.
                if(activity.getIntent().getStringExtra("userID")!=null&&activity.getIntent().getStringExtra("userID").equals("-1")){
                    activity.showMessage("演示完成");
                    break;
                }else {
                    GlobalSetting application = (GlobalSetting) activity.getApplication();
                    if (application.getLoginInfo().E_ID != null) {
                        // For type 1, every student not marked absent has its matching itemList
                        // entries, found by U_ID, set to 未上传, and then navigateAfterSubmit runs;
                        // every other non-null type submits through submitScores.
                        if (application.getLoginInfo().E_Type != null && application.getLoginInfo().E_Type.equals("1")) {
                            for (int i = 0; i < activity.studentList.size(); i++) {
                                if (!activity.studentList.get(i).get("itemZhuangtai").equals("缺考")) {
                                    for (int x = 0; x < application.itemList.size(); x++) {
                                        if (activity.studentList.get(i).get("U_ID").toString().equals(application.itemList.get(x).get("U_ID"))) {
                                            application.itemList.get(x).put("itemZhuangtai", "未上传");
                                        }
                                    }
                                }
                            }
                            activity.navigateAfterSubmit();
                        } else if (application.getLoginInfo().E_Type != null && !application.getLoginInfo().E_Type.equals("1")) {
                            activity.submitScores();
                        }
                    } else {
                        // Without an E_ID the scores are only saved locally.
                        activity.saveScoresLocally();
                    }
                }

                // Reached only on the non-demo path, because the demo branch breaks out of the
                // switch first.
                Log.i("zzz", "addScoreInfo");
                break;
            case 5:
                // Case 5 hides the remaining-time label and shows the exam countdown digits,
                // leaving their colors and visibility unchanged.
                this.activity.leftTimeInfoView.setText("考试时间已过");
                this.activity.leftTimeView.setVisibility(View.GONE);
                this.activity.hourView.setText(this.activity.formatTime(activity.examRemainMillis).substring(0,2));
                this.activity.minuteView.setText(this.activity.formatTime(activity.examRemainMillis).substring(3,5));
                this.activity.secondView.setText(this.activity.formatTime(activity.examRemainMillis).substring(6,8));
                break;
            case 9:
                this.activity.leftTimeInfoView.setText("考试时间已到");
                this.activity.leftTimeView.setVisibility(View.GONE);
                String inform = (String)msg.obj;
                // The end-of-time text in msg.obj is spoken only when timePlan is 2, and timePlan
                // must not be null while a TextToSpeech engine exists, because equals is called on
                // it.
                if (this.activity.tts!=null&&this.activity.timePlan.equals("2")) {
                    Log.i("语音播报", inform);
                    this.activity.tts.speak(inform, TextToSpeech.QUEUE_FLUSH, null); }
                this.activity.hourView.setText(this.activity.formatTime(activity.examRemainMillis).substring(0,2));
                this.activity.minuteView.setText(this.activity.formatTime(activity.examRemainMillis).substring(3,5));
                this.activity.secondView.setText(this.activity.formatTime(activity.examRemainMillis).substring(6,8));
                break;
        }
    }
}
