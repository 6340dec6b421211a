/*
 * Scores one student against one or more mark sheets, shown as expandable lists, while an
 * on-screen clock counts exam and scoring time down, or counts up, with blinking and spoken
 * alerts. onCreate reads the login info and the "user_info" preferences, deep-copies the global
 * mark sheet into markSheet, styles the toolbar and starts the clock through initLeftTimer or
 * startCountdown. It then starts a SheetListBuilder thread after the footer logic has run.
 * createMarkSheetView builds one list per sheet around a ScoreListAdapter that reads and fills the
 * item scores in markSheet, and calculateSum totals them into scoreViews. The timer methods change
 * examElapseTime and scoreElapseTime and post Message codes to handler instead of touching views.
 * submitScore, notifyStudentBack and openNextScreen report to the server and leave the screen.
 */
package com.velmelix.xuanwu.OsceNow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheet;
import com.tormeza.model.PublicPara;
import com.tormeza.model.SocketSendModel;
import com.velmelix.xuanwu.CenteredImageSpan;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.MainActivity;
import com.velmelix.xuanwu.ProgressHud;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.ScanScoreActivity;
import com.velmelix.xuanwu.SegmentSeekBarView;
import com.velmelix.xuanwu.StudentTimeState;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.DraggableTouchListener;
import com.velmelix.xuanwu.tools.GroupView.MListView;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

//****************************************************
//    OSCE即时模式成绩界面
//****************************************************
public class OsceNowScoresActivity extends Activity {
    //region 参数

    private static long lastClickTime;
    /**
     * Root layout of the screen; addFloatButton adds the floating button container into it.
     */
    RelativeLayout scoreMainLayout;//整个activity
    int pageIndex = 0; //页数
    LoginInfoType loginInfo;//登录的返回值
    String userId;//考生的帐号
    RelativeLayout floatButtonLayout;
    AbsoluteLayout.LayoutParams floatLayoutParams;
    AbsoluteLayout floatContainer;
    Rect visibleRect;
    DraggableTouchListener toolHelper;
    /**
     * Read from the "deletePosition" intent extra when a userID extra is present; 0 otherwise.
     */
    int deletePosition;
    /**
     * Decimal string giving the slider step, such as "0.5"; every slider max and progress in
     * getChildView is divided by it, so it must parse as a non-zero number.
     */
    private String progressStep;    // 进度步长
    /**
     * Scoring mode: with "0", an unscored item ("-1") is filled with its full mark by getChildView
     * and calculateSum; with "1", it stays blank at zero progress.
     */
    String modelValue;//评分精度
    private List<MListView> listViews;
    String savedImagePath;
    private StudentTimeState studentTimeState;//考试的状态
    /**
     * Shared between the adapter and calculateSum/computeSum: set from the sheet's
     * MarkSheetNumber2, where "0" gives true, and it decides whether a matched detail zeroes the
     * sheet score.
     */
    boolean zeroNumbered;
    /**
     * Reset to false at the start of each calculateSum/computeSum pass and set when a Score_Type
     * "2" item's score equals its first detail score.
     */
    boolean hasMatchedDetail;
    /**
     * Guards against starting a second blink timer; set when under a minute remains and cleared
     * when a phase ends.
     */
    private boolean blinking;//闪烁状态
    /**
     * Counts blink toggles across both phases and is never reset; only its parity is used.
     */
    private long toggleCount;//闪烁次数
    private Timer blinkTimer;//闪烁计时器
    private TextView settingText;
    ScrollView scrollView;
    ProgressHud loadingDialog;//评分表加载
    //主界面显示标题参数
    private LinearLayout titleLayout;//整个标题栏
    private LinearLayout backLayout;
    LinearLayout backLayout2;
    TextView quCodeView;
    private TextView totalScoreView;//总分
    private TextView actualScoreView;//实得分
    private TextView pingFenNameView;//评分表名字
    String userNumber;//考生的编号
    String userName;//考生的名字
    TextView numberView;//考生编号或者考号
    TextView nameView;//考生姓名
    private TextView shineView;
    private String remark;
    String segmentTime;//时段设置的第一项
    /**
     * Created empty in onCreate.
     */
    private ArrayList<HashMap<String, Object>> dataList;
    GlobalSetting app;//全局类
    Bundle extras;//接收界面传回的值
    Bitmap screenshot;

    TextToSpeech tts; // TTS对象
    int marginPixels;
    /**
     * One real-score TextView per sheet, appended by createMarkSheetView, so index i must belong
     * to sheet i; the adapter reads it with its sheet position.
     */
    List<TextView> scoreViews = new ArrayList<>();//各评分表的实得分
    String timePlan;//时间计划
    /**
     * Milliseconds on the exam clock; the timer methods subtract 1000 per tick, and in segment
     * mode with a first value of "0" onCountdownTick adds 1000 instead.
     */
    long examElapseTime;  // 考试剩余时间（毫秒）
    /**
     * Milliseconds left for scoring; onTimerTick uses it only after examElapseTime has dropped to
     * zero or below.
     */
    long scoreElapseTime;  // 评分剩余时间（毫秒）

    TextView leftTimeInfoView;//左边提示
    TextView leftTimeView;// 倒计时
    Button submitButton;//提交按钮
    SharedPreferences prefs;
    /**
     * These four flags are loaded from the timeSpeakSwitch1..4 preferences by loadSpeakSettings;
     * "0" disables and any other value enables.
     */
    private Boolean speakStudentEnabled = true;//考生完毕提示
    private Boolean speakTeacherEnabled = true;//教师完毕提示
    private Boolean speakEnabled3 = false;//关键字3
    private Boolean speakEnabled4 = false;//关键字4
    private LinearLayout timeLayout;
    /**
     * Remaining-time marks in milliseconds at which the keyword 3 and 4 announcements fire;
     * onTimerTick compares them for exact equality.
     */
    private long speakTime3Millis;//关键字3的时间
    private long speakTime4Millis;//关键字4的时间
    private LinearLayout toolbarSizeLayout;
    private LinearLayout toolbarLayout;//整个标题
    /**
     * Holds the adapter of the most recently built sheet; each createMarkSheetView call replaces
     * it.
     */
    private ScoreListAdapter scoreAdapter;//评分表的适配器
    /**
     * Two-decimal formatter for sheet totals, e.g. 7.5 becomes "7.50"; the adapter methods create
     * their own instances.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");//小数点两位数据
    String comment = "";//评语的内容
    LinearLayout.LayoutParams commentParams;
    ImageView addIcon;
    TextView addCommentText;
    TextView commentText;
    /**
     * Empty when no "checkId" extra was given; openNextScreen adds the "checkScore" extra only
     * when it is non-empty.
     */
    String checkId = "";
    LinearLayout nameLayout;//整个考生姓名和编号
    /**
     * True when the "nameCheck" preference hides the name; the student number is then shown
     * without parentheses.
     */
    private boolean nameHidden = false;
    ImageView deviceScoreButton;
    TextView hourView;
    TextView minuteView;
    TextView secondView;
    /**
     * One list per sheet, indexed by sheet position, holding that sheet's group score views;
     * ScoreListAdapter replaces slot position with its own list, so the slot must already exist.
     */
    ArrayList<List<TextView>> groupTextViews = new ArrayList<>();
    /**
     * Per-sheet highlight ranges: each map carries "MSIR_ID", "StartPos" and "EndPos", consumed by
     * highlightText.
     */
    ArrayList<ArrayList<LinkedHashMap<String, Object>>> highlightSpans = new ArrayList<>();
    /**
     * Private deep copy of the global mark sheet; scores written during this screen go into this
     * copy.
     */
    MarkSheet markSheet;
    ImageView backImage;
    /**
     * Drives the one-second clock; cancelled when time runs out and in onDestroy.
     */
    Timer countdownTimer;//计时器
    boolean pendingSubmit = false;
    boolean pendingRefresh = false;
    float heightScale, widthScale;
    int unusedCount, unusedIndex;
    boolean unusedFlag1 = true, unusedFlag2, unusedFlag3;

    //endregion

    // 闪烁间隔（毫秒）
    static final long BLINK_INTERVAL = 200;

    //***********************************************
    //创建activity
    //***********************************************
    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: prefs must be loaded before loadSpeakSettings, and the layout must be set
        // before any findViewById call below.
        super.onCreate(savedInstanceState);
        app = (GlobalSetting) getApplication();
        loginInfo = app.getLoginInfo();
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);

        loadSpeakSettings();
        //region 如果登录的E_ID是null时读取时段设置
        if (app.getLoginInfo() != null && app.getLoginInfo().E_ID == null) {
            //获取时段的时间
            String SegmentSetTime = prefs.getString("SegmentSetTime", "0,10");
            // Spaces are stripped before splitting, so " 5, 20" gives ["5", "20"] and the default
            // "0,10" gives a first value of "0".
            List<String> SegmentSetTimeList = Arrays.asList(SegmentSetTime.replace(" ", "").split(","));
            segmentTime = SegmentSetTimeList.get(0).toString();

        }
        //endregion

        dataList = new ArrayList<>();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_osce_now_scores);
        Intent intent = getIntent();

        //接受checkId参数值
        if (intent.getStringExtra("checkId") != null &&
                !intent.getStringExtra("checkId").toString().equals("")) {
            // Only a non-empty "checkId" extra replaces the default empty string.
            checkId = intent.getStringExtra("checkId").toString();
        }
        quCodeView = (TextView) findViewById(R.id.Qu_Code);
        int infosOrMarkData = intent.getIntExtra("infosOrMarkData", 0);
        extras = intent.getBundleExtra("bundle");
        ImageView prompt = (ImageView) findViewById(R.id.prompt);
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar);
        toolbarSizeLayout = (LinearLayout) findViewById(R.id.toolbarsize);
        backImage = (ImageView) findViewById(R.id.img_back);
        backLayout = (LinearLayout) findViewById(R.id.TVBack);
        backLayout2 = (LinearLayout) findViewById(R.id.TVBack2);
        nameLayout = (LinearLayout) findViewById(R.id.nameL);
        numberView = (TextView) findViewById(R.id.kaohao);//考号或编号
        nameView = (TextView) findViewById(R.id.StudentName);//考生名字
        deviceScoreButton = (ImageView) findViewById(R.id.getDeviceScore);//获取设备分数按钮
        deviceScoreButton.setOnClickListener(new EmptyClickListener(this));
        deviceScoreButton.setOnLongClickListener(new LongClickListener(this));

        //时间显示
        timeLayout = (LinearLayout) findViewById(R.id.timeLinear);
        timeLayout.setOnClickListener(new TimerToggleListener(this));
        // The number is shown in parentheses here; the lookup further down may overwrite name and
        // number again.
        if (intent.getStringExtra("userID") != null) {
            userId = intent.getStringExtra("userID");
            userNumber = intent.getStringExtra("userNumber");
            userName = intent.getStringExtra("userName");
            deletePosition = intent.getIntExtra("deletePosition", 0);
            nameView.setText(userName);

            numberView.setText("(" + userNumber + ")");

        }
        hourView = (TextView) findViewById(R.id.hh);                    //时
        minuteView = (TextView) findViewById(R.id.mm);                  //分
        secondView = (TextView) findViewById(R.id.ss);                  //秒
        //根据设置确定是否隐藏考号或姓名
        if (prefs.contains("numCheck")) {
            // The preference is a string, so only exactly "true" shows the number; any other
            // stored value hides it.
            if (prefs.getString("numCheck", null).equals("true")) {
                numberView.setVisibility(View.VISIBLE);
            } else {
                numberView.setVisibility(View.GONE);
            }
        } else {

            numberView.setVisibility(View.VISIBLE);
        }
        if (prefs.contains("nameCheck")) {
            if (prefs.getString("nameCheck", null).equals("true")) {
                nameView.setVisibility(View.VISIBLE);
                nameHidden = false;
            } else {
                nameHidden = true;
                nameView.setVisibility(View.GONE);
            }
        } else {
            nameHidden = false;
            nameView.setVisibility(View.VISIBLE);
        }

        titleLayout = (LinearLayout) findViewById(R.id.titleL);
        titleLayout.setOnClickListener(new NoOpClickListener3(this));
        startBlinkAnimation(prompt);
        timePlan = prefs.getString("timePlan", "1");

        //加载评分表布局
        scoreMainLayout = (RelativeLayout) findViewById(R.id.Score_main);

        ScreenUtils.scaleViewTree(scoreMainLayout, true);

        //获取评分表信息
        markSheet = (MarkSheet) deepCopy(app.getMarkSheet());
        // Stays null if an exception is thrown before it is assigned inside the try, and then no
        // builder thread is started below.
        Thread sheetListBuilder = null;// 底部区域建好后再启动，最后一个评分表的底部才是显示的那个
        try {
            zeroNumbered = false;
            hasMatchedDetail = false;
            blinking = false;

            totalScoreView = (TextView) findViewById(R.id.TotalScore);//总分
            actualScoreView = (TextView) findViewById(R.id.ActualScore);//实际分数
            leftTimeInfoView = (TextView) findViewById(R.id.TextViewLeftTimeInfo);//剩余时间提示
            // A login without E_ID gets the light toolbar, green time cells and the first exit
            // button; a login with E_ID gets the dark toolbar and the second exit button.
            if (app.getLoginInfo() != null && app.getLoginInfo().E_ID == null) {
                leftTimeInfoView.setVisibility(View.GONE);//隐藏提示信息
                //改变背景颜色
                toolbarSizeLayout.setBackgroundColor(getResources().getColor(R.color.white));//白色
                nameView.setTextColor(getResources().getColor(R.color.black));
                numberView.setTextColor(getResources().getColor(R.color.black));
                hourView.setBackgroundColor(getResources().getColor(R.color.greensome));//绿色
                minuteView.setBackgroundColor(getResources().getColor(R.color.greensome));//绿色
                secondView.setBackgroundColor(getResources().getColor(R.color.greensome));//绿色
                backLayout.setVisibility(View.VISIBLE);//显示退出
                backLayout2.setVisibility(View.GONE);//隐藏评分界面的退出

            } else {
                leftTimeInfoView.setVisibility(View.VISIBLE);
                toolbarSizeLayout.setBackgroundColor(getResources().getColor(R.color.back_Osce));
                nameView.setTextColor(getResources().getColor(R.color.white));
                numberView.setTextColor(getResources().getColor(R.color.white));
                hourView.setBackgroundColor(getResources().getColor(R.color.white));//白色
                minuteView.setBackgroundColor(getResources().getColor(R.color.white));//白色
                secondView.setBackgroundColor(getResources().getColor(R.color.white));//白色
                backLayout.setVisibility(View.GONE);//隐藏退出
                backLayout2.setVisibility(View.VISIBLE);//显示评分界面的退出

            }
            leftTimeView = (TextView) findViewById(R.id.TextViewLeftTime);

            // TextToSpeech initialises asynchronously and reports to TtsInitListener; the engine
            // is shut down in onDestroy.
            tts = new TextToSpeech(this, new TtsInitListener(this));
            // 判断是否有登录记录
            if (app.getLoginInfo() != null && app.getLoginInfo().E_ID != null) {
                if (timePlan != null && timePlan.equals("2")) {//方案2
                    // Time plan 2 reads a comma list stored under the E_ID key itself and uses it
                    // only if that text contains the E_ID, e.g. "E9,a,15" gives ActualTime.get(2)
                    // = "15", a 15-minute countdown when timerSwitch is "1".
                    String alltimestring = prefs.getString(app.getLoginInfo().E_ID, "0");
                    if (prefs.contains(app.getLoginInfo().E_ID) && alltimestring.contains(app.getLoginInfo().E_ID)) {
                        List<String> ActualTime = Arrays.asList(alltimestring.replace(" ", "").split(","));
                        Log.i("list+1", "" + ActualTime);
                        String timeswith = prefs.getString("timerSwitch", "0");//默认关闭
                        if (timeswith.equals("1")) {//开启
                            startCountdown(ActualTime.get(2));
                        } else if (timeswith.equals("0")) {//关闭
                            initLeftTimer();
                            leftTimeInfoView.setText("考试进行中");//左边提示考试进行中
                            leftTimeView.setVisibility(View.GONE);

                        }
                    } else {
                        initLeftTimer();
                        leftTimeInfoView.setText("考试进行中");//左边提示考试进行中
                        leftTimeView.setVisibility(View.GONE);
                    }
                } else if (!timePlan.equals("2")) {//其他方案都是倒计时
                    initLeftTimer();

                }
            } else {
                //解析时段设置的时间
                List<String> SegmentSetTime = Arrays.asList(prefs.getString("SegmentSetTime", "0,10").replace(" ", "").split(","));
                SegmentSetTime.get(0).toString();
                SegmentSetTime.get(1).toString();

                // Without an E_ID the second segment value, default "10", is passed on as the
                // countdown length in minutes.
                startCountdown(SegmentSetTime.get(1).toString());
            }
            pingFenNameView = (TextView) findViewById(R.id.PingFenBiaoName);//评分表的名字

            //从SharedPreferences里获取数值
            if (prefs.contains("progressStep")) {
                // Both preferences are stored as strings; defaults apply only when the key is
                // missing, not when it holds an empty value.
                progressStep = prefs.getString("progressStep", null);       // 步长
            } else {
                progressStep = "0.5";
            }
            //获取评分精度数值
            if (prefs.contains("modelValue")) {
                modelValue = prefs.getString("modelValue", null);           //  精度
            } else {
                modelValue = "0";
            }

            //  登录后显示考站与考生信息
            LoginInfoType info = app.loginInfo;
            try {
                TextView kzText = (TextView) findViewById(R.id.KaoZhan);
                if (info != null) {
                    kzText.setText(URLDecoder.decode(info.ES_Name, "UTF-8"));
                }
                // With no item list, fixed placeholder labels replace the name, number and
                // station.
                if (app.itemList == null) {
                    nameView.setText("OSVE考生");
                    numberView.setText("(OSVE考生)");
                    kzText.setText("OSVE考站");
                } else if (getIntent().getStringExtra("userID") == null || (getIntent().getStringExtra("userID") != null && !getIntent().getStringExtra("userID").equals("-1"))) {
                    for (HashMap<String, Object> hashMap : app.itemList) {
                        Log.i("myapp", String.valueOf(app.itemList));
                        Log.i("studentid", app.currentTag);//当前考号
                        if (((String) hashMap.get("U_ID")).equals(app.currentTag)) {
                            if (nameHidden) {
                                numberView.setText(URLDecoder.decode((String) hashMap.get("itemXuehao"), "UTF-8"));
                            } else {
                                numberView.setText("(" + URLDecoder.decode((String) hashMap.get("itemXuehao"), "UTF-8") + ")");
                            }
                            nameView.setText(URLDecoder.decode((String) hashMap.get("itemName"), "UTF-8"));
                            if (hashMap.get("Qu_Code") != null && !hashMap.get("Qu_Code").equals("")) {
                                quCodeView.setText("题号：" + hashMap.get("Qu_Code").toString());
                                quCodeView.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the lookup is logged and the rest of onCreate continues with
                // whatever labels were already set.
                Log.i(com.android.volley.VolleyLog.TAG, "" + e);
            }

            scrollView = (ScrollView) findViewById(R.id.scrollView);

            // setOnScrollChangeListener exists only from API 23, which is why onCreate carries
            // @RequiresApi(M).
            scrollView.setOnScrollChangeListener(new ScrollLoadListener(this, prompt));


            //加载评分表信息
            LinearLayout scoreListLayout = new LinearLayout(this);

            scoreListLayout.setBackgroundResource(R.color.listbac);
            scoreListLayout.setOrientation(LinearLayout.VERTICAL);//垂直布局
            loadingDialog = ProgressHud.createHud(this, "加载中", true, false, null);
            // The thread gets the vertical container to fill; it is started only after the footer
            // block below has run.
            sheetListBuilder = new Thread(new SheetListBuilder(this, scoreListLayout));
            backLayout.setOnClickListener(new BackHomeClickListener(this));
            backLayout2.setOnClickListener(new BackToMainClickListener(this));
            settingText = (TextView) findViewById(R.id.TVshezhi);
            settingText.setOnClickListener(new OpenSettingClick(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //region 加载提交按钮或者评语按钮
        if (app.getLoginInfo() != null && (app.getLoginInfo().E_Type == null || !app.getLoginInfo().E_Type.equals("1")) && app.getLoginInfo().E_ID != null) {
            if (app.getLoginInfo() == null || (app.getLoginInfo().E_Type != null && (app.getLoginInfo().E_Type.equals("2")
                    || app.getLoginInfo().E_Type.equals("3") || app.getLoginInfo().E_Type.equals("4")))) {

                LinearLayout commentBottomLayout = new LinearLayout(this);
                commentBottomLayout.setBackgroundColor(Color.TRANSPARENT);
                commentBottomLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams commentBottomParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                commentBottomParams.gravity = Gravity.CENTER;
                // Margins are raw pixels, not scaled by density.
                commentBottomParams.setMargins(500, 20, 500, 20);
                LinearLayout addComment = createAddCommentLayout();
                commentBottomLayout.addView(addComment);
                addComment.setOnClickListener(new OpenCommentClick(this));
                // The comment footer goes on the last list only when listViews already holds list
                // views at this point.
                if (listViews != null) {
                    listViews.get(listViews.size() - 1).addFooterView(commentBottomLayout);
                }
            }
        } else {
            LinearLayout commentBottomLayout = new LinearLayout(this);
            commentBottomLayout.setBackgroundColor(Color.TRANSPARENT);
            commentBottomLayout.setOrientation(LinearLayout.VERTICAL);//垂直
            submitButton = new Button(this);
            submitButton.setTextSize(14);//字体大小
            // With an E_ID the label depends on IsAppStore ("1" saves the scores, otherwise signs
            // and submits); without one it depends on the "writeDialg" preference, where "0" leads
            // to signing first.
            if (app.getLoginInfo() != null && app.getLoginInfo().E_ID != null) {
                if (app.getLoginInfo() != null &&
                        app.getLoginInfo().IsAppStore != null && app.getLoginInfo().IsAppStore.equals("1")) {
                    submitButton.setText("保存成绩");
                } else {
                    submitButton.setText("签名提交成绩");
                }
                submitButton.setPadding(50, 10, 50, 10);
            } else {
                if (prefs.getString("writeDialg", "0").equals("0")) {
                    submitButton.setText("去签名");
                } else {
                    submitButton.setText("提交");//提交
                }
                submitButton.setPadding(50, 15, 50, 15);
            }
            // getTextSize returns pixels after the 14 sp size, and the result is set back with
            // unit 0, COMPLEX_UNIT_PX; e.g. 28 px at widthScale 1 and fontScale 1 becomes 26.6 px
            // on a phone and 21 px on a tablet.
            float size = submitButton.getTextSize();
            if (DeviceUtils.isTablet(this)) {
                submitButton.setTextSize(0, (float) (size * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.75));
            } else {
                submitButton.setTextSize(0, (float) (size * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.95));
            }
            submitButton.setTextColor(getResources().getColor(R.color.white));//白色
            submitButton.setGravity(Gravity.CENTER);//居中

            submitButton.setBackgroundResource(R.color.background1);//设置底色

            submitButton.setOnClickListener(new SubmitScoresClick(this));

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (app.getLoginInfo() != null && app.getLoginInfo().E_ID != null) {
                linearParams.gravity = Gravity.CENTER;//居中
                linearParams.setMargins(0, 20, 0, 20);
            } else {
                linearParams.gravity = Gravity.RIGHT;//居右
                linearParams.setMargins(0, 20, 20, 20);
            }
            commentBottomLayout.addView(submitButton, linearParams);//提交评分按钮

            // An empty remark shows the "add comment" prompt; a non-empty one becomes the current
            // comment text with an edit icon.
            if (listViews != null && listViews.size() != 0 && remark != null) {

                if (remark.equals("")) {
                    addIcon.setVisibility(View.VISIBLE);//显示 ‘+’
                    addCommentText.setVisibility(View.VISIBLE);//显示添加评语
                    commentText.setVisibility(View.GONE);
                } else {
                    comment = remark;
                    addIcon.setVisibility(View.GONE);
                    addCommentText.setVisibility(View.GONE);
                    commentText.setVisibility(View.VISIBLE);
                    // The four placeholder letters after two spaces are covered by the icon span,
                    // e.g. remark "ok" gives "ok  icon" and the span covers indexes 4 to 8.
                    SpannableStringBuilder sb = new SpannableStringBuilder(remark + "  icon"); // icon 位置替换为编辑图标
                    sb.setSpan(new CenteredImageSpan(this, R.drawable.edit, 1), remark.length() + 2, remark.length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    commentText.setText(sb);
                    commentText.setTextColor(getResources().getColor(R.color.black));
                }
            }

        }

        //endregion
        if (sheetListBuilder != null) {
            sheetListBuilder.start();
        }

        //region 加载悬浮按钮
        if (app.getLoginInfo() != null && app.getLoginInfo().E_Type != null &&
                (app.getLoginInfo().E_Type.equals("2") || app.getLoginInfo().E_Type.equals("3") || app.getLoginInfo().E_Type.equals("4"))) {
            // Only E_Type 2, 3 and 4 get the draggable floating button and its layout listener;
            // addFloatButton must run first because addLayoutListener uses floatContainer.
            addFloatButton();
            addLayoutListener();
        }
        //endregion

    }

    /**
     * Each switch preference is "0" for off and anything else for on, defaulting to off; the two
     * keyword times are minutes, defaulting to 1 and 5.
     */
    private void loadSpeakSettings() {
        String speakEnabled1 = prefs.getString("timeSpeakSwitch1", "0");
        if (speakEnabled1.equals("0")) {
            speakStudentEnabled = false;
        } else {
            speakStudentEnabled = true;
        }


        String speakEnabled2 = prefs.getString("timeSpeakSwitch2", "0");
        if (speakEnabled2.equals("0")) {
            speakTeacherEnabled = false;
        } else {
            speakTeacherEnabled = true;
        }


        String speakEnabled1_1 = prefs.getString("timeSpeakSwitch3", "0");
        if (speakEnabled1_1.equals("0")) {
            speakEnabled3 = false;
        } else {
            speakEnabled3 = true;
        }
        String speakEnabled1_2 = prefs.getString("timeSpeakSwitch4", "0");
        if (speakEnabled1_2.equals("0")) {
            speakEnabled4 = false;
        } else {
            speakEnabled4 = true;
        }
        String speakTime3 = prefs.getString("speakTime3", "1");
        String speakTime4 = prefs.getString("speakTime4", "5");
        // Minutes become milliseconds, e.g. "1" gives 60000 and "1.5" gives 90000; the value must
        // parse as a float or onCreate fails here.
        speakTime3Millis = (long) (Float.valueOf(speakTime3) * 60 * 1000);
        speakTime4Millis = (long) (Float.valueOf(speakTime4) * 60 * 1000);
    }

    /**
     * 添加提交按钮与评语
     *
     * @param mListView
     */

    private void addSubmitFooter(ExpandableListView mListView) {

        // Builds the footer for the last sheet's list: a comment row, always, and a submit button,
        // only for logins without E_ID, without login info or with E_Type "1". It replaces the
        // submitButton field and, through createAddCommentLayout, the comment view fields, so
        // later code works on this footer's views.
        LinearLayout commentBottomLayout = new LinearLayout(this);
        commentBottomLayout.setPadding(0, 15, 0, 15);
        commentBottomLayout.setBackgroundColor(Color.TRANSPARENT);
        commentBottomLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams commentBottomParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (app.getLoginInfo() != null && app.getLoginInfo().E_ID != null) {
            commentBottomParams.gravity = Gravity.CENTER;
            commentBottomParams.setMargins(0, 20, 0, 20);
        } else {
            commentBottomParams.gravity = Gravity.RIGHT;
            commentBottomParams.setMargins(0, 20, 20, 20);
        }
        submitButton = new Button(this);
        submitButton.setLayoutParams(commentBottomParams);
        submitButton.setTextSize(14);
        // "writeDialg" equal to "0" gives a save label when IsAppStore is "1" and a sign-first
        // label otherwise; any other value gives a plain submit label.
        if (prefs.getString("writeDialg", "0").equals("0")) {
            submitButton.setText("去签名");

            if (app.getLoginInfo() != null && app.getLoginInfo().IsAppStore != null && app.getLoginInfo().IsAppStore.equals("1")) {
                submitButton.setText("保存成绩");
            } else {
                submitButton.setText("去签名");
            }

        } else {

            submitButton.setText("提交");
        }
        submitButton.setPadding(50, 15, 50, 15);
        float size = submitButton.getTextSize();
        if (DeviceUtils.isTablet(this)) {
            submitButton.setTextSize(0, (float) (size * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.75));
        } else {
            submitButton.setTextSize(0, (float) (size * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.95));
        }
        submitButton.setTextColor(getResources().getColor(R.color.white));
        submitButton.setGravity(Gravity.CENTER);//居中

        submitButton.setBackgroundResource(R.color.background1);//设置底色
        submitButton.setOnClickListener(new SubmitScoresDemoClick(this));

        LinearLayout addComment = createAddCommentLayout();
        commentBottomLayout.addView(addComment);
        addComment.setOnClickListener(new OpenCommentAltClick(this));
        // A null remark leaves the row as createAddCommentLayout built it, with the prompt visible
        // and the comment text hidden.
        remark = getIntent().getStringExtra("remark");
        if (remark != null) {

            if (remark.equals("")) {
                addIcon.setVisibility(View.VISIBLE);
                addCommentText.setVisibility(View.VISIBLE);
                commentText.setVisibility(View.GONE);
            } else {
                comment = remark;
                addIcon.setVisibility(View.GONE);
                addCommentText.setVisibility(View.GONE);
                commentText.setVisibility(View.VISIBLE);
                SpannableStringBuilder sb = new SpannableStringBuilder(remark + "  icon"); // icon 位置替换为编辑图标
                sb.setSpan(new CenteredImageSpan(this, R.drawable.edit, 1), remark.length() + 2, remark.length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                commentText.setText(sb);
                commentText.setTextColor(getResources().getColor(R.color.black));
            }
        }
        if (app.getLoginInfo() == null || (app.getLoginInfo().E_Type != null && app.getLoginInfo().E_Type.equals("1")) || app.getLoginInfo().E_ID == null) {
            commentBottomLayout.addView(submitButton);
        }


        // 加入底部布局
        mListView.addFooterView(commentBottomLayout);

    }

//region GroupView信息

    /**
     * 创建评分表显示评分项
     *
     * @param markData
     * @param positiong 当前第几个MarkSheet
     * @return
     */
    ExpandableListView createMarkSheetView(final MarkSheet.MarkData markData, final int positiong) {
        // Builds the list for sheet positiong: a title row with number, name, full score and real
        // score over an MListView whose groups are all expanded. Its real-score view is appended
        // to scoreViews, so sheets must be built in order 0, 1, 2 for the indexes to match. The
        // last sheet also gets the submit footer.
        LinearLayout titleLayout = new LinearLayout(this);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout titleView = new LinearLayout(this);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        TextView numText = new TextView(this);

        numText.setText((positiong + 1) + "");

        numText.setTextColor(getResources().getColor(R.color.white));
        numText.setTextSize(16);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(30, 0, 0, 0);
        numText.setLayoutParams(titleParams);

        TextView nameText = new TextView(this);

        // A question-code prefix is used when login info is missing or has an E_ID and an item
        // list exists; otherwise only the decoded sheet name is shown.
        if ((app.getLoginInfo() == null || (app.getLoginInfo().E_ID != null)) && app.itemList != null) {
            for (HashMap<String, Object> hashMap : app.itemList) {
                String uid = (String) hashMap.get("U_ID");
                String itemName = (String) hashMap.get("itemName");
                Log.i("zzz111", "myApp.gStudentId:" + app.currentTag + "-----sUid" + uid);
                if (app.currentTag == null) {
                    String Qu_Code = getIntent().getStringExtra("Qu_Code");
                    // The comma-separated codes are indexed by sheet position, e.g. Qu_Code
                    // "A1,B2" gives "B2:" plus the name for positiong 1; with no currentTag every
                    // loop pass sets the same text.
                    String[] qucode = Qu_Code.split(",");
                    try {
                        nameText.setText(qucode[positiong] + ":" + URLDecoder.decode(markData.MS_Name, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                if (!uid.equals(app.currentTag)) {
                    continue;
                }
                // For the app-store single-student mode the code list comes from the intent when
                // userID is "-1", and otherwise from the matching item's Qu_Code, but only if that
                // contains a comma.
                if (app.getLoginInfo().IsAppStore != null && app.getLoginInfo().IsAppStore.equals("1")
                        && app.getLoginInfo().E_Type.equals("1") && app.getLoginInfo().IsGroup.equals("0")) {
                    if (getIntent().getStringExtra("userID") != null && getIntent().getStringExtra("userID").equals("-1")) {
                        String Qu_Code = getIntent().getStringExtra("Qu_Code");
                        String[] qucode = Qu_Code.split(",");
                        try {
                            nameText.setText(qucode[positiong] + ":" + URLDecoder.decode(markData.MS_Name, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (hashMap.get("Qu_Code") != null && hashMap.get("Qu_Code").toString().contains(",")) {
                        String Qu_Code = (String) hashMap.get("Qu_Code");
                        String[] qucode = Qu_Code.split(",");
                        try {
                            nameText.setText(qucode[positiong] + ":" + URLDecoder.decode(markData.MS_Name, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (getIntent().getStringExtra("userID") != null && getIntent().getStringExtra("userID").equals("-1")) {
                    String Qu_Code = getIntent().getStringExtra("Qu_Code");
                    String[] qucode = Qu_Code.split(",");
                    try {

                        nameText.setText(qucode[positiong] + ":" + URLDecoder.decode(markData.MS_Name, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (hashMap.get("Qu_Code") != null && hashMap.get("Qu_Code").toString().contains(",")) {

                    String Qu_Code = (String) hashMap.get("Qu_Code");
                    String[] qucode = Qu_Code.split(",");

                    try {
                        nameText.setText(qucode[positiong] + ":" + URLDecoder.decode(markData.MS_Name, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Stops after the item matching currentTag has been handled.
                break;
            }
            // With an empty item list the loop never runs, so the intent's Qu_Code supplies the
            // prefix.
            if (app.itemList != null && app.itemList.size() == 0) {
                String Qu_Code = getIntent().getStringExtra("Qu_Code");
                String[] qucode = Qu_Code.split(",");
                try {

                    nameText.setText(qucode[positiong] + ":" + URLDecoder.decode(markData.MS_Name, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                nameText.setText(URLDecoder.decode(markData.MS_Name, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        nameText.setTextColor(getResources().getColor(R.color.white));
        nameText.setTextSize(16);//字体大小

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(80, 0, 0, 0);
        nameText.setLayoutParams(contentParams);

        titleView.addView(numText);
        titleView.addView(nameText);
        // Row weights are 60, 10, 10 and 40 of 120, so the title takes half the width, each score
        // column a twelfth and the empty spacer a third.
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 60);
        titleView.setLayoutParams(nameParams);
        titleView.setBackgroundResource(R.color.back_Osce);//白色的序号和名称在深色底上

        TextView summeryText = new TextView(this);
        summeryText.setText(markData.MS_Sum);//总分数
        summeryText.setTextColor(getResources().getColor(R.color.black));
        summeryText.setTextSize(12);
        summeryText.setGravity(Gravity.CENTER);
        summeryText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams sumParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 10);
        summeryText.setLayoutParams(sumParams);

        TextView realScoreText = new TextView(this);
        realScoreText.setTextSize(12);
        realScoreText.setGravity(Gravity.CENTER);
        realScoreText.setTextColor(getResources().getColor(R.color.red));
        realScoreText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // In mode "0", calculateSum also fills unscored items with their full marks, so the title
        // starts with the filled total; in mode "1" it starts at "0.00".
        if (modelValue.equals("0")) {
            //计算分数
            Log.i(com.android.volley.VolleyLog.TAG, "createMoreListView: " + calculateSum(1, positiong));
            realScoreText.setText(decimalFormat.format(calculateSum(1, positiong)));
        } else {
            realScoreText.setText("0.00");
        }
        scoreViews.add(realScoreText);
        LinearLayout.LayoutParams realSumParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 10);
        realScoreText.setLayoutParams(realSumParams);


        titleLayout.setMinimumHeight(30);//最小的高度
        titleLayout.setBackgroundResource(R.drawable.linear_bac);//设置背景

        LinearLayout newsLinearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams newsParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 40);
        newsLinearLayout.setLayoutParams(newsParams);

        titleLayout.addView(titleView);
        titleLayout.addView(summeryText);
        titleLayout.addView(realScoreText);

        titleLayout.addView(newsLinearLayout);

        ScreenUtils.scaleViewTree(titleLayout, true);

        MListView mListView = new MListView(this);

        mListView.setDivider(getResources().getDrawable(R.color.linecolor));
        mListView.setChildDivider(getResources().getDrawable(R.color.linecolor));
        mListView.setDividerHeight(1);
        mListView.setBackground(getResources().getDrawable(R.drawable.search_kuang));
        mListView.setSelector(getResources().getDrawable(R.color.transparent));


        mListView.addHeaderView(titleLayout);

        toolbarLayout.setOnTouchListener(new TouchConsumerListener(this));
        mListView.setOnTouchListener(new ScrollTouchListener(this));
        mListView.setOnChildClickListener(new ChildClickListener(this));
        mListView.setGroupIndicator(null);  //把分组指示器设置成null
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setFastScrollEnabled(false);

        mListView.setOnGroupClickListener(new GroupClickListener(this));


        scoreAdapter = new ScoreListAdapter(this, markData, positiong);
        // Only the last sheet in mark_sheet_list gets the submit and comment footer.
        if (positiong == markSheet.mark_sheet_list.size() - 1) {
            addSubmitFooter(mListView);//最后一个评分表增加底部
        }


        mListView.setAdapter(scoreAdapter);

        // Every group is expanded, so all child items show without tapping.
        for (int i = 0; i < scoreAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);  // 展开分组
        }
        return mListView;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 组项的视图
     */

    class GroupHolder {
        /**
         * Caches the group row's views in the convertView tag so reused rows skip findViewById.
         */
        public TextView titleView;
        public TextView scoreView;
        public TextView score2View;
        private LinearLayout parentBackground;

        private LinearLayout score3Layout;


    }

    /**
     * 评分表容器的适配器
     */
    class ScoreListAdapter extends BaseExpandableListAdapter {
        /**
         * Scores one sheet: groups are markData.item_list entries and children their
         * children_item_list entries, and unscored values are written back into those items.
         * position is the sheet index used with scoreViews, highlightSpans and the activity's
         * groupTextViews. This field shadows the activity field of the same name, which is why the
         * activity's is reached through OsceNowScoresActivity.this.
         */
        List<TextView> groupTextViews = new ArrayList<>();
        /**
         * 源上下文
         */
        private Context context;
        final OsceNowScoresActivity activity = OsceNowScoresActivity.this;
        MarkSheet.MarkData markData;
        int position;


        public ScoreListAdapter(Context context, MarkSheet.MarkData markData, int position) {
            super();
            this.context = context;
            this.markData = markData;
            this.position = position;

        }

        /**
         * Ids are plain positions and hasStableIds reports true, so the list treats each position
         * as the same row across refreshes.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * 获取子项的视图
         *
         * @param groupPosition 组位置即第一层项目
         * @param childPosition 子位置第二层项目
         * @param isLastChild
         * @param convertView
         * @param parent
         * @return
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            // Binds one item row: decoded name with a remark icon or highlights, the full score,
            // and the SegmentSeekBarView set up as slider, rating or yes/no by Score_Type.
            // Unscored items may be filled in, and sheet totals refreshed, as a side effect of
            // binding.
            final SharedPreferences prefs = context.getSharedPreferences("user_info", MODE_PRIVATE);
            final DecimalFormat decimalFormat = new DecimalFormat("0.00");    // 2位小数
            ChildHolder childHolder;
            if (convertView == null) {
                getLayoutInflater();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_scorelist, null);    // 加载子视图Item样式
                childHolder = new ChildHolder();
                childHolder.nameView = (TextView) convertView.findViewById(R.id.itemNeiRong);           // 评分项名
                childHolder.nameView.setOnClickListener(new CategoryNoOpClickListener(this));
                childHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_score_listview_background);
                if (childHolder.layout != null) {
                    ScreenUtils.scaleViewTree(childHolder.layout, true);
                }
                // Both branches use sp, since TextView.setTextSize without a unit means sp; a
                // stored size that is not an integer throws here, outside the try below.
                if (prefs.contains("sampleFontSize")) {
                    int spText = Integer.parseInt(prefs.getString("sampleFontSize", null));
                    childHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, spText);
                } else {
                    int spText = Integer.parseInt(prefs.getString("sampleFontSize", "16"));
                    childHolder.nameView.setTextSize(spText);
                }
                childHolder.scoreView = (TextView) convertView.findViewById(R.id.itemFenZhi);           // 评分项分值
                childHolder.segmentSeekBar = (SegmentSeekBarView) convertView.findViewById(R.id.SegSeekBar);    // 评分项滑块
                convertView.setTag(childHolder);    // 保存到子项视图中

            } else {
                childHolder = (ChildHolder) convertView.getTag();    // 子项视图非空时直接使用
            }

            // Reset on every bind, whether the row was inflated or reused.
            childHolder.nameView.setOnClickListener(new ItemNoOpClickListener(this));

            try {

                if (markSheet == null && markData == null) {
                    return convertView;
                }

                // 获取子项评分项数据
                if (markData.item_list.size() <= groupPosition) return convertView;
                MarkSheet.children_item childrenItem = markData.item_list.get(groupPosition).children_item_list.get(childPosition);
                // The MSI_ID tag is the key highlightText matches against "MSIR_ID".
                childHolder.nameView.setTag(childrenItem.MSI_ID);

                // A null remark is normalised to "" on the item itself, so later binds take the
                // plain-name branch.
                if (childrenItem.remark == null) {
                    childrenItem.remark = "";
                }
                if (childrenItem.remark.equals("")) {
                    childHolder.nameView.setText(URLDecoder.decode(childrenItem.MSI_Item, "UTF-8"));
                    highlightText(childHolder.nameView.getTag().toString(), childHolder.nameView, position);
                } else {
                    childHolder.nameView.setText(URLDecoder.decode(childrenItem.MSI_Item, "UTF-8"));
                    // Same placeholder trick as for comments: the four letters after two spaces
                    // are covered by the remark icon.
                    SpannableStringBuilder sb = new SpannableStringBuilder(URLDecoder.decode(childrenItem.MSI_Item, "UTF-8") + "  icon"); // icon 位置替换为备注图标
                    sb.setSpan(new CenteredImageSpan(OsceNowScoresActivity.this, R.drawable.remark, 1), URLDecoder.decode(childrenItem.MSI_Item, "UTF-8").length() + 2, URLDecoder.decode(childrenItem.MSI_Item, "UTF-8").length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    childHolder.nameView.setText(sb);
                }

                childHolder.scoreView.setText(childrenItem.MSI_Score);
                childHolder.segmentSeekBar.setGroupId(groupPosition);
                childHolder.segmentSeekBar.setChildId(childPosition);

                // Writes the activity-wide flag that calculateSum also reads and writes.
                if (markData.MarkSheetNumber2.equals("0")) {
                    zeroNumbered = true;
                } else {
                    zeroNumbered = false;
                }
                childHolder.segmentSeekBar.setScore(zeroNumbered);

                // A new listener is attached on each bind with this row's group index.
                childHolder.segmentSeekBar.setOnSegmentViewClickListener(new ScoreChangeListener(this, childHolder, decimalFormat, groupPosition));
                if (childrenItem.Score_Type.equals("0")) {//滑块评分
                    // Only the exact text "0.00" hides the slider and score; "0" or "0.0" leaves
                    // them visible.
                    if (childrenItem.MSI_Score.equals("0.00")) {
                        childHolder.segmentSeekBar.setVisibility(View.GONE);//不显示
                        childHolder.scoreView.setVisibility(View.GONE);//不显示分数
                    } else {
                        childHolder.segmentSeekBar.setVisibility(View.VISIBLE);//显示
                        childHolder.scoreView.setVisibility(View.VISIBLE);//显示分数
                    }
                    childHolder.segmentSeekBar.setFlag(0);
                    childHolder.segmentSeekBar.initView();
                    childHolder.segmentSeekBar.setProgressStep(progressStep);//设置进度条的步长
                    childHolder.segmentSeekBar.setMaxScore(childrenItem.MSI_Score);//保存子项的分数
                    childHolder.segmentSeekBar.setMSI_RealScore(childrenItem.Item_Score);//保存子项实际的分数
                    SeekBar seekBar = childHolder.segmentSeekBar.getSb();
                    BigDecimal bg = BigDecimal.valueOf(Double.parseDouble(progressStep));
                    BigDecimal bg2 = BigDecimal.valueOf(Double.parseDouble(childrenItem.MSI_Score));
                    System.out.println(bg2.divideAndRemainder(bg)[1]);
                    // max is full score divided by step, plus one when there is a remainder (scale
                    // 2, rounding mode 4, ROUND_HALF_UP), e.g. 5 at step 0.5 gives 10, and 5 at
                    // step 2 gives 2.50, so 2 + 1 = 3.
                    seekBar.setMax((bg2.divideAndRemainder(bg)[1].doubleValue() == 0) ? bg2.divide(new BigDecimal(progressStep), 2, 4).intValue() : bg2.divide(new BigDecimal(progressStep), 2, 4).intValue() + 1);
                    TextView textView = childHolder.segmentSeekBar.getTextValue();//得到显示区域


                    // "-1" marks an unscored item: mode "1" shows it blank at zero, other modes
                    // set full progress and store the full mark as the item's score.
                    if (childrenItem.Item_Score.equals("-1")) {

                        if (modelValue.equals("1")) {

                            textView.setText("");
                            seekBar.setProgress(0);
                        } else {

                            seekBar.setProgress(seekBar.getMax());//默认进度条进到最大

                            childrenItem.Item_Score = String.valueOf(childrenItem.MSI_Score);
                            textView.setText(childrenItem.Item_Score);
                        }
                    } else {

                        BigDecimal bg1 = BigDecimal.valueOf(Double.parseDouble(progressStep));
                        BigDecimal bg3 = BigDecimal.valueOf(Double.parseDouble(childrenItem.Item_Score));
                        // Progress uses the same rule as max, e.g. a score of 3.5 at step 0.5
                        // gives 7, and 3 at step 2 gives 1.50, so 1 + 1 = 2.
                        seekBar.setProgress(bg3.divideAndRemainder(bg1)[1].doubleValue() == 0 ? bg3.divide(new BigDecimal(progressStep), 2, 4).intValue() : bg3.divide(new BigDecimal(progressStep), 2, 4).intValue() + 1);
                        textView.setText(childrenItem.Item_Score);
                    }

                } else if (childrenItem.Score_Type.equals("1")) {//Score_Type 等于1的情况
                    Log.i(com.android.volley.VolleyLog.TAG, "getChildView:11111111111111111111111 ");
                    childHolder.segmentSeekBar.setVisibility(View.VISIBLE);//显示
                    childHolder.scoreView.setVisibility(View.VISIBLE);//显示分数
                    childHolder.segmentSeekBar.setFlag(1);
                    childHolder.segmentSeekBar.setChildrenItem(childrenItem);//保存子项
                    childHolder.segmentSeekBar.initView();
                    TextView tv = childHolder.segmentSeekBar.getTextValue();
                    childHolder.segmentSeekBar.getRateBar();
                    // An unscored rating ("-1") may take the full mark in mode "0", then this
                    // sheet's title and the top actual-score view, which always uses sheet 0, are
                    // recalculated.
                    if (childrenItem.rating.equals("-1")) {

                        if (modelValue.equals("0")) {//整项分值模式
                            childrenItem.Item_Score = String.valueOf(childrenItem.MSI_Score);
                        }
                        //计算分数
                        scoreViews.get(position).setText(decimalFormat.format(calculateSum(1, position)));
                        Log.i("score7", scoreViews.get(position).getText().toString());
                        actualScoreView.setText(decimalFormat.format(calculateSum(1, 0)));
                        if (!childrenItem.Item_Score.equals("-1")) {
                            tv.setText(childrenItem.Item_Score);
                        }
                    } else {

                        tv.setText(childrenItem.Item_Score);
                    }

                } else if (childrenItem.Score_Type.equals("2")) {//Score_Type 等于2的情况
                    childHolder.segmentSeekBar.setVisibility(View.VISIBLE);//显示
                    childHolder.scoreView.setVisibility(View.VISIBLE);//显示分数
                    childHolder.segmentSeekBar.setFlag(2);
                    childHolder.segmentSeekBar.setChildrenItem(childrenItem);//传递子项
                    childHolder.segmentSeekBar.initView();

                    TextView tvDetail = childHolder.segmentSeekBar.getTextValue();
                    if (!childrenItem.Item_Score.equals("-1")) {
                        tvDetail.setText(childrenItem.Item_Score);
                    }
                    ToggleButton tbDetail = childHolder.segmentSeekBar.getYesOrNo();
                    // yesorno "-1" is unscored (checked and filled in mode "0"), "0" is unchecked
                    // and any other value is checked.
                    if (childrenItem.yesorno.equals("-1")) {
                        if (modelValue.equals("0")) {
                            childrenItem.Item_Score = String.valueOf(childrenItem.MSI_Score);
                            tbDetail.setChecked(true);
                        }
                        //计算分数
                        scoreViews.get(position).setText(decimalFormat.format(calculateSum(1, position)));
                        Log.i("score8", scoreViews.get(position).getText().toString());

                    } else if (childrenItem.yesorno.equals("0")) {
                        tbDetail.setChecked(false);
                    } else {
                        tbDetail.setChecked(true);
                    }
                    TextView textView = childHolder.segmentSeekBar.getDetailValue();
                    textView.setText(childrenItem.detail);
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return convertView;
        }


        /**
         * 用于获取该组第二层的视图个数
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // A group without children gets one synthetic child built from its own id, text and
            // full score with Item_Score "-1", stored on the group so later calls find it, and
            // counts 1; otherwise the count is the list size.
            int i = 0;
            Log.d("getChildrenCount ", String.valueOf(markSheet));
            if (markSheet != null || markData != null) {
                if (markData.item_list.get(groupPosition).children_item_list == null) {


                    //总成绩
                    DecimalFormat decimalFormat2 = new DecimalFormat("0.0");    // 1位小数
                    // One decimal place, e.g. MS_Sum "20" shows "20.0"; MS_Sum must parse as a
                    // BigDecimal.
                    String markScoreFw = decimalFormat2.format(new BigDecimal(markData.MS_Sum));
                    scoreViews.get(position).setText(markScoreFw);
                    Log.i("score1", scoreViews.get(position).getText().toString());

                    List<MarkSheet.children_item> children_list = new ArrayList<>();
                    MarkSheet.Items items = markData.item_list.get(groupPosition);
                    MarkSheet.children_item children_item = new MarkSheet.children_item();
                    children_item.MSI_ID = items.MSI_ID;
                    children_item.MSI_Item = items.MSI_Item;
                    children_item.MSI_Score = items.MSI_Score;
                    children_item.Item_Score = "-1";
                    try {
                        children_list.add(children_item);
                        markData.item_list.get(groupPosition).children_item_list = children_list;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    i = 1;
                } else {

                    //总成绩
                    String markScoreFw = new DecimalFormat("0.00").format(new BigDecimal(markData.MS_Sum));
                    GlobalSetting myApp = (GlobalSetting) getApplication();

                    if (markSheet == null && myApp.getLoginInfo().E_ID != null) {
                        for (int k = 0; k < myApp.getRecordMaps().size(); k++) {
                            if (((HashMap) myApp.getRecordMaps().get(k)).get("Student_ID").toString().equals(myApp.currentTag)) {
                                scoreViews.get(position).setText(((HashMap) myApp.getRecordMaps().get(k)).get("score").toString());
                                Log.i("score3", scoreViews.get(position).getText().toString());
                                scoreViews.get(position).setText(markScoreFw);
                                Log.i("score4", scoreViews.get(position).getText().toString());
                            }
                        }
                    }

                    // For groups that already have children this is just their count.
                    i = markData.item_list.get(groupPosition).children_item_list.size();
                }
            }

            Log.i("getChildrenCount ", "" + i);
            return i;   // 评分项数目
        }

        @Override
        public Object getGroup(int groupPosition) {   //获得组
            Log.d("getGroup ", String.valueOf(markSheet));
            if (markSheet == null && markData == null) {
                return null;
            }
            return markData.item_list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (markSheet == null && markData == null) {
                return null;
            }
            // A group without children returns the group itself as its only child.
            if (markData.item_list.get(groupPosition).children_item_list == null) {
                return markData.item_list.get(groupPosition);
            }
            return markData.item_list.get(groupPosition).children_item_list.get(childPosition);
        }

        @Override
        public int getGroupCount() {    //获取组的个数
            int i = 0;
            if (markSheet == null && markData == null) {
                i = 0;
            } else {
                i = markData.item_list.size();
            }
            Log.i("getGroupCount ", "" + i);
            return i;
        }

        /**
         * 获取显示指定组的视图
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
            // Binds one group header: decoded title, then the sum of scored children and of all
            // children's full marks. All three score views are hidden when the full marks add up
            // to 0. A row is added to groupTextViews only when freshly inflated, so that list
            // follows inflation order, not group position.
            final GroupHolder holder;
            if (convertView == null) {
                getLayoutInflater();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_scoreparentmore, null);  // 加载父视图Item样式
                holder = new GroupHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.itemtitle);    // 评分项标题
                holder.scoreView = (TextView) convertView.findViewById(R.id.itemScore);    // 该项实得分
                groupTextViews.add(holder.scoreView);
                Log.i("MarkSheetPosition", "getGroupView: " + position);
                // On the first inflation of the first group, this adapter's list of group score
                // views is registered in the activity's per-sheet slot, before any child can report
                // a score. Slot position must already exist in groupTextViews.
                if (groupPosition == 0) {
                    OsceNowScoresActivity.this.groupTextViews.set(position, groupTextViews);
                }


                holder.score2View = (TextView) convertView.findViewById(R.id.itemScore2);  // 该项总分

                holder.score3Layout = (LinearLayout) convertView.findViewById(R.id.itemScore3);
                holder.titleView.setTextColor(getResources().getColor(R.color.blue));
                holder.parentBackground = (LinearLayout) convertView.findViewById(R.id.ll_parent_background); // 评分项父视图背景布局
                if (holder.parentBackground != null) {
                    ScreenUtils.scaleViewTree(holder.parentBackground, true);
                }
                convertView.setTag(holder);//保存视图

            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            try {
                if (markSheet == null && this.markData == null) {
                    return convertView;
                }
                // 获取父项评分项数据
                if (this.markData.item_list.size() <= groupPosition) return convertView;
                // Unscored children ("-1") add nothing to the real score but still count toward
                // the full score, e.g. children 2 and 3 scored "2" and "-1" show 2.00 of 5.00.
                Double score2Value = 0.0;
                Double scoreValue = 0.0;
                holder.titleView.setText(URLDecoder.decode(this.markData.item_list.get(groupPosition).MSI_Item, "UTF-8"));
                for (int i = 0; i < this.markData.item_list.get(groupPosition).children_item_list.size(); i++) {
                    if (!this.markData.item_list.get(groupPosition).children_item_list.get(i).Item_Score.equals("-1")) {
                        scoreValue += Double.valueOf(this.markData.item_list.get(groupPosition).children_item_list.get(i).Item_Score);
                    }
                    score2Value += Double.valueOf(this.markData.item_list.get(groupPosition).children_item_list.get(i).MSI_Score);
                }
                // The visibility decision is made once, on the last child, from the running
                // full-score total.
                if (this.markData.item_list.get(groupPosition).children_item_list != null && this.markData.item_list.get(groupPosition).children_item_list.size() > 0) {
                    Double music = 0.0;//总分
                    for (int i = 0; i < this.markData.item_list.get(groupPosition).children_item_list.size(); i++) {
                        music += Double.valueOf(this.markData.item_list.get(groupPosition).children_item_list.get(i).MSI_Score);
                        if (i == this.markData.item_list.get(groupPosition).children_item_list.size() - 1) {
                            if (music == 0) {
                                holder.scoreView.setVisibility(View.GONE);//不显示
                                holder.score2View.setVisibility(View.GONE);//不显示分数
                                holder.score3Layout.setVisibility(View.GONE);//不显示分数段分数
                            } else {
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");    // 2位小数
                                holder.scoreView.setText(decimalFormat.format(scoreValue));  // 该项实得分
                                holder.score2View.setText(decimalFormat.format(score2Value));  // 该项总分

                                holder.scoreView.setVisibility(View.VISIBLE);
                                holder.score2View.setVisibility(View.VISIBLE);
                                holder.score3Layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    holder.scoreView.setVisibility(View.GONE);//不显示
                    holder.score2View.setVisibility(View.GONE);//不显示分数
                    holder.score3Layout.setVisibility(View.GONE);//不显示分数段分数
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return convertView;
            }
            return convertView;
        }

    }

    /**
     * 存储分项显示组件的相关信息
     */

    class ChildHolder {
        TextView nameView;                          // 评分项的标题
        TextView scoreView;                         // 评分项分值
        SegmentSeekBarView segmentSeekBar;       // 分段评分进度条
        LinearLayout layout;
    }


    /**
     * 显示评分项里的推荐项的高亮功能
     *
     * @param tag      评分项的id
     * @param textView 保存考生评分项信息内容
     * @param position 第几个评分表MarkSheet
     */
    private void highlightText(String tag, TextView textView, int position) {

        // Applies this sheet's highlight ranges to an item name: an empty range list shows plain
        // black text on white, otherwise every range whose "MSIR_ID" equals tag is painted white
        // on the highlight color. Ranges are end-exclusive, e.g. StartPos 2 and EndPos 5 colour
        // characters 2 to 4, and positions past the text length make setSpan throw.
        SpannableStringBuilder sb = new SpannableStringBuilder(textView.getText().toString());

        if (highlightSpans.get(position) == null || highlightSpans.get(position).size() == 0) { //为空时候或者长度为0的处理

            if (highlightSpans.get(position).size() == 0) {
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundColor(getResources().getColor(R.color.white));//白色
                textView.setText(sb);
            }
        } else {
            for (int i = 0; i < highlightSpans.get(position).size(); i++) {
                if (tag.equals(highlightSpans.get(position).get(i).get("MSIR_ID"))) {
                    sb.setSpan(new ForegroundColorSpan(Color.WHITE),
                            Integer.valueOf(highlightSpans.get(position).get(i).get("StartPos").toString()),
                            Integer.valueOf(highlightSpans.get(position).get(i).get("EndPos").toString()),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.discolor1)),
                            Integer.valueOf(highlightSpans.get(position).get(i).get("StartPos").toString()),//高亮起始位置
                            Integer.valueOf(highlightSpans.get(position).get(i).get("EndPos").toString()),//高亮结束位置
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                }
            }
            textView.setText(sb);
        }

    }

    //endregion

    /**
     * 处理线程发回的消息
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new ScoreUpdateHandler(this);

    // 计时器每秒执行一次
    static final long ONE_SECONDS = 1000;

    /**
     * 根据传入的考试状态显示剩余时间并启动定时器
     */
    private void initLeftTimer() {
        // 获取考试剩余时间（毫秒）
        if (extras != null) {
            // Uses the extras bundle from the previous screen; without one, no text is set and no
            // timer starts.
            examElapseTime = extras.getLong("examElapseTime");
            scoreElapseTime = extras.getLong("scoreElapseTime");
            // The state arrives as an enum ordinal, so the sender and StudentTimeState must keep
            // the same constant order.
            studentTimeState = StudentTimeState.values()[extras.getInt("studentTimeState")];
            switch (studentTimeState) {
                case Before:

                    if (timePlan != null && timePlan.equals("2")) {
                        leftTimeInfoView.setText("考试进行中");//左边提示
                        leftTimeView.setVisibility(View.GONE);
                    } else {
                        leftTimeInfoView.setText("考试时间未到");//左边提示
                        leftTimeView.setVisibility(View.GONE);
                    }

                    break;
                case In://考试时间内
                    if (timePlan != null && timePlan.equals("2")) {
                        leftTimeInfoView.setText("考试进行中");//左边提示考试进行中
                        leftTimeView.setVisibility(View.GONE);
                    } else {
                        leftTimeView.setVisibility(View.VISIBLE);
                        if (examElapseTime > 0) {
                            leftTimeInfoView.setText("考试剩余时间：");//左边提示
                            leftTimeView.setText(formatTime(examElapseTime));
                        } else {
                            leftTimeInfoView.setText("评分剩余时间：");//左边提示
                            leftTimeView.setText(formatTime(scoreElapseTime));
                        }
                        // The clock turns red when exam time is under a minute or when scoring
                        // time is under a minute, even if the exam still has longer, e.g. exam
                        // 300000 ms with scoring 30000 ms.
                        if ((examElapseTime > 0 && examElapseTime < 60000L) || scoreElapseTime < 60000L) {
                            leftTimeView.setTextColor(Color.RED);
                        }
                        //启动计时器
                        countdownTimer = new Timer();
                        // Runs at once and then every second on the Timer's own thread.
                        countdownTimer.schedule(new ScoreCheckTask(this), 0, ONE_SECONDS);
                    }

                    break;
                case Out://过了考试时间
                    if (timePlan != null && timePlan.equals("2")) {
                        leftTimeInfoView.setText("考试进行中");//左边提示考试进行中
                        leftTimeView.setVisibility(View.GONE);
                    } else {
                        leftTimeInfoView.setText("考试时间已过");//左边提示
                        leftTimeView.setVisibility(View.GONE);
                    }

                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 按给定分钟数启动倒计时
     *
     * @param minuteStr 分钟数
     */
    private void startCountdown(String minuteStr) {
        // Sets examElapseTime from a minute string and starts a one-second timer; with extras the
        // minutes may be fractional, e.g. "1.5" gives 90000 ms.
        if (extras != null) {
            examElapseTime = (long) (Double.parseDouble(minuteStr) * 60 * 1000); // 毫秒
            leftTimeView.setVisibility(View.VISIBLE);
            if (examElapseTime > 0) {
                leftTimeInfoView.setText("考试剩余时间：");//左边提示
                leftTimeView.setText(formatTime(examElapseTime));
            }
            if (examElapseTime > 0 && examElapseTime < 60000L) {
                leftTimeView.setTextColor(Color.RED);
            }
            countdownTimer = new Timer();
            countdownTimer.schedule(new HeartbeatTask(this), 0, ONE_SECONDS);
        } else {
            //获取时段的时间
            SharedPreferences prefs1 = getSharedPreferences("user_info", MODE_PRIVATE);
            // Without extras the value is recomputed only for a missing login or missing E_ID: a
            // first segment value of "0" with login info gives 0, otherwise the minutes must be a
            // whole number for Long.parseLong.
            if (app.getLoginInfo() == null || app.getLoginInfo().E_ID == null) {
                String SegmentSetTime = prefs1.getString("SegmentSetTime", "0,10");
                List<String> SegmentSetTimeList = Arrays.asList(SegmentSetTime.replace(" ", "").split(","));
                String SegmentSetTimeZero = SegmentSetTimeList.get(0).toString();
                if (app.getLoginInfo() != null && SegmentSetTimeZero.equals("0")) {//为0时，不进行倒计时
                    examElapseTime = 0;
                } else {

                    examElapseTime = Long.parseLong(minuteStr) * 60 * 1000;
                }
            }
            leftTimeView.setVisibility(View.VISIBLE);
            if (examElapseTime > 0) {
                leftTimeInfoView.setText("考试剩余时间：");//左边提示
                leftTimeView.setText(formatTime(examElapseTime));
            }
            if (examElapseTime > 0 && examElapseTime < 60000L) {
                leftTimeView.setTextColor(Color.RED);
            }
            countdownTimer = new Timer();
            countdownTimer.schedule(new HeartbeatRetryTask(this), 0, ONE_SECONDS);

        }

    }

    /**
     * 考试剩余时间计时器
     */
    final void onTimerTick() {
        // 考试阶段
        if (examElapseTime > 0) {
            // One call is one elapsed second. Runs off the main thread, so all display changes go
            // to handler as message codes: 1 and 2 for the exam and scoring time, 4 with a color,
            // 5 for time out and 6 with text to speak.
            examElapseTime -= 1000;
            if (examElapseTime > 0) {
                // Blinking starts once below one minute; later ticks in that minute send no code
                // 1, so the blink timer alone keeps the display changing.
                if (examElapseTime < 60000L) {
                    // 考试剩余时间小于1分钟,文字闪烁提示
                    if (!blinking) {
                        // 开始闪烁
                        blinking = true;
                        blinkTimer = new Timer();
                        blinkTimer.schedule(new ReconnectTask(this), 0, BLINK_INTERVAL);
                        Message msg2 = handler.obtainMessage();
                        msg2.what = 4;
                        msg2.obj = Color.RED;
                        msg2.sendToTarget();
                    }
                } else {    // 正常提示--显示剩余时间
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.sendToTarget();
                }
                // 关键字时间语音提示
                if (examElapseTime == speakTime3Millis) {
                    String TeaHint = "";
                    SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
                    if (sharedPreferences.contains("speakSting3")) {
                        TeaHint = sharedPreferences.getString("speakSting3", null);
                        if (TextUtils.isEmpty(TeaHint)) {
                            TeaHint = getResources().getString(R.string.default_speak3_hint);    // 默认
                        }
                    } else {
                        TeaHint = getResources().getString(R.string.default_speak3_hint);    // 默认
                    }
                    if (speakEnabled3) {
                        Message msg4 = handler.obtainMessage();
                        Log.i(com.android.volley.VolleyLog.TAG, "timedown: 1");
                        msg4.what = 6;
                        msg4.obj = TeaHint;
                        msg4.sendToTarget();
                    }

                }
                if (examElapseTime == speakTime4Millis) {
                    String TeaHint = "";
                    SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
                    if (sharedPreferences.contains("speakSting4")) {
                        TeaHint = sharedPreferences.getString("speakSting4", null);
                        if (TextUtils.isEmpty(TeaHint)) {
                            TeaHint = getResources().getString(R.string.default_speak4_hint);    // 默认
                        }
                    } else {
                        TeaHint = getResources().getString(R.string.default_speak4_hint);    // 默认
                    }
                    if (speakEnabled4) {
                        Message msg5 = handler.obtainMessage();
                        Log.i(com.android.volley.VolleyLog.TAG, "timedown: 1");
                        msg5.what = 6;
                        msg5.obj = TeaHint;
                        msg5.sendToTarget();
                    }

                }


            } else {
                // 考试时间已到
                blinking = false;
                Message msg2 = handler.obtainMessage();
                msg2.what = 2;
                msg2.obj = "评分剩余时间：";
                msg2.sendToTarget();
                if (scoreElapseTime < 60000L) {
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    msg.obj = Color.RED;
                    msg.sendToTarget();
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    msg.obj = getResources().getColor(R.color.leftTime);
                    msg.sendToTarget();
                }
                if (blinkTimer != null) {
                    blinkTimer.cancel();
                    blinkTimer = null;
                }
                //语音提醒考生
                String TeaHint = "";
                SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
                if (sharedPreferences.contains("studentHint")) {
                    TeaHint = sharedPreferences.getString("studentHint", null);
                    if (TextUtils.isEmpty(TeaHint)) {
                        TeaHint = getResources().getString(R.string.default_student_hint);    // 默认
                    }
                } else {
                    TeaHint = getResources().getString(R.string.default_student_hint);    // 默认
                }
                if (speakStudentEnabled) {
                    Message msg6 = handler.obtainMessage();
                    Log.i(com.android.volley.VolleyLog.TAG, "timedown: 1");
                    msg6.what = 6;
                    msg6.obj = TeaHint;
                    msg6.sendToTarget();
                }
            }

        } else {
            // 评分阶段
            scoreElapseTime -= 1000;
            if (scoreElapseTime > 0) {
                if (scoreElapseTime < 60000L) {
                    // 评分剩余时间小于1分钟,文字闪烁提示
                    if (!blinking) {
                        // 开始闪烁
                        blinking = true;
                        blinkTimer = new Timer();
                        blinkTimer.schedule(new SyncTask(this), 0, BLINK_INTERVAL);
                        Message msg2 = handler.obtainMessage();
                        msg2.what = 4;
                        msg2.obj = Color.RED;
                        msg2.sendToTarget();
                    }
                } else {    // 正常提示--显示剩余时间
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.sendToTarget();
                }
            } else {

                // 评分时间已到
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }

                studentTimeState = StudentTimeState.Out;
                Message timeout = handler.obtainMessage();
                timeout.what = 5;
                timeout.sendToTarget();

                if (blinkTimer != null) {
                    blinkTimer.cancel();
                    blinkTimer = null;
                }
                String TeaHint = "";    // 教师提示
                SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
                if (sharedPreferences.contains("teacherHint")) {

                    TeaHint = sharedPreferences.getString("teacherHint", null);
                    if (TextUtils.isEmpty(TeaHint)) {
                        TeaHint = getResources().getString(R.string.default_teacher_hint);    // 默认
                    }
                } else {
                    TeaHint = getResources().getString(R.string.default_teacher_hint);    // 默认
                }
                if (speakTeacherEnabled) {
                    Message msg6 = handler.obtainMessage();
                    msg6.what = 6;
                    Log.i(com.android.volley.VolleyLog.TAG, "timedown: 2");
                    msg6.obj = TeaHint;
                    msg6.sendToTarget();
                }
            }
        }
    }

    /**
     * 分段时间的时间控制
     */
    final void onCountdownTick() {
        // Clock for segment timing. A login with info but no E_ID reads the first segment value:
        // "0" counts up with no end, any other value counts down and at exactly zero speaks the
        // student hint without checking the speech switch. Every other login counts down with a
        // blink in the last minute and posts code 9 at zero.
        SharedPreferences prefs2 = getSharedPreferences("user_info", MODE_PRIVATE);
        if (app.getLoginInfo() != null && app.getLoginInfo().E_ID == null) {
            String SegmentSetTime = prefs2.getString("SegmentSetTime", "0,10");
            List<String> SegmentSetTimeList = Arrays.asList(SegmentSetTime.replace(" ", "").split(","));
            String SegmentSetTimeZero = SegmentSetTimeList.get(0).toString();
            if (app.getLoginInfo() != null && SegmentSetTimeZero.equals("0")) {//为零时正计时

                examElapseTime = examElapseTime + 1000;//正计时
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.sendToTarget();
            } else {
                if (examElapseTime > 0) {
                    examElapseTime -= 1000;

                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.sendToTarget();

                } else {
                    // Only an exact zero speaks, so the hint fires once; the timer is cancelled on
                    // every tick at or below zero.
                    if (examElapseTime == 0) {

                        String TeaHint = "";
                        SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
                        if (sharedPreferences.contains("studentHint")) {
                            TeaHint = sharedPreferences.getString("studentHint", null);
                            if (TextUtils.isEmpty(TeaHint)) {
                                TeaHint = getResources().getString(R.string.default_student_hint);    // 默认

                            }
                        } else {
                            TeaHint = getResources().getString(R.string.default_student_hint);    // 默认

                        }
                        Message msg6 = handler.obtainMessage();
                        Log.i(com.android.volley.VolleyLog.TAG, "timedown: 3");
                        msg6.obj = TeaHint;
                        msg6.what = 6;

                        msg6.sendToTarget();
                    }
                    if (countdownTimer != null)
                        countdownTimer.cancel();
                }
            }

        } else {


            examElapseTime -= 1000;
            Log.i(com.android.volley.VolleyLog.TAG, "timedownNo: " + examElapseTime + (examElapseTime == 0));
            if (examElapseTime > 0) {
                if (examElapseTime < 60000L) { // 考试剩余时间小于1分钟,文字闪烁提示
                    if (!blinking) {
                        blinking = true; // 开始闪烁
                        blinkTimer = new Timer();
                        blinkTimer.schedule(new ReconnectRetryTask(this), 0, BLINK_INTERVAL);
                        Message msg2 = handler.obtainMessage();
                        msg2.what = 4;
                        msg2.obj = Color.RED;
                        msg2.sendToTarget();
                    }
                } else {    // 正常提示--显示剩余时间
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.sendToTarget();
                }
            } else if (examElapseTime == 0) {
                String TeaHint = "";    // 考生提示
                SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
                if (sharedPreferences.contains("studentHint")) {
                    TeaHint = sharedPreferences.getString("studentHint", null);
                    if (TextUtils.isEmpty(TeaHint)) {
                        TeaHint = getResources().getString(R.string.default_student_hint);    // 默认
                    }
                } else {
                    TeaHint = getResources().getString(R.string.default_student_hint);    // 默认
                }
                Message msg6 = handler.obtainMessage();
                // Code 9 carries the student hint to handler, unlike the code 6 used elsewhere,
                // and is sent without checking the speech switches.
                msg6.what = 9;
                msg6.obj = TeaHint;
                msg6.sendToTarget();

                // 时间已到
                blinking = false;
                if (blinkTimer != null) {
                    blinkTimer.cancel();
                    blinkTimer = null;
                }
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
            }
        }
    }

    /**
     * 闪烁——考试阶段
     */
    final void flipPhaseA() {
        // Called every BLINK_INTERVAL: odd counts post code 3 and even counts code 1, so each
        // state shows for 200 ms and one blink cycle takes 400 ms.
        toggleCount++; // 闪烁次数加1
        if (toggleCount % 2 == 0) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.sendToTarget();
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.sendToTarget();
        }
    }

    /**
     * 闪烁——评分阶段
     */
    final void flipPhaseB() {
        // Same alternation as flipPhaseA, but even counts post the scoring-time code 2.
        toggleCount++;
        if (toggleCount % 2 == 0) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.sendToTarget();
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.sendToTarget();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops speech and both timers so no Timer thread keeps posting to handler after the
        // screen is gone.
        super.onDestroy();
        if (tts != null) {
            tts.shutdown();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
    }

    /**
     * 格式化时间
     *
     * @param timeInMillis 数值（毫秒数）
     * @return 格式化后的字符串：时：分：秒
     */
    String formatTime(long timeInMillis) {
        // Formats a duration by treating it as a GMT time of day, e.g. 90500 ms gives "00:01:30";
        // hours wrap at 24, so 25 hours shows as "01:00:00".
        SimpleDateFormat myFmt2 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        myFmt2.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return myFmt2.format(new Date(timeInMillis));
    }

    /**
     * 计算评分表的分数
     *
     * @param mode       0 返回满分，其他返回实得分
     * @param sheetIndex 第几个评分表
     */
    Double calculateSum(int mode, int sheetIndex) {
        // Totals sheet sheetIndex: each child adds MSI_Score to the full total and, if scored,
        // Item_Score to the actual total. In mode "0" an unscored child gets its full mark written
        // in, but that mark counts only from the next call on, e.g. full marks 5 and 5 scored "-1"
        // and "3" give 3 now and 8 next time. Mode 0 returns the full total; otherwise a matched
        // detail without zero numbering gives 0, and a negative total is raised to 0.
        Double total = 0.0;
        Double actual = 0.0;
        hasMatchedDetail = false;
        if (markSheet != null) {
            for (int i = 0; i < markSheet.mark_sheet_list.get(sheetIndex).item_list.size(); i++) {
                for (int j = 0; j < markSheet.mark_sheet_list.get(sheetIndex).item_list.get(i).children_item_list.size(); j++) {
                    MarkSheet.children_item childrenItem = markSheet.mark_sheet_list.get(sheetIndex).item_list.get(i).children_item_list.get(j);
                    total = total + Double.valueOf(childrenItem.MSI_Score);
                    if (childrenItem.Item_Score.equals("-1")) {
                        if (modelValue.equals("0")) {
                            childrenItem.Item_Score = String.valueOf(childrenItem.MSI_Score);
                        }
                    } else {
                        // For Score_Type "2" the item must have at least one detail, since the
                        // first detail's MSIRD_Score is read.
                        if (childrenItem.Score_Type.equals("2")
                                && childrenItem.Item_Score.equals(childrenItem.item_detail_list.get(0).MSIRD_Score)) {
                            hasMatchedDetail = true;
                        }
                        // zeroNumbered changes only when a scored child exists, so a sheet with
                        // nothing scored keeps the previous value.
                        if (markSheet.mark_sheet_list.get(sheetIndex).MarkSheetNumber2.equals("0")) {
                            zeroNumbered = true;
                        } else {
                            zeroNumbered = false;
                        }
                        actual = Double.valueOf(childrenItem.Item_Score) + actual;
                    }
                }
            }
        }
        if (mode == 0) {
            actual = total;
        } else if (!zeroNumbered && hasMatchedDetail) {
            actual = 0.0;
        } else {
            if (actual < 0.0) {
                actual = 0.0;
            }
            Log.i("getSum", "" + actual);
        }
        return actual;
    }

    /**
     * 计算评分表的分数（实得分不做负数修正）
     *
     * @param mode       0 返回满分，其他返回实得分
     * @param sheetIndex 第几个评分表
     */
    final Double computeSum(int mode, int sheetIndex) {
        // Same totals as calculateSum, but a negative actual total is returned unchanged, e.g.
        // -2.0 stays -2.0.
        Double total = 0.0;
        Double actual = 0.0;
        hasMatchedDetail = false;
        if (markSheet != null) {
            for (int i = 0; i < markSheet.mark_sheet_list.get(sheetIndex).item_list.size(); i++) {
                for (int j = 0; j < markSheet.mark_sheet_list.get(sheetIndex).item_list.get(i).children_item_list.size(); j++) {
                    MarkSheet.children_item childrenItem = markSheet.mark_sheet_list.get(sheetIndex).item_list.get(i).children_item_list.get(j);
                    total = total + Double.valueOf(childrenItem.MSI_Score);
                    if (childrenItem.Item_Score.equals("-1")) {
                        if (modelValue.equals("0")) {
                            childrenItem.Item_Score = String.valueOf(childrenItem.MSI_Score);
                        }
                    } else {
                        if (childrenItem.Score_Type.equals("2")
                                && childrenItem.Item_Score.equals(childrenItem.item_detail_list.get(0).MSIRD_Score)) {
                            hasMatchedDetail = true;
                        }
                        if (markSheet.mark_sheet_list.get(sheetIndex).MarkSheetNumber2.equals("0")) {
                            zeroNumbered = true;
                        } else {
                            zeroNumbered = false;
                        }
                        actual = Double.valueOf(childrenItem.Item_Score) + actual;
                    }
                }
            }
        }
        return mode != 0 ? (!zeroNumbered && hasMatchedDetail ? Double.valueOf(0.0) : actual) : total;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread; the runnable runs after this method returns.
     */
    void postScoreUpdate(int num) {
        Log.i("state123", "addScoreInfoResponse");
        new Handler().post(new SubmitScoreRunnable(this, num));
    }

    /**
     * 跳转到下一个界面
     */
    final void openNextScreen() {
        // The saver runs only after this method returns, so the next screen is started before it
        // executes.
        new Handler().post(new ScoreSaver(this));
        Intent intent = new Intent();
        SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        Log.i("ContentValues", "addScoreInfo: " + prefs.getString("putExtra", null));
        // With an E_ID the target comes from the "putExtra" preference: "0" opens the scan-score
        // screen, "1" the main screen, and any other value leaves the intent without a component,
        // so nothing is started.
        if (app.getLoginInfo().E_ID != null) {
            if (prefs.getString("putExtra", null) != null && prefs.getString("putExtra", null).equals("0")) {
                intent.setClass(this, ScanScoreActivity.class);
            } else if (prefs.getString("putExtra", null) != null && prefs.getString("putExtra", null).equals("1")) {
                intent.setClass(this, MainActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PublicPara.bflag = false;
            if (intent.getComponent() != null) {
                startActivity(intent);
            }
        } else {
            PublicPara.bflag = false;
            intent.setClass(this, OsceNowScanActivity.class);
            // The "activity" extra is 1 when the app has recorded results, otherwise 0.
            if (app.getRecordList() != null && app.getRecordList().size() > 0) {
                intent.putExtra("activity", 1);

            } else {
                intent.putExtra("activity", 0);
            }
            if (!checkId.equals("")) {
                intent.putExtra("checkScore", "1");
            }
            startActivity(intent);    // 回到扫描界面

        }

    }

    /**
     * Both dialogs show the same title and message and differ only in the listener on the confirm
     * button.
     */
    void showMessageDialog(String content) {
        new AlertDialog.Builder(this, 3).setTitle("提示").setMessage(content)
                .setPositiveButton("确定", new FinishClickListener2(this)).show();
    }

    void showDialogWithCallback(String content) {
        new AlertDialog.Builder(this, 3).setTitle("提示").setMessage(content)
                .setPositiveButton("确定", new NoOpClickListener2(this)).show();
    }


    //***********************************************************
    //将截图缩放为固定尺寸
    //*********************************************************
    Bitmap resizedBitmap(Bitmap screenshot) {
        // Scales to exactly 568 x 300 pixels whatever the source shape, e.g. 1136 x 600 uses
        // factors 0.5 and 0.5; other aspect ratios are stretched.
        int height;
        int width;
        height = 300;
        width = 568;

        int w = screenshot.getWidth();
        int h = screenshot.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) width / w;
        float scaleHeight = (float) height / h;

        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(
                screenshot, 0, 0, w, h, matrix, true);
        Log.i("resizedBitmap.width", "" + resizedBitmap.getWidth());
        Log.i("resizedBitmap.height", "" + resizedBitmap.getHeight());
        return resizedBitmap;
    }

    /**
     * 保存截图到文件，返回文件路径
     */
    final String saveScreenshot() {
        // Writes the screenshot field as PNG under the "osce" storage path, named by the current
        // time in milliseconds, and returns that path even when writing failed. PNG is lossless,
        // so the quality value has no effect; screenshot must be set before calling.
        int quality = 100;
        String filePath = null;
        String fileName = "";
        ByteArrayOutputStream baos = null;
        try {
            filePath = DeviceUtils.getStoragePath(this, "osce");
            fileName = System.currentTimeMillis() + ".png";
            File file = new File(filePath, fileName);

            baos = new ByteArrayOutputStream();
            screenshot.compress(Bitmap.CompressFormat.PNG, quality, baos);

            byte[] bitmapBytes = baos.toByteArray();
            if (bitmapBytes != null) {
                FileOutputStream fOut = new FileOutputStream(file);
                fOut.write(bitmapBytes);
                Log.i(com.android.volley.VolleyLog.TAG, "createFile: ");
            }

        } catch (IOException e) {
            Log.i("imgBug", e + "");
            e.printStackTrace();
        } finally {
            try {
                if (baos != null)
                    baos.close();
            } catch (IOException e) {
                Log.i("imgBug2", e + "");
                e.printStackTrace();
            }
        }
        Log.i("path1", filePath + "/" + fileName);
        return filePath + "/" + fileName;
    }

    /**
     * Cleared by fadeOutView.
     */
    private boolean hintVisible = true;

    /**
     * 淡出并隐藏视图
     */
    void fadeOutView(View view) {
        // The fade keeps its end state through setFillAfter, and the view is set GONE right after
        // the animation starts.
        if (view != null) {
            view.clearAnimation();
            Animation fadeOutAnim = new AlphaAnimation(1, 0);
            fadeOutAnim.setFillAfter(true);
            fadeOutAnim.setRepeatCount(0);
            fadeOutAnim.setDuration(2000);
            view.startAnimation(fadeOutAnim);  //开始动画
            view.setVisibility(View.GONE);
            hintVisible = false;
        }
    }

    /**
     * dp转换成px
     *
     * @param dp
     */
    private int dpToPx(int dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.0 gives 20 and at density 1.5 gives
        // 15.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    //*******************************************
    //创建添加评语的布局
    //*******************************************
    private LinearLayout createAddCommentLayout() {
        // Builds the comment row with the plus icon, the "add comment" label and the hidden
        // comment text, and stores all three in fields. Each call replaces those fields, so they
        // always point at the most recently built row.
        commentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        commentParams.setMargins(20, 10, 0, 10);
        LinearLayout commentLayout = new LinearLayout(this);
        commentLayout.setLayoutParams(commentParams);
        commentLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        linearParams2.gravity = Gravity.CENTER_VERTICAL;
        addIcon = new ImageView(this);
        addCommentText = new TextView(this);
        commentText = new TextView(this);
        addIcon.setLayoutParams(linearParams);
        addCommentText.setLayoutParams(linearParams2);
        addIcon.setBackgroundResource(R.drawable.plus);
        addCommentText.setText("添加评语");
        addCommentText.setTextSize(14);

        // Same pixel scaling as the submit button, with 0.75 on tablets and 0.95 on phones,
        // applied to both labels.
        float size = addCommentText.getTextSize();
        if (DeviceUtils.isTablet(this)) {
            addCommentText.setTextSize(0, (float) (ScreenUtils.widthScale * size * ScreenUtils.fontScale * 0.75));

            commentText.setTextSize(0, (float) (size * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.75));
        } else {
            addCommentText.setTextSize(0, (float) (ScreenUtils.widthScale * size * ScreenUtils.fontScale * 0.95));

            commentText.setTextSize(0, (float) (size * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.95));
        }

        addCommentText.setTextColor(getResources().getColor(R.color.black));
        addCommentText.setPadding(dpToPx(10), 0, 0, 0);
        commentLayout.addView(addIcon);
        commentLayout.addView(addCommentText);
        commentLayout.addView(commentText);
        commentText.setVisibility(View.GONE);
        commentText.setPadding(0, 10, 0, 10);
        return commentLayout;

    }

    /**
     * 提示图标的上下移动动画
     *
     * @param view 需要动画的内容
     */
    private void startBlinkAnimation(View view) {
        // Moves the view 50 px up over 1.5 s and repeats forever, jumping back to the start each
        // time.
        view.clearAnimation();

        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0, -50);
        translateAnim.setDuration(1500);
        translateAnim.setRepeatCount(Animation.INFINITE);

        view.startAnimation(translateAnim);  //开始动画

    }

    /**
     * Reads the system navigation_bar_height dimension in pixels and adds 20 px of margin.
     */
    public int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",//屏幕底部虚拟按键
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height + 20;
    }

    /**
     * Posts the student-finished call: E_Type "2" uses the single-response endpoint and "3" or "4"
     * the multi-response one, on the host stored under "ipconfig". The request is multipart with
     * E_ID, ES_ID and the current student, with a 5-second timeout, and ScoreUploadCallback gets
     * msg and state.
     */
    void submitScore(String msg, String state) {
        Log.i("state123", msg);
        SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        Gson gson = new Gson();
        String ipconfig = prefs.getString("ipconfig", null);
        String postUrl = "http://";
        String submitLink = "/AppDataInterface/HandScore.aspx/";
        if (app.getLoginInfo().E_Type.equals("2")) {
            submitLink = submitLink + "SingleResponseStudentFinish";
            postUrl = postUrl + ipconfig + submitLink;
        } else if (app.getLoginInfo().E_Type.equals("3") || app.getLoginInfo().E_Type.equals("4")) {
            submitLink = submitLink + "MultiResponseStudentFinish";
            postUrl = postUrl + ipconfig + submitLink;
        }


        Type jsonType = new SocketSendModelTypeToken(this).getType();

        // msg must contain "{"; everything from the first brace on is parsed as JSON.
        SocketSendModel scoreInfo = gson.fromJson(msg.substring(msg.indexOf("{")), jsonType);

        Ion.with(getApplicationContext()).load(postUrl)
                .setTimeout(5000)
                .setMultipartParameter("E_ID", app.getLoginInfo().E_ID)
                .setMultipartParameter("ES_ID", app.getLoginInfo().ES_ID)
                .setMultipartParameter("Student_ID", app.currentTag).asJsonObject().setCallback(new ScoreUploadCallback(this, msg, state));
    }

    /**
     * 返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//设置back键为不可用
        // Back is consumed, so this screen can only be left through its own buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断是否在2秒内重复点击
     */
    public static boolean isDoubleClick() {
        // lastClickTime is static, so the two-second window is shared by every instance; it is
        // updated on every call, so a tap every second keeps returning true.
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        if (currentTime - lastClickTime < 2000) {
            isClick2 = true;
        } else {
            isClick2 = false;
        }
        lastClickTime = currentTime;
        return isClick2;
    }

    /**
     * Request 1 with result 1 carries the edited comment: empty shows the add prompt again,
     * otherwise the text is shown with the edit icon in the same way as in onCreate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    // The extra must be present, since a null comment would fail on equals.
                    comment = data.getStringExtra("comment");
                    if (comment.equals("")) {
                        addIcon.setVisibility(View.VISIBLE);
                        addCommentText.setVisibility(View.VISIBLE);
                        commentText.setVisibility(View.GONE);
                    } else {
                        SpannableStringBuilder sb = new SpannableStringBuilder(comment + "  icon"); // icon 位置替换为编辑图标
                        sb.setSpan(new CenteredImageSpan(this, R.drawable.edit, 1), comment.length() + 2, comment.length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        commentText.setText(sb);
                        commentText.setTextColor(getResources().getColor(R.color.black));
                        addIcon.setVisibility(View.GONE);
                        addCommentText.setVisibility(View.GONE);
                        commentText.setVisibility(View.VISIBLE);
                    }
                }
                break;

        }
    }

    void onPageChanged(int index) {
    }

    /**
     * Tells the server the student went back: runs only when "ipconfig" is stored and the login
     * has an E_ID, sends E_ID, ES_ID and the current tag as form body parameters, and
     * ExitOnSuccessCallback handles the reply.
     */
    final void notifyStudentBack() {
        loginInfo = app.loginInfo;
        SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        if (prefs.contains("ipconfig")) {
            String ipconfig = prefs.getString("ipconfig", null);
            String postUrl = "http://";
            String submitLink = "/AppDataInterface/HandScore.aspx/";
            String back = "MultiResponseStudentBack";
            postUrl = postUrl + ipconfig + submitLink + back;

            if (loginInfo != null && loginInfo.E_ID != null) {
                Ion.with(this).load(postUrl)
                        .setTimeout(5000)
                        .setBodyParameter("E_ID", loginInfo.E_ID)
                        .setBodyParameter("ES_ID", loginInfo.ES_ID)
                        .setBodyParameter("Student_ID", app.getCurrentTag()).asJsonObject().setCallback(new ExitOnSuccessCallback(this));
            }
        }

    }

    /**
     * Places the floating button in an AbsoluteLayout added over the root layout. On tablets x is
     * a fifteenth of the screen width and y is the screen height minus twice the padded navigation
     * bar; on phones x is the margin and y is the height minus the button's measured height and
     * the margin, e.g. 1920 px height, density 3 (margin 30) and a 150 px button give y = 1740.
     */
    private void addFloatButton() {

        floatButtonLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.float_btn, null, false);

        ScreenUtils.scaleViewTree((RelativeLayout) floatButtonLayout.findViewById(R.id.main), true);


        shineView = (TextView) floatButtonLayout.findViewById(R.id.iv_shine);
        // A "MarkSheet_position" extra switches the label to end preview.
        if (getIntent().getStringExtra("MarkSheet_position") != null) {
            shineView.setText("结束\n预览");
        }
        // 200 of 255 leaves the background about 78 percent opaque.
        shineView.getBackground().setAlpha(200);//0~255透明度值
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        int screenHeight = metric.heightPixels;   // 屏幕高度（像素）
        Log.i(com.android.volley.VolleyLog.TAG, "screenWidth: " + screenWidth + "screenHeight" + screenHeight);

        // measure(0, 0) measures unconstrained, so getMeasuredHeight below is the button's natural
        // height.
        shineView.measure(0, 0);
        // Ten dp in pixels, rounded, e.g. 30 at density 3.0.
        marginPixels = (int) (getResources().getDisplayMetrics().density * 10.0F + 0.5);
        if (DeviceUtils.isTablet(this)) {
            floatLayoutParams = new AbsoluteLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, screenWidth / 15, screenHeight - getNavigationBarHeight(this) * 2);
        } else {
            floatLayoutParams = new AbsoluteLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, marginPixels,
                    screenHeight - shineView.getMeasuredHeight() - marginPixels);
        }
        floatContainer = new AbsoluteLayout(this);
        scoreMainLayout.addView(floatContainer, new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        floatContainer.addView(floatButtonLayout, floatLayoutParams);
    }

    private void addLayoutListener() {
        // Needs floatContainer from addFloatButton; LayoutReadyListener is called on every global
        // layout pass of that container.
        marginPixels = (int) (getResources().getDisplayMetrics().density * 10.0F + 0.5);
        floatContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
    }

    /**
     * Copies by Java serialization round trip, so the whole object graph must be Serializable; any
     * failure is printed and null is returned.
     */
    public Object deepCopy(Object obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断ScrollView的内容是否超出可见高度
     */
    public boolean canScroll() {
        // True only when the first child is taller than the ScrollView itself; an empty ScrollView
        // gives false.
        boolean scrollable = false;
        View childAt = scrollView.getChildAt(0);
        if (childAt != null) {
            int height = childAt.getHeight();
            if (scrollView.getHeight() < height) {
                scrollable = true;
            }
        }
        return scrollable;
    }


    /**
     * The field is pre-filled from "deviceIp", but only when an "ipconfig" value is stored; the
     * entered text goes to DeviceIpClickListener.
     */
    public void showIpDialog() {
        SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        EditText editText = new EditText(this);
        if (prefs.contains("ipconfig")) {
            String ipconfig = prefs.getString("deviceIp", "");
            editText.setText(ipconfig);
        }

        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this, 3);
        inputDialog.setTitle("请输入ip地址").setIcon(android.R.drawable.ic_dialog_info).setView(editText).setNegativeButton("取消", null);
        inputDialog.setPositiveButton("确定",
                new DeviceIpClickListener(this, editText));
        inputDialog.show();
    }
}
