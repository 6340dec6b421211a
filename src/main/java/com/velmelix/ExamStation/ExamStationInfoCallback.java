/*
 * Handles a station-info response and switches NewMainActivity between its exam and no-exam
 * screens; on a timeout it re-sends the request through requestStationInfo. The JSON is parsed
 * into the static examStationInfo. For an exam, it tracks currentExamId so the socket restarts
 * when the exam changes, shows the finished dialog once, makes the first student-info request
 * chosen by ExamType, and picks the grouped or single layout. For no exam, it stops the socket and
 * sets needRefresh, so a later type "2" or "3" result reconnects through SocketRestartRunnable and
 * IdentityRequester.
 */
package com.velmelix.ExamStation;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.ExamStationInfo;
import com.velmelix.xuanwu.R;

import java.net.URLDecoder;

class ExamStationInfoCallback implements FutureCallback<JsonObject> {
    final NewMainActivity activity;

    ExamStationInfoCallback(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        // A timeout re-sends the request at once, but other errors are not retried. With any
        // error, only the logging below runs, because parsing requires e == null.
        if (e != null && e.toString().contains("java.util.concurrent.TimeoutException"))
            this.activity.requestStationInfo();
        Log.i("firstURI", "GetStationInfoUTF8------------" + result);
        Log.i("UTF8", "" + result);
        if (e == null)
            try {
                // The parsed object replaces the static examStationInfo that the sign-in listeners
                // also read. A parse failure, or a null field used below, ends in the catch block.
                NewMainActivity.examStationInfo = (ExamStationInfo)(new Gson()).fromJson(result, (new ExamStationInfoType(this)).getType());
                // Any result other than these two values takes the exam branch and returns at its
                // end. The two values fall through to the no-exam handling further down.
                if (!NewMainActivity.examStationInfo.result.equals("没有考试") && !NewMainActivity.examStationInfo.result.equals("0")) {
                    // IsFinish "1" shows the dialog and clears finishDialogEnabled, so repeated
                    // responses do not stack dialogs. IsFinish "0" or the dialog's confirm button
                    // sets the flag again.
                    if (NewMainActivity.examStationInfo.IsFinish != null)
                        if (NewMainActivity.examStationInfo.IsFinish.equals("1") && this.activity.finishDialogEnabled) {
                            (new AlertDialog.Builder(this.activity, 3)).setCancelable(false).setTitle("提示").setMessage("本考站考试已结束").setPositiveButton("确定", new DialogConfirmListener(this)).show();
                            this.activity.finishDialogEnabled = false;
                        } else if (NewMainActivity.examStationInfo.IsFinish.equals("0")) {
                            this.activity.finishDialogEnabled = true;
                        }
                    // Adopting the first non-empty ExamId before the comparison below means the
                    // first exam seen never counts as a change. For example, "" then "E1" stores
                    // "E1" with no restart; a later "E2", with the socket running and ExamType not
                    // "1", restarts it.
                    if (this.activity.currentExamId.equals("") && !NewMainActivity.examStationInfo.ExamId.equals(""))
                        this.activity.currentExamId = NewMainActivity.examStationInfo.ExamId;
                    if (NewMainActivity.socketThread != null && !this.activity.currentExamId.equals("") && !this.activity.currentExamId.equals(NewMainActivity.examStationInfo.ExamId) && NewMainActivity.examStationInfo.ExamType != null && !NewMainActivity.examStationInfo.ExamType.equals("1")) {
                        Log.i("NewMainActivity", "socket重新初始化");
                        this.activity.stopSocket();
                        this.activity.startSocket();
                    }
                    // Always stores the latest ExamId, turning null into "" so the equals calls
                    // above never see null on the next response.
                    this.activity.currentExamId = NewMainActivity.examStationInfo.ExamId;
                    if (this.activity.currentExamId == null)
                        this.activity.currentExamId = "";
                    this.activity.hasExam = true;
                    this.activity.noExamImageLayout.setVisibility(View.GONE);
                    this.activity.scoringLayout.setVisibility(View.VISIBLE);
                    this.activity.newNoExamLayout.setVisibility(View.GONE);
                    this.activity.newScoringLayout.setVisibility(View.VISIBLE);
                    // Runs only while firstLoad is set, then clears it. Type "1" calls
                    // requestUserInfo. Type "2" sets the waiting text and calls
                    // requestUserInfoSingle. Type "3" sets the wait image and calls
                    // requestUserInfoMulti. Any other type requests nothing but still clears the
                    // flag.
                    if (this.activity.firstLoad) {
                        if (NewMainActivity.examStationInfo.ExamType != null && NewMainActivity.examStationInfo.ExamType.equals("1")) {
                            this.activity.requestUserInfo();
                        } else if (NewMainActivity.examStationInfo.ExamType != null && NewMainActivity.examStationInfo.ExamType.equals("2")) {
                            this.activity.responseText1.setTextColor(this.activity.getResources().getColor(R.color.examTextNum));
                            this.activity.responseText1.setText("等待评委呼叫");
                            this.activity.requestUserInfoSingle();
                        } else if (NewMainActivity.examStationInfo.ExamType != null && NewMainActivity.examStationInfo.ExamType.equals("3")) {
                            this.activity.responseImage1.setBackgroundResource(R.drawable.wait);
                            this.activity.requestUserInfoMulti();
                        }
                        this.activity.firstLoad = false;
                    }
                    if (result != null && result.equals("无考试")) {
                        if (this.activity.refreshTimer != null) {
                            this.activity.refreshTimer.cancel();
                            this.activity.refreshTimer = null;
                        }
                        this.activity.waitLastTimeText.setText("");
                        this.activity.waitLastTime2Text.setText("");
                    }
                    // A null ExamType is treated as "1" and written back into the shared object,
                    // so the later checks of ExamType do not meet null.
                    if (NewMainActivity.examStationInfo.result.equals("1")) {
                        if (NewMainActivity.examStationInfo.ExamType == null)
                            NewMainActivity.examStationInfo.ExamType = "1";
                        this.activity.pendingText = NewMainActivity.examStationInfo.ExamType;
                        if (!NewMainActivity.examStationInfo.ExamType.equals("2") && !NewMainActivity.examStationInfo.ExamType.equals("3")) {
                            if (NewMainActivity.examStationInfo.ExamType.equals("1")) {
                                // For type "1", the group layout appears only when AllocateCnt
                                // parses to more than 1. For example, "2" shows groupRightLayout,
                                // while null, "0" or "1" show the left and no-group layouts; a
                                // non-numeric value throws into the catch.
                                if (NewMainActivity.examStationInfo.ExamType != null && NewMainActivity.examStationInfo.ExamType.equals("1") && NewMainActivity.examStationInfo.AllocateCnt != null && Integer.valueOf(NewMainActivity.examStationInfo.AllocateCnt).intValue() > 1) {
                                    this.activity.groupLeftLayout.setVisibility(View.GONE);
                                    this.activity.noGroupRightLayout.setVisibility(View.GONE);
                                    this.activity.groupRightLayout.setVisibility(View.VISIBLE);
                                } else {
                                    this.activity.groupLeftLayout.setVisibility(View.VISIBLE);
                                    this.activity.noGroupRightLayout.setVisibility(View.VISIBLE);
                                    this.activity.groupRightLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            Log.i("ghj", "Response3");
                            // needRefresh is set by the no-exam branch after it stops the socket.
                            // The first type "2" or "3" exam result after that rebuilds the
                            // connection once and clears the flag.
                            if (this.activity.needRefresh) {
                                Log.i("NewMainActivity", "socketRestart");
                                String[] parts = URLDecoder.decode(NewMainActivity.examStationInfo.SocketIP, "utf-8").split(":");
                                NewMainActivity.dataText = parts[0];
                                NewMainActivity.counter = Integer.parseInt(parts[1]);
                                this.activity.initHandlers();
                                (new Thread(new SocketRestartRunnable(this))).start();
                                (new Handler()).postDelayed(new IdentityRequester(this), 1000L);
                                this.activity.needRefresh = false;
                            }
                            // For types "2" and "3", any AllocateCnt other than "1" selects the
                            // group layout. So "0" picks the group layout here, while type "1"
                            // above would show the no-group one; null picks the no-group layout in
                            // both cases.
                            if (NewMainActivity.examStationInfo.AllocateCnt != null && !NewMainActivity.examStationInfo.AllocateCnt.equals("1")) {
                                this.activity.noGroupRightLayout.setVisibility(View.GONE);
                                this.activity.groupRightLayout.setVisibility(View.VISIBLE);
                                this.activity.groupLeftLayout.setVisibility(View.GONE);
                            } else {
                                this.activity.noGroupRightLayout.setVisibility(View.VISIBLE);
                                this.activity.groupRightLayout.setVisibility(View.GONE);
                                this.activity.groupLeftLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        if (this.activity.reloadStation)
                            this.activity.reloadStation = false;
                        // Types other than "1" fill the station labels from URL-decoded fields.
                        // EsName and RoomName are joined before decoding for waitEsName2Text, and
                        // currentText keeps the decoded station name.
                        if (!NewMainActivity.examStationInfo.ExamType.equals("1")) {
                            if (NewMainActivity.examStationInfo.IsRandomQues.equals("1") && this.activity.examUserInfo != null && this.activity.examUserInfo.NextStuSubject != null) {
                                this.activity.waitCurriculumText.setText(URLDecoder.decode(NewMainActivity.examStationInfo.Curriculum, "UTF-8"));
                            } else {
                                this.activity.waitCurriculumText.setText(URLDecoder.decode(NewMainActivity.examStationInfo.Curriculum, "UTF-8"));
                            }
                            this.activity.waitEsNameText.setText(URLDecoder.decode(NewMainActivity.examStationInfo.EsName, "UTF-8"));
                            this.activity.waitEsName2Text.setText(URLDecoder.decode(NewMainActivity.examStationInfo.EsName + "  (" + NewMainActivity.examStationInfo.RoomName + ")", "UTF-8"));
                            this.activity.currentText = URLDecoder.decode(NewMainActivity.examStationInfo.EsName, "UTF-8");
                            this.activity.roomNameText.setText("房间号：" + URLDecoder.decode(NewMainActivity.examStationInfo.RoomName, "UTF-8").trim());
                        }
                    } else {
                        this.activity.sessionActive = true;
                        this.activity.chronometer.stop();
                        this.activity.chronometer2.setBase(SystemClock.elapsedRealtime());
                        this.activity.chronometer2.start();
                    }
                    return;
                }
                // When there is no exam, a running socket is stopped and needRefresh is set, so
                // the next type "2" or "3" exam result reconnects it.
                if (NewMainActivity.socketThread != null) {
                    this.activity.stopSocket();
                    this.activity.needRefresh = true;
                }
                if (NewMainActivity.socketThread != null && !this.activity.currentExamId.equals("") && !this.activity.currentExamId.equals(NewMainActivity.examStationInfo.ExamId) && !NewMainActivity.examStationInfo.ExamType.equals("1")) {
                    this.activity.stopSocket();
                    this.activity.startSocket();
                }
                // A missing examVersion preference counts as "0". That selects the new layout,
                // puts back the camera placeholder and clears photoPathBackup, so the sign-in
                // listeners pass no imgPath. Any other version switches to the older layout pair.
                if (this.activity.userInfoPrefs.getString("examVersion", "0").equals("0")) {
                    this.activity.newNoExamLayout.setVisibility(View.VISIBLE);
                    this.activity.newScoringLayout.setVisibility(View.GONE);
                    this.activity.stuAndStateText.setText("");
                    this.activity.stuTimeText.setText("");
                    this.activity.waitStationAndRoomText.setText("");
                    this.activity.photoView2.setImageResource(R.drawable.camera);
                    this.activity.imgText2.setVisibility(View.VISIBLE);
                    this.activity.photoPathBackup = "";
                } else {
                    this.activity.noExamImageLayout.setVisibility(View.VISIBLE);
                    this.activity.scoringLayout.setVisibility(View.GONE);
                }
                this.activity.roomNoExamText.setText("无考试");
                this.activity.hasExam = false;
                this.activity.waitCurriculumText.setText("");
                this.activity.waitEsNameText.setText("");
                this.activity.nowStudentNameText.setText("");
                this.activity.nowStudentNumText.setText("");
                this.activity.sessionActive = true;
                this.activity.chronometer.stop();
                this.activity.chronometer2.setBase(SystemClock.elapsedRealtime());
                this.activity.chronometer2.start();
            } catch (Exception ex) {
                this.activity.sessionActive = true;
                this.activity.chronometer.stop();
                this.activity.chronometer2.setBase(SystemClock.elapsedRealtime());
                this.activity.chronometer2.start();
                System.out.println(ex);
            }
    }
}
