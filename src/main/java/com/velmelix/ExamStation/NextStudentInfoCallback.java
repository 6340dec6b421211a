/*
 * Handles the JSON reply to a next-student request by parsing it into the activity's examUserInfo,
 * then switching layouts, labels, chronometers and the group list according to the result code.
 * Result "1" fills the next student's name or number according to showName and showNum, and speaks
 * one announcement when examinationCalled is set. Result "-2" shows the empty-station state. The
 * callback reads the static examStationInfo and shares lastNextStuUid, scrollEnabled and
 * examinationCalled with the rest of the activity.
 */
package com.velmelix.ExamStation;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.ExamUserInfo;
import com.velmelix.xuanwu.R;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Timer;

class NextStudentInfoCallback implements FutureCallback<JsonObject> {
    final NewMainActivity activity;

    NextStudentInfoCallback(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception error, JsonObject response) {
        Log.i("NewMainActivity", "GetUserInfoResponse: " + response);
        // When the request failed, error is non-null and nothing is changed, not even currentUid.
        if (error == null) {
            try {
                Gson gson = new Gson();
                Type type = (new NextStudentInfoTypeToken(this)).getType();
                // The parsed object replaces the activity's examUserInfo before any field is read;
                // every later branch reads this new value.
                this.activity.examUserInfo = (ExamUserInfo)gson.fromJson(response, type);
                // currentUid is copied before result is checked, so it is updated even when the
                // result is neither "1" nor "-2".
                this.activity.currentUid = this.activity.examUserInfo.NextStuUID;
                // A null result makes equals throw here, which lands in the catch block with the
                // views untouched.
                if (this.activity.examUserInfo.result.equals("1")) {
                    if (NewMainActivity.examStationInfo.AllocateCnt != null && !NewMainActivity.examStationInfo.ExamType.equals("1")) {
                        // measure(0, 0) measures with unspecified size, but the height used below
                        // is getHeight(), the size from the last layout pass.
                        this.activity.rightLayout.measure(0, 0);
                        DisplayMetrics metrics = new DisplayMetrics();
                        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int widthPixels = metrics.widthPixels;
                        int availableHeight = metrics.heightPixels - this.activity.rightLayout.getHeight();
                        if (NewMainActivity.examStationInfo != null && NewMainActivity.examStationInfo.AllocateCnt != null && !NewMainActivity.examStationInfo.AllocateCnt.equals("1")) {
                            // This keeps the enter-station prompt set by the Examination command
                            // in place, and leaves the text alone when NextUName is empty.
                            if (!this.activity.responseText1.getText().equals("请进入考站") && !this.activity.examUserInfo.NextUName.equals("")) {
                                this.activity.responseText1.setText("等待评委呼叫");
                            }

                            // Switch to the auto-scrolling list when the group's names don't fit on screen
                            if (availableHeight / (this.activity.newExamStuNowLayout.getHeight() + 20) > this.activity.examUserInfo.NextTrueName.split(",").length) {
                                this.activity.groupStudentAdapter.updateData(this.activity.examUserInfo, 0);
                            } else {
                                this.activity.groupStudentAdapter.updateData(this.activity.examUserInfo, 1);
                                // scrollEnabled is cleared once the timer is scheduled, so later
                                // responses don't start another timer while the first keeps firing
                                // every 20 ms.
                                if (this.activity.scrollEnabled) {
                                    Timer timer = new Timer();
                                    // RefreshTask is an inner class of the activity, so it is
                                    // created through the activity instance. It runs on the
                                    // Timer's own background thread.
                                    timer.schedule(this.activity.new RefreshTask(), 20L, 20L);
                                    this.activity.scrollEnabled = false;
                                }
                            }
                        }
                    }

                    this.activity.planLayout.setVisibility(View.GONE);
                    this.activity.responseLayout2.setVisibility(View.VISIBLE);
                    this.activity.responseLayout.setVisibility(View.VISIBLE);
                    this.activity.newExamStuNowLayout.setVisibility(View.GONE);
                    this.activity.nextLinearLayout.setVisibility(View.GONE);
                    this.activity.stuTimeText.setText("");
                    // A non-empty UName starts the main chronometer without resetting its base. An
                    // empty one shows the no-student title instead.
                    if (!this.activity.examUserInfo.UName.equals("")) {
                        if (this.activity.chronometer != null) {
                            this.activity.chronometer.start();
                        }
                    } else {
                        this.activity.responseTitleText.setText("站内无考生");
                    }

                    // With both NextStuUID and NextTrueName empty, the waiting-for-assignment
                    // label is shown and the second chronometer restarts from zero.
                    if (this.activity.examUserInfo.NextStuUID.equals("") && this.activity.examUserInfo.NextTrueName.equals("")) {
                        this.activity.responseImage1.setBackgroundResource(R.drawable.wait);
                        this.activity.responseText1.setTextColor(this.activity.getResources().getColor(R.color.examTextNum));
                        // With AllocateCnt set and ExamType not "1", the wait-for-call prompt
                        // shows unless NextUName is empty and AllocateCnt is "1". Every other
                        // combination clears the prompt.
                        if (NewMainActivity.examStationInfo.AllocateCnt != null && !NewMainActivity.examStationInfo.ExamType.equals("1")) {
                            if (!this.activity.examUserInfo.NextUName.equals("")) {
                                this.activity.responseText1.setText("等待评委呼叫");
                            } else if (NewMainActivity.examStationInfo.AllocateCnt.equals("1")) {
                                this.activity.responseText1.setText("");
                            } else {
                                this.activity.responseText1.setText("等待评委呼叫");
                            }
                        } else {
                            this.activity.responseText1.setText("");
                        }

                        this.activity.waitUserName2Text.setText("等待分配考生");
                        this.activity.waitStudentNum2Text.setText("");
                        this.activity.chronometer2.setBase(SystemClock.elapsedRealtime());
                        this.activity.chronometer2.start();
                    } else {
                        // Prompt and icon are reset only when the next student differs from the
                        // previous response, so repeated polls for the same student keep the
                        // enter-station prompt.
                        if (!this.activity.lastNextStuUid.equals(this.activity.examUserInfo.NextStuUID)) {
                            this.activity.responseText1.setTextColor(this.activity.getResources().getColor(R.color.examTextNum));
                            this.activity.responseText1.setText("等待评委呼叫");
                            this.activity.responseImage1.setBackgroundResource(R.drawable.wait);
                        }

                        this.activity.lastNextStuUid = this.activity.examUserInfo.NextStuUID;
                        // showName "0" shows the decoded true name, and the exam number when
                        // showNum is "0". showName "1" shows only the number. Any other value
                        // leaves these labels unchanged.
                        if (this.activity.showName != null && this.activity.showName.equals("0")) {
                            // UTF-8 URL decoding turns percent escapes and plus signs into
                            // characters, so "A%20B" becomes "A B". A malformed escape throws into
                            // the catch block.
                            this.activity.waitUserNameText.setText(URLDecoder.decode(this.activity.examUserInfo.NextTrueName, "UTF-8"));
                            this.activity.waitUserName2Text.setText(URLDecoder.decode(this.activity.examUserInfo.NextTrueName, "UTF-8"));
                            this.activity.noteText = URLDecoder.decode(this.activity.examUserInfo.NextTrueName, "UTF-8");
                            // A number equal to the unassigned-state text is shown without
                            // parentheses. A real number such as "1024" is shown as "(1024)".
                            if (this.activity.examUserInfo.NextStuExamNumber != null && this.activity.examUserInfo.NextStuExamNumber.equals("等待分配考生")) {
                                if (this.activity.showNum != null && this.activity.showNum.equals("0")) {
                                    this.activity.waitStudentNum2Text.setText(URLDecoder.decode(this.activity.examUserInfo.NextStuExamNumber, "UTF-8"));
                                } else {
                                    this.activity.waitStudentNum2Text.setText("");
                                }
                            } else if (this.activity.showNum != null && this.activity.showNum.equals("0") && this.activity.examUserInfo.NextStuExamNumber != null) {
                                this.activity.waitStudentNum2Text.setText("(" + URLDecoder.decode(this.activity.examUserInfo.NextStuExamNumber, "UTF-8") + ")");
                            } else {
                                this.activity.waitStudentNum2Text.setText("");
                            }
                        } else if (this.activity.showName != null && this.activity.showName.equals("1")) {
                            this.activity.waitUserName2Text.setText("");
                            this.activity.waitStudentNum2Text.setText(URLDecoder.decode(this.activity.examUserInfo.NextStuExamNumber, "UTF-8"));
                            this.activity.noteText = URLDecoder.decode(this.activity.examUserInfo.NextStuExamNumber, "UTF-8");
                        }

                        // Announce the called student once per "Examination" command
                        if (this.activity.examinationCalled) {
                            if (this.activity.showName != null && this.activity.showName.equals("0")) {
                                this.activity.noteText = URLDecoder.decode(this.activity.examUserInfo.NextTrueName, "UTF-8");
                                String announcement = this.activity.noteText + "考生请进入考站。";
                                if (NewMainActivity.examStationInfo.AllocateCnt != null && !NewMainActivity.examStationInfo.AllocateCnt.equals("1")) {
                                    announcement = "请进入考站。";
                                }

                                if (this.activity.tts != null) {
                                    // The text is joined to itself so it is spoken twice. Queue
                                    // mode 0 is QUEUE_FLUSH, which drops anything still being
                                    // spoken.
                                    this.activity.tts.speak(announcement + announcement, 0, null);
                                }
                            } else if (this.activity.showName != null && this.activity.showName.equals("1")) {
                                this.activity.noteText = URLDecoder.decode(this.activity.examUserInfo.NextStuExamNumber, "UTF-8");
                                String announcement = "学号或工号为" + this.activity.noteText + "的考生请进入考站。";
                                if (NewMainActivity.examStationInfo.AllocateCnt != null && !NewMainActivity.examStationInfo.AllocateCnt.equals("1")) {
                                    announcement = "请进入考站。";
                                }

                                if (this.activity.tts != null) {
                                    this.activity.tts.speak(announcement + announcement, 0, null);
                                }
                            }

                            this.activity.examinationCalled = false;
                        }
                    }
                } else if (!this.activity.examUserInfo.result.equals("-1") && this.activity.examUserInfo.result.equals("-2")) {
                    if (NewMainActivity.examStationInfo != null && NewMainActivity.examStationInfo.AllocateCnt != null && !NewMainActivity.examStationInfo.AllocateCnt.equals("1")) {
                        this.activity.groupStudentAdapter.updateData(this.activity.examUserInfo, 0);
                    }

                    if (this.activity.chronometer != null) {
                        this.activity.chronometer.stop();
                    }

                    this.activity.planLayout.setVisibility(View.GONE);
                    this.activity.responseLayout2.setVisibility(View.VISIBLE);
                    this.activity.responseLayout.setVisibility(View.VISIBLE);
                    this.activity.newExamStuNowLayout.setVisibility(View.GONE);
                    this.activity.nextLinearLayout.setVisibility(View.GONE);
                    this.activity.responseTitleText.setText("站内无考生");
                    this.activity.responseImage1.setBackgroundResource(R.drawable.wait);
                    this.activity.waitUserName2Text.setText("等待分配考生");
                    this.activity.waitStudentNum2Text.setText("");
                    // Only a set AllocateCnt other than "1" together with an ExamType other than
                    // "1" shows the wait-for-assignment prompt; every other case clears it.
                    if (NewMainActivity.examStationInfo.AllocateCnt != null && !NewMainActivity.examStationInfo.ExamType.equals("1")) {
                        if (!NewMainActivity.examStationInfo.AllocateCnt.equals("1")) {
                            this.activity.responseText1.setText("等待分配考生");
                        } else {
                            this.activity.responseText1.setText("");
                        }
                    } else {
                        this.activity.responseText1.setText("");
                    }

                    this.activity.stuTimeText.setText("");
                    this.activity.chronometer2.setBase(SystemClock.elapsedRealtime());
                    this.activity.chronometer2.start();
                }
            } catch (Exception e) {
                // Parse, decode and null errors all end here: sessionActive is set, the main
                // chronometer stops, and the second restarts from zero. Views already changed in
                // the try block stay changed.
                this.activity.sessionActive = true;
                if (this.activity.chronometer != null) {
                    this.activity.chronometer.stop();
                }

                if (this.activity.chronometer2 != null) {
                    this.activity.chronometer2.setBase(SystemClock.elapsedRealtime());
                    this.activity.chronometer2.start();
                }

                System.out.println(e);
            }
        }

    }
}
