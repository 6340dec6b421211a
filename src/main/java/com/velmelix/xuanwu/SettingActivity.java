/*
 * Runs the settings screen of the scoring app. It loads every option from the private "user_info"
 * SharedPreferences into toggles, segment bars, checkbox images, a font-size seek bar and text
 * fields, and the listener objects built with this activity keep the matching fields in step as
 * the user edits. validateAndSave checks the countdown and interval inputs, compares each field
 * with its stored string to decide whether to write, commits them in one edit and opens the next
 * screen. saveSettingsQuietly does a shorter check and write, then only closes. onCreate must set
 * globalSetting, noUserLogin and mainLayout before initViews runs, because initViews reads all
 * three.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.InputHelper;
import com.velmelix.xuanwu.tools.KeyboardVisibilityListener;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SettingActivity extends Activity {
    /**
     * Three-way timing-plan control; its segment indices 0, 1 and 2 are the same numbers kept as
     * the "timePlan" preference, and DisplayModeListener handles its clicks.
     */
    private SegmentView segView;
    /**
     * timerSwitchToggle feeds timerSwitchState through FlagSwitchListener; timerSwitchToggle2
     * mirrors the "verification_score" preference, where "1" means checked.
     */
    ToggleButton timerSwitchToggle, timerSwitchToggle2;
    /**
     * Each one mirrors one of the preferences "timeSpeakSwitch1" to "timeSpeakSwitch4", where "1"
     * means checked.
     */
    private ToggleButton timeToggle1, timeToggle2, timeToggle3, timeToggle4;
    ToggleButton showNameToggle, timePlanToggle;
    /**
     * timeEditText holds the countdown saved inside the exam entry, timeEdit2 the second part of
     * "SegmentSetTime", timeEditText3/4 the values under "speakTime3/4", intervalEdit the
     * "progressStep" value, and the four hint fields the texts saved under studentHint,
     * teacherHint, speakSting3 and speakSting4.
     */
    EditText teacherHintEdit, studentHintEdit,time3HintEdit,time4HintEdit, timeEditText, intervalEdit, timeEdit2;
    ImageView imgCheckView, classCheckView, numCheckView, nameCheckView;// 考生信息中是否显示考生照片，考试班，工作号或学号，考生姓名
    private LinearLayout imgCheckLayout, classCheckLayout, numCheckLayout, nameCheckLayout;//考生信息中是否显示考生照片，考试班，工作号或学号，考生姓名的layout
    private ImageView speak1View, speak2View,speak3View,speak4View;
    TextView timeText;
    private TextView backText, submitText;
    LinearLayout timeNoLayout, timeYesLayout, scorePlusLayout, timeLayout, aboutLayout,tvBackOsceNowLayout;
    RelativeLayout osceNowR1Layout;
    LinearLayout osceNowL1Layout, osceNowL2Layout, osceNowL3Layout, osceNowL4Layout, osceNowL5Layout, osceNowL6Layout,mainLayout;
    private View view1, view2, view3;
    private TextView centerText;
    /**
     * segmentSetBar picks the scoring model, segmentSetTime picks count-up or countdown, and
     * segmentSetScan picks scan or list entry.
     */
    SegmentSet segmentSetBar, segmentSetTime, segmentSetScan;
    SeekBar fontSizeSeekBar;// 预览字体大小调整滑动条
    TextView sampleText;// 预览文字
    /**
     * Both are kept as decimal strings on save, under "modelValue" and "modelValueStr_Scan"; a
     * scanModelValue of 1 sends the user to the scan screen after saving.
     */
    int modelValue, scanModelValue;//加减分模式、扫码/列表模式
    int sampleFontSize;//预览字体大小
    /**
     * String form of the timing plan, written back unchanged under "timePlan"; onCreate writes "1"
     * to the preferences when the key is missing.
     */
    String timePlanValue;
    /**
     * Holds "mode,minutes", for example "0,10": the first part selects the left (0) or right
     * segment of segmentSetTime, and the second part mirrors timeEdit2. initViews always sets it,
     * and both save methods depend on that.
     */
    String segmentSetTimeValue;
    /**
     * Holds "E_ID,flag,countdown", for example "X,1,45" for an exam whose E_ID is X. It is stored
     * under a key equal to the exam's E_ID, and onCreate reads its third part back into
     * timeEditText.
     */
    String examValue;
    /**
     * Height scale from ScreenUtils, used to size the seek bar thumb and its padding in pixels.
     */
    private float density;
    /**
     * Stays -1 until a stored "timerSwitch" value is read or FlagSwitchListener changes it. While
     * it is -1, neither save method rebuilds examValue or marks the form dirty on its account, and
     * the save writes "-1" under "timerSwitch".
     */
    int timerSwitchState = -1;
    /**
     * initViews overwrites the four check flags from the preferences, so these initial values
     * matter only when a branch there does not assign one.
     */
    boolean imgCheckEnabled = true, classCheckEnabled = true, numCheckEnabled = true, nameCheckEnabled = true,noUserLogin=false;
    GlobalSetting globalSetting;
    /**
     * A stored 0 checks showNameToggle, and any other number leaves it unchecked; the number is
     * written back as a string on save.
     */
    int showName;//是否显示考生姓名
    /**
     * Created in initViews and shut down in onDestroy.
     */
    TextToSpeech ttsEngine;
    /**
     * Each watcher is built with this activity at field initialisation and attached to its field
     * in onCreate or initViews.
     */
    private TextWatcher timeEditWatcher = new OneDecimalWatcher(this);
    private TextWatcher intervalWatcher = new TwoDecimalWatcher(this);
    private TextWatcher timeEdit2Watcher = new CountdownRangeWatcher(this);
    EditText timeEditText3,timeEditText4;
    private TextWatcher time3Watcher = new OneDecimalFieldWatcher(this);
    private TextWatcher time4Watcher = new OneDecimalTextWatcher(this);


    /**
     * Builds the screen, restores every option from "user_info", then attaches the change
     * listeners. Several listeners are attached only after the initial setChecked calls, so
     * restoring state does not go through them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Pan rather than resize, so the soft keyboard slides the window up and does not squeeze
        // the layout that scaleViewTree sized below.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The application object holds the login info, the item list and the user token that this
        // screen reads.
        globalSetting = ((GlobalSetting) getApplication());

        if (globalSetting.getLoginInfo().ES_ID == null) {
            noUserLogin = true;
        }
        // Must be found before initViews, which hands mainLayout to KeyboardVisibilityListener.
        mainLayout =(LinearLayout)findViewById(R.id.main);

        // Must follow the globalSetting and noUserLogin assignments. It also assigns timeText,
        // timeEditText, timeEdit2, the layouts and segmentSetTimeValue, which the code below uses.
        initViews();

        // Without a login the photo and class rows are hidden, so only the number and name
        // checkboxes can be toggled.
        if (noUserLogin){
            imgCheckLayout .setVisibility(View.GONE);
            classCheckLayout.setVisibility(View.GONE);
        }else{
            classCheckLayout.setVisibility(View.VISIBLE);
        }

        segmentSetBar = (SegmentSet) findViewById(R.id.SegmentSetBar);
        segmentSetScan = (SegmentSet) findViewById(R.id.SegmentSetBar_Scan);
        showNameToggle = (ToggleButton) findViewById(R.id.ToggleButtonShowName);

        timerSwitchToggle = (ToggleButton) findViewById(R.id.ToggleButtonTimeState);

        timerSwitchToggle2 = (ToggleButton) findViewById(R.id.ToggleButtonTimeState2);
        timeToggle1 = (ToggleButton) findViewById(R.id.ToggleButtonTime1);
        timeToggle2 = (ToggleButton) findViewById(R.id.ToggleButtonTime2);
        timeToggle3 = (ToggleButton) findViewById(R.id.ToggleButtonTime3);
        timeToggle4 = (ToggleButton) findViewById(R.id.ToggleButtonTime4);

        // Tablets and phones use different checkbox drawables for all six toggles.
        if (DeviceUtils.isTablet(this)) {
            timerSwitchToggle.setBackgroundResource(R.drawable.checkbox_pad);
            timerSwitchToggle2.setBackgroundResource(R.drawable.checkbox_pad);
            timeToggle1.setBackgroundResource(R.drawable.checkbox_pad);
            timeToggle2.setBackgroundResource(R.drawable.checkbox_pad);
            timeToggle3.setBackgroundResource(R.drawable.checkbox_pad);
            timeToggle4.setBackgroundResource(R.drawable.checkbox_pad);
        }else {
            timerSwitchToggle.setBackgroundResource(R.drawable.checkbox_iphone);
            timerSwitchToggle2.setBackgroundResource(R.drawable.checkbox_iphone);
            timeToggle1.setBackgroundResource(R.drawable.checkbox_iphone);
            timeToggle2.setBackgroundResource(R.drawable.checkbox_iphone);
            timeToggle3.setBackgroundResource(R.drawable.checkbox_iphone);
            timeToggle4.setBackgroundResource(R.drawable.checkbox_iphone);
        }
        timeEditText3=(EditText)findViewById(R.id.timeEditText3);
        timeEditText4=(EditText)findViewById(R.id.timeEditText4);
        timeEditText3.addTextChangedListener(time3Watcher);
        timeEditText4.addTextChangedListener(time4Watcher);


        timePlanToggle = (ToggleButton) findViewById(R.id.timePlan);
        intervalEdit = (EditText) findViewById(R.id.eTextInterval);
        studentHintEdit = (EditText) findViewById(R.id.EditTextStudentHint);
        teacherHintEdit = (EditText) findViewById(R.id.EditTextTeacherHint);
        time3HintEdit = (EditText) findViewById(R.id.EditTextTime3Hint);
        time4HintEdit = (EditText) findViewById(R.id.EditTextTime4Hint);
        fontSizeSeekBar = (SeekBar) findViewById(R.id.SeekbarFontSize);
        sampleText = (TextView) findViewById(R.id.TextViewSample);


        // Runs after the views above are found, so the screen-dependent scaling covers the whole
        // tree under mainLayout.
        ScreenUtils.scaleViewTree(mainLayout, true);
        backText = (TextView) findViewById(R.id.TVBack);
        tvBackOsceNowLayout= (LinearLayout) findViewById(R.id.TVBackOsceNow);
        // Without a login the plain back text is swapped for the layout that carries
        // SettingSecondActionClickListener.
        if (noUserLogin){
            backText.setVisibility(View.GONE);
            tvBackOsceNowLayout.setVisibility(View.VISIBLE);
        }

        submitText = (TextView) findViewById(R.id.TVsubmit);
        LinearLayout exitLayout = (LinearLayout) findViewById(R.id.exit);
        segView = (SegmentView) findViewById(R.id.segView);

        // Every option lives as a string in this private file. The Integer.parseInt calls below
        // throw NumberFormatException on a non-numeric stored value, and onCreate does not catch
        // it.
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String verificationScoreStr = sp.getString("verification_score", "0");
        int verificationScore = Integer.parseInt(verificationScoreStr);
        // The verification toggle gets its listener only further down, so this restore does not
        // reach VerificationScoreSwitchListener.
        if (verificationScore == 1) {
            timerSwitchToggle2.setChecked(true);
        } else {
            timerSwitchToggle2.setChecked(false);
        }

        String speak1=sp.getString("timeSpeakSwitch1", "0");
        String speak2=sp.getString("timeSpeakSwitch2", "0");
        String speak3=sp.getString("timeSpeakSwitch3", "0");
        String speak4=sp.getString("timeSpeakSwitch4", "0");
        int timeSpeakSwitch1=Integer.parseInt(speak1);
        int timeSpeakSwitch2=Integer.parseInt(speak2);
        int timeSpeakSwitch3=Integer.parseInt(speak3);
        int timeSpeakSwitch4=Integer.parseInt(speak4);
        // These listeners are attached before the setChecked calls below. Because CompoundButton
        // fires its listener only on a real change, restoring a stored "1" on an unchecked toggle
        // goes through the listener, while restoring "0" does not.
        timeToggle1.setOnCheckedChangeListener(new TimeSpeakSwitchListener(this, sp));
        timeToggle2.setOnCheckedChangeListener(new TimeSpeak2SwitchListener(this, sp));
        timeToggle3.setOnCheckedChangeListener(new TimeSpeak3SwitchListener(this, sp));
        timeToggle4.setOnCheckedChangeListener(new TimeSpeakSwitchListener2(this, sp));
        if (timeSpeakSwitch1 == 1) {
            timeToggle1.setChecked(true);
        } else {
            timeToggle1.setChecked(false);
        }
        if (timeSpeakSwitch2 == 1) {
            timeToggle2.setChecked(true);
        } else {
            timeToggle2.setChecked(false);
        }
        if (timeSpeakSwitch3 == 1) {
            timeToggle3.setChecked(true);
        } else {
            timeToggle3.setChecked(false);
        }
        if (timeSpeakSwitch4 == 1) {
            timeToggle4.setChecked(true);
        } else {
            timeToggle4.setChecked(false);
        }
        // The speak times are set only when stored; otherwise the field keeps its layout text, and
        // validateAndSave later requires 1 to 200.
        if(sp.contains("speakTime3")){
            timeEditText3.setText(sp.getString("speakTime3","1"));
        }
        if(sp.contains("speakTime4")){
            timeEditText4.setText(sp.getString("speakTime4","5"));
        }

        // A missing "timePlan" reads as "1". For example, a stored "0" selects index 0, sets the
        // no-early-scoring message and shows the countdown rows, while "2" shows only the TimeNo
        // layout.
        String timePlan = sp.getString("timePlan", "1");
        int timePlanI=Integer.parseInt(timePlan);
        segView.setSelectedSegmentIndex(timePlanI);
        if(timePlanI!=2){
            if(timePlanI==0){
                timeText.setText("按排考倒计时，不能提前对考生评分");
            }else if(timePlanI==1){
                timeText.setText("按排考倒计时，提前进入会提醒");
            }
            timeYesLayout.setVisibility(View.VISIBLE);
            timeNoLayout.setVisibility(View.GONE);
        }else{
            timeYesLayout.setVisibility(View.GONE);
            timeNoLayout.setVisibility(View.VISIBLE);
        }

        // Indices 0, 1 and 2 match the stored timePlan numbers read above.
        segView.addSegment("严格", 0);
        segView.addSegment("一般", 1);
        segView.addSegment("否", 2);
        segView.setOnSegmentViewClickListener(new DisplayModeListener(this));
        exitLayout.setOnClickListener(new LogoutClickListener2(this));

        // Each hint is restored only if its key exists, so an empty stored string still clears the
        // field, and a missing key leaves the layout text.
        if (sp.contains("studentHint")) {
            studentHintEdit.setText(sp.getString("studentHint", null));
        }
        if (sp.contains("teacherHint")) {
            teacherHintEdit.setText(sp.getString("teacherHint", null));
        }
        if (sp.contains("speakSting3")) {
            time3HintEdit.setText(sp.getString("speakSting3", null));
        }
        if (sp.contains("speakSting4")) {
            time4HintEdit.setText(sp.getString("speakSting4", null));
        }
        if (sp.contains("progressStep")) {
            intervalEdit.setText(sp.getString("progressStep", null));
        }


        // A stored "1" selects the right segment and shows the extra scoring rows. Any other
        // number selects the left segment and hides them, and a missing key does the same with
        // modelValue 0.
        if (sp.contains("modelValue")) {
            String modelValue_Text = sp.getString("modelValue", null);
            modelValue = Integer.parseInt(modelValue_Text);
            if (modelValue_Text.equals("1")) {
                segmentSetBar.getSegLeftText().setSelected(false);
                segmentSetBar.getSegRightText().setSelected(true);
                scorePlusLayout.setVisibility(View.VISIBLE);// 加分制时显示
            } else {
                segmentSetBar.getSegLeftText().setSelected(true);
                segmentSetBar.getSegRightText().setSelected(false);
                scorePlusLayout.setVisibility(View.GONE);
            }
        } else {
            segmentSetBar.getSegLeftText().setSelected(true);
            segmentSetBar.getSegRightText().setSelected(false);
            modelValue = 0;
            scorePlusLayout.setVisibility(View.GONE);// 默认减分制，隐藏
        }
        // The indices given here match the values kept in modelValue.
        segmentSetBar.addSegment("减分制", 0);
        segmentSetBar.addSegment("加分制", 1);
        segmentSetBar.setOnSegmentViewClickListener(new QuestionModeListener(this));

        // The stored value is parsed first, so a non-numeric value throws before any selection is
        // made.
        if (sp.contains("modelValueStr_Scan")) {
            String modelValue_Text = sp.getString("modelValueStr_Scan", null);
            Log.i("modelV_Scan_shared",modelValue_Text);
            scanModelValue = Integer.parseInt(modelValue_Text);
            // With a login and no token yet, the token is derived from the item list. The first
            // item whose IsVirtual is "1" sets "1" and stops the loop; each item before it sets
            // "0". An empty list leaves the token null, and each map must hold an IsVirtual value.
            if(!noUserLogin && globalSetting.getUserToken()==null){
                for (int i=0;i<globalSetting.getItemList().size();i++) {
                    if (((HashMap) globalSetting.getItemList().get(i)).get("IsVirtual").equals("1")) {
                        globalSetting.setUserToken("1");
                        break;
                    }else{
                        globalSetting.setUserToken("0");
                    }
                }
            }
            // The selection after this block runs whatever the token is, so both paths leave
            // segmentSetScan in the same state for "0" or "1"; any other stored value leaves it as
            // the layout set it.
            if(globalSetting.getUserToken()!=null) {
                    if (modelValue_Text.equals("0")) {
                        segmentSetScan.getSegLeftText().setSelected(true);
                        segmentSetScan.getSegRightText().setSelected(false);
                    }else if (modelValue_Text.equals("1")) {
                        segmentSetScan.getSegLeftText().setSelected(false);
                        segmentSetScan.getSegRightText().setSelected(true);
                    }
            }

            if (modelValue_Text.equals("0")) {
                segmentSetScan.getSegLeftText().setSelected(true);
                segmentSetScan.getSegRightText().setSelected(false);
            } else if (modelValue_Text.equals("1")) {
                segmentSetScan.getSegLeftText().setSelected(false);
                segmentSetScan.getSegRightText().setSelected(true);
            }
        } else {
            segmentSetScan.getSegLeftText().setSelected(true);
            segmentSetScan.getSegRightText().setSelected(false);
            scanModelValue = 0;
            Log.i("modelValueStr_Scan_def",String.valueOf(scanModelValue));
        }
        segmentSetScan.addSegment("扫码", 1);// 1 扫码
        segmentSetScan.addSegment("列表", 0);// 0 列表
        segmentSetScan.setOnSegmentViewClickListener(new ScanModeListener(this));

        // A stored "0" checks timePlanToggle and "1" unchecks it, while other values such as "2"
        // leave it untouched. A missing key is written as "1" at once with commit, so the later
        // dirty check compares against a real entry.
        if (sp.contains("timePlan")) {
            timePlanValue = sp.getString("timePlan", "1");
            if (timePlanValue.equals("0")) {
                timePlanToggle.setChecked(true);
            } else if (timePlanValue.equals("1")) {
                timePlanToggle.setChecked(false);
            }
        } else {
            sp.edit().putString("timePlan", "1").commit();
            timePlanValue = sp.getString("timePlan", "1");
        }

        // The exam entry is looked up under the E_ID itself. Its value must contain that E_ID to
        // be trusted; for example "X, 1, 30" loses its spaces and splits into X, 1 and 30, putting
        // 30 in timeEditText.
        if (sp.contains(globalSetting.getLoginInfo().E_ID)) {
            examValue = sp.getString(globalSetting.getLoginInfo().E_ID, "0");
            if (examValue.contains(globalSetting.getLoginInfo().E_ID)) {
                List<String> myList = Arrays.asList(examValue.replace(" ", "").split(","));
                timeEditText.setText(myList.get(2));
                // timerSwitchState is set from the stored flag only here. A missing key is written
                // as "0", but the state then stays -1.
                if (sp.contains("timerSwitch")) {
                    String timerSwitch2 = sp.getString("timerSwitch", "0");
                    if(timerSwitch2.equals("1")) {
                        timerSwitchState = 1;
                        timerSwitchToggle.setChecked(true);
                    }else{
                        timerSwitchState = 0;
                        timerSwitchToggle.setChecked(false);
                    }
                } else {
                    sp.edit().putString("timerSwitch", "0").commit();
                }
            } else {
                // The entry does not match this exam, so the countdown falls back to the login's
                // Exam_Time_Num with the timer toggle off.
                timeEditText.setText(globalSetting.getLoginInfo().Exam_Time_Num);
                timerSwitchToggle.setChecked(false);
            }
        } else {
            timeEditText.setText(globalSetting.getLoginInfo().Exam_Time_Num);
            timerSwitchToggle.setChecked(false);
        }

        // A stored 0 checks the toggle. When the key is absent, the toggle stays unchecked while
        // showName keeps its default 0.
        if (sp.contains("showName")) {
            showName = Integer.parseInt(sp.getString("showName", null));
            if (showName == 0) {
                showNameToggle.setChecked(true);
            } else {
                showNameToggle.setChecked(false);
            }
        }

        // Attached after the restore above, so loading saved state does not go through these
        // listeners.
        showNameToggle.setOnCheckedChangeListener(new SwitchStateListener(this));

        timePlanToggle.setOnCheckedChangeListener(new ScoreSwitchListener(this));

        timerSwitchToggle.setOnCheckedChangeListener(new FlagSwitchListener(this));
        timerSwitchToggle2.setOnCheckedChangeListener(new VerificationScoreSwitchListener(this, sp));

        // The thumb size and padding are scaled by the height scale, and adding 0.5 before the int
        // cast rounds to the nearest pixel. With density 1.5 a tablet gets a 189 by 195 thumb and
        // padding 60, and a phone gets 375 by 375 and padding 75.
        density = ScreenUtils.getHeightScale();
        if (DeviceUtils.isTablet(this)) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.circle);
            int width = (int) (126 * density+0.5);
            int height = (int) (130 * density+0.5);
            Bitmap resizeBmp = Bitmap.createScaledBitmap(bmp, width, height, true);
            BitmapDrawable bmpDraw = new BitmapDrawable(resizeBmp);
            // A bitmap with no density of its own is given the display's density, so the drawable
            // keeps the pixel size computed above.
            if (bmpDraw.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
                bmpDraw.setTargetDensity(getResources().getDisplayMetrics());
            }
            fontSizeSeekBar.setThumb(bmpDraw);
            int padding = (int) (40 * density+0.5);
            fontSizeSeekBar.setPadding(padding, 0, padding, 0);
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.circle);
            int width = (int) (250 * density+0.5);
            int height = (int) (250 * density+0.5);
            Bitmap resizeBmp = Bitmap.createScaledBitmap(bmp, width, height, true);
            BitmapDrawable bmpDraw = new BitmapDrawable(resizeBmp);
            if (bmpDraw.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
                bmpDraw.setTargetDensity(getResources().getDisplayMetrics());
            }
            fontSizeSeekBar.setThumb(bmpDraw);
            int padding = (int) (50 * density+0.5);
            fontSizeSeekBar.setPadding(padding, 0, padding, 0);
        }
        // Progress is the font size minus 10, so progress 0 means 10dp. A stored 24 sets progress
        // 14; with no stored value the size is read back from the layout's progress plus 10.
        if (sp.contains("sampleFontSize")) {
            sampleFontSize = Integer.parseInt(sp.getString("sampleFontSize", null));
            fontSizeSeekBar.setProgress(sampleFontSize - 10);
        } else {
            sampleFontSize = fontSizeSeekBar.getProgress() + 10;
        }
        sampleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sampleFontSize);
        fontSizeSeekBar.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this));

        // 监听评分间隔输入框
        intervalEdit.addTextChangedListener(intervalWatcher);
        // Both back controls and the submit text hand their clicks to listener objects bound to
        // this activity.
        backText.setOnClickListener(new SettingActionClickListener(this));
        tvBackOsceNowLayout.setOnClickListener( new SettingSecondActionClickListener(this));
        submitText.setOnClickListener(new SaveClickListener(this));

        // InputHelper is attached to the interval and the two main hint fields only.
        InputHelper.attach(this, intervalEdit);
        InputHelper.attach(this, studentHintEdit);
        InputHelper.attach(this, teacherHintEdit);

    }

    /**
     * 校验各设置项，有改动时存入SharedPreferences并跳转到对应界面
     */
    final void validateAndSave() {
        // NumberFormatException from the number parses and ParseException from the item times both
        // end up in the catches at the bottom.
        try {
            // A logged-in session checks timeEditText, timeEditText3 and timeEditText4 against the
            // range 1 to 200 in that order. Without a login, only timeEdit2 is checked.
            if (!noUserLogin) {
                if(timeEditText.getText().toString().equals("")){//对倒计时的内容进行检测
                    showAlert("倒计时不能为空");
                    timeEditText.setText("1");
                    return;
                }
                // For example, 250 shows the range alert, sets the field to "200" and returns, and
                // 0.5 sets it to "1". The empty check above runs first because Double.valueOf
                // throws on "".
                Double value = Double.valueOf(timeEditText.getText().toString());
                if(value >= 1 && value <= 200){
                }else{
                    showAlert("倒计时的值为1～200，请重新输入");
                    if(value < 1){
                        timeEditText.setText("1");
                    }else if(value > 200){
                        timeEditText.setText("200");
                    }
                    return;
                }

                if(timeEditText3.getText().toString().equals("")){
                    showAlert("倒计时不能为空");
                    timeEditText3.setText("1");
                    return;
                }
                Double value3 = Double.valueOf(timeEditText3.getText().toString());
                if(value3 >= 1 && value3 <= 200){
                }else{
                    showAlert("倒计时的值为1～200，请重新输入");
                    if(value3 < 1){
                        timeEditText3.setText("1");
                    }else if(value3 > 200){
                        timeEditText3.setText("200");
                    }
                    return;
                }
                if(timeEditText4.getText().toString().equals("")){
                    showAlert("倒计时不能为空");
                    timeEditText4.setText("1");
                    return;
                }
                Double value4 = Double.valueOf(timeEditText4.getText().toString());
                if(value4 >= 1 && value4 <= 200){
                }else{
                    showAlert("倒计时的值为1～200，请重新输入");
                    if(value4 < 1){
                        timeEditText4.setText("1");
                    }else if(value4 > 200){
                        timeEditText4.setText("200");
                    }
                    return;
                }
            }else{
                if(timeEdit2.getText().toString().equals("")){
                    showAlert("倒计时不能为空");
                    timeEdit2.setText("1");
                    return;
                }
                Float value = Float.valueOf(timeEdit2.getText().toString());
                if(value >= 1 && value <= 200){

                }else{
                    showAlert("倒计时的值为1～200，请重新输入");
                    if(value < 1){
                        timeEdit2.setText("1");
                    }else if(value > 200){
                        timeEdit2.setText("200");
                    }
                    return;
                }
            }

            // An empty interval skips straight to the else branch at the end, which sets "0.5"
            // with an alert.
            String stepText = intervalEdit.getText().toString();
            if (stepText.length() > 0) {
                float step = Float.parseFloat(stepText);
                // A zero interval is replaced by 0.5, and the save code sits in the other branch,
                // so nothing is saved this time.
                if (step == 0) {
                    showAlert("评分间隔不能为零。");
                    intervalEdit.setText("0.5");
                } else {
                    // Values outside 0.01 to 100 are clamped and alerted without saving; "150"
                    // becomes "100" and "0.005" becomes "0.01".
                    if(100 < Double.valueOf(stepText) || Double.valueOf(stepText)<0.01){
                        if(100 < Double.valueOf(stepText)){
                            intervalEdit.setText("100");
                        }else if(Double.valueOf(stepText)<0.01){
                            intervalEdit.setText("0.01");
                        }
                        showAlert("评分间隔范围为0.01-100。");
                    }else{
                        intervalEdit.setText(stepText);
                        // At least one of the number and name checkboxes must stay on before
                        // anything is saved.
                        if (!numCheckEnabled && !nameCheckEnabled) {// 不能同时将学号（工作号）和姓名都不显示！
                            showAlert("学/工号和姓名必须有一个为选中状态");
                        } else {
                            GlobalSetting application = ((GlobalSetting) getApplication());
                            Date current = new Date();
                            Date currentPlus = new Date();
                            String HM = "";
                            String EndThisHM = "";
                            SimpleDateFormat nowdate = new SimpleDateFormat("MM-dd HH:mm:ss");
                            // Only the first item's itemTime and itemEndTime are parsed with
                            // "MM-dd HH:mm:ss", and diff is their gap in whole minutes; two values
                            // half an hour apart give 30. A value in another format throws
                            // ParseException, which the catch below swallows without an alert.
                            if (application.itemList != null) {
                                Iterator it = application.itemList.iterator();
                                if (it.hasNext()) {
                                    HashMap map = (HashMap) it.next();
                                    if (map.get("itemTime")!=null&&map.get("itemEndTime")!=null) {
                                        HM = map.get("itemTime").toString();
                                        EndThisHM = map.get("itemEndTime").toString();
                                    }
                                }
                                if (!HM.equals("") && !EndThisHM.equals("")) {
                                    current = nowdate.parse(HM);
                                    currentPlus = nowdate.parse(EndThisHM);
                                }
                                long diff = (currentPlus.getTime() - current.getTime()) / (60 * 1000);

                            }

                            // The flag is a string and becomes "true" when any stored value
                            // differs from the form. A missing key also counts as a change, except
                            // for the hints and speak times, which count only when they are
                            // non-empty.
                            String setDirty = "false";
                            SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);

                            if (sp.contains("progressStep")) {
                                if (!sp.getString("progressStep", null).equals(intervalEdit.getText().toString())) {
                                    setDirty = "true";
                                }
                            } else {
                                setDirty = "true";
                            }


                            if (sp.contains("modelValue")) {
                                if (!sp.getString("modelValue", null).equals(String.valueOf(modelValue))) {
                                    setDirty = "true";
                                }
                            } else {
                                setDirty = "true";
                            }


                            if (sp.contains("modelValueStr_Scan")) {
                                if (!sp.getString("modelValueStr_Scan", null).equals(String.valueOf(scanModelValue))) {
                                    setDirty = "true";
                                }
                            } else {
                                setDirty = "true";
                            }


                            if (sp.contains("showName")) {
                                if (!sp.getString("showName", null).equals(String.valueOf(showName))) {
                                    setDirty = "true";
                                }
                            } else {
                                setDirty = "true";
                            }


                            if (sp.contains("timePlan")) {
                                if (!sp.getString("timePlan", "1").equals(timePlanValue)) {
                                    setDirty = "true";
                                }
                            } else {
                                setDirty = "true";
                            }

                            // Needs a value with at least two comma parts, which initViews
                            // guarantees. String.equals against the Editable is never true, so the
                            // value is rebuilt every time as the stored mode plus the current
                            // timeEdit2 text; "1,10" with 15 typed becomes "1,15".
                            List<String> myList = Arrays.asList(segmentSetTimeValue.replace(" ", "").split(","));
                            if(!myList.get(1).equals(timeEdit2.getText())) {
                                segmentSetTimeValue = myList.get(0).toString() + "," + timeEdit2.getText().toString();
                            }
                            if (sp.contains("SegmentSetTime")) {
                                if (!sp.getString("SegmentSetTime", "0,10").equals(segmentSetTimeValue)) {
                                    setDirty = "true";
                                }
                            } else {
                                setDirty = "true";
                            }


                            // The font size is compared as a number, so a stored "024" still
                            // matches 24.
                            if (sp.contains("sampleFontSize")) {
                                if (Integer.parseInt(sp.getString("sampleFontSize", null)) != sampleFontSize) {
                                    setDirty = "true";
                                }
                            } else {
                                setDirty = "true";
                            }


                            // The check flags are stored as the strings "true" and "false", which
                            // initViews compares against "false".
                            if (sp.contains("imgCheck")) {
                                if (!sp.getString("imgCheck", null).equals(String.valueOf(imgCheckEnabled))) {
                                    setDirty = "true";
                                }
                            } else {
                                setDirty = "true";
                            }

                            if (sp.contains("classCheck")) {
                                if (!sp.getString("classCheck", null).equals(String.valueOf(classCheckEnabled))) {
                                    setDirty = "true";
                                }
                            } else {
                                setDirty = "true";
                            }

                            if (sp.contains("numCheck")) {
                                if (!sp.getString("numCheck", null).equals(String.valueOf(numCheckEnabled))) {
                                    setDirty = "true";
                                }
                            } else {
                                setDirty = "true";
                            }

                            if (sp.contains("nameCheck")) {
                                if (!sp.getString("nameCheck", null).equals(String.valueOf(nameCheckEnabled))) {
                                    setDirty = "true";
                                }
                            } else {
                                setDirty = "true";
                            }

                            // Hint text is compared exactly, including spaces.
                            String studentHintSetValue = studentHintEdit.getText().toString();
                            if (sp.contains("studentHint")) {

                                if (!sp.getString("studentHint", null).equals(studentHintSetValue)) {
                                    setDirty = "true";
                                }
                            } else {
                                if (!studentHintSetValue.equals("")) {
                                    setDirty = "true";
                                }
                            }
                            String teacherHintSetValue = teacherHintEdit.getText().toString();
                            if (sp.contains("teacherHint")) {
                                if (!sp.getString("teacherHint", null).equals(teacherHintSetValue)) {
                                    setDirty = "true";
                                }
                            } else {
                                if (!teacherHintSetValue.equals("")) {
                                    setDirty = "true";
                                }
                            }

                            String speakSting3Value = time3HintEdit.getText().toString();
                            if (sp.contains("speakSting3")) {
                                if (!sp.getString("speakSting3", null).equals(speakSting3Value)) {
                                    setDirty = "true";
                                }
                            } else {
                                if (!speakSting3Value.equals("")) {
                                    setDirty = "true";
                                }
                            }
                            String speakSting4Value = time4HintEdit.getText().toString();
                            if (sp.contains("speakSting4")) {
                                if (!sp.getString("speakSting4", null).equals(speakSting4Value)) {
                                    setDirty = "true";
                                }
                            } else {
                                if (!speakSting4Value.equals("")) {
                                    setDirty = "true";
                                }
                            }

                            // The speak times already passed the 1 to 200 check above when logged
                            // in; without a login they are saved as typed.
                            String speakTime3Value=timeEditText3.getText().toString();
                            if(sp.contains("speakTime3")) {
                                if(!sp.getString("speakTime3",null).equals(speakTime3Value)) {
                                    setDirty = "true";
                                }
                            }else{
                                if (!speakTime3Value.equals("")) {
                                    setDirty = "true";
                                }
                            }
                            String speakTime4Value=timeEditText4.getText().toString();
                            if(sp.contains("speakTime4")) {
                                if(!sp.getString("speakTime4",null).equals(speakTime4Value)) {
                                    setDirty = "true";
                                }
                            }else{
                                if (!speakTime4Value.equals("")) {
                                    setDirty = "true";
                                }
                            }

                            // 倒计时为空、0或1时按2保存
                            String timeText = "";
                            if (timeEditText.getText().toString().trim().equals("") || timeEditText.getText().toString().trim().equals("0") || timeEditText.getText().toString().trim().equals("1")) {
                                timeText = "2";
                            } else {
                                timeText = timeEditText.getText().toString().trim();
                            }
                            // Any known timer state forces a write and rebuilds the exam entry;
                            // E_ID X, state 1 and countdown 45 give "X,1,45".
                            if (timerSwitchState == 1) {
                                setDirty = "true";
                                examValue = application.getLoginInfo().E_ID + ",1," + timeText;
                            } else if (timerSwitchState == 0) {
                                examValue = application.getLoginInfo().E_ID + ",0," + timeText;
                                setDirty = "true";
                            }


                            // The "activity" extra tells the no-change path which screen to
                            // reopen; a logged-in session expects it to be present.
                            Intent intent = getIntent();
                            String activity = intent.getStringExtra("activity");


                            // The interval is clamped once more before the write: above 100 saves
                            // "100" and below 0.01 saves "0.5". The earlier check means the field
                            // is normally already in range.
                            if (setDirty.equals("true")) {
                                String stepText_Change_100;
                                if (Double.valueOf(intervalEdit.getText().toString()) > 100) {
                                    stepText_Change_100 = "100";
                                } else if (Double.valueOf(intervalEdit.getText().toString()) < 0.01) {
                                    stepText_Change_100 = "0.5";
                                } else {
                                    stepText_Change_100 = intervalEdit.getText().toString();
                                }

                                // All keys go out in one synchronous commit, so the next screen
                                // reads the new values.
                                sp.edit().putString("progressStep", stepText_Change_100)
                                        .putString("modelValue", String.valueOf(modelValue))
                                        .putString("studentHint", studentHintSetValue)
                                        .putString("teacherHint", teacherHintSetValue)
                                        .putString("showName", String.valueOf(showName))
                                        .putString("sampleFontSize", String.valueOf(sampleFontSize))
                                        .putString("modelValueStr_Scan", String.valueOf(scanModelValue))
                                        .putString("timePlan", timePlanValue)
                                        .putString("imgCheck", String.valueOf(imgCheckEnabled))
                                        .putString("classCheck", String.valueOf(classCheckEnabled))
                                        .putString("numCheck", String.valueOf(numCheckEnabled))
                                        .putString("nameCheck", String.valueOf(nameCheckEnabled))
                                        .putString("timerSwitch", String.valueOf(timerSwitchState))
                                        .putString(application.getLoginInfo().E_ID, examValue)
                                        .putString("SegmentSetTime", segmentSetTimeValue)
                                        .putString("speakSting3",speakSting3Value)
                                        .putString("speakSting4",speakSting4Value)
                                        .putString("speakTime3",speakTime3Value)
                                        .putString("speakTime4",speakTime4Value)
                                        .commit();

                                // Routing after a save when logged in: exam type "2" with
                                // IsVirtual "0" goes to the scan screen in scan mode, or else to
                                // ResponseActivity with CLEAR_TOP. Scan mode goes to the scan
                                // screen for type "1" and to ResponseActivity otherwise. Non-scan
                                // type "1" goes to MainActivity, and anything else goes to
                                // ResponseActivity.
                                if (!noUserLogin) {//对于扫码与列表需要区分进入各自界面
                                    if (application.getLoginInfo().E_Type.equals("2")&&application.getLoginInfo().IsVirtual!=null&&application.getLoginInfo().IsVirtual.equals("0")) {
                                        if (scanModelValue == 1) {
                                            Intent intent2 = new Intent(SettingActivity.this, ScanScoreActivity.class);
                                            startActivity(intent2);
                                            finish();
                                        } else {
                                            Intent intent2 = new Intent(SettingActivity.this, ResponseActivity.class);
                                            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent2);
                                            finish();
                                        }
                                    } else if (scanModelValue == 1) {
                                        if (application.getLoginInfo().E_Type.equals("1")) {
                                            Intent intent2 = new Intent(SettingActivity.this, ScanScoreActivity.class);
                                            startActivity(intent2);
                                        } else {
                                            Intent intent2 = new Intent(SettingActivity.this, ResponseActivity.class);
                                            startActivity(intent2);
                                        }
                                        finish();
                                    } else if (application.getLoginInfo().E_Type.equals("1")) {
                                        Intent intent2 = new Intent(this, MainActivity.class);
                                        startActivity(intent2);
                                        finish();
                                    } else {
                                        Intent intent2 = new Intent(SettingActivity.this, ResponseActivity.class);
                                        startActivity(intent2);
                                        finish();
                                    }
                                }
                                // Without a login no screen is started, so this finish alone
                                // closes the settings.
                                finish();
                            } else {
                                //未更改任何设置项时直接关闭本界面
                                if (!noUserLogin) {
                                    if (activity.equals("Scan")) {
                                        Intent intent2 = new Intent(SettingActivity.this, ScanScoreActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent2);
                                    } else {
                                        Intent intent2 = new Intent(this, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    }
                                }
                                finish();
                            }
                        }
                    }

                }
            }else {
                showAlert("评分间隔不能为空。");
                intervalEdit.setText("0.5");
            }
        } catch (ParseException e) {
        } catch (NumberFormatException e) {
            // A lone "." is no number: in the interval it counts as empty, else it was a countdown.
            if (intervalEdit.getText().toString().equals(".")) {
                showAlert("评分间隔不能为空。");
                intervalEdit.setText("0.5");
            } else {
                showAlert("倒计时不能为空");
            }
        }
    }
    /**
     * 保存设置项后关闭本界面，不跳转其它界面
     */
    final void saveSettingsQuietly() {
        try {
            String stepText = intervalEdit.getText().toString();
            if (stepText.length() > 0) {
                float step = Float.parseFloat(stepText);
                // A zero interval is reset to 0.5, but the save still goes ahead with "0.5", since
                // the rest of the method is outside this branch.
                if (step == 0) {
                    showAlert("评分间隔不能为0。");
                    intervalEdit.setText("0.5");
                } else {
                    intervalEdit.setText(stepText);
                }
                // The same rule as in validateAndSave: number and name cannot both be hidden, and
                // breaking it leaves the screen open.
                if (!numCheckEnabled && !nameCheckEnabled) {// 不能同时将学号（工作号）和姓名都不显示！
                    showAlert("学/工号和姓名必须有一个为选中状态");
                } else {
                    GlobalSetting application = ((GlobalSetting) getApplication());
                    Date current = new Date();
                    Date currentPlus = new Date();
                    String HM = "";
                    String EndThisHM = "";
                    SimpleDateFormat nowdate = new SimpleDateFormat("MM-dd HH:mm:ss");
                    // Parses the first item's start and end times exactly as in validateAndSave,
                    // and a bad format again ends in the silent ParseException catch.
                    if (application.itemList != null) {
                        Iterator it = application.itemList.iterator();
                        if (it.hasNext()) {
                            HashMap map = (HashMap) it.next();
                            if (map.get("itemTime")!=null&&map.get("itemEndTime")!=null) {
                                HM = map.get("itemTime").toString();
                                EndThisHM = map.get("itemEndTime").toString();
                            }
                        }
                        if (!HM.equals("") && !EndThisHM.equals("")) {
                            current = nowdate.parse(HM);
                            currentPlus = nowdate.parse(EndThisHM);
                        }
                        long diff = (currentPlus.getTime() - current.getTime()) / (60 * 1000);

                    }
                    String setDirty = "false";
                    SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);

                    if (sp.contains("progressStep")) {
                        if (!sp.getString("progressStep", null).equals(intervalEdit.getText().toString())) {
                            setDirty = "true";
                        }
                    } else {
                        setDirty = "true";
                    }


                    if (sp.contains("modelValue")) {
                        if (!sp.getString("modelValue", null).equals(String.valueOf(modelValue))) {
                            setDirty = "true";
                        }
                    } else {
                        setDirty = "true";
                    }


                    if (sp.contains("modelValueStr_Scan")) {
                        if (!sp.getString("modelValueStr_Scan", null).equals(String.valueOf(scanModelValue))) {
                            setDirty = "true";
                        }
                    } else {
                        setDirty = "true";
                    }


                    if (sp.contains("showName")) {
                        if (!sp.getString("showName", null).equals(String.valueOf(showName))) {
                            setDirty = "true";
                        }
                    } else {
                        setDirty = "true";
                    }


                    if (sp.contains("timePlan")) {
                        if (!sp.getString("timePlan", "1").equals(timePlanValue)) {
                            setDirty = "true";
                        }
                    } else {
                        setDirty = "true";
                    }

                    // Rebuilds "mode,minutes" from the stored mode and the current timeEdit2 text,
                    // as in validateAndSave.
                    List<String> myList = Arrays.asList(segmentSetTimeValue.replace(" ", "").split(","));
                    if(!myList.get(1).equals(timeEdit2.getText())) {
                        segmentSetTimeValue = myList.get(0).toString() + "," + timeEdit2.getText().toString();
                    }
                    if (sp.contains("SegmentSetTime")) {
                        if (!sp.getString("SegmentSetTime", "0,10").equals(segmentSetTimeValue)) {
                            setDirty = "true";
                        }
                    } else {
                        setDirty = "true";
                    }


                    if (sp.contains("sampleFontSize")) {
                        if (Integer.parseInt(sp.getString("sampleFontSize", null)) != sampleFontSize) {
                            setDirty = "true";
                        }
                    } else {
                        setDirty = "true";
                    }


                    if (sp.contains("imgCheck")) {
                        if (!sp.getString("imgCheck", null).equals(String.valueOf(imgCheckEnabled))) {
                            setDirty = "true";
                        }
                    } else {
                        setDirty = "true";
                    }

                    if (sp.contains("classCheck")) {
                        if (!sp.getString("classCheck", null).equals(String.valueOf(classCheckEnabled))) {
                            setDirty = "true";
                        }
                    } else {
                        setDirty = "true";
                    }

                    if (sp.contains("numCheck")) {
                        if (!sp.getString("numCheck", null).equals(String.valueOf(numCheckEnabled))) {
                            setDirty = "true";
                        }
                    } else {
                        setDirty = "true";
                    }

                    if (sp.contains("nameCheck")) {
                        if (!sp.getString("nameCheck", null).equals(String.valueOf(nameCheckEnabled))) {
                            setDirty = "true";
                        }
                    } else {
                        setDirty = "true";
                    }

                    String studentHintSetValue = studentHintEdit.getText().toString();
                    if (sp.contains("studentHint")) {

                        if (!sp.getString("studentHint", null).equals(studentHintSetValue)) {
                            setDirty = "true";
                        }
                    } else {
                        if (!studentHintSetValue.equals("")) {
                            setDirty = "true";
                        }
                    }
                    String teacherHintSetValue = teacherHintEdit.getText().toString();
                    if (sp.contains("teacherHint")) {
                        if (!sp.getString("teacherHint", null).equals(teacherHintSetValue)) {
                            setDirty = "true";
                        }
                    } else {
                        if (!teacherHintSetValue.equals("")) {
                            setDirty = "true";
                        }
                    }

                    // 倒计时为空时按2保存
                    String timeText = "";
                    if (timeEditText.getText().toString().trim().equals("")) {
                        timeText = "2";
                    } else {
                        timeText = timeEditText.getText().toString().trim();
                    }
                    if (timerSwitchState == 1) {
                        setDirty = "true";
                        examValue = application.getLoginInfo().E_ID + ",1," + timeText;
                    } else if (timerSwitchState == 0) {
                        examValue = application.getLoginInfo().E_ID + ",0," + timeText;
                        setDirty = "true";
                    }


                    Intent intent = getIntent();
                    String activity = intent.getStringExtra("activity");


                    // The interval gets no range check above, so this clamp is the only one: "500"
                    // is saved as "100" and "0.001" as "0.5".
                    if (setDirty.equals("true")) {
                        String stepText_Change_100;
                        if (Double.valueOf(intervalEdit.getText().toString()) > 100) {
                            stepText_Change_100 = "100";
                        } else if (Double.valueOf(intervalEdit.getText().toString()) < 0.01) {
                            stepText_Change_100 = "0.5";
                        } else {
                            stepText_Change_100 = intervalEdit.getText().toString();
                        }

                        sp.edit().putString("progressStep", stepText_Change_100)
                                .putString("modelValue", String.valueOf(modelValue))
                                .putString("studentHint", studentHintSetValue)
                                .putString("teacherHint", teacherHintSetValue)
                                .putString("showName", String.valueOf(showName))
                                .putString("sampleFontSize", String.valueOf(sampleFontSize))
                                .putString("modelValueStr_Scan", String.valueOf(scanModelValue))
                                .putString("timePlan", timePlanValue)
                                .putString("imgCheck", String.valueOf(imgCheckEnabled))
                                .putString("classCheck", String.valueOf(classCheckEnabled))
                                .putString("numCheck", String.valueOf(numCheckEnabled))
                                .putString("nameCheck", String.valueOf(nameCheckEnabled))
                                .putString("timerSwitch", String.valueOf(timerSwitchState))
                                .putString(application.getLoginInfo().E_ID, examValue)
                                .putString("SegmentSetTime", segmentSetTimeValue)
                                .commit();
                    }
                    // Closes whether or not anything was written.
                    finish();

                }
            } else {
                showAlert("评分间隔不能为空。");
                intervalEdit.setText("0.5");
            }
        } catch (ParseException e) {
        } catch (NumberFormatException e) {
            // A lone "." is no number and counts as empty.
            showAlert("评分间隔不能为空。");
            intervalEdit.setText("0.5");
        }
    }


    /**
     * Shows a one-button dialog. Callers return right after it, so the dialog sits over the
     * still-open settings screen.
     */
    public void showAlert(String msg) {
        new AlertDialog.Builder(this, 3).setTitle("提示").setMessage(msg)
                .setPositiveButton("确定", new EmptyDialogClickListener(this)).show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting, menu);
        // The setting menu resource is inflated, and returning true shows it.
        return true;
    }

    /**
     * Decodes a drawable resource, scales it to the given pixel size and gives it the display
     * density when the bitmap has none; these are the same steps onCreate uses for the seek bar
     * thumb.
     */
    public BitmapDrawable loadScaledDrawable(Context context, int resId, int destWidth, int destHeight) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap resizeBmp = Bitmap.createScaledBitmap(bmp, destWidth, destHeight, true);
        BitmapDrawable bmpDraw = new BitmapDrawable(resizeBmp);
        if (bmpDraw.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            bmpDraw.setTargetDensity(context.getResources().getDisplayMetrics());

        }
        return bmpDraw;
    }

    /**
     * Every Enter event, down and up, is consumed here. It hides the soft keyboard when the input
     * method is active and never reaches the focused field, so no field receives a newline.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            return true;
        }
        // All other keys, including back, go through normal dispatch and reach onKeyDown.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Finds most views, builds the TextToSpeech engine, restores the timer mode and the four check
     * flags, and attaches their listeners. It relies on globalSetting, noUserLogin and mainLayout,
     * which onCreate sets before calling it.
     */
    private void initViews() {
        timeLayout = (LinearLayout) findViewById(R.id.timeL);
        // The engine starts initialising here, and TtsInitListener5 receives the result; onDestroy
        // shuts it down.
        ttsEngine = new TextToSpeech(this, new TtsInitListener5(this));
        aboutLayout = (LinearLayout) findViewById(R.id.about);
        aboutLayout.setOnClickListener(new AboutClickListener(this));
        timeNoLayout = (LinearLayout) findViewById(R.id.TimeNo);
        timeYesLayout = (LinearLayout) findViewById(R.id.TimeYes);
        scorePlusLayout = (LinearLayout) findViewById(R.id.score_plus_L);
        timeText = (TextView) findViewById(R.id.timeText);

        imgCheckView = (ImageView) findViewById(R.id.imgCheck);
        timeEditText = (EditText) findViewById(R.id.timeEditText);
        classCheckView = (ImageView) findViewById(R.id.classCheck);
        numCheckView = (ImageView) findViewById(R.id.numCheck);
        nameCheckView = (ImageView) findViewById(R.id.nameCheck);

        imgCheckLayout = (LinearLayout) findViewById(R.id.imgCheckL);
        classCheckLayout = (LinearLayout) findViewById(R.id.classCheckL);
        numCheckLayout = (LinearLayout) findViewById(R.id.numCheckL);
        nameCheckLayout = (LinearLayout) findViewById(R.id.nameCheckL);


        osceNowL1Layout = (LinearLayout) findViewById(R.id.osceNowL1);
        osceNowL2Layout = (LinearLayout) findViewById(R.id.osceNowL2);
        osceNowL3Layout = (LinearLayout) findViewById(R.id.osceNowL3);
        osceNowR1Layout = (RelativeLayout) findViewById(R.id.osceNowR1);
        osceNowL4Layout = (LinearLayout) findViewById(R.id.osceNowL4);
        osceNowL5Layout = (LinearLayout) findViewById(R.id.osceNowL5);
        osceNowL6Layout = (LinearLayout) findViewById(R.id.osceNowL6);
        view1 = (View) findViewById(R.id.view1);
        view2 = (View) findViewById(R.id.view2);
        view3 = (View) findViewById(R.id.view3);
        centerText = (TextView) findViewById(R.id.centerText);

        segmentSetTime = (SegmentSet) findViewById(R.id.SegmentSetTime);
        timeEdit2 = (EditText) findViewById(R.id.timeEdit2);
        timeEdit2.addTextChangedListener(timeEdit2Watcher);

        // Without a login the exam-specific rows and dividers are hidden, row 3 is shown, and the
        // header is recoloured white with black text.
        if (noUserLogin){
            osceNowL4Layout.setVisibility(View.GONE);
            osceNowL5Layout.setVisibility(View.GONE);
            osceNowL6Layout.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);

            osceNowL3Layout.setVisibility(View.VISIBLE);
            osceNowL1Layout.setVisibility(View.GONE);
            osceNowL2Layout.setVisibility(View.GONE);

            osceNowR1Layout.setBackgroundColor(getResources().getColor(R.color.white));
            centerText.setTextColor(getResources().getColor(R.color.black));

        }
        // An E_Type other than "1" hides rows 1 and 2, and a null E_Type leaves them visible.
        if (globalSetting.getLoginInfo().E_Type != null && !globalSetting.getLoginInfo().E_Type.equals("1")) {
            osceNowL1Layout.setVisibility(View.GONE);
        }
        if (globalSetting.getLoginInfo().E_Type != null && !globalSetting.getLoginInfo().E_Type.equals("1")) {
            osceNowL2Layout.setVisibility(View.GONE);
        }

        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // "SegmentSetTime" holds "mode,minutes". A first part of "0" selects count-up and hides
        // the time row, and any other value selects the right segment and shows it. The second
        // part fills timeEdit2.
        segmentSetTime.addSegment("正计时", 0);
        segmentSetTime.addSegment("倒计时", 1);
        if(sp.contains("SegmentSetTime")){
            String segmentSetTimeValue_Text = sp.getString("SegmentSetTime", "0,10");
            List<String> myList = Arrays.asList(segmentSetTimeValue_Text.replace(" ", "").split(","));
            if(myList.get(0).equals("0")){
                segmentSetTime.getSegLeftText().setSelected(true);
                segmentSetTime.getSegRightText().setSelected(false);
                timeLayout.setVisibility(View.GONE);
            }else{
                segmentSetTime.getSegLeftText().setSelected(false);
                segmentSetTime.getSegRightText().setSelected(true);
                timeLayout.setVisibility(View.VISIBLE);
            }
            timeEdit2.setText(myList.get(1));
            segmentSetTimeValue = segmentSetTimeValue_Text;
        }else{
            segmentSetTime.getSegLeftText().setSelected(true);
            segmentSetTime.getSegRightText().setSelected(false);
            // A missing key is written as "0,10" at once, so the save methods always find a
            // two-part value to split.
            sp.edit().putString("SegmentSetTime","0,10").commit();
            segmentSetTimeValue="0,10";
            timeEdit2.setText("10");
        }
        segmentSetTime.setOnSegmentViewClickListener(new SegmentSelectListener(this));


        // Watches mainLayout for the soft keyboard showing or hiding and reports to
        // SoftKeyStateListener.
        KeyboardVisibilityListener keyboardVisibilityListener = new KeyboardVisibilityListener(mainLayout);
        keyboardVisibilityListener.addListener(new SoftKeyStateListener(this));

        timeEditText.setOnClickListener(new InputFocusClickListener(this));
        timeEditText.setOnFocusChangeListener(new InputFocusChangeListener(this));
        timeEditText.addTextChangedListener(timeEditWatcher);
        imgCheckLayout.setOnClickListener(new ImgCheckClickListener(this));
        classCheckLayout.setOnClickListener(new ClassCheckClickListener(this));
        numCheckLayout.setOnClickListener(new NumCheckClickListener(this));
        nameCheckLayout.setOnClickListener(new NameCheckClickListener(this));
        // When their keys are absent, the photo and class flags start off, while the number and
        // name images start checked.
        if (sp.contains("imgCheck")) {
            if (sp.getString("imgCheck", null).equals("false")) {
                imgCheckView.setBackgroundResource(R.drawable.unchecked);
                imgCheckEnabled = false;
            } else {
                imgCheckView.setBackgroundResource(R.drawable.checked);
                imgCheckEnabled = true;
            }
        } else {
            imgCheckView.setBackgroundResource(R.drawable.unchecked);
            imgCheckEnabled = false;
        }
        if (sp.contains("classCheck")) {
            if (sp.getString("classCheck", null).equals("false")) {
                classCheckView.setBackgroundResource(R.drawable.unchecked);
                classCheckEnabled = false;
            } else {
                classCheckView.setBackgroundResource(R.drawable.checked);
                classCheckEnabled = true;
            }
        } else {
            classCheckView.setBackgroundResource(R.drawable.unchecked);
            classCheckEnabled = false;
        }
        if (sp.contains("numCheck")) {
            if (sp.getString("numCheck", null).equals("false")) {
                numCheckView.setBackgroundResource(R.drawable.unchecked);
                numCheckEnabled = false;
            } else {
                numCheckView.setBackgroundResource(R.drawable.checked);
                numCheckEnabled = true;
            }
        } else {
            numCheckView.setBackgroundResource(R.drawable.checked);
            numCheckEnabled = true;
        }
        if (sp.contains("nameCheck")) {
            if (sp.getString("nameCheck", null).equals("false")) {
                nameCheckView.setBackgroundResource(R.drawable.unchecked);
                nameCheckEnabled = false;
            } else {
                nameCheckView.setBackgroundResource(R.drawable.checked);
                nameCheckEnabled = true;
            }
        } else {
            nameCheckView.setBackgroundResource(R.drawable.checked);
            numCheckEnabled = true;
        }

        // Each of the four speaker icons gets its own click listener bound to this activity.
        speak1View = (ImageView) findViewById(R.id.speak1);
        speak2View = (ImageView) findViewById(R.id.speak2);
        speak3View = (ImageView) findViewById(R.id.speak3);
        speak4View = (ImageView) findViewById(R.id.speak4);
        speak1View.setOnClickListener(new StudentHintSpeakClickListener(this));
        speak2View.setOnClickListener(new TeacherHintSpeakClickListener(this));
        speak3View.setOnClickListener(new LabelHintSpeakClickListener(this));
        speak4View.setOnClickListener(new Time4HintSpeakClickListener(this));
    }
    /**
     * 按返回键时先校验并保存设置
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            validateAndSave();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Releases the engine built in initViews, if one was created.
        if(ttsEngine!=null)
            ttsEngine.shutdown();
    }
}
