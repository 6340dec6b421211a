/*
 * Runs an exam station's screen for one room. It reads the server address, room name and layout
 * version from the "user_info" preferences and asks an HTTP service for the room's station info.
 * Depending on ExamType "1", "2" or "3", it then asks for one of three kinds of student info and
 * lets the examiner take a photo that is uploaded for the current student. While visible it keeps
 * a one-second poll timer and a shared socket client thread running; pausing stops both, except
 * for the pause caused by opening the camera. Helper methods turn HH:mm:ss strings into times
 * shifted by the station's score or exam minutes.
 */
package com.velmelix.ExamStation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.tormeza.model.ExamStationInfo;
import com.tormeza.model.ExamUserInfo;
import com.velmelix.ExamStation.View.CircleTime;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class NewMainActivity extends Activity {
    /**
     * Static, so these values are shared by every instance of the activity and outlive a recreated
     * one; onRestart nulls examStationInfo on a room change, and socketThread is only cleared
     * through stopSocket.
     */
    static String dataText;
    static int examStatus;
    static int counter;
    static ExamStationInfo examStationInfo;
    static SocketClientThread socketThread;

    String displayText, showName, showNum, detailText;
    long startTime, lastTickMillis, elapsedMillis1, elapsedMillis2, elapsedMillis3;
    GlobalSetting globalSetting;
    CircleTime circleTime;
    TextView roomNoExamText;
    ImageView photoView2;
    private LinearLayout mainLayout;
    private LinearLayout setButtonLayout;
    LinearLayout scoringLayout;
    RelativeLayout noExamImageLayout;
    TextView stuAndStateText, stuTimeText;
    TextView waitUserName2Text, waitStudentNum2Text;
    private TextView newSetText;
    TextView timeText, waitStationAndRoomText, imgText2, scoreTimeText;
    private LinearLayout examNewLayout, examOldLayout;
    LinearLayout newScoringLayout, newNoExamLayout, newExamStuNowLayout, nextLinearLayout;
    SharedPreferences userInfoPrefs;
    LinearLayout responseLayout;
    TextView responseTitleText;
    LinearLayout planLayout, responseLayout2;
    ImageView responseImage1;
    Timer refreshTimer;
    private Timer pollTimer;
    Chronometer chronometer, chronometer2;
    private long tickCount;
    TextToSpeech tts;
    TextView waitUserNameText, waitStudentNumText, waitCurriculumText, stationExamTimeText, waitLastTimeText,
            waitLastTime2Text, waitEsNameText, waitEsName2Text, nextStuNextStationNameText, nowStudentNameText,
            nowStudentNumText, roomNameText, imgText;
    Activity activity;
    ImageView photoImage;
    private ImageView setButtonImage;
    TextView responseText1;
    LinearLayout noGroupRightLayout, groupRightLayout, rightLayout, groupLeftLayout;
    private ListView groupStudentListView;
    StudentListAdapter2 groupStudentAdapter;
    private ImageView loginButton1;
    private ImageView loginButton2;
    private ImageView loginButton3;
    private TextView signInText;
    private TextView signIn2Text;
    String photoPath, photoPathBackup;
    long startMillis;
    String serverIp, roomName, noteText, currentUid;
    Boolean checkFlag;
    long endMillis;
    String tipText;
    Handler socketHandler1, socketHandler2;
    /**
     * Created eagerly and handed to the list adapter in initViews; onRestart sets it to null on a
     * room change, and uploadPhoto then treats it as having no student.
     */
    ExamUserInfo examUserInfo = new ExamUserInfo();
    int retryCount = 10, timeoutSeconds = 30;
    Date currentDate = new Date();
    boolean firstRun = true;
    GregorianCalendar calendar = new GregorianCalendar();
    /**
     * Shared full date-time pattern; getElapsedText needs both of its inputs in this form, with
     * dashes already turned into slashes.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    Boolean firstLoad = true;
    Boolean loading = false;
    Boolean active = true;
    Boolean needRefresh = true;
    Boolean waitFlag = false, examFlag = false, endFlag = false, photoFlag = false, uploadFlag = false;
    /**
     * Request code that onRequestPermissionsResult matches before opening PictureActivity.
     */
    private final int CAMERA_PERMISSION = 444;
    private int pollIndex = 0, pollCount = 0;
    boolean reloadStation = true;
    boolean resumeFlag = true;
    boolean timeoutFlag = false;
    String lastRoomKey = "";
    /**
     * Swings from 0 to 15 degrees around a pivot at the middle of the view's top edge (half the
     * width, zero height).
     */
    RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 15.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.0f);
    /**
     * cameraReturned is set when PictureActivity is started, so the onPause that follows keeps the
     * socket open; onPause then clears it again.
     */
    Boolean responseFlag = false, cameraReturned = false;
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new UiMessageHandler(this);
    /**
     * Lets requestUserInfoMulti show its version dialog once; onNewIntent sets it back to true.
     */
    public boolean showVersionWarning = true;
    String messageText = "";
    boolean firstUpdate = true;
    String statusMessage = "";
    boolean updating = false;
    String socketText = "";
    boolean scrollEnabled = true;
    boolean sessionActive = true, finishDialogEnabled = true, clearWhenIdle = true;
    boolean examinationCalled, hasExam, multiRefreshPending, noCurrentStudent, overtime, photoUploadPending,
            studentBegun, studentFinished, studentJumped, studentMissed,
            flagA, flagB, flagC, flagO, flagQ, flagS, flagY, flagZ;
    int countdownSeconds;
    String currentExamId = "", lastNextStuUid = "", currentText, pendingText, stuEndTime;
    long jumpTime, examDurationMillis, examDays, examHours, examMinutes, examSeconds;
    private final int timerPeriod = 1000;

    /**
     * Starts polling, reads the stored settings and picks the layouts, then requests station info
     * only when both server and room are stored. initViews must run before the layout checks,
     * because it binds newScoringLayout, newNoExamLayout and setButtonImage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The poll task is scheduled with no delay on the Timer's own thread, so its first run may
        // come before the views below are bound.
        initTimers();
        globalSetting = (GlobalSetting) getApplication();
        userInfoPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Log.i("NewMainActivity", "onCreate: ");
        // Keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.new_activity_main);
        noExamImageLayout = (RelativeLayout) findViewById(R.id.noExamImage);
        scoringLayout = (LinearLayout) findViewById(R.id.scoring);
        circleTime = (CircleTime) findViewById(R.id.CircleTime);
        initViews();
        // Both prefs must be present. Version "0" uses the newScoring/newNoExam pair and any other
        // value uses the scoring/noExamImage pair; a room name carrying "(没有考试)" shows the no-exam
        // view in either pair.
        if (userInfoPrefs.getString("ipconfig", null) != null && userInfoPrefs.getString("roomname", null) != null) {
            serverIp = userInfoPrefs.getString("ipconfig", "");
            roomName = userInfoPrefs.getString("roomname", "");
            if (userInfoPrefs.getString("examVersion", "0").equals("0")) {
                if (roomName != null && roomName.contains("(没有考试)")) {
                    newNoExamLayout.setVisibility(View.VISIBLE);
                    newScoringLayout.setVisibility(View.GONE);
                } else {
                    newNoExamLayout.setVisibility(View.GONE);
                    newScoringLayout.setVisibility(View.VISIBLE);
                }
            } else if (roomName != null && roomName.contains("(没有考试)")) {
                noExamImageLayout.setVisibility(View.VISIBLE);
                scoringLayout.setVisibility(View.GONE);
            } else {
                noExamImageLayout.setVisibility(View.GONE);
                scoringLayout.setVisibility(View.VISIBLE);
            }
        }
        // If either pref is missing, serverIp and roomName stay null and only a toast asking for
        // setup appears.
        if (serverIp != null && roomName != null) {
            requestStationInfo();
        } else {
            Toast.makeText(getApplicationContext(), "请先设置服务器IP和房间", Toast.LENGTH_LONG).show();
        }
        // The chronometer tick listener posts through this handler, which runs StationMessageHandler
        // on the main thread.
        Handler handler = new Handler(new StationMessageHandler(this));
        // TtsInitListener is handed this activity for when the engine finishes starting; onDestroy
        // shuts the engine down.
        tts = new TextToSpeech(this, new TtsInitListener(this));
        setButtonLayout = (LinearLayout) findViewById(R.id.btnSet);
        setButtonLayout.setOnClickListener(new ClearFieldsSwitchClickListener(this));
        setButtonImage.setOnClickListener(new ResetFieldsSwitchClickListener(this));
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        // Only the first chronometer's listener gets the main-thread handler; chronometer2's
        // listener gets just the activity.
        chronometer.setOnChronometerTickListener(new ChronometerTickListener(this, handler));
        chronometer2 = (Chronometer) findViewById(R.id.chronometer2);
        chronometer2.setOnChronometerTickListener(new Chronometer2TickListener(this));
    }

    /**
     * A timer is created only when none exists, so repeated calls from onCreate, onResume and
     * onNewIntent still give one poll every 1000 ms. onPause cancels and nulls it, because a
     * cancelled Timer cannot take new tasks.
     */
    private void initTimers() {
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTimer.schedule(new StatusPollTask(this), 0, 1000);
        }
    }

    /**
     * Subtracts examUserInfo.strStudentStartTime from globalSetting.getExamName() (dashes turned
     * into slashes), both parsed with dateFormat. The gap is split into days, hours, minutes and
     * seconds; 3,725,000 ms gives 0, 1, 2, 5 and the text "1小时2分5秒". Days never appear in the
     * text, and a parse failure returns "0秒".
     */
    final String getElapsedText(){
        String mm;
        String firstDateString = globalSetting.getExamName().replace("-", "/");
        String secondDateString = examUserInfo.strStudentStartTime;
        try {
            Date firstDate = dateFormat.parse(firstDateString);
            Date secondDate = dateFormat.parse(secondDateString);
            Long timeOffsetMillis = firstDate.getTime() - secondDate.getTime();
            // Each unit subtracts the larger units already taken, so the values are remainders:
            // 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
            long days = timeOffsetMillis / (1000 * 60 * 60 * 24);
            long hours = timeOffsetMillis / (1000 * 60 * 60) - (days * 24);
            long minutes = (timeOffsetMillis / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
            long miao = timeOffsetMillis / 1000 - (days * 24 * 60 * 60) - hours * 60 * 60 - minutes * 60;
            System.out.println("" + days + "天" + hours + "小时" + minutes + "分" + miao + "秒");
            // Hours are shown only when under a day. A whole number of minutes prints "00秒", so
            // 120,000 ms gives "2分00秒". Seconds alone, as with 5,000 ms, give "5秒", and every
            // other case, zero included, gives "0秒".
            if (hours != 0 && days == 0) {
                if (miao == 0)
                    mm = hours + "小时" + minutes + "分00秒";
                else
                    mm = hours + "小时" + minutes + "分" + miao + "秒";
            } else if (hours == 0 && minutes != 0) {
                if (miao == 0)
                    mm = minutes + "分00秒";
                else
                    mm = minutes + "分" + miao + "秒";
            } else if (minutes == 0 && miao != 0) {
                mm = miao + "秒";
            } else {
                mm = "0秒";
            }
            return mm;
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return  "0秒";
    }

    private void initViews() {
        mainLayout = (LinearLayout) findViewById(R.id.main);
        ScreenUtils.scalePadding(mainLayout, true);
        activity = this;
        imgText = (TextView) findViewById(R.id.img_text);
        imgText2 = (TextView) findViewById(R.id.img_text2);
        scoreTimeText = (TextView) findViewById(R.id.scoreTime);
        waitUserNameText = (TextView) findViewById(R.id.wait_UserName);
        waitUserName2Text = (TextView) findViewById(R.id.wait_UserName2);
        waitStudentNumText = (TextView) findViewById(R.id.wait_studentNum);
        waitStudentNum2Text = (TextView) findViewById(R.id.wait_studentNum2);
        waitCurriculumText = (TextView) findViewById(R.id.wait_Curriculum);
        stationExamTimeText = (TextView) findViewById(R.id.StationExamTime);
        waitLastTimeText = (TextView) findViewById(R.id.wait_lastTime);
        waitLastTime2Text = (TextView) findViewById(R.id.wait_lastTime2);
        waitEsNameText = (TextView) findViewById(R.id.wait_EsName);
        waitEsName2Text = (TextView) findViewById(R.id.wait_EsName2);
        nextStuNextStationNameText = (TextView) findViewById(R.id.NextStuNextStationName);
        nowStudentNameText = (TextView) findViewById(R.id.now_studentName);
        nowStudentNumText = (TextView) findViewById(R.id.now_studentNum);
        roomNameText = (TextView) findViewById(R.id.RoomName);
        photoImage = (ImageView) findViewById(R.id.img);// ** 照片显示Imageview;
        photoView2 = (ImageView) findViewById(R.id.img2);
        setButtonImage = (ImageView) findViewById(R.id.Set2);// ** 跳转到设置界面
        roomNoExamText = (TextView) findViewById(R.id.roomNoExam);
        stuAndStateText = (TextView) findViewById(R.id.stuAndState);
        stuTimeText = (TextView) findViewById(R.id.stuTime);
        examOldLayout = (LinearLayout) findViewById(R.id.examOld);
        examNewLayout = (LinearLayout) findViewById(R.id.examNew);
        newSetText = (TextView) findViewById(R.id.newSet);
        timeText = (TextView) findViewById(R.id.time);
        newExamStuNowLayout = (LinearLayout) findViewById(R.id.newExamStuNow);
        nextLinearLayout = (LinearLayout) findViewById(R.id.nextLinear);
        waitStationAndRoomText = (TextView) findViewById(R.id.wait_StationAndRoom);
        groupRightLayout = (LinearLayout) findViewById(R.id.GroupRight);
        noGroupRightLayout = (LinearLayout) findViewById(R.id.noGroupRight);
        groupStudentListView = (ListView) findViewById(R.id.groupStudentLV);
        rightLayout = (LinearLayout) findViewById(R.id.RightL);
        groupLeftLayout = (LinearLayout) findViewById(R.id.groupLeft);

        // The adapter receives the examUserInfo object held at this moment.
        groupStudentAdapter = new StudentListAdapter2(this, examUserInfo);
        groupStudentListView.setAdapter(groupStudentAdapter);

        // toLogin and toLogin3 get the same listener type; toLogin2 has its own.
        loginButton1 = (ImageView) findViewById(R.id.toLogin);
        loginButton1.setOnClickListener(new ExitToLoginClickListener(this));
        loginButton2 = (ImageView) findViewById(R.id.toLogin2);
        loginButton2.setOnClickListener(new LoginRedirectClickListener2(this));
        loginButton3 = (ImageView) findViewById(R.id.toLogin3);
        loginButton3.setOnClickListener(new ExitToLoginClickListener(this));
        newSetText.setOnClickListener(new ClearAndSwitchClickListener(this));
        photoImage.setOnClickListener(new CameraCaptureClickListener(this));
        photoView2.setOnClickListener(new CameraCaptureWithNameClickListener(this));

        // Same test as in onCreate and onRestart: "0" or an unset value shows examNew, any other
        // value shows examOld.
        if (userInfoPrefs.getString("examVersion", "0").equals("0")) {
            examNewLayout.setVisibility(View.VISIBLE);
            examOldLayout.setVisibility(View.GONE);
        } else {
            examOldLayout.setVisibility(View.VISIBLE);
            examNewLayout.setVisibility(View.GONE);
        }
        newScoringLayout = (LinearLayout) findViewById(R.id.newScoring);
        newNoExamLayout = (LinearLayout) findViewById(R.id.newNoExam);
        responseLayout = (LinearLayout) findViewById(R.id.ResponseL);
        responseTitleText = (TextView) findViewById(R.id.ResponseTVTitle);

        planLayout = (LinearLayout) findViewById(R.id.planL);
        responseLayout2 = (LinearLayout) findViewById(R.id.ResponseL2);
        responseImage1 = (ImageView) findViewById(R.id.ResponseImage1);
        responseText1 = (TextView) findViewById(R.id.ResponseText1);
        signInText = (TextView) findViewById(R.id.signIn);
        signIn2Text = (TextView) findViewById(R.id.signIn2);


        signInText.setOnClickListener(new SignInClickListener(this));
        signIn2Text.setOnClickListener(new SignInWithNameClickListener(this));

    }

    /**
     * PictureActivity opens, as request 123 which onActivityResult handles, only for the camera
     * request code when the permission is now held; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION && DeviceUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(this, PictureActivity.class);
            startActivityForResult(intent, 123);
            // Set after the start call, which still comes before the pause caused by
            // PictureActivity, so onPause sees it.
            cameraReturned = true;
        }
    }

    /**
     * Releases the TTS engine and closes a live socket thread; the null check is needed because
     * stopSocket dereferences socketThread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("NewMainActivity", "onDestroy: ");
        if (tts != null) {
            tts.shutdown();
        }
        if (socketThread != null)
            stopSocket();
    }

    /**
     * POSTs the room name up to its first "(", so roomName must contain one: "A101(x)" sends
     * "A101". Only this request sets a 3000 ms timeout; ExamStationInfoCallback handles the reply.
     */
    final void requestStationInfo() {
        // 请求当前房间考站信息
        String url = "http://" + serverIp + "/AppDataInterface/ExamInfoShow.aspx/GetStationInfoUTF8";
        Ion.with(this).load(url).setTimeout(3000)
                .setBodyParameter("RoomName", roomName.substring(0, roomName.indexOf("("))).asJsonObject().setCallback(new ExamStationInfoCallback(this));
    }

    /**
     * Same body as requestStationInfo, sent to GetUserInfo for ExamType "1"; UserInfoCallback
     * handles the reply.
     */
    final void requestUserInfo() {
        String url = "http://" + serverIp + "/AppDataInterface/ExamInfoShow.aspx/GetUserInfo";
        Ion.with(this).load(url)
                .setBodyParameter("RoomName", roomName.substring(0, roomName.indexOf("(")))
                .asJsonObject().setCallback(new UserInfoCallback(this));
    }

    /**
     * Used for ExamType "2"; the reply goes to UserInfoCallback2.
     */
    final void requestUserInfoSingle() {
        String url = "http://" + serverIp + "/AppDataInterface/ExamInfoShow.aspx/GetUserInfoSingleResponse";
        Ion.with(this).load(url)
                .setBodyParameter("RoomName", roomName.substring(0, roomName.indexOf("(")))
                .asJsonObject().setCallback(new UserInfoCallback2(this));
    }


    /**
     * Used for ExamType "3". examVersion defaults to "1" here, while the other checks default to
     * "0", so an unset version gets the warning. Once it has been shown, showVersionWarning is
     * false and later calls send the request even on version "1".
     */
    final void requestUserInfoMulti() {
        if (userInfoPrefs.getString("examVersion", "1").equals("1") && showVersionWarning) {
            showVersionWarning = false;
            showNonCancelableDialog("多站响应式不支持怀旧版。");
        } else {
            // 请求当前房间在考人员信息
            String url = "http://" + serverIp + "/AppDataInterface/ExamInfoShow.aspx/GetUserInfoMultiResponse";
            Ion.with(this).load(url)
                    .setBodyParameter("RoomName", roomName.substring(0, roomName.indexOf("(")))
                    .asJsonObject().setCallback(new NextStudentInfoCallback(this));
        }
    }

    /**
     * Handles only request 123 with RESULT_OK and keeps the returned imagePath in photoPath and
     * photoPathBackup. A non-empty path refreshes student data by ExamType when station info is
     * known, then uploads. Any exception, such as null extras or a null path, is caught and
     * printed, and nothing after it runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Bundle bundle = data.getExtras();
                        photoPath = bundle.getString("imagePath");
                        photoPathBackup = bundle.getString("imagePath");
                        Uri.parse(photoPath);
                        if (!photoPath.equals("")) {
                            if (examStationInfo != null) {
                                if (examStationInfo.ExamType != null && examStationInfo.ExamType.equals("1"))
                                    requestUserInfo();
                                else if (examStationInfo.ExamType != null && examStationInfo.ExamType.equals("2")) {
                                    Log.i("ghj", "Response4");
                                    requestUserInfoSingle();
                                } else if (examStationInfo.ExamType != null && examStationInfo.ExamType.equals("3"))
                                    requestUserInfoMulti();
                            }
                            uploadPhoto();
                            // Clears the roomChange flag that onRestart tests, so a later restart
                            // does not reset the station again.
                            userInfoPrefs.edit().putString("roomChange", "0").commit();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * First shows the photo in the current version's image view, then requires examUserInfo with a
     * NextStuUID. The multipart POST sends the trimmed room name, currentUid and the file, and
     * UploadPhotoCallback handles the reply. A null or empty photoPath only brings up a prompt to
     * take a photo.
     */
    private void uploadPhoto() {
        if (userInfoPrefs.getString("examVersion", "0").equals("0")) {
            photoView2.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView2.setImageBitmap(BitmapFactory.decodeFile(photoPath));
            imgText2.setVisibility(View.GONE);
        } else {
            photoImage.setImageBitmap(BitmapFactory.decodeFile(photoPath));
            imgText.setVisibility(View.GONE);
        }
        if (examUserInfo == null || examUserInfo.NextStuUID == null) {
            showMessageDialog("不存在学生信息。");
        } else {
            if (photoPath != null && !photoPath.equals("")) {
                String url = "http://" + serverIp + "/AppDataInterface/ExamInfoShow.aspx/SaveCurrentUserPhoto";
                if (photoPath != null)
                    Ion.with(this).load(url)
                            .setMultipartParameter("RoomName", roomName.substring(0, roomName.indexOf("(")))
                            .setMultipartParameter("UID", currentUid)
                            .setMultipartFile("image", new File(photoPath))
                            .asJsonObject().setCallback(new UploadPhotoCallback(this));
                else showMessageDialog("请先拍照再上传。");
            } else
                showMessageDialog("请先拍照再上传。");
        }
    }

    /**
     * Modal prompt with one OK button whose listener is given the activity.
     */
    final void showMessageDialog(String message) {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new EmptyDialogClickListener(this))
                .show();
    }

    /**
     * Re-reads the layout version and room settings, since the prefs may have changed while the
     * activity was stopped. If roomChange is "1", station, student and photo state are reset and
     * station info is requested. The block below requests it again, and because examStationInfo
     * was nulled, no student request follows. Without a room change, known station info also
     * triggers the ExamType request.
     */
    @Override
    protected void onRestart() {
        if (userInfoPrefs.getString("examVersion", "0").equals("0")) {
            examNewLayout.setVisibility(View.VISIBLE);
            examOldLayout.setVisibility(View.GONE);
        } else {
            examOldLayout.setVisibility(View.VISIBLE);
            examNewLayout.setVisibility(View.GONE);
        }
        scoreTimeText.setText("");
        String roomChange = userInfoPrefs.getString("roomChange", null);
        if (roomChange != null && roomChange.equals("1")) {
            reloadStation = true;
            examStationInfo = null;
            examUserInfo = null;
            if (userInfoPrefs.getString("examVersion", "0").equals("0")) {
                photoView2.setImageResource(R.drawable.camera);
                imgText2.setVisibility(View.VISIBLE);
                photoPathBackup = "";
            } else {
                photoImage.setImageResource(R.drawable.take_photo);
                imgText.setVisibility(View.VISIBLE);
            }
            firstLoad = true;
            // UiRefreshRunnable runs on a new thread, and only while a socket thread exists.
            if (socketThread != null)
                new Thread(new UiRefreshRunnable(this)).start();
            needRefresh = true;
            roomName = userInfoPrefs.getString("roomname", null);
            lastRoomKey = "";
            requestStationInfo();
        }
        super.onRestart();
        active = true;
        serverIp = userInfoPrefs.getString("ipconfig", null);
        roomName = userInfoPrefs.getString("roomname", null);
        Log.d("mydebug", "onResume");
        if (serverIp != null && roomName != null) {
            requestStationInfo();
            if (examStationInfo != null) {
                if (examStationInfo.ExamType != null && examStationInfo.ExamType.equals("1"))
                    requestUserInfo();
                else if (examStationInfo.ExamType != null && examStationInfo.ExamType.equals("2")) {
                    Log.i("ghj", "Response5");
                    requestUserInfoSingle();
                } else if (examStationInfo.ExamType != null && examStationInfo.ExamType.equals("3"))
                    requestUserInfoMulti();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请先设置服务器IP和房间", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * showVersionWarning is set back to true so the multi-station warning can appear again, and
     * initTimers restores polling if onPause had cancelled it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        showVersionWarning = true;
        initTimers();
        needRefresh = true;
        // The chooser is a dialog over this screen, which is then only paused and gets no
        // onRestart: the room, server and layout chosen there are taken up here.
        onRestart();
        Log.i("NewMainActivity", "onNewIntent: ");
    }

    /**
     * Recreates the poll timer that onPause cancelled; showName and showNum default to "0" when
     * unset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("NewMainActivity", "onResume: ");
        resumeFlag = true;
        initTimers();
        showName = userInfoPrefs.getString("showName", "0");
        showNum = userInfoPrefs.getString("showNum", "0");
    }

    /**
     * Clears photoPath while photoPathBackup keeps its value. Timers are cancelled and nulled so
     * they can be created again. The socket is stopped and needRefresh set unless this pause came
     * from opening the camera; cameraReturned is reset either way, so only that one pause is
     * skipped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("NewMainActivity", "onPause: ");
        photoPath = null;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (chronometer != null) {
            chronometer.stop();

        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (socketThread != null && !cameraReturned) {
            stopSocket();
            needRefresh = true;
        }
        cameraReturned = false;
        stuAndStateText.setText("");
        stuTimeText.setText("");
    }

    /**
     * Alternates messages to messageHandler: the first call sends what=3 (tickCount 1 is odd), the
     * next what=1, and so on.
     */
    final void sendTick() {
        tickCount++;
        if (tickCount % 2 == 0) {
            Message socketMessage = messageHandler.obtainMessage();
            socketMessage.what = 1;
            socketMessage.sendToTarget();
        } else {
            Message socketMessage = messageHandler.obtainMessage();
            socketMessage.what = 3;
            socketMessage.sendToTarget();
        }
    }

    /**
     * initHandlers must run first, or both handlers passed in are null. The thread is kept in the
     * static field so that stopSocket and onDestroy can find it.
     */
    public void startSocket() {
        //启动socket刷新
        socketThread = new SocketClientThread(socketHandler1, socketHandler2, this);
        socketThread.start();
    }

    /**
     * Callers must check that socketThread is non-null. running is cleared before close and the
     * field is nulled, so a later startSocket builds a fresh thread.
     */
    final void stopSocket() {
        socketThread.running = false;
        socketThread.close();
        socketThread = null;
        Log.i("NewMainActivity", "Socket已终止");
    }

    @SuppressLint("HandlerLeak")
    final void initHandlers() {
        socketHandler1 = new SocketMessageHandler(this);
        socketHandler2 = new SendResultHandler(this);
    }

    /**
     * True if at least one back-facing or front-facing camera is reported.
     */
    public boolean hasCamera() {
        return hasBackCamera() || hasFrontCamera();
    }

    public boolean hasBackCamera() {
        return checkCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public boolean hasFrontCamera() {
        return checkCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Camera.getNumberOfCameras and getCameraInfo arrived in API 9, so older systems get false.
     * The loop reuses one CameraInfo and stops at the first camera with the requested facing.
     */
    private boolean checkCamera(int facing) {
        boolean result = false;
        if (getSdkVersion() >= 9) {
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, info);
                if (facing == info.facing) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Each run scrolls the group list by one pixel over zero milliseconds, so running it
     * repeatedly on a timer gives a slow, continuous scroll.
     */
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            groupStudentListView.smoothScrollBy(1, 0);
        }
    }

    /**
     * The back key is consumed, so it cannot leave the activity; other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Parses an HH:mm:ss string and subtracts strStationScoreTime minutes, fractions allowed:
     * "00:10:00" with "2" gives "00:08:00", and with "1.5" gives "00:08:30". The result wraps
     * within the day, so "00:01:00" minus "2" gives "23:59:00".
     */
    public String cutTime(String duration) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(duration);
            long time = (long) (date.getTime() - Double.valueOf(examUserInfo.strStationScoreTime) * 60 * 1000);
            date = new Date(time);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        String etime = df.format(date);
        return etime;
    }

    /**
     * Does the same subtraction but returns raw milliseconds on the parser's base day. The value
     * is only comparable with others from the same HH:mm:ss parse: "00:10:00" with "2" equals
     * getLong("00:08:00"). A non-numeric score time makes Double.valueOf throw
     * NumberFormatException.
     */
    public Long scoreTime(String duration) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(duration);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        long time = (long) (date.getTime() - Double.valueOf(examUserInfo.strStationScoreTime) * 60 * 1000);
        return time;
    }

    /**
     * Adds strStationExamTime minutes: "08:00:00" with "15" gives "08:15:00", and "23:50:00" with
     * "15" wraps to "00:05:00".
     */
    public String addTime(String duration) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(duration);
            long time = (long) (date.getTime() + Double.valueOf(examUserInfo.strStationExamTime) * 60 * 1000);
            date = new Date(time);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        String etime = df.format(date);
        return etime;
    }

    /**
     * Keeps only the time of day of a "yyyy/MM/dd HH:mm:ss" string, so one ending in 08:05:09
     * gives "08:05:09"; the formatter is switched only after a successful parse.
     */
    public String getHHss(String str) {
        String str2 = new String(str);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(str2);
            sdf = new SimpleDateFormat("HH:mm:ss");
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return sdf.format(date);
    }


    /**
     * Returns milliseconds on the parser's base day, or 0 when parsing fails; only differences are
     * meaningful, e.g. getLong("00:02:00") minus getLong("00:01:00") is 60,000.
     */
    public Long getLong(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return date != null ? date.getTime() : 0;
    }

    /**
     * setCancelable(false) stops the back key and outside taps from closing the dialog, so OK with
     * ClearFieldsSwitchDialogListener is the only way out.
     */
    private void showNonCancelableDialog(String message) {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("提示")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("确定", new ClearFieldsSwitchDialogListener(this)).
                show();
    }
}
