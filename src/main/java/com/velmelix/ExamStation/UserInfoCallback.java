/*
 * Applies the JSON reply about the current and waiting examinees to the NewMainActivity that
 * created it, through that activity's public views and fields. Gson turns the reply into an
 * ExamUserInfo using UserInfoTypeToken. Result "1" with a non-empty StuState drives the full
 * update, while a failed request, any other reply, or an exception during the update switches the
 * timers to their idle state. The full update works out the time to the next examinee and the
 * station's exam length from server time strings, fills labels masked by showName and showNum, and
 * sets the countdown circle. sessionActive and the two chronometers track switches between live
 * and idle replies.
 */
package com.velmelix.ExamStation;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.ExamUserInfo;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

/**
 * Keeps only the owning activity and also reads the static NewMainActivity.examStationInfo for
 * station settings. If examStationInfo is null, the first group-mode check throws, and the catch
 * turns that into the idle timer state.
 */
class UserInfoCallback implements FutureCallback<JsonObject>{
    /**
     * This is the activity that every branch below writes through. It is set once in the
     * constructor.
     */
    final NewMainActivity activity;

    UserInfoCallback(NewMainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onCompleted(Exception e, JsonObject response) {
        Log.i("firstURI", "GetUserInfo------------" + response);
        // A non-null exception means the request failed and response is not used. The activity is
        // flagged for a session restart, chronometer stops, and chronometer2 restarts from zero.
        // The idle branch and the catch block take the same steps.
        if (e != null) {
            activity.sessionActive=true;
            activity.chronometer.stop();
            activity.chronometer2.setBase(SystemClock.elapsedRealtime());
            activity.chronometer2.start();
        } else {
            try {
                Gson gson=new Gson();
                // The TypeToken subclass carries ExamUserInfo as the full target type, so Gson can
                // build that model from the JsonObject.
                Type type=new UserInfoTypeToken(this).getType();
                activity.examUserInfo =  gson.fromJson(response,type);
                // Only result "1" with a non-empty StuState counts as a live reply, and anything
                // else falls to the idle branch at the end. A null result or StuState throws a
                // NullPointerException into the catch.
                if(activity.examUserInfo.result.equals("1")&&!activity.examUserInfo.StuState.equals("")){
                    //待分配人数
                    if(NewMainActivity.examStationInfo.ExamType!=null && NewMainActivity.examStationInfo.ExamType.equals("1") &&
                            NewMainActivity.examStationInfo.AllocateCnt!=null && Integer.valueOf(NewMainActivity.examStationInfo.AllocateCnt)>1) {
                        // Group mode (ExamType "1" and AllocateCnt above 1) checks whether the
                        // waiting list fits. The usable height is the screen height minus
                        // rightLayout's height, divided by one row's height plus 20 px. For
                        // example, with a 1080 px screen, a 280 px rightLayout and a 180 px row,
                        // 800 / 200 = 4 rows.
                        activity.rightLayout.measure(0,0);
                        DisplayMetrics dm = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int screenWidth = dm.widthPixels;
                        int screenHeight = dm.heightPixels;
                        int height=screenHeight-activity.rightLayout.getHeight();
                        int heightNew=activity.newExamStuNowLayout.getHeight();
                        int count=height/(heightNew+20);
                        // If there are more rows than '^'-separated waiting names, the list is
                        // shown statically in mode 0. For example, 4 rows against "A^B^C" gives 4
                        // > 3. Four or more names select mode 1 and start the scrolling timer.
                        if(count>activity.examUserInfo.NextTrueName.split("\\^").length){
                            activity.groupStudentAdapter.updateData(activity.examUserInfo,0);
                        }else{
                            activity.groupStudentAdapter.updateData(activity.examUserInfo,1);
                            // scrollEnabled is cleared after scheduling, so only one 20 ms
                            // timer is created however many responses arrive.
                            if(activity.scrollEnabled){
                                Timer timer1 = new Timer();
                                // RefreshTask first runs after 20 ms and then every 20 ms on the
                                // Timer's own background thread.
                                timer1.schedule(activity.new RefreshTask(), 20L, 20L);
                                activity.scrollEnabled=false;
                            }
                        }
                    }
                    //考试结束的时间
                    if (!activity.examUserInfo.StuEndTime.equals("")) {
                        activity.stuEndTime = activity.examUserInfo.StuEndTime;
                    } else {
                        activity.stuEndTime = activity.examUserInfo.StuEndTime;
                    }
                    // Shows the plan and current-examinee panels and hides both response panels.
                    // The next-examinee checks below may hide nextLinearLayout again.
                    activity.planLayout.setVisibility(View.VISIBLE);
                    activity.responseLayout2.setVisibility(View.GONE);
                    activity.responseLayout.setVisibility(View.GONE);
                    activity.newExamStuNowLayout.setVisibility(View.VISIBLE);
                    activity.nextLinearLayout.setVisibility(View.VISIBLE);
                    //考试结束
                    if (!activity.stuEndTime.equals("")) {
                        activity.newExamStuNowLayout.setVisibility(View.VISIBLE);
                    }
                    //下一场考试--
                    if (activity.examUserInfo.NextStuUID.equals("")) {
                        activity.nextLinearLayout.setVisibility(View.GONE);
                    } else {
                        activity.nextLinearLayout.setVisibility(View.VISIBLE);
                    }
                    Log.i("NewMainActivity", "onCompleted:123 ");

                    // The same NextStuUID test toggles the waiting-time and next-station labels.
                    // Only the visible path re-shows waitCurriculumText.
                    if (activity.examUserInfo.NextStuUID.equals("")) {
                        activity.waitLastTimeText.setVisibility(View.GONE);
                        activity.waitLastTime2Text.setVisibility(View.GONE);
                        //下一场考试
                        activity.stationExamTimeText.setVisibility(View.GONE);
                        activity.waitStationAndRoomText.setVisibility(View.GONE);
                    } else {
                        // When a next examinee exists, the activity's station request is sent
                        // again before the waiting labels are shown.
                        activity.requestStationInfo();
                        activity.waitLastTimeText.setVisibility(View.VISIBLE);
                        activity.waitLastTime2Text.setVisibility(View.VISIBLE);
                        activity.waitCurriculumText.setVisibility(View.VISIBLE);
                        //下一场考试
                        activity.stationExamTimeText.setVisibility(View.VISIBLE);
                        activity.waitStationAndRoomText.setVisibility(View.VISIBLE);
                    }


                    //获取服务器时间和下一场考试时间得出的时间差
                    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    // Either non-empty string enters this block, but both parse paths below read
                    // strSystemTime. An empty server time therefore makes df.parse throw a
                    // ParseException into the catch.
                    if(!activity.examUserInfo.strStudentStartTime.equals("") || (!activity.examUserInfo.strSystemTime.equals(""))) {
                        if (activity.examUserInfo.strNextstudentStartTime != null && !activity.examUserInfo.strNextstudentStartTime.equals("")) {
                            // Both strings must match yyyy/MM/dd HH:mm:ss. Their difference is the
                            // number of milliseconds until the next examinee starts, and it is
                            // negative when that start has already passed.
                            java.util.Date beginDate = df.parse(activity.examUserInfo.strNextstudentStartTime);
                            java.util.Date endDate = df.parse(activity.examUserInfo.strSystemTime);
                            long lastTime = beginDate.getTime() - endDate.getTime();
                            Log.i("lastTime", String.valueOf(lastTime));
                            Log.i("lastTime1", response + "");
                            // Integer division splits lastTime into whole days, hours, minutes and
                            // seconds, each minus what the larger units took. For example,
                            // 93,784,000 ms gives 1 day, 2 hours, 3 minutes and 4 seconds. These
                            // values are only printed.
                            long day = lastTime / (24 * 60 * 60 * 1000);
                            long hour = (lastTime / (60 * 60 * 1000) - day * 24);
                            long min = ((lastTime / (60 * 1000)) - day * 24 * 60 - hour * 60);
                            long s = (lastTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60
                                    - min * 60);
                            System.out.println("" + day + "天" + hour + "小时" + min + "分" + s + "秒");
                            // startTime is subtracted from the total station time at the countdown
                            // step below.
                            activity.startTime = lastTime;
                            Log.i("sij", "onCompleted1");
                            //这里是考试时间
                            activity.examDurationMillis = (long) (Double.parseDouble(activity.examUserInfo.strStationExamTime) * 60 * 1000);

                            // Uses the same split as above but keeps the parts on the activity.
                            // For example, 450,000 ms gives 0 days, 0 hours, 7 minutes and 30
                            // seconds, and 90 minutes gives 1 hour, 30 minutes and 0 seconds.
                            activity.examDays = activity.examDurationMillis / (24 * 60 * 60 * 1000);
                            activity.examHours = (activity.examDurationMillis / (60 * 60 * 1000) - activity.examDays * 24);
                            activity.examMinutes = ((activity.examDurationMillis / (60 * 1000)) - activity.examDays * 24 * 60 - activity.examHours * 60);
                            activity.examSeconds = (activity.examDurationMillis / 1000 - activity.examDays * 24 * 60 * 60 - activity.examHours * 60 * 60
                                    - activity.examMinutes * 60);
                            Log.i("firstURI", activity.examDays + "天" + activity.examHours + "小时" + activity.examMinutes + "分" + activity.examSeconds + "秒");

                            Log.i("NewMainActivity", "hour" + activity.examHours + "day" + activity.examDays + "min" + activity.examMinutes + "s" + activity.examSeconds);

                            // Hours with no days show hours, minutes and seconds, so 90 minutes
                            // reads 1, 30, 0. Zero hours with non-zero minutes show minutes and
                            // seconds, with zero seconds written as "00", so 7.5 minutes reads 7
                            // and 30. Zero minutes with non-zero seconds show seconds only. Any
                            // value that passes none of these tests leaves the previous text.
                            if (activity.examHours != 0 && activity.examDays == 0) {
                                activity.stationExamTimeText.setText(URLDecoder.decode(activity.examHours + "小时" + activity.examMinutes + "分" + activity.examSeconds + "秒", "UTF-8"));
                            } else if (activity.examHours == 0 && activity.examMinutes != 0) {
                                if (activity.examSeconds == 0) {
                                    activity.stationExamTimeText.setText(URLDecoder.decode(activity.examMinutes + "分" + "00" + "秒", "UTF-8"));
                                } else {
                                    activity.stationExamTimeText.setText(URLDecoder.decode(activity.examMinutes + "分" + activity.examSeconds + "秒", "UTF-8"));
                                }
                            } else if (activity.examMinutes == 0 && activity.examSeconds != 0) {
                                activity.stationExamTimeText.setText(URLDecoder.decode(activity.examSeconds + "秒", "UTF-8"));
                            } else if (activity.examMinutes != 0 && activity.examSeconds == 0) {

                            }
                        } else {
                            // Without a next start time, startTime is the gap from the server time
                            // to StuEndTime on the server's date. substring(0, 10) keeps the
                            // "yyyy/MM/dd" part, so StuEndTime must supply " HH:mm:ss" with its
                            // leading space. Otherwise the parse throws into the catch.
                            java.util.Date beginDate = df.parse(activity.examUserInfo.strSystemTime.substring(0, 10) + activity.examUserInfo.StuEndTime);
                            java.util.Date endDate = df.parse(activity.examUserInfo.strSystemTime);
                            activity.startTime = beginDate.getTime() - endDate.getTime();
                        }

                        //考试时间
                        long expend = (long) (Double.parseDouble(activity.examUserInfo.strStationExamTime) * 60 * 1000);
                        //评分
                        long expend2 = (long) (Double.parseDouble(activity.examUserInfo.strStationScoreTime) * 60 * 1000);
                        //显示下一位考生

                        if (activity.examUserInfo.TrueName != null && activity.examUserInfo.TrueName.equals("")) {

                            // This branch runs when TrueName is present but empty, meaning no
                            // current examinee. With showNum "0", showName "0" wraps the next
                            // number in parentheses and "1" shows it bare. Any other showNum
                            // clears the number.
                            if (activity.showNum != null && activity.showNum.equals("0")) {
                                if (activity.showName != null && activity.showName.equals("0")) {
                                    activity.waitStudentNum2Text.setText("(" + URLDecoder.decode(activity.examUserInfo.NextUName, "UTF-8") + ")");
                                } else if (activity.showName != null && activity.showName.equals("1")) {
                                    activity.waitStudentNum2Text.setText(URLDecoder.decode(activity.examUserInfo.NextUName, "UTF-8"));
                                }
                            } else {
                                activity.waitStudentNum2Text.setText("");
                            }
                            // The next station and the current name are written in full, whatever
                            // showName says.
                            activity.nextStuNextStationNameText.setText(URLDecoder.decode(activity.examUserInfo.NextStuNextStationName, "UTF-8"));
                            activity.nowStudentNameText.setText(URLDecoder.decode(activity.examUserInfo.TrueName, "UTF-8"));

                            // currentUid takes the next examinee's UID, both here and in the other
                            // branch. noCurrentStudent records that the station is empty.
                            activity.currentUid = activity.examUserInfo.NextStuUID;
                            activity.noCurrentStudent = true;

                            activity.waitCurriculumText.setVisibility(View.VISIBLE);

                            // showName "0" shows names. In group mode only the first '^'-separated
                            // entry is shown, followed by the count, so "A^B^C" shows as "A等3人".
                            // Otherwise the whole decoded string is shown.
                            if (activity.showName != null && activity.showName.equals("0")) {
                                //待分配人数
                                if(NewMainActivity.examStationInfo.ExamType!=null && NewMainActivity.examStationInfo.ExamType.equals("1") &&
                                        NewMainActivity.examStationInfo.AllocateCnt!=null && Integer.valueOf(NewMainActivity.examStationInfo.AllocateCnt)>1) {
                                    activity.waitUserNameText.setText(URLDecoder.decode(activity.examUserInfo.NextTrueName.toString().split("\\^")[0],"UTF-8")+"等"+activity.examUserInfo.NextTrueName.toString().split("\\^").length+"人");
                                    activity.waitStudentNumText.setText(URLDecoder.decode(activity.examUserInfo.NextUName.toString().split("\\^")[0],"UTF-8")+"等"+activity.examUserInfo.NextUName.toString().split("\\^").length+"人");
                                }else {
                                    activity.waitUserNameText.setText(URLDecoder.decode(activity.examUserInfo.NextTrueName, "UTF-8"));
                                    activity.waitStudentNumText.setText(URLDecoder.decode(activity.examUserInfo.NextUName, "UTF-8"));
                                }
                                // In this branch the second waiting label and noteText take the
                                // whole NextTrueName, not the grouped form.
                                activity.waitUserName2Text.setText(URLDecoder.decode(activity.examUserInfo.NextTrueName, "UTF-8"));
                                activity.noteText = URLDecoder.decode(activity.examUserInfo.NextTrueName, "UTF-8");

                                // Numbers are shown only when showNum is "0". Any other value,
                                // null included, masks both number labels and overwrites the
                                // waiting number set just above.
                                if (activity.showNum != null && activity.showNum.equals("0")) {
                                    activity.nowStudentNumText.setText(URLDecoder.decode(activity.examUserInfo.UName, "UTF-8"));
                                } else {
                                    activity.nowStudentNumText.setText("******");
                                    activity.waitStudentNumText.setText("******");
                                }
                            } else if (activity.showName != null && activity.showName.equals("1")) {
                                // showName "1" masks names. The waiting name becomes asterisks,
                                // its second label is cleared, and noteText carries the next
                                // examinee's number instead of a name.
                                activity.waitUserNameText.setText("******");
                                activity.waitUserName2Text.setText("");

                                activity.noteText = URLDecoder.decode(activity.examUserInfo.NextUName, "UTF-8");
                                activity.nowStudentNumText.setText(URLDecoder.decode(activity.examUserInfo.UName, "UTF-8"));
                                //待分配人数
                                if(NewMainActivity.examStationInfo.ExamType!=null && NewMainActivity.examStationInfo.ExamType.equals("1") &&
                                        NewMainActivity.examStationInfo.AllocateCnt!=null && Integer.valueOf(NewMainActivity.examStationInfo.AllocateCnt)>1) {
                                    activity.waitStudentNumText.setText(URLDecoder.decode(activity.examUserInfo.NextUName.toString().split("\\^")[0],"UTF-8")+"等"+activity.examUserInfo.NextUName.toString().split("\\^").length+"人");
                                }else {
                                    activity.waitStudentNumText.setText(URLDecoder.decode(activity.examUserInfo.NextUName, "UTF-8"));
                                }
                            }

                        } else {
                            // A non-empty or null TrueName reaches this branch as a current
                            // examinee. The waiting number is set here in grouped or plain form,
                            // and the showName/showNum rules below may overwrite it.
                            activity.noCurrentStudent = false;
                            //待分配人数
                            if(NewMainActivity.examStationInfo.ExamType!=null && NewMainActivity.examStationInfo.ExamType.equals("1") &&
                                    NewMainActivity.examStationInfo.AllocateCnt!=null && Integer.valueOf(NewMainActivity.examStationInfo.AllocateCnt)>1) {
                                activity.waitStudentNumText.setText(URLDecoder.decode(activity.examUserInfo.NextUName.toString().split("\\^")[0],"UTF-8")+"等"+activity.examUserInfo.NextUName.toString().split("\\^").length+"人");
                            }else {
                                activity.waitStudentNumText.setText(URLDecoder.decode(activity.examUserInfo.NextUName, "UTF-8"));
                            }

                            // The next number follows the same parenthesis rules as the
                            // empty-station branch, except that showName "1" shows it bare without
                            // checking showNum. An empty NextUName clears it.
                            if (!activity.examUserInfo.NextUName.equals("")) {
                                if (activity.showName != null && activity.showName.equals("1")) {
                                    activity.waitStudentNum2Text.setText(URLDecoder.decode(activity.examUserInfo.NextUName, "UTF-8"));
                                } else if (activity.showName != null && activity.showName.equals("0")) {
                                    if (activity.showNum != null && activity.showNum.equals("0")) {
                                        activity.waitStudentNum2Text.setText("(" + URLDecoder.decode(activity.examUserInfo.NextUName, "UTF-8") + ")");
                                    } else {
                                        activity.waitStudentNum2Text.setText("");
                                    }
                                }
                            } else {
                                activity.waitStudentNum2Text.setText("");
                            }
                            activity.nextStuNextStationNameText.setText(URLDecoder.decode(activity.examUserInfo.NextStuNextStationName, "UTF-8"));
                            activity.currentUid = activity.examUserInfo.NextStuUID;
                            //待分配人数
                            if(NewMainActivity.examStationInfo.ExamType!=null && NewMainActivity.examStationInfo.ExamType.equals("1") &&
                                    NewMainActivity.examStationInfo.AllocateCnt!=null && Integer.valueOf(NewMainActivity.examStationInfo.AllocateCnt)>1) {
                                activity.waitUserNameText.setText(URLDecoder.decode(activity.examUserInfo.NextTrueName.toString().split("\\^")[0],"UTF-8")+"等"+activity.examUserInfo.NextTrueName.toString().split("\\^").length+"人");
                            }else {
                                activity.waitUserNameText.setText(URLDecoder.decode(activity.examUserInfo.NextTrueName, "UTF-8"));
                            }
                            activity.waitUserName2Text.setText(URLDecoder.decode(activity.examUserInfo.NextTrueName, "UTF-8"));
                            // The second waiting name is made visible here. It is hidden again
                            // below when showName is "1" and a next examinee exists.
                            activity.waitUserName2Text.setVisibility(View.VISIBLE);
                            if (activity.showName != null && activity.showName.equals("0")) {
                                activity.noteText = URLDecoder.decode(activity.examUserInfo.NextTrueName, "UTF-8");
                                //当前考生
                                if(NewMainActivity.examStationInfo.ExamType!=null && NewMainActivity.examStationInfo.ExamType.equals("1") &&
                                        NewMainActivity.examStationInfo.AllocateCnt!=null && Integer.valueOf(NewMainActivity.examStationInfo.AllocateCnt)>1) {
                                    // In group mode the current TrueName is also '^'-separated, so
                                    // "D^E" shows as "D等2人". A null TrueName, which also reaches
                                    // this branch, throws here into the catch.
                                    activity.nowStudentNameText.setText(URLDecoder.decode(activity.examUserInfo.TrueName.toString().split("\\^")[0],"UTF-8")+"等"+activity.examUserInfo.TrueName.toString().split("\\^").length+"人");
                                }else {
                                    activity.nowStudentNameText.setText(URLDecoder.decode(activity.examUserInfo.TrueName, "UTF-8"));
                                }

                                if(NewMainActivity.examStationInfo.ExamType!=null && NewMainActivity.examStationInfo.ExamType.equals("1") &&
                                        NewMainActivity.examStationInfo.AllocateCnt!=null && Integer.valueOf(NewMainActivity.examStationInfo.AllocateCnt)>1) {
                                    activity.waitUserNameText.setText(URLDecoder.decode(activity.examUserInfo.NextTrueName.toString().split("\\^")[0],"UTF-8")+"等"+activity.examUserInfo.NextTrueName.toString().split("\\^").length+"人");
                                }else {
                                    activity.waitUserNameText.setText(URLDecoder.decode(activity.examUserInfo.NextTrueName, "UTF-8"));
                                }
                                activity.waitUserName2Text.setText(URLDecoder.decode(activity.examUserInfo.NextTrueName, "UTF-8"));

                                if (activity.showNum != null && activity.showNum.equals("0")) {
                                    // When numbers are allowed, group mode rewrites the waiting
                                    // name and current number in grouped form and keeps the
                                    // grouped waiting number from above. The plain case writes
                                    // both numbers in full.
                                    if(NewMainActivity.examStationInfo.ExamType!=null && NewMainActivity.examStationInfo.ExamType.equals("1") &&
                                            NewMainActivity.examStationInfo.AllocateCnt!=null && Integer.valueOf(NewMainActivity.examStationInfo.AllocateCnt)>1) {
                                        activity.waitUserNameText.setText(URLDecoder.decode(activity.examUserInfo.NextTrueName.toString().split("\\^")[0],"UTF-8")+"等"+activity.examUserInfo.NextTrueName.toString().split("\\^").length+"人");
                                        activity.nowStudentNumText.setText(URLDecoder.decode(activity.examUserInfo.UName.toString().split("\\^")[0],"UTF-8")+"等"+activity.examUserInfo.UName.toString().split("\\^").length+"人");
                                    }else {

                                        activity.nowStudentNumText.setText(URLDecoder.decode(activity.examUserInfo.UName, "UTF-8"));
                                        activity.waitStudentNumText.setText(URLDecoder.decode(activity.examUserInfo.NextUName, "UTF-8"));
                                    }
                                } else {
                                    activity.nowStudentNumText.setText("******");
                                    activity.waitStudentNumText.setText("******");
                                }
                            } else if (activity.showName != null && activity.showName.equals("1")) {
                                // With names masked, noteText holds the next number. An empty one
                                // clears both waiting-name labels, while a present one masks the
                                // first and hides the second. The current name is masked, and
                                // numbers are shown whatever showNum says.
                                activity.noteText = URLDecoder.decode(activity.examUserInfo.NextUName, "UTF-8");
                                if(activity.noteText.equals("")){
                                    activity.waitUserNameText.setText("");
                                    activity.waitUserName2Text.setText("");
                                }else{
                                    activity.waitUserNameText.setText("******");
                                    activity.waitUserName2Text.setVisibility(View.GONE);
                                }
                                activity.nowStudentNameText.setText("******");
                                //待分配人数
                                if(NewMainActivity.examStationInfo.ExamType!=null && NewMainActivity.examStationInfo.ExamType.equals("1") &&
                                        NewMainActivity.examStationInfo.AllocateCnt!=null && Integer.valueOf(NewMainActivity.examStationInfo.AllocateCnt)>1) {
                                    activity.waitStudentNumText.setText(URLDecoder.decode(activity.examUserInfo.NextUName.toString().split("\\^")[0],"UTF-8")+"等"+activity.examUserInfo.NextUName.toString().split("\\^").length+"人");
                                    activity.nowStudentNumText.setText(URLDecoder.decode(activity.examUserInfo.UName.toString().split("\\^")[0],"UTF-8")+"等"+activity.examUserInfo.UName.toString().split("\\^").length+"人");
                                }else {
                                    activity.nowStudentNumText.setText(URLDecoder.decode(activity.examUserInfo.UName, "UTF-8"));
                                    activity.waitStudentNumText.setText(URLDecoder.decode(activity.examUserInfo.NextUName, "UTF-8"));
                                }
                            }

                        }


                        //下一名考生的考站与考室
                        if (activity.examUserInfo.NextStuNextRoomName != null && !activity.examUserInfo.NextStuNextRoomName.equals("")) {
                            // A room name is appended in parentheses to the next station. Without
                            // one, a station equal to "考试结束" or empty hides the next-examinee
                            // panel, and any other station is shown alone.
                            activity.waitStationAndRoomText.setText(URLDecoder.decode(activity.examUserInfo.NextStuNextStationName + "(" + activity.examUserInfo.NextStuNextRoomName + ")", "UTF-8"));
                            //下一名考生已经考完了
                        } else if (activity.examUserInfo.NextStuNextStationName.equals("考试结束") || activity.examUserInfo.NextStuNextStationName.equals("")) {
                            activity.nextLinearLayout.setVisibility(View.GONE);
                        }else {
                            activity.nextLinearLayout.setVisibility(View.VISIBLE);
                            activity.waitStationAndRoomText.setText(URLDecoder.decode(activity.examUserInfo.NextStuNextStationName, "UTF-8"));
                        }

                        // The countdown circle is driven only when an exam time is given and a
                        // next examinee exists.
                        if (activity.examUserInfo.strStationExamTime != null && !activity.examUserInfo.strStationExamTime.equals("") && !activity.examUserInfo.NextStuUID.equals("")) {

                            // Adds the exam and scoring minutes, prints the sum with
                            // Double.toString and drops a trailing ".0". For example, 10 + 5 gives
                            // "15.0" and then "15", while 7.5 + 2 stays "9.5". A non-numeric
                            // scoring time throws into the catch.
                            String expendSetText = String.valueOf(Double.parseDouble(activity.examUserInfo.strStationExamTime) + Double.parseDouble(activity.examUserInfo.strStationScoreTime));
                            if(expendSetText.substring(expendSetText.lastIndexOf(".")+1,expendSetText.length()).equals("0")){
                                expendSetText=expendSetText.substring(0,expendSetText.lastIndexOf("."));
                            }
                            activity.scoreTimeText.setText("共" + expendSetText + "分钟");
                            // Remaining time is the total in milliseconds minus startTime. For
                            // example, a 15-minute total with startTime 1,000,000 ms gives
                            // -100,000, which counts as overtime.
                            if((Double.parseDouble(expendSetText)*60*1000-activity.startTime)<0){
                                // overtime: only update the circle once
                                if(!activity.overtime){
                                    activity.circleTime.setCountdownState("",(long)(Double.parseDouble(expendSetText)*60*1000-activity.startTime),activity.startTime);
                                }
                                activity.overtime=true;
                            }else{
                                // A reply that is back within time clears overtime, so a later
                                // overrun updates the circle once more.
                                activity.overtime=false;
                                activity.circleTime.setCountdownState(activity.scoreTimeText.getText().toString(),(long)(Double.parseDouble(expendSetText)*60*1000-activity.startTime),activity.startTime);
                            }
                            // setSystemTime always gets the total station time in milliseconds,
                            // whether or not the station is over time.
                            activity.circleTime.setSystemTime((long)(Double.parseDouble(expendSetText)*60*1000));
                            Log.i("NewMainActivity", "circleTime");
                        } else {
                            activity.scoreTimeText.setText("");
                        }

                        Log.i("longExpend", String.valueOf(activity.startTime));
                        // The first live reply after a failed or idle one restarts chronometer
                        // from zero and clears sessionActive, and later live replies leave it
                        // running. Every live reply that reaches this point stops chronometer2.
                        if (activity.sessionActive) {
                            activity.chronometer.setBase(SystemClock.elapsedRealtime());
                            activity.chronometer.start();
                            activity.sessionActive = false;

                        }
                        activity.chronometer2.stop();

                        // Station labels are skipped while the station info or its EsName is null.
                        // When they run, RoomName, IsRandomQues and Curriculum must be non-null,
                        // or the calls throw into the catch.
                        if (NewMainActivity.examStationInfo != null && NewMainActivity.examStationInfo.EsName != null) {
                            activity.waitEsNameText.setText(URLDecoder.decode(NewMainActivity.examStationInfo.EsName, "UTF-8"));
                            activity.waitEsName2Text.setText(URLDecoder.decode(NewMainActivity.examStationInfo.EsName + "  (" + NewMainActivity.examStationInfo.RoomName + ")", "UTF-8"));
                            activity.currentText = URLDecoder.decode(NewMainActivity.examStationInfo.EsName, "UTF-8");
                            activity.roomNameText.setText("房间号：" + URLDecoder.decode(NewMainActivity.examStationInfo.RoomName, "UTF-8").trim());
                            if (NewMainActivity.examStationInfo.IsRandomQues.equals("1") && activity.examUserInfo.NextStuSubject != null) {
                                activity.waitCurriculumText.setText(URLDecoder.decode(NewMainActivity.examStationInfo.Curriculum, "UTF-8"));
                            } else {
                                activity.waitCurriculumText.setText( URLDecoder.decode(NewMainActivity.examStationInfo.Curriculum, "UTF-8"));
                            }
                        }
                    }

                }else {

                    // Idle reply: the panels become INVISIBLE, so they keep their layout space.
                    // sessionActive makes the next live reply restart chronometer, and
                    // chronometer2 restarts from zero on each idle reply.
                    activity.scoreTimeText.setText("");
                    activity.nextLinearLayout.setVisibility(View.INVISIBLE);
                    activity.newExamStuNowLayout.setVisibility(View.INVISIBLE);
                    activity.sessionActive = true;
                    Log.i("qqq", "chronometer3 ");

                    activity.chronometer.stop();
                    activity.chronometer2.setBase(SystemClock.elapsedRealtime());
                    activity.chronometer2.start();
                    // Label text is wiped only when clearWhenIdle is set. Otherwise the hidden
                    // panels keep the last examinee's text.
                    if(activity.clearWhenIdle){
                        activity.waitUserNameText.setText("");
                        activity.waitUserName2Text.setText("");
                        activity.waitStudentNumText.setText("");
                        activity.waitStudentNum2Text.setText("");
                        activity.waitCurriculumText.setText("");
                        activity.stationExamTimeText.setText("");
                        activity.waitLastTimeText.setText("");
                        activity.waitLastTime2Text.setText("");
                        activity.waitEsNameText.setText("");
                        activity.nextStuNextStationNameText.setText("");
                        activity.nowStudentNameText.setText("");
                        activity.nowStudentNumText.setText("");
                        activity.roomNameText.setText("");
                    }
                }

            } catch (Exception e1) {
                // Any exception while applying a live reply ends in the same timer state as a
                // failed request. Views that were updated before the throw keep their new values.
                activity.sessionActive=true;
                Log.i("qqq", "chronometer4 ");

                activity.chronometer.stop();
                activity.chronometer2.setBase(SystemClock.elapsedRealtime());
                activity.chronometer2.start();
                System.out.println(e1);
            }
        }
    }
}
