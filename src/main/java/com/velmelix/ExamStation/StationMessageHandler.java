/*
 * Turns two timer messages from the station screen into spoken announcements for the waiting
 * examinee, and recolours the countdown labels when it speaks. Message 1 is the one-minute warning
 * and message 2 is the call to enter. Both read the activity's showName, noteText and tts fields
 * and the static examStationInfo; noteText is the name or exam number that the user-info callback
 * stores. The examinee's name or number is left out of the sentence when ExamType is "1" and
 * AllocateCnt is above one. Any other message code falls through to the return.
 */
package com.velmelix.ExamStation;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velmelix.xuanwu.R;

/**
 * Handler callback bound to one activity; every read and write goes through that activity's
 * fields.
 */
class StationMessageHandler implements Handler.Callback {
    /**
     * Activity whose views, speech engine and flags this handler reads and changes.
     */
    final NewMainActivity activity;

    StationMessageHandler(NewMainActivity newMainActivity) {
        this.activity = newMainActivity;
    }

    @Override
    public boolean handleMessage(Message message) {
        String nameSpeech;
        String numberSpeech;
        // message.what picks the announcement: 1 means one minute before the start and 2 means the
        // examinee should enter. Other codes do nothing.
        switch (message.what) {
            case 1:
                // showName "0" speaks noteText as a name, and "1" speaks it after the
                // student-or-staff-number prefix. Any other value, null included, skips this part.
                if (this.activity.showName != null && this.activity.showName.equals("0")) {
                    // Example: ExamType "1" with AllocateCnt "3" gives the short sentence without
                    // noteText. ExamType "1" with AllocateCnt "1", or any other ExamType, includes
                    // it. A non-numeric AllocateCnt makes Integer.valueOf throw out of
                    // handleMessage.
                    if (NewMainActivity.examStationInfo.ExamType == null || !NewMainActivity.examStationInfo.ExamType.equals("1") || NewMainActivity.examStationInfo.AllocateCnt == null || Integer.valueOf(NewMainActivity.examStationInfo.AllocateCnt).intValue() <= 1) {
                        nameSpeech = this.activity.noteText + "，距离考试开始还有1分钟。";
                    } else {
                        nameSpeech = "距离考试开始还有1分钟。";
                    }
                    // While tts is null or noteText is empty, nothing is spoken and the colours
                    // stay unchanged, so an empty waiting slot is not announced here.
                    if (!(this.activity.tts == null || this.activity.noteText.equals(""))) {
                        this.activity.tts.speak(nameSpeech, 0, null);
                        // The two countdown labels turn red only when the warning was actually
                        // spoken.
                        this.activity.waitLastTimeText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.red));
                        this.activity.waitLastTime2Text.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.red));
                    }
                } else if (this.activity.showName != null && this.activity.showName.equals("1")) {
                    if (NewMainActivity.examStationInfo.ExamType == null || !NewMainActivity.examStationInfo.ExamType.equals("1") || NewMainActivity.examStationInfo.AllocateCnt == null || Integer.valueOf(NewMainActivity.examStationInfo.AllocateCnt).intValue() <= 1) {
                        numberSpeech = "学号或工号为" + this.activity.noteText + "，距离考试开始还有1分钟。";
                    } else {
                        numberSpeech = "距离考试开始还有1分钟。";
                    }
                    if (!(this.activity.tts == null || this.activity.noteText.equals(""))) {
                        this.activity.tts.speak(numberSpeech, 0, null);
                        this.activity.waitLastTimeText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.red));
                        this.activity.waitLastTime2Text.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.red));
                    }
                }
                // For ExamType "2", a second sentence saying the start is expected in one minute
                // is spoken after the one above, with the same queue mode 0. Its inner break
                // leaves the switch just as the break below would.
                if (NewMainActivity.examStationInfo.ExamType != null && NewMainActivity.examStationInfo.ExamType.equals("2")) {
                    if (this.activity.showName == null || !this.activity.showName.equals("0")) {
                        if (this.activity.showName != null && this.activity.showName.equals("1")) {
                            String speech = "学号或工号为" + this.activity.noteText + "，距离考试开始预计还有1分钟。";
                            if (this.activity.tts != null && !this.activity.noteText.equals("")) {
                                this.activity.tts.speak(speech, 0, null);
                                this.activity.waitLastTimeText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.red));
                                this.activity.waitLastTime2Text.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.red));
                                break;
                            }
                        }
                    } else {
                        String speech = this.activity.noteText + "，距离考试开始预计还有1分钟。";
                        if (this.activity.tts != null && !this.activity.noteText.equals("")) {
                            this.activity.tts.speak(speech, 0, null);
                            this.activity.waitLastTimeText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.red));
                            this.activity.waitLastTime2Text.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.red));
                            break;
                        }
                    }
                }
                break;
            case 2:
                Log.i("zzz", "speek");
                String enterSpeech;
                // Same name-or-number choice as case 1, but nested so that showName "0" is handled
                // in the else part.
                if (this.activity.showName == null || !this.activity.showName.equals("0")) {
                    if (this.activity.showName != null && this.activity.showName.equals("1")) {
                        if (NewMainActivity.examStationInfo.ExamType == null || !NewMainActivity.examStationInfo.ExamType.equals("1") || NewMainActivity.examStationInfo.AllocateCnt == null || Integer.valueOf(NewMainActivity.examStationInfo.AllocateCnt).intValue() <= 1) {
                            enterSpeech = "学号或工号为" + this.activity.noteText + "，请进入考站。";
                        } else {
                            enterSpeech = "请进入考站。";
                        }
                        if (!(this.activity.tts == null || this.activity.noteText.equals(""))) {
                            this.activity.tts.speak(enterSpeech, 0, null);
                            // After the call to enter, the first label takes the readyToStaion
                            // colour, the second goes back to black, and flagO is set true.
                            this.activity.waitLastTimeText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.readyToStaion));
                            this.activity.waitLastTime2Text.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.black));
                            this.activity.flagO = true;
                            break;
                        }
                    }
                } else {
                    if (NewMainActivity.examStationInfo.ExamType == null || !NewMainActivity.examStationInfo.ExamType.equals("1") || NewMainActivity.examStationInfo.AllocateCnt == null || Integer.valueOf(NewMainActivity.examStationInfo.AllocateCnt).intValue() <= 1) {
                        enterSpeech = this.activity.noteText + "，请进入考站。";
                    } else {
                        enterSpeech = "请进入考站。";
                    }
                    if (!(this.activity.tts == null || this.activity.noteText.equals(""))) {
                        this.activity.tts.speak(enterSpeech, 0, null);
                        this.activity.waitLastTimeText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.readyToStaion));
                        this.activity.waitLastTime2Text.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.black));
                        this.activity.flagO = true;
                        break;
                    }
                }
                break;
        }
        // Returning false tells the Handler the message is not fully handled, so the Handler's own
        // handleMessage still runs.
        return false;
    }
}
