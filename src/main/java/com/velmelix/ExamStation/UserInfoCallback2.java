/*
 * Applies the server's user-info reply to an exam station screen: who is inside, who waits next,
 * the next slot's length and countdown, and which chronometers run. Gson parses the reply into the
 * activity's examUserInfo; the blocks below read it and write views and shared fields such as
 * noteText, currentUid, startTime, examDurationMillis and several flags. The noteText set here is
 * what StationMessageHandler later speaks. A non-success result sets sessionActive, so the next
 * successful reply restarts the main chronometer from zero. That result and any caught failure
 * also start chronometer2 from now.
 */
package com.velmelix.ExamStation;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.ExamUserInfo;
import com.velmelix.xuanwu.R;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Completion callback that runs once per user-info request, with either an exception or the JSON
 * body, and writes its results into the activity it was built with.
 */
class UserInfoCallback2 implements FutureCallback<JsonObject> {
    final NewMainActivity activity;

    /**
     * Keeps the activity whose fields each reply updates.
     */
    UserInfoCallback2(NewMainActivity newMainActivity) {
        this.activity = newMainActivity;
    }

    /**
     * Both the transport error and the body arrive here; only the exc == null path does more than
     * log.
     */
    @Override
    public void onCompleted(Exception exc, JsonObject jsonObject) {
        String hourText;
        String minuteText;
        String secondText;
        Log.i("NewMainActivity", "GetUserInfoResponse: " + jsonObject);
        // If the request itself failed, only the log line above runs and the screen keeps its
        // previous state.
        if (exc == null) {
            try {
                Gson gson = new Gson();
                // UserInfoTypeToken2 supplies the ExamUserInfo type. Any exception while parsing,
                // or in the steps below (such as calling equals on a null field), lands in the
                // catch block.
                this.activity.examUserInfo = (ExamUserInfo) gson.fromJson(jsonObject, new UserInfoTypeToken2(this).getType());
                // result "1" marks a usable reply. Any other value takes the reset branch at the
                // end, which clears the waiting and current fields.
                if (this.activity.examUserInfo.result.equals("1")) {
                    this.activity.planLayout.setVisibility(View.GONE);
                    this.activity.responseLayout2.setVisibility(View.VISIBLE);
                    this.activity.responseLayout.setVisibility(View.VISIBLE);
                    this.activity.newExamStuNowLayout.setVisibility(View.GONE);
                    this.activity.nextLinearLayout.setVisibility(View.GONE);
                    if (!this.activity.examUserInfo.UName.equals("")) {
                        // Total minutes are exam time plus scoring time, both parsed as decimals.
                        // Example: "8" and "2" give "10.0"; its fraction "0" is cut, so the label
                        // reads 10. "7.5" and "2" give "9.5", which keeps its fraction.
                        String totalMinutes = String.valueOf(Double.parseDouble(this.activity.examUserInfo.strStationExamTime) + Double.parseDouble(this.activity.examUserInfo.strStationScoreTime));
                        String fraction = totalMinutes.substring(totalMinutes.lastIndexOf(".") + 1, totalMinutes.length());
                        if (fraction.equals("0")) {
                            totalMinutes = totalMinutes.substring(0, totalMinutes.lastIndexOf("."));
                        }
                        this.activity.scoreTimeText.setText("共" + totalMinutes + "分钟");
                    }
                    // An empty NextStuUID means no one is queued: the countdown, curriculum and
                    // slot-length labels are hidden and flagS is set. Otherwise those labels are
                    // shown and the next station's name is filled in.
                    if (this.activity.examUserInfo.NextStuUID.equals("")) {
                        this.activity.waitLastTimeText.setVisibility(View.GONE);
                        this.activity.waitLastTime2Text.setVisibility(View.GONE);
                        this.activity.waitCurriculumText.setVisibility(View.GONE);
                        this.activity.stationExamTimeText.setVisibility(View.GONE);
                        this.activity.flagS = true;
                    } else {
                        this.activity.waitLastTimeText.setVisibility(View.VISIBLE);
                        this.activity.waitLastTime2Text.setVisibility(View.VISIBLE);
                        this.activity.waitCurriculumText.setVisibility(View.VISIBLE);
                        this.activity.stationExamTimeText.setVisibility(View.VISIBLE);
                        this.activity.waitStationAndRoomText.setText(this.activity.examUserInfo.NextStuNextStationName);
                    }
                    // An empty, non-null NextStuStartTime clears the waiting fields. The next-slot
                    // times are then not parsed below.
                    if (this.activity.examUserInfo.NextStuStartTime != null && this.activity.examUserInfo.NextStuStartTime.equals("")) {
                        this.activity.waitUserNameText.setText("");
                        this.activity.waitUserName2Text.setText("");
                        this.activity.waitStudentNumText.setText("");
                        this.activity.waitStudentNum2Text.setText("");
                        this.activity.nowStudentNameText.setText(this.activity.showName != null && this.activity.showName.equals("1") ? "******" : URLDecoder.decode(this.activity.examUserInfo.TrueName, "UTF-8"));
                        this.activity.nowStudentNumText.setText(URLDecoder.decode(this.activity.examUserInfo.StuExamNumber, "UTF-8"));
                    }
                    // Every server time below is read with this pattern: four-digit year,
                    // slash-separated date and 24-hour time. A string that does not match throws
                    // ParseException into the catch block.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date startDate = null;
                    Date endDate = null;
                    // Start and end are parsed only when both are non-empty. Otherwise startDate
                    // stays null, which skips both countdown branches below, and
                    // examDurationMillis keeps whatever value the activity already held. A null
                    // NextStuStartTime throws here and goes to the catch block.
                    if (!this.activity.examUserInfo.NextStuStartTime.equals("") && !this.activity.examUserInfo.NextStuEndTime.equals("")) {
                        startDate = simpleDateFormat.parse(this.activity.examUserInfo.NextStuStartTime);
                        endDate = simpleDateFormat.parse(this.activity.examUserInfo.NextStuEndTime);
                        this.activity.examDurationMillis = endDate.getTime() - startDate.getTime();
                    }
                    // The server's clock, not the device's, is the reference for every difference
                    // computed below. An empty strSystemTime raises the ParseException that the
                    // catch block handles separately.
                    Date systemDate = simpleDateFormat.parse(this.activity.examUserInfo.strSystemTime);
                    Log.i("NewMainActivity", "endTime" + this.activity.examUserInfo.NextStuEndTime + "sysTime" + this.activity.examUserInfo.strSystemTime + "startTime" + this.activity.examUserInfo.NextStuStartTime);
                    // Once server time has reached the next slot's start, both countdown labels
                    // show the ready-to-enter text in the readyToStaion colour and the main
                    // chronometer stops.
                    if (startDate != null && systemDate.getTime() >= startDate.getTime()) {
                        Log.i("NewMainActivity", "系统时间大于开始考试时间");
                        this.activity.waitLastTimeText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.readyToStaion));
                        this.activity.waitLastTimeText.setText("准备进站");
                        this.activity.waitLastTime2Text.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.readyToStaion));
                        this.activity.waitLastTime2Text.setText("准备进站");
                        if (this.activity.chronometer != null) {
                            this.activity.chronometer.stop();
                        }
                    } else if (startDate != null && systemDate.getTime() < startDate.getTime() && !this.activity.examUserInfo.TrueName.equals("")) {
                        Log.i("NewMainActivity", "系统时间小于开始考试时间");
                        if (this.activity.chronometer != null) {
                            this.activity.chronometer.start();
                        }
                        this.activity.startTime = startDate.getTime() - systemDate.getTime();
                        // Example: start 10:05:00 and server time 10:02:30 give 150000 ms, which
                        // is 150 s, split into 0 h, 2 min and 30 s and padded to 00, 02 and 30.
                        // The padded text is only logged.
                        long totalSeconds = this.activity.startTime / 1000;
                        long hourPart = totalSeconds / 3600;
                        long minutePart = (totalSeconds % 3600) / 60;
                        long secondPart = (totalSeconds % 3600) % 60;
                        // Padding adds one zero only to single-character parts, so an hour count
                        // of 100 or more stays as it is.
                        if (String.valueOf(hourPart).length() == 1) {
                            hourText = "0" + String.valueOf(hourPart);
                        } else {
                            hourText = String.valueOf(hourPart);
                        }
                        if (String.valueOf(minutePart).length() == 1) {
                            minuteText = "0" + String.valueOf(minutePart);
                        } else {
                            minuteText = String.valueOf(minutePart);
                        }
                        if (String.valueOf(secondPart).length() == 1) {
                            secondText = "0" + String.valueOf(secondPart);
                        } else {
                            secondText = String.valueOf(secondPart);
                        }
                        Log.i("sij", "onCompleted2--" + hourText + "小时" + minuteText + "分" + secondText + "秒");
                        Log.i("sij", "onCompleted2--" + this.activity.startTime);
                        Log.i("haimeidao", "" + this.activity.startTime);
                    }
                    // With no examinee inside, Pos "0" titles the screen as an empty station, and
                    // any other Pos says the examinee's exam has ended. A null Pos throws into the
                    // catch block.
                    if (this.activity.examUserInfo.UName == null || this.activity.examUserInfo.UName.equals("")) {
                        if (this.activity.examUserInfo.Pos.equals("0")) {
                            this.activity.responseTitleText.setText("站内无考生");
                        } else {
                            this.activity.responseTitleText.setText("站内考生考试结束");
                        }
                    }
                    // The slot length is split into whole days, hours, minutes and seconds by
                    // subtracting the larger units. Example: 905000 ms gives 0 days, 0 h, 15 min
                    // and 5 s.
                    long days = this.activity.examDurationMillis / 86400000;
                    long hours = (this.activity.examDurationMillis / 3600000) - (24 * days);
                    long minutes = (((this.activity.examDurationMillis / 60000) - ((24 * days) * 60)) - (60 * hours)) - 0;
                    long seconds = (((this.activity.examDurationMillis / 1000) - (((24 * days) * 60) * 60)) - ((60 * hours) * 60)) - (60 * minutes);
                    // The conditions pick the label format. Hours and minutes are shown when there
                    // are hours but no days; minutes and seconds when there are no hours but some
                    // minutes; seconds alone when there are no minutes. A zero second part is
                    // written 00, so 15 min 5 s reads 15分5秒 and 15 min 0 s reads 15分00秒. If no
                    // condition matches, the label keeps its old text.
                    if (hours != 0 && days == 0) {
                        if (seconds == 0) {
                            // URLDecoder.decode leaves these texts unchanged, since they contain
                            // no '%' or '+'.
                            this.activity.stationExamTimeText.setText(URLDecoder.decode(hours + "小时" + minutes + "分" + "00秒", "UTF-8"));
                        } else {
                            this.activity.stationExamTimeText.setText(URLDecoder.decode(hours + "小时" + minutes + "分" + seconds + "秒", "UTF-8"));
                        }
                    } else if (hours == 0 && minutes != 0) {
                        if (seconds == 0) {
                            this.activity.stationExamTimeText.setText(URLDecoder.decode(minutes + "分" + "00秒", "UTF-8"));
                        } else {
                            this.activity.stationExamTimeText.setText(URLDecoder.decode(minutes + "分" + seconds + "秒", "UTF-8"));
                        }
                    } else if (minutes == 0 && seconds != 0) {
                        this.activity.stationExamTimeText.setText(URLDecoder.decode(seconds + "秒", "UTF-8"));
                    }
                    // examLength is recomputed from the parsed dates and is 0 when no end time was
                    // parsed. startDate is non-null whenever endDate is, because both are set
                    // together. The breakdown is only printed.
                    long examLength = endDate == null ? 0 : endDate.getTime() - startDate.getTime();
                    Log.i("lastTime", String.valueOf(examLength));
                    long examDays = examLength / 86400000;
                    long examHours = (examLength / 3600000) - (24 * examDays);
                    long examMinutes = (((examLength / 60000) - ((24 * examDays) * 60)) - (60 * examHours)) - 0;
                    long examSeconds = (((examLength / 1000) - (((24 * examDays) * 60) * 60)) - ((60 * examHours) * 60)) - (60 * examMinutes);
                    System.out.println(examDays + "天" + examHours + "小时" + examMinutes + "分" + examSeconds + "秒");
                    // An empty UName means the station is empty. The waiting panel shows the next
                    // examinee and currentUid moves to NextStuUID. flagQ is true in this case and
                    // false in the other.
                    if (this.activity.examUserInfo.UName.equals("")) {
                        this.activity.waitStudentNum2Text.setText("(" + URLDecoder.decode(this.activity.examUserInfo.NextStuExamNumber, "UTF-8") + ")");
                        this.activity.nextStuNextStationNameText.setText(URLDecoder.decode(this.activity.examUserInfo.NextStuNextStationName, "UTF-8"));
                        this.activity.nowStudentNameText.setText("");
                        this.activity.currentUid = this.activity.examUserInfo.NextStuUID;
                        this.activity.flagQ = true;
                        this.activity.waitCurriculumText.setVisibility(View.VISIBLE);
                        // noteText becomes what StationMessageHandler speaks: the next examinee's
                        // name when showName is "0", their exam number when it is "1". For "0",
                        // any showNum other than "0", null included, hides the number behind
                        // ******.
                        if (this.activity.showName != null && this.activity.showName.equals("0")) {
                            this.activity.waitUserNameText.setText(URLDecoder.decode(this.activity.examUserInfo.NextTrueName, "UTF-8"));
                            this.activity.waitUserName2Text.setText(URLDecoder.decode(this.activity.examUserInfo.NextTrueName, "UTF-8"));
                            this.activity.noteText = URLDecoder.decode(this.activity.examUserInfo.NextTrueName, "UTF-8");
                            if (this.activity.showNum == null || !this.activity.showNum.equals("0")) {
                                this.activity.nowStudentNumText.setText("");
                                this.activity.waitStudentNumText.setText("******");
                            } else {
                                this.activity.nowStudentNumText.setText("");
                                this.activity.waitStudentNumText.setText(URLDecoder.decode(this.activity.examUserInfo.NextUName, "UTF-8"));
                            }
                        } else if (this.activity.showName != null && this.activity.showName.equals("1")) {
                            this.activity.waitUserNameText.setText("******");
                            this.activity.waitUserName2Text.setText("");
                            this.activity.noteText = URLDecoder.decode(this.activity.examUserInfo.NextStuExamNumber, "UTF-8");
                            this.activity.waitStudentNumText.setText(URLDecoder.decode(this.activity.examUserInfo.NextUName, "UTF-8"));
                            this.activity.nowStudentNumText.setText("");
                        }
                    } else {
                        // With an examinee inside, both the current and the next examinee are
                        // shown. The current name is masked when showName is "1".
                        this.activity.flagQ = false;
                        this.activity.waitStudentNumText.setText(URLDecoder.decode(this.activity.examUserInfo.NextStuExamNumber, "UTF-8"));
                        this.activity.waitStudentNum2Text.setText("(" + URLDecoder.decode(this.activity.examUserInfo.NextStuExamNumber, "UTF-8") + ")");
                        this.activity.nextStuNextStationNameText.setText(URLDecoder.decode(this.activity.examUserInfo.NextStuNextStationName, "UTF-8"));
                        this.activity.nowStudentNumText.setText(URLDecoder.decode(this.activity.examUserInfo.StuExamNumber, "UTF-8"));
                        this.activity.currentUid = this.activity.examUserInfo.NextStuUID;
                        if (this.activity.showName != null && this.activity.showName.equals("0")) {
                            this.activity.noteText = URLDecoder.decode(this.activity.examUserInfo.NextTrueName, "UTF-8");
                            this.activity.nowStudentNameText.setText(URLDecoder.decode(this.activity.examUserInfo.TrueName, "UTF-8"));
                            this.activity.waitUserNameText.setText(URLDecoder.decode(this.activity.examUserInfo.NextTrueName, "UTF-8"));
                            this.activity.waitUserName2Text.setText(URLDecoder.decode(this.activity.examUserInfo.NextTrueName, "UTF-8"));
                        } else if (this.activity.showName != null && this.activity.showName.equals("1")) {
                            this.activity.noteText = URLDecoder.decode(this.activity.examUserInfo.NextStuExamNumber, "UTF-8");
                            // An empty next exam number blanks the name labels instead of showing
                            // the ****** mask.
                            if (this.activity.noteText.equals("")) {
                                this.activity.waitUserNameText.setText("");
                                this.activity.waitUserName2Text.setText("");
                            } else {
                                this.activity.waitUserNameText.setText("******");
                                this.activity.waitUserName2Text.setText("");
                            }
                            this.activity.nowStudentNameText.setText("******");
                        }
                    }
                    // The station labels are filled only when the static examStationInfo and its
                    // EsName exist, and currentText keeps the decoded station name. Whatever
                    // IsRandomQues and NextStuSubject hold, each branch shows the station's
                    // Curriculum.
                    if (!(NewMainActivity.examStationInfo == null || NewMainActivity.examStationInfo.EsName == null)) {
                        this.activity.waitEsNameText.setText(URLDecoder.decode(NewMainActivity.examStationInfo.EsName, "UTF-8"));
                        this.activity.waitEsName2Text.setText(URLDecoder.decode(NewMainActivity.examStationInfo.EsName + "  (" + NewMainActivity.examStationInfo.RoomName + ")", "UTF-8"));
                        this.activity.currentText = URLDecoder.decode(NewMainActivity.examStationInfo.EsName, "UTF-8");
                        this.activity.roomNameText.setText("房间号：" + URLDecoder.decode(NewMainActivity.examStationInfo.RoomName, "UTF-8").trim());
                        if (!NewMainActivity.examStationInfo.IsRandomQues.equals("1")) {
                            this.activity.waitCurriculumText.setText(URLDecoder.decode(NewMainActivity.examStationInfo.Curriculum, "UTF-8"));
                        } else if (this.activity.examUserInfo.NextStuSubject == null) {
                            this.activity.waitCurriculumText.setText(URLDecoder.decode(NewMainActivity.examStationInfo.Curriculum, "UTF-8"));
                        } else {
                            this.activity.waitCurriculumText.setText(URLDecoder.decode(NewMainActivity.examStationInfo.Curriculum, "UTF-8"));
                        }
                    }
                    Log.i("longExpend", String.valueOf(this.activity.startTime));
                    // sessionActive is set by a non-success reply or a caught failure. It makes
                    // the first successful reply afterwards restart the main chronometer from
                    // zero, and clearing it stops later replies from resetting it again.
                    // chronometer2 stops each time this point is reached.
                    if (this.activity.sessionActive) {
                        this.activity.chronometer.setBase(SystemClock.elapsedRealtime());
                        this.activity.chronometer.start();
                        this.activity.sessionActive = false;
                    }
                    this.activity.chronometer2.stop();
                    if (this.activity.flagY) {
                        if (this.activity.showName != null && this.activity.showName.equals("0")) {
                            String speech = this.activity.noteText + "考生考试即将开始，请在考站门前等候";
                            if (this.activity.tts != null) {
                            }
                        } else if (this.activity.showName != null && this.activity.showName.equals("1")) {
                            String speech = "考试开始，请学号或工号为" + this.activity.noteText + "考生考试即将开始，请在考站门前等候";
                            if (this.activity.tts != null) {
                            }
                        }
                        this.activity.flagY = false;
                    }
                    // flagZ, flagA and flagB each ask for one call-to-enter announcement and are
                    // cleared right after, so each one speaks once per time it is set. flagA
                    // speaks the sentence twice in a row.
                    if (this.activity.flagZ) {
                        if (this.activity.showName != null && this.activity.showName.equals("0")) {
                            String speech = this.activity.noteText + "考生请进入考站。";
                            if (this.activity.tts != null) {
                                this.activity.tts.speak(speech, 0, null);
                            }
                        } else if (this.activity.showName != null && this.activity.showName.equals("1")) {
                            String speech = "学号或工号为" + this.activity.noteText + "的考生请进入考站。";
                            if (this.activity.tts != null) {
                                this.activity.tts.speak(speech, 0, null);
                            }
                        }
                        this.activity.flagZ = false;
                    }
                    if (this.activity.flagA) {
                        if (this.activity.showName != null && this.activity.showName.equals("0")) {
                            String speech = this.activity.noteText + "考生请进入考站。";
                            if (this.activity.tts != null) {
                                this.activity.tts.speak(speech + speech, 0, null);
                            }
                        } else if (this.activity.showName != null && this.activity.showName.equals("1")) {
                            String speech = "学号或工号为" + this.activity.noteText + "的考生请进入考站。";
                            if (this.activity.tts != null) {
                                this.activity.tts.speak(speech + speech, 0, null);
                            }
                        }
                        this.activity.flagA = false;
                    }
                    if (this.activity.flagB) {
                        if (this.activity.showName != null && this.activity.showName.equals("0")) {
                            String speech = this.activity.noteText + "考生请进入考站。";
                            if (this.activity.tts != null) {
                                this.activity.tts.speak(speech, 0, null);
                            }
                        } else if (this.activity.showName != null && this.activity.showName.equals("1")) {
                            String speech = "学号或工号为" + this.activity.noteText + "的考生请进入考站。";
                            if (this.activity.tts != null) {
                                this.activity.tts.speak(speech, 0, null);
                            }
                        }
                        this.activity.flagB = false;
                    }
                    if (this.activity.flagC) {
                        if (this.activity.showName != null && this.activity.showName.equals("0")) {
                            String speech = "当前考试结束，" + this.activity.noteText + "考生考试即将开始，请在考站门前等候";
                            if (this.activity.tts != null) {
                            }
                        } else if (this.activity.showName != null && this.activity.showName.equals("1")) {
                            String speech = "当前考试结束，学号或工号为" + this.activity.noteText + "考生考试即将开始，请在考站门前等候";
                            if (this.activity.tts != null) {
                            }
                        }
                        this.activity.flagC = false;
                    }
                    // A non-empty StuEndTime starts the countdown toward the current examinee's
                    // end: startTime becomes end minus server time. Example: end 10:20:00 and
                    // server 10:08:15 give 705000 ms, logged as 00, 11 and 45. An end already
                    // passed gives a negative value; -5000 ms logs 00, 00 and -5, because padding
                    // only applies to one-character parts.
                    if (!this.activity.examUserInfo.StuEndTime.equals("")) {
                        if (this.activity.chronometer != null) {
                            this.activity.chronometer.start();
                        }
                        this.activity.startTime = simpleDateFormat.parse(this.activity.examUserInfo.StuEndTime).getTime() - systemDate.getTime();
                        long totalSeconds = this.activity.startTime / 1000;
                        long hourPart = totalSeconds / 3600;
                        long minutePart = (totalSeconds % 3600) / 60;
                        long secondPart = (totalSeconds % 3600) % 60;
                        if (String.valueOf(hourPart).length() == 1) {
                            hourText = "0" + String.valueOf(hourPart);
                        } else {
                            hourText = String.valueOf(hourPart);
                        }
                        if (String.valueOf(minutePart).length() == 1) {
                            minuteText = "0" + String.valueOf(minutePart);
                        } else {
                            minuteText = String.valueOf(minutePart);
                        }
                        if (String.valueOf(secondPart).length() == 1) {
                            secondText = "0" + String.valueOf(secondPart);
                        } else {
                            secondText = String.valueOf(secondPart);
                        }
                        Log.i("sij", "onCompleted3--" + hourText + "小时" + minuteText + "分" + secondText + "秒");
                    } else {
                        this.activity.waitLastTimeText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.readyToStaion));
                        this.activity.waitLastTimeText.setText("准备进站");
                        this.activity.waitLastTime2Text.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.readyToStaion));
                        this.activity.waitLastTime2Text.setText("准备进站");
                        this.activity.startTime = 0;
                    }
                } else {
                    this.activity.sessionActive = true;
                    this.activity.chronometer.stop();
                    this.activity.chronometer2.setBase(SystemClock.elapsedRealtime());
                    this.activity.chronometer2.start();
                    this.activity.waitUserNameText.setText("");
                    this.activity.waitUserName2Text.setText("");
                    this.activity.waitStudentNumText.setText("");
                    this.activity.waitStudentNum2Text.setText("");
                    this.activity.stationExamTimeText.setText("");
                    this.activity.waitLastTimeText.setText("");
                    this.activity.waitLastTime2Text.setText("");
                    this.activity.nextStuNextStationNameText.setText("");
                    this.activity.nowStudentNameText.setText("");
                    this.activity.nowStudentNumText.setText("");
                    if (this.activity.examUserInfo.UName == null || this.activity.examUserInfo.UName.equals("")) {
                        this.activity.responseTitleText.setText("站内考生考试结束");
                    }
                }
            } catch (Exception e) {
                // Any failure also marks the session for restart.
                this.activity.sessionActive = true;
                // Failures are told apart by their message text. SimpleDateFormat reports an empty
                // input as Unparseable date: "", as happens with an empty strSystemTime. Other
                // failures stop the main chronometer when it exists. The empty-date case instead
                // sets the finished-exam title when no examinee name is present.
                if (!(this.activity.chronometer == null || e.toString().contains("java.text.ParseException: Unparseable date: \"\""))) {
                    this.activity.chronometer.stop();
                } else if (e.toString().contains("java.text.ParseException: Unparseable date: \"\"")) {
                    if (this.activity.examUserInfo.UName == null || this.activity.examUserInfo.UName.equals("")) {
                        this.activity.responseTitleText.setText("站内考生考试结束");
                    }
                    // sessionActive was set true on entry to this block, so in the empty-date case
                    // this restart always runs and leaves the flag cleared.
                    if (this.activity.sessionActive) {
                        this.activity.chronometer.setBase(SystemClock.elapsedRealtime());
                        this.activity.chronometer.start();
                        this.activity.sessionActive = false;
                    }
                }
                // The idle chronometer2, when present, is restarted from now.
                if (this.activity.chronometer2 != null) {
                    this.activity.chronometer2.setBase(SystemClock.elapsedRealtime());
                    this.activity.chronometer2.start();
                }
                // The exception is only printed, and the fields set before it was thrown keep
                // their new values.
                System.out.println(e);
            }
        }
    }
}
