/*
 * Handles socket messages by parsing the message text with Gson into a SocketResult and
 * dispatching on CommandType. For "Refresh", CommandName selects a change on the activity: a
 * status flag, photo widgets reset for a new capture, chronometers, the prompt icon and text.
 * Afterwards the next-student data is requested again, through the single request for ExamType "2"
 * or the multi request for "3". Other command types only log. Any exception is caught and logged,
 * leaving whatever the switch had already changed.
 */
package com.velmelix.ExamStation;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.CycleInterpolator;

import com.google.gson.Gson;
import com.tormeza.model.SocketResult;
import com.velmelix.xuanwu.R;

import java.lang.reflect.Type;

class SocketMessageHandler extends Handler {
    /**
     * Activity whose views, flags and request methods the commands use; set once in the
     * constructor.
     */
    final NewMainActivity activity;

    SocketMessageHandler(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            Log.i("NewMainActivity", "111111mhandler接收到msg=" + message.toString());
            // A null obj or blank text is ignored; only non-blank text is parsed.
            if (message.obj != null) {
                String body = message.obj.toString();
                Log.i("NewMainActivity", "返回值" + body);
                if (body.trim().length() > 0) {
                    Gson gson = new Gson();
                    Type type = (new SocketResultTypeToken(this)).getType();
                    // A String switch calls hashCode, so a null CommandType or CommandName throws
                    // and goes to the catch block.
                    SocketResult result = (SocketResult)gson.fromJson(body, type);
                    switch (result.CommandType) {
                        // Received commands change nothing beyond the logging after the switch.
                        case "Received":
                            if (result.CommandBody.equals("Examination ")) {
                            }
                            break;
                        case "Refresh":
                            switch (result.CommandName) {
                                case "StudentBegin":
                                    // StudentBegin starts the main chronometer without resetting
                                    // its base and marks a photo as pending.
                                    this.activity.studentBegun = true;
                                    Log.i("begin", "StudentBegin: ");
                                    if (this.activity.chronometer != null) {
                                        this.activity.chronometer.start();
                                    }

                                    // examVersion (default "0") picks which photo widgets are
                                    // reset. "0" uses photoView2 and imgText2 and clears
                                    // photoPathBackup; any other value uses photoImage and
                                    // imgText. StudentJump and StudentMiss repeat this choice.
                                    if (this.activity.userInfoPrefs.getString("examVersion", "0").equals("0")) {
                                        this.activity.photoView2.setImageResource(R.drawable.camera);
                                        this.activity.imgText2.setVisibility(View.VISIBLE);
                                        this.activity.photoPathBackup = "";
                                    } else {
                                        this.activity.photoImage.setImageResource(R.drawable.take_photo);
                                        this.activity.imgText.setVisibility(View.VISIBLE);
                                    }

                                    // UploadPhotoCallback clears this only after the server
                                    // reports IsSave "1".
                                    this.activity.photoUploadPending = true;
                                    this.activity.responseImage1.setBackgroundResource(R.drawable.wait);
                                    this.activity.responseText1.setTextColor(this.activity.getResources().getColor(R.color.examTextNum));
                                    // Single stations (AllocateCnt null or "1") get the
                                    // wait-for-call prompt and group stations the
                                    // wait-for-assignment prompt. ExamType "3" or null leaves the
                                    // text unchanged. Each break leaves only the inner switch, so
                                    // the re-request below still runs.
                                    if (NewMainActivity.examStationInfo.AllocateCnt == null || NewMainActivity.examStationInfo.AllocateCnt.equals("1")) {
                                        if (NewMainActivity.examStationInfo.ExamType != null && !NewMainActivity.examStationInfo.ExamType.equals("3")) {
                                            this.activity.responseText1.setText("等待评委呼叫");
                                        }
                                        break;
                                    }

                                    if (NewMainActivity.examStationInfo.ExamType != null && !NewMainActivity.examStationInfo.ExamType.equals("3")) {
                                        this.activity.responseText1.setText("等待分配考生");
                                    }
                                    break;
                                case "StudentJump":
                                    this.activity.studentJumped = true;
                                    Log.i("NewMainActivity", "StudentJump: ");
                                    this.activity.startTime = this.activity.jumpTime;
                                    Log.i("sij", "onCompleted5");
                                    if (this.activity.userInfoPrefs.getString("examVersion", "0").equals("0")) {
                                        this.activity.photoView2.setImageResource(R.drawable.camera);
                                        this.activity.imgText2.setVisibility(View.VISIBLE);
                                        this.activity.photoPathBackup = "";
                                    } else {
                                        this.activity.photoImage.setImageResource(R.drawable.take_photo);
                                        this.activity.imgText.setVisibility(View.VISIBLE);
                                    }

                                    this.activity.photoUploadPending = true;
                                    break;
                                case "Examination":
                                    // The flag lets the next next-student response that names an
                                    // assigned student speak one announcement, after which
                                    // NextStudentInfoCallback clears it.
                                    this.activity.examinationCalled = true;
                                    Log.i("NewMainActivity", "Examination");
                                    this.activity.responseImage1.setBackgroundResource(R.drawable.goin);
                                    // CycleInterpolator(1) swings once forward and back per 500 ms
                                    // run. A repeat count of 10 gives eleven runs, 5500 ms in all.
                                    this.activity.rotateAnimation.setInterpolator(new CycleInterpolator(1.0F));
                                    this.activity.rotateAnimation.setRepeatCount(10);
                                    this.activity.rotateAnimation.setDuration(500L);
                                    this.activity.responseImage1.setAnimation(this.activity.rotateAnimation);
                                    this.activity.rotateAnimation.start();
                                    // NextStudentInfoCallback checks for this enter-station text
                                    // so its waiting prompt doesn't overwrite it.
                                    this.activity.responseText1.setTextColor(this.activity.getResources().getColor(R.color.updata));
                                    this.activity.responseText1.setText("请进入考站");
                                    break;
                                case "StudentMiss":
                                    this.activity.studentMissed = true;
                                    Log.i("NewMainActivity", "StudentMiss: ");
                                    // Handled like StudentJump apart from the flag it sets.
                                    this.activity.startTime = this.activity.jumpTime;
                                    Log.i("sij", "onCompleted6");
                                    if (this.activity.userInfoPrefs.getString("examVersion", "0").equals("0")) {
                                        this.activity.photoView2.setImageResource(R.drawable.camera);
                                        this.activity.imgText2.setVisibility(View.VISIBLE);
                                        this.activity.photoPathBackup = "";
                                    } else {
                                        this.activity.photoImage.setImageResource(R.drawable.take_photo);
                                        this.activity.imgText.setVisibility(View.VISIBLE);
                                    }

                                    this.activity.photoUploadPending = true;
                                    break;
                                case "StudentFinish":
                                    this.activity.studentFinished = true;
                                    Log.i("NewMainActivity", "StudentFinish: ");
                                    if (this.activity.chronometer != null) {
                                        this.activity.chronometer.stop();
                                    }

                                    // The refresh timer is cancelled only while startTime is below
                                    // 60000: at 45000 it is cancelled, at 75000 it keeps running.
                                    // Either way startTime is then set to 0.
                                    if (this.activity.startTime < 60000L && this.activity.refreshTimer != null) {
                                        this.activity.refreshTimer.cancel();
                                        this.activity.refreshTimer = null;
                                    }

                                    // Both wait-time labels switch to the ready color and the same
                                    // text.
                                    this.activity.waitLastTimeText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.readyToStaion));
                                    this.activity.waitLastTimeText.setText("准备进站");
                                    this.activity.waitLastTime2Text.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.readyToStaion));
                                    this.activity.waitLastTime2Text.setText("准备进站");
                                    this.activity.startTime = 0L;
                                    this.activity.responseImage1.setBackgroundResource(R.drawable.wait);
                                    this.activity.responseText1.setTextColor(this.activity.getResources().getColor(R.color.examTextNum));
                                    if (NewMainActivity.examStationInfo.ExamType != null && !NewMainActivity.examStationInfo.ExamType.equals("3")) {
                                        this.activity.responseText1.setText("等待评委呼叫");
                                    }
                                    break;
                                default:
                                    break;
                            }

                            Log.i("ghj", "Response6");
                            // This runs after every Refresh command, including names that hit
                            // default. ExamType "2" re-requests single data, "3" sets
                            // multiRefreshPending before the multi request, and other types
                            // request nothing.
                            if (NewMainActivity.examStationInfo.ExamType != null && NewMainActivity.examStationInfo.ExamType.equals("2")) {
                                Log.i("ghj", "Response4");
                                this.activity.requestUserInfoSingle();
                            } else if (NewMainActivity.examStationInfo.ExamType != null && NewMainActivity.examStationInfo.ExamType.equals("3")) {
                                this.activity.multiRefreshPending = true;
                                this.activity.requestUserInfoMulti();
                            }
                            break;
                        // Server-side failures are only logged; no view or flag changes.
                        case "ExecuteWebException":
                            Log.i("NewMainActivity", "服务端调用web接口出现异常");
                            break;
                        case "ExecuteWebFailed":
                            Log.i("NewMainActivity", "web接口执行返回错误");
                            break;
                        default:
                            break;
                    }

                    Log.i("NewMainActivity", "mhandler接收到obj=" + body);
                    Log.i("NewMainActivity", "开始更新UI");
                    Log.i("NewMainActivity", "handleMessage: " + body);
                    Log.i("NewMainActivity", "更新UI完毕");
                } else {
                    Log.i("NewMainActivity", "没有数据返回不更新");
                }
            }
        } catch (Exception e) {
            Log.i("NewMainActivity", "加载过程出现异常");
            e.printStackTrace();
        }

    }
}
