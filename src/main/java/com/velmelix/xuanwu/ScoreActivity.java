/*
 * Shows one mark sheet as an expandable list of scoring items, lets the rater set each item's
 * score through per-row seek-bar views, keeps the running and maximum totals, runs exam and
 * scoring countdowns with spoken prompts, and uploads the marks with a signature image. onCreate
 * picks the MarkData either from a deep copy of the application's sheet or from intent extras,
 * starts the timers, and builds the footer: a comment row and, in some login modes, a submit
 * button. It then calls refreshScoreHeader, which expands every group. The countdown callbacks run
 * on java.util.Timer threads and only post numbered messages to uiHandler, so view updates happen
 * through that handler. State shared across all of this includes examRemainMillis,
 * scoreRemainMillis, isBlinking, blinkTimer and markData, whose Item_Score strings are rewritten
 * in place by the adapter, calculateScore and onActivityResult; an Item_Score of "-1" marks an
 * item not yet scored.
 */
package com.velmelix.xuanwu;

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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.koushikdutta.ion.Ion;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.koushikdutta.ion.builder.Builders;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheet;
import com.tormeza.model.PublicPara;
import com.tormeza.model.SocketSendModel;
import com.velmelix.xuanwu.OsceNow.OsceNowScanActivity;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.DraggableTouchListener;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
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
import java.util.TimerTask;

public class ScoreActivity extends Activity {

	/**
	 * Deep copy of the application's mark sheet, set only when the intent's infosOrMarkData is 0;
	 * it stays null when the MarkData comes from the intent, and getChildrenCount relies on that
	 * null to choose the record-map score.
	 */
	MarkSheet markSheet;
	/**
	 * The single sheet being scored. Its item_list backs every adapter method and every total, and
	 * its children's Item_Score, MSIRD_ID and remark fields are edited in place before being
	 * serialized for upload.
	 */
	MarkSheet.MarkData markData;
	ExpandableListView scoreListView;
	ScoreListAdapter scoreAdapter;
	private TextView totalScoreText;
	TextView actualScoreText;
	private TextView textView5, textView6;
	/**
	 * Cleared by initTimeState when the bundle's scoreElapseTime is 0; tickCountdown then skips
	 * the end-of-scoring announcement even if timeSpeakSwitch2 is on.
	 */
	boolean isTimerRunning = true;

	RelativeLayout floatButtonLayout, scoreMainLayout;

	LoginInfoType loginInfo;
	private TextView previewButton;
	Button submitButton;
	private LinearLayout titleLayout, scoreAllLayout, toolbarSize;
	LinearLayout toolbar;
	private TextView backButton;
	private TextView settingsButton;
	ImageView deviceScoreIcon, plusIcon;
	private TextView scoreSheetNameText, scoreSheetNameTextT;
	TextView numberText, quCodeText, nameText;

	TextView leftTimeInfoText, leftTimeText;
	TextView hourText, minuteText, secondText;
	private String progressStep;
	String modelValue;
	LinearLayout nameLayout;
	private TextView previewNameText;

	// 悬浮按钮
	private TextView floatButtonText;
	// 倒计时
	Timer remindTimer, countdownTimer;
	private Timer blinkTimer;
	/**
	 * hideScoreMode is true when the sheet's MarkSheetNumber2 is "0". hasInvalidScore is
	 * recomputed on every calculateScore call, and while hideScoreMode is false it forces the
	 * actual total to 0.
	 */
	boolean hideScoreMode, hasInvalidScore;
	private boolean isBlinking;
	boolean isTitleVisible = true;
	/**
	 * Incremented by both blink toggles and never reset, so its parity alternates the two posted
	 * messages every 200 ms tick.
	 */
	private long blinkCounter;
	/**
	 * Milliseconds, moved in 1000 ms steps by the tick methods; once it reaches zero or less,
	 * tickCountdown switches to decrementing scoreRemainMillis instead.
	 */
	long examRemainMillis;//考试倒计时长
	long scoreRemainMillis;//评分倒计时长

	ProgressHud progressDialog;
	ArrayList<HashMap<String, Object>> listData;

	private LinearLayout timeLinearLayout;
	private StudentTimeState studentTimeState;

	// 设定时长之后播放提示音
	private Boolean timeSpeakSwitch1 = true, timeSpeakSwitch2 = true, timeSpeakSwitch3 = false, timeSpeakSwitch4 = false;
	String signPath;
	/**
	 * Converted from minutes stored as text in preferences, for example "1" becomes 60000 and the
	 * default "5" becomes 300000. tickCountdown compares them with exact equality, so an
	 * announcement fires only on the tick where the remaining exam time lands exactly on this
	 * value.
	 */
	private long speakTime3Millis, speakTime4Millis;
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new ScoreMessageHandler(this);

	SharedPreferences userPrefs;
	TextToSpeech tts;
	boolean isScoreEnabled = true, isFinished = false, isSubmitting = false;
	boolean isNameHidden = false;
	Bundle scoreBundle;
	/**
	 * deletePosition comes from the intent (default 0). marginPx is 10 dp converted to pixels with
	 * rounding, for example 10 × 3.0 + 0.5 truncates to 30.
	 */
	int deletePosition, marginPx;
	/**
	 * checkId stays "" unless the intent carries a non-empty checkId, and finishScoring adds the
	 * checkScore extra only when it is non-empty. remarkText is the comment sent as the Remark
	 * upload field.
	 */
	String checkId= "", userNumber, userId, segmentTime, timePlan, remarkText = "";
	private String remark;
	AbsoluteLayout.LayoutParams floatLayoutParams;
	TextView commentText, addCommentText;
	/**
	 * Each entry supplies MSIR_ID, StartPos and EndPos for highlightText. Because it starts empty,
	 * highlightText takes its reset branch until entries are added.
	 */
	ArrayList<LinkedHashMap<String, Object>> highlightList = new ArrayList<LinkedHashMap<String, Object>>();
	Gson gson = new Gson();
	LinearLayout.LayoutParams groupLayoutParams;
	GlobalSetting globalSetting;
	/**
	 * Index into mark_sheet_list of the sheet shown when the sheet comes from the application
	 * (infosOrMarkData 0).
	 */
	int selectedPosition = 0;
	Bitmap signBitmap;
	String sampleJson = "    {\n" +
			"        \"result\":  1,\n" +
			"            \"msg\":  \"成绩获取成功\",\n" +
			"            \"score_list\":  [{\n" +
			"        \"MSI_ID\":  8626,\n" +
			"                \"MSI_SCORE\":  1\n" +
			"    },\n" +
			"        {\n" +
			"            \"MSI_ID\":  8627,\n" +
			"                \"MSI_SCORE\":  0.01\n" +
			"        },\n" +
			"        {\n" +
			"            \"MSI_ID\":  8628,\n" +
			"                \"MSI_SCORE\":  0.1\n" +
			"        }\n" +
			"]\n" +
			"    }";
	/**
	 * Two-decimal formatter used for the SI_Score upload field, for example 7.5 becomes "7.50".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.00");
	String userName;
	int toolbarHeight;
	float downY;
	float moveY;
	int scrollDirection;

	@SuppressWarnings("unchecked")
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The four speech switches are stored as strings. "0" or a missing key turns a switch off
		// and any other value turns it on, so the field defaults of true for switches 1 and 2 are
		// always overwritten here.
		super.onCreate(savedInstanceState);
		globalSetting = (GlobalSetting) getApplication();
		userPrefs = getSharedPreferences("user_info", MODE_PRIVATE);
		if (userPrefs.getString("timeSpeakSwitch1", "0").equals("0")) {
			timeSpeakSwitch1 = false;
		} else {
			timeSpeakSwitch1 = true;
		}
		if (userPrefs.getString("timeSpeakSwitch2", "0").equals("0")) {
			timeSpeakSwitch2 = false;
		} else {
			timeSpeakSwitch2 = true;
		}

		if (userPrefs.getString("timeSpeakSwitch3", "0").equals("0")) {
			timeSpeakSwitch3 = false;
		} else {
			timeSpeakSwitch3 = true;
		}

		if (userPrefs.getString("timeSpeakSwitch4", "0").equals("0")) {
			timeSpeakSwitch4 = false;
		} else {
			timeSpeakSwitch4 = true;
		}

		// A non-numeric preference makes Float.valueOf throw here, and nothing in onCreate catches
		// it at this point.
		speakTime3Millis = (long) (Float.valueOf(userPrefs.getString("speakTime3", "1")) * 60 * 1000);
		speakTime4Millis = (long) (Float.valueOf(userPrefs.getString("speakTime4", "5")) * 60 * 1000);

		// Without an exam id, segmentTime is the first field of SegmentSetTime, stored as
		// "start,elapse". The default "0,10" splits into ["0","10"] and gives "0", and spaces are
		// removed first, so "0, 10" behaves the same.
		if (globalSetting.getLoginInfo() != null && globalSetting.getLoginInfo().E_ID == null) {
			segmentTime = Arrays.asList(userPrefs.getString("SegmentSetTime", "0,10").replace(" ", "").split(",")).get(0)
					.toString();
		}

		// The pause hint toast is shown for every exam type except "1", including types that do
		// not get the float button.
		if (globalSetting.getLoginInfo() != null && globalSetting.getLoginInfo().E_Type != null && !globalSetting.getLoginInfo().E_Type.equals("1")) {
			Toast.makeText(globalSetting, "点击倒计时可暂停",Toast.LENGTH_LONG).show();
		}
		listData = new ArrayList<HashMap<String, Object>>();
		// Keeps the display awake for the whole scoring session so the countdown stays visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_score);
		Intent intent = getIntent();
		// The extra is read twice; only a non-null, non-empty value replaces the "" default.
		if (intent.getStringExtra("checkId") != null && !intent.getStringExtra("checkId").toString().equals("")){
			checkId = intent.getStringExtra("checkId").toString();
		}

		scoreAllLayout = (LinearLayout) findViewById(R.id.scoreAllL);

		previewNameText = (TextView) findViewById(R.id.previewName);
		quCodeText = (TextView) findViewById(R.id.Qu_Code);
		// Selects the MarkData source: 0 takes the application's sheet, while 1 and 3 read a
		// serialized MarkData from "infos", and only 1 also reads the remark. Any other value
		// leaves markData null.
		int caughtIntent = intent.getIntExtra("infosOrMarkData", 0);
		scoreBundle = intent.getBundleExtra("bundle");
		ImageView prompt = (ImageView) findViewById(R.id.prompt);
		toolbar = (LinearLayout) findViewById(R.id.toolbar);
		toolbarSize = (LinearLayout) findViewById(R.id.toolbarsize);
		nameLayout = (LinearLayout) findViewById(R.id.nameL);
		numberText = (TextView) findViewById(R.id.kaohao);
		nameText = (TextView) findViewById(R.id.StudentName);
		deviceScoreIcon = (ImageView) findViewById(R.id.getDeviceScore);
		// The device-score icon has both a click and a long-click handler; the timer row gets its
		// own listener.
		deviceScoreIcon.setOnClickListener(new ScoreButtonClickListener(this));
		deviceScoreIcon.setOnLongClickListener(new ScoreLongClickListener(this));
		timeLinearLayout = (LinearLayout)findViewById(R.id.timeLinear);
		timeLinearLayout.setOnClickListener(new TimerToggleListener(this) );


		// Name and number come from the intent only when userID is present; the number is wrapped
		// in parentheses.
		if (intent.getStringExtra("userID")!=null) {
			userId = intent.getStringExtra("userID");
			userNumber = intent.getStringExtra("userNumber");
			userName = intent.getStringExtra("userName");

			deletePosition = intent.getIntExtra("deletePosition",0);

			nameText.setText(userName);
			numberText.setText("("+userNumber+")");
		}

		hourText = (TextView) findViewById(R.id.hh);
		minuteText = (TextView) findViewById(R.id.mm);
		secondText = (TextView) findViewById(R.id.ss);

		// Visibility preferences are stored as the text "true"; a missing key shows the view.
		// isNameHidden later decides whether the number is shown with or without parentheses.
		if (userPrefs.contains("numCheck")){
			if (userPrefs.getString("numCheck", null).equals("true")){
				numberText.setVisibility(View.VISIBLE);
			}else{
				numberText.setVisibility(View.GONE);
			}
		}else{
			numberText.setVisibility(View.VISIBLE);
		}

		if (userPrefs.contains("nameCheck")){
			if (userPrefs.getString("nameCheck", null).equals("true")){
				nameText.setVisibility(View.VISIBLE);
				isNameHidden = false;
			}else{
				isNameHidden = true;
				nameText.setVisibility(View.GONE);
			}
		}else{
			isNameHidden = false;
			nameText.setVisibility(View.VISIBLE);
		}

		titleLayout = (LinearLayout) findViewById(R.id.titleL);
		titleLayout.setOnClickListener(new EmptyClickListener(this));
		// The prompt image moves up and down repeatedly until its animation is cleared.
		startPromptAnimation(prompt);
		timePlan = userPrefs.getString("timePlan", "1");
		scoreMainLayout = (RelativeLayout) findViewById(R.id.Score_main);

		// Scales the whole inflated layout first. The float button is added later and is scaled
		// separately inside initFloatButton.
		ScreenUtils.scaleViewTree(scoreMainLayout, true);
		// Only exam types "2", "3" and "4" get the float button. initFloatButton must run before
		// initFloatLayoutListener, because the listener is attached to floatContainer, which
		// initFloatButton creates.
		if (globalSetting.getLoginInfo() != null && globalSetting.getLoginInfo().E_Type != null && (globalSetting.getLoginInfo().E_Type.equals("2") || globalSetting.getLoginInfo().E_Type.equals("3") ||
				globalSetting.getLoginInfo().E_Type.equals("4") )) {
			initFloatButton();
			initFloatLayoutListener();
		}

		// 区分传入的是哪个marksheet 有mark_position用mark_position
		if (caughtIntent == 0) {
			// deepCopy serializes and deserializes the sheet, so scoring edits to Item_Score never
			// reach the application's copy. It returns null if serialization fails.
			markSheet = (MarkSheet) deepCopy(globalSetting.getMarkSheet());
			int markSheetCount = 0;
			if (globalSetting.getMarkSheet() != null && globalSetting.getMarkSheet().mark_sheet_list!=null) {
				markSheetCount = globalSetting.getMarkSheet().mark_sheet_list.size();
			}
			Log.i("marksheet_count", markSheetCount + "");
			// With one sheet the index is 0. With several and no MarkSheet_position extra, it is
			// the first sheet whose MS_ID equals the exam code, or 0 if none match; with the
			// extra, it is that extra parsed as an integer. For example, three sheets where only
			// the second MS_ID matches give 1.
			if (markSheetCount>0){
				if (markSheetCount == 1) {
					selectedPosition = 0;
				}  else {
					if (getIntent().getStringExtra("MarkSheet_position")==null){
						selectedPosition = 0;
						for(int i = 0;i<markSheet.mark_sheet_list.size();i++) {
							String curMsId = markSheet.mark_sheet_list.get(i).MS_ID;
							Log.i(VolleyLog.TAG, "myApp.getMarkSheet_positon()--" + globalSetting.getExamCode() + "--MS_ID--" + curMsId);
							if (curMsId.equals(globalSetting.getExamCode())){
								selectedPosition = i;
								Log.i("marksheet_position", String.valueOf(selectedPosition));
								Log.i(VolleyLog.TAG, "myApp.getMarkSheet_positon()--" + globalSetting.getExamCode() + "--MS_ID--" + curMsId+ "--marksheet_position--"+ selectedPosition);
								break;
							}
						}
					}else{
						selectedPosition = Integer.valueOf(getIntent().getStringExtra("MarkSheet_position")) ;
					}
				}
			}
			// With no sheets the activity finishes and returns before any list or footer is built,
			// so nothing below runs.
			if (markSheetCount == 0) {
				finish();
				return;
			}
			markData = markSheet.mark_sheet_list.get(selectedPosition);
		} else if (caughtIntent == 1) {
			markData = (MarkSheet.MarkData) getIntent().getSerializableExtra("infos");
			remark = getIntent().getStringExtra("remark");
		} else if (caughtIntent == 3) {
			markData = (MarkSheet.MarkData) getIntent().getSerializableExtra("infos");
		}

		// Any exception during this view setup is printed and swallowed, and onCreate continues to
		// the footer code below.
		try {
			hideScoreMode = false;
			hasInvalidScore = false;
			isBlinking = false;
			totalScoreText = (TextView) findViewById(R.id.TotalScore);
			actualScoreText = (TextView) findViewById(R.id.ActualScore);
			leftTimeInfoText = (TextView) findViewById(R.id.TextViewLeftTimeInfo);
			// Sessions without an exam id hide the time caption.
			if (globalSetting.getLoginInfo() != null && globalSetting.getLoginInfo().E_ID == null) {
				leftTimeInfoText.setVisibility(View.GONE);
			}
			leftTimeText = (TextView) findViewById(R.id.TextViewLeftTime);

			// Created before the timers start so spoken prompts can be delivered; it is shut down
			// in onDestroy.
			tts = new TextToSpeech(this, new TtsInitListener2(this));

			// Timer choice. With an exam id and a type other than "1", initTimeState reads the
			// bundle. With type "1" and timePlan "2", a preference stored under the exam id
			// decides. With type "1" and any other plan, initTimeState runs. Without an exam id,
			// the second SegmentSetTime field is counted down.
			if (globalSetting.getLoginInfo() != null && globalSetting.getLoginInfo().E_ID != null) {

				if (globalSetting.getLoginInfo().E_Type != null && !globalSetting.getLoginInfo().E_Type.equals("1")) {
					initTimeState();
				} else if (timePlan != null && timePlan.equals("2")) {
					String Timel = userPrefs.getString(globalSetting.getLoginInfo().E_ID, "0");
					if (userPrefs.contains(globalSetting.getLoginInfo().E_ID)) {
						// The saved value must contain the exam id text, and its third comma field
						// is the duration in minutes: "A,B,15" splits into ["A","B","15"] and,
						// with timerSwitch "1", counts down 15 minutes. A timerSwitch other than
						// "0" or "1" starts nothing.
						if (Timel.contains(globalSetting.getLoginInfo().E_ID )) {
							List<String> list = Arrays.asList(Timel.replace(" ", "").split(","));
							Log.i("list+1", "" + list+"");
							if (userPrefs.getString("timerSwitch", "0").equals("1")) {
								startCountdown(list.get(2));
							} else if (userPrefs.getString("timerSwitch", "0").equals("0")) {
								initTimeState();
								leftTimeInfoText.setText("考试进行中");
								leftTimeText.setVisibility(View.GONE);
							}
						} else {
							initTimeState();
							leftTimeInfoText.setText("考试进行中");
							leftTimeText.setVisibility(View.GONE);
						}
					} else {
						initTimeState();
						leftTimeInfoText.setText("考试进行中");
						leftTimeText.setVisibility(View.GONE);
					}
				} else if (!timePlan.equals("2")) {
					initTimeState();
				}
			} else {
				// With the default "0,10", startCountdown receives "10", meaning ten minutes.
				List<String> list = Arrays.asList(userPrefs.getString("SegmentSetTime", "0,10").replace(" ", "").split(","));
				String StartTime = list.get(0).toString();
				String ElapseTime = list.get(1).toString();
				startCountdown(list.get(1));
			}
			scoreSheetNameText = (TextView) findViewById(R.id.PingFenBiaoName);
			scoreSheetNameTextT = (TextView) findViewById(R.id.PingFenBiaoNameT);

			// Both branches read the same preferences: progressStep defaults to "0.5" and
			// modelValue to "0".
			if (globalSetting.itemList == null && globalSetting.getStudentMaps()==null) {
				if (userPrefs.contains("progressStep")){
					progressStep = userPrefs.getString("progressStep", null);
				}else{
					progressStep = "0.5";
				}
				if (userPrefs.contains("modelValue")) {
					modelValue = userPrefs.getString("modelValue", null);
				}else{
					modelValue = "0";
				}
			} else {
				if (userPrefs.contains("progressStep")){
					progressStep = userPrefs.getString("progressStep", null);
				}else{
					progressStep = "0.5";
				}
				if (userPrefs.contains("modelValue")) {
					modelValue = userPrefs.getString("modelValue", null);
				}else{
					modelValue = "0";
				}
			}

			textView5 = (TextView) findViewById(R.id.textView5);
			textView6 = (TextView) findViewById(R.id.textView6);

			// The do-while(false) runs once. Its inner catch swallows any decode or cast failure,
			// leaving the labels as they were set earlier.
			LoginInfoType login = globalSetting.loginInfo;
			do{
				try {
					TextView examPlace = (TextView) findViewById(R.id.KaoZhan);
					if (login != null) {

						examPlace.setText(URLDecoder.decode(login.ES_Name, "UTF-8"));
					}

					// Finds the student whose U_ID equals currentTag. Intent extras take
					// precedence over the map's values, and the number loses its parentheses when
					// the name is hidden.
					if (globalSetting.itemList != null) {
						for (HashMap<String, Object> map : globalSetting.itemList) {
							Log.i("myapp",globalSetting.itemList+"");
							Log.i("studentid",globalSetting.currentTag);
								if (((String) map.get("U_ID")).equals(globalSetting.currentTag)) {
									if (isNameHidden){
										if (getIntent().getStringExtra("userNumber") != null) {
											numberText.setText(getIntent().getStringExtra("userNumber"));
										}else{
											numberText.setText(URLDecoder.decode(
													(String) map.get("itemXuehao"), "UTF-8"));
										}
									}else{
										if (getIntent().getStringExtra("userNumber") != null) {
											numberText.setText("("+getIntent().getStringExtra("userNumber")+")");
										}else{
											numberText.setText("(" + (URLDecoder.decode(
													(String) map.get("itemXuehao"), "UTF-8"))+")");
										}
									}

									if (getIntent().getStringExtra("userName") != null) {
										nameText.setText(getIntent().getStringExtra("userName"));
									}else{
										nameText.setText(URLDecoder.decode(
												(String) map.get("itemName"), "UTF-8"));
									}
									// The Qu_Code label is shown, with ": " appended, only when
									// the map has a non-empty value.
									if (map.get("Qu_Code") != null &&  !map.get("Qu_Code").equals("")){
										quCodeText.setText(map.get("Qu_Code").toString() + ": ");
										quCodeText.setVisibility(View.VISIBLE);
									}
									break;
								}
						}
					} else {
						// Without a student item list, fixed OSVE placeholder labels are shown.
						nameText.setText("OSVE考生");
						numberText.setText("(OSVE考生)");
						examPlace.setText("OSVE考站");
					}
				} catch (Exception e) {
				}
			}while(false);

			// A userID of "-1" with a Qu_Code extra takes all labels from the intent, overriding
			// the map lookup above.
			if (getIntent().getStringExtra("Qu_Code") != null && getIntent().getStringExtra("userID") != null){
				if (getIntent().getStringExtra("userID").equals("-1") ){
					quCodeText.setText(getIntent().getStringExtra("Qu_Code") + ": ");
					quCodeText.setVisibility(View.VISIBLE);
					nameText.setText(getIntent().getStringExtra("userName"));
					numberText.setText("(" + getIntent().getStringExtra("userNumber") +")");
				}
			}

			scoreListView = (ExpandableListView) findViewById(R.id.LVList);

			// Posting defers the runnable to a later main-thread turn, after the toolbar has been
			// laid out, so its measured size is available.
			toolbar.post(new HeaderSpacerRunnable(this));
			toolbar.setOnTouchListener(new ConsumeTouchListener(this));
			scoreListView.setOnTouchListener(new ScrollDirectionTouchListener(this));
			scoreListView.setOnChildClickListener(new ChildClickListener(this));
			scoreListView.setGroupIndicator(null); // 去掉默认带的箭头
			scoreListView.setVerticalScrollBarEnabled(false);
			scoreListView.setFastScrollEnabled(false);
			scoreListView.setOnGroupClickListener(new GroupClickListener(this));

			// The adapter is created here but attached only at the end of onCreate, after the
			// footer views are added. Older Android releases require addFooterView to come before
			// setAdapter.
			scoreAdapter = new ScoreListAdapter(this);
			backButton = (TextView) findViewById(R.id.TVBack);
			backButton.setOnClickListener(new BackButtonListener(this));
			// A MarkSheet_position extra means preview mode: the back button is shown and the name
			// row is replaced by the preview label.
			if (getIntent().getStringExtra("MarkSheet_position") != null){
				backButton.setVisibility(View.VISIBLE);
				nameLayout.setVisibility(View.GONE);
				previewNameText.setVisibility(View.VISIBLE);
				previewNameText.setText("预览评分表");
			}else{
				nameLayout.setVisibility(View.VISIBLE);
				previewNameText.setVisibility(View.GONE);
			}

			settingsButton = (TextView) findViewById(R.id.TVshezhi);
			settingsButton.setOnClickListener(new SettingsClickListener2(this));

			previewButton = (TextView) findViewById(R.id.TVyulan);
			previewButton.setOnClickListener(new SubmitClickListener3(this, login));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With an exam id and a type other than "1", only a comment row is added, and only for
		// types "2", "3" or "4"; a null type adds no footer at all. Every other case gets the
		// comment row plus the submit button.
		if (globalSetting.getLoginInfo() != null && (globalSetting.getLoginInfo().E_Type == null || !globalSetting.getLoginInfo().E_Type.equals("1")) && globalSetting.getLoginInfo().E_ID != null) {
			if (globalSetting.getLoginInfo() == null || globalSetting.getLoginInfo().E_Type != null && (globalSetting.getLoginInfo().E_Type.equals("2") || globalSetting.getLoginInfo().E_Type.equals("3") || globalSetting.getLoginInfo().E_Type.equals("4"))) {
				// 成绩页面只加评语组件
				LinearLayout linearLayoutOuter = new LinearLayout(this);
				linearLayoutOuter.setBackgroundColor(Color.TRANSPARENT);
				linearLayoutOuter.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER;
				lp.setMargins(500, 20, 500, 20);

				LinearLayout linearLayoutInner = createCommentRow();
				linearLayoutOuter.addView(linearLayoutInner);
				linearLayoutInner.setOnClickListener(new OpenCommentClickListener(this));
				scoreListView.addFooterView(linearLayoutOuter);
			}
		}else {
			// 成绩页面加提交按钮
			LinearLayout linearLayoutOuter = new LinearLayout(this);
			linearLayoutOuter.setBackgroundColor(Color.TRANSPARENT);
			linearLayoutOuter.setOrientation(LinearLayout.VERTICAL);
			submitButton = new Button(this);
			submitButton.setTextSize(14);
			// With an exam id, the label depends on IsAppStore being "1". Without one, both
			// writeDialg branches set the same label.
			if (globalSetting.getLoginInfo() != null && globalSetting.getLoginInfo().E_ID != null) {
				if (globalSetting.getLoginInfo() != null && globalSetting.getLoginInfo().IsAppStore != null && globalSetting.getLoginInfo().IsAppStore.equals("1")) {
					submitButton.setText("保存成绩");
				} else {
					submitButton.setText("去签名");
				}
				submitButton.setPadding(50, 10, 50, 10);
			} else {
				if (userPrefs.getString("writeDialg", "0").equals("0")) {
					submitButton.setText("去签名");
				} else {
					submitButton.setText("去签名");
				}
				submitButton.setPadding(50, 15, 50, 15);
			}
			// getTextSize returns pixels after the 14 sp setting, then rescales by widthScale,
			// fontScale and 0.75 on tablets or 0.95 on phones. For example, 42 px × 1 × 1 × 0.75
			// gives 31.5 px.
			float textSize = submitButton.getTextSize();
			if (DeviceUtils.isTablet(this)){
				submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textSize * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.75));
			}else{
				submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textSize * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.95));
			}
			submitButton.setTextColor(getResources().getColor(R.color.white));
			submitButton.setGravity(Gravity.CENTER);
			submitButton.setBackgroundResource(R.color.background1);
			submitButton.setOnClickListener(new SubmitClickListener4(this));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The button is centred with an exam id and right-aligned with a 20 px right margin
			// without one.
			if (globalSetting.getLoginInfo() != null && globalSetting.getLoginInfo().E_ID != null) {
				lp.gravity = Gravity.CENTER;
				lp.setMargins(0, 20, 0, 20);
			} else {
				lp.gravity = Gravity.RIGHT;
				lp.setMargins(0, 20, 20, 20);
			}

			LinearLayout linearLayoutInner = createCommentRow();// 成绩页面添加评语组件
			linearLayoutOuter.addView(linearLayoutInner);
			linearLayoutInner.setOnClickListener(new OpenCommentClickListener2(this));

			linearLayoutOuter.addView(submitButton, lp);// 成绩页面加按钮
			scoreListView.addFooterView(linearLayoutOuter);

			// remark is set only when infosOrMarkData is 1. plusIcon, addCommentText and
			// commentText exist here because createCommentRow has just run.
			if (remark != null) {
				if (remark.equals("")) { // 如果评语是空,显示添加评语
					plusIcon.setVisibility(View.VISIBLE);
					addCommentText.setVisibility(View.VISIBLE);
					commentText.setVisibility(View.GONE);
				} else { // 已有评语展示内容
					remarkText = remark;
					plusIcon.setVisibility(View.GONE);
					addCommentText.setVisibility(View.GONE);
					commentText.setVisibility(View.VISIBLE);
					// The text is the remark, two spaces and four placeholder characters, and the
					// image span covers those four. For example, a 4-character remark puts the
					// icon over positions 6 to 10.
					Spannable span = new SpannableStringBuilder(remark + "  " + "icon");
					CenteredImageSpan imgSpan = new CenteredImageSpan(this, R.drawable.edit, 1);
					span.setSpan(imgSpan, remark.length() + 2, remark.length() + 6,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					commentText.setText(span);
					commentText.setTextColor(getResources().getColor(R.color.black));

				}
			}
		}

		// 浏览模式下隐藏提交按钮
		if (submitButton != null && intent.getStringExtra("browse") != null && intent.getStringExtra("browse").equals("0")){
			submitButton.setVisibility(View.GONE);
		}

		// Attached after the footers, then refreshScoreHeader expands the groups, which needs the
		// adapter in place.
		scoreListView.setAdapter(scoreAdapter);
		scoreListView.setOnScrollListener(new ListScrollListener2(this, prompt));
		refreshScoreHeader();
	}

	/**
	 * Posts E_ID, ES_ID and the current student tag to MultiResponseStudentBack with a 5-second
	 * timeout. Nothing is sent without a saved ipconfig or an exam id, and SubmitResultCallback
	 * receives the JSON reply.
	 */
	final void fetchMultiResponse() {
		loginInfo = globalSetting.loginInfo;
		SharedPreferences userSettings = getSharedPreferences("user_info", MODE_PRIVATE);
		if (userSettings.contains("ipconfig")){
			String ipconfig = userSettings.getString("ipconfig", null);
			String path = "http://" + ipconfig + "/AppDataInterface/HandScore.aspx" + "/MultiResponseStudentBack";
			if (loginInfo!=null && loginInfo.E_ID !=null ){
				Builders.Any.U postData = Ion.with(this).load(path).setTimeout(5000)
						.setBodyParameter("E_ID",loginInfo.E_ID)
						.setBodyParameter("ES_ID",loginInfo.ES_ID)
						.setBodyParameter("Student_ID",globalSetting.getCurrentTag());
				postData.asJsonObject().setCallback(new SubmitResultCallback(this));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling and nulling here, and recreating in onResume, limits polling to the time the
		// activity is in the foreground.
		if (remindTimer != null){
			remindTimer.cancel();
			remindTimer=null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalSetting globalSetting = (GlobalSetting) getApplication();
		// Polling runs only when the user token is "1". RemindTask fires immediately and then
		// every 5000 ms on the Timer thread.
		if (globalSetting.getUserToken()!=null && globalSetting.getUserToken().equals("1")){
			remindTimer = new Timer();
			remindTimer.schedule(new RemindTask(), 0, 5000);
		}
	}

	/**
	 * 获取考生信息列表
	 */
	private void fetchStudentInfo(){
		// Runs on the remind Timer's thread and requests page 1 with a page size of 1000 and an
		// empty keyword, so it asks for the full list. StudentListCallback7 handles the reply, and
		// nothing is sent without a saved ipconfig.
		loginInfo = ((GlobalSetting) getApplication()).loginInfo;
		SharedPreferences userSettings = getSharedPreferences("user_info", MODE_PRIVATE);
		if (userSettings.contains("ipconfig")){
			String ipconfig = userSettings.getString("ipconfig", null);
			String path = "http://" + ipconfig + "/AppDataInterface/HandScore.aspx/SearchStudentInfo";
			Builders.Any.U postData = Ion.with(this)
					.load(path).setBodyParameter("E_ID",loginInfo.E_ID)
					.setBodyParameter("ES_ID",loginInfo.ES_ID)
					.setBodyParameter("Room_ID",loginInfo.Room_ID)
					.setBodyParameter("U_ID",loginInfo.U_ID)
					.setBodyParameter("search_type","1")
					.setBodyParameter("search_keyword","")
					.setBodyParameter("page_index","1")
					.setBodyParameter("page_size","1000");
			postData.asJsonObject().setCallback(new StudentListCallback7(this));
		}
	}

	/**
	 * Does nothing without the bundle. Otherwise it reads both remaining times in milliseconds and
	 * a StudentTimeState ordinal; an ordinal outside the enum throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void initTimeState() {
		if (scoreBundle != null) {
			examRemainMillis = scoreBundle.getLong("examElapseTime");//考试时间
			scoreRemainMillis = scoreBundle.getLong("scoreElapseTime");//评分时间
			if (scoreRemainMillis == 0){
				isTimerRunning = false;
			}
			studentTimeState = StudentTimeState.values()[scoreBundle.getInt("studentTimeState")];
			switch (studentTimeState) {
				case Before:
					if (timePlan != null && timePlan.equals("2")) {
						leftTimeInfoText.setText("考试进行中");
						leftTimeText.setVisibility(View.GONE);
					} else {
						leftTimeInfoText.setText("考试时间未到");
						leftTimeText.setVisibility(View.GONE);
					}
					break;
				case In:
					// Only the In state starts the 1-second countdownTimer, except for type "1"
					// under timePlan "2", which shows the in-progress label instead.
					if (timePlan != null && timePlan.equals("2") && globalSetting.getLoginInfo().E_Type != null && globalSetting.getLoginInfo().E_Type.equals("1")) {
						leftTimeInfoText.setText("考试进行中");
						leftTimeText.setVisibility(View.GONE);
					} else {
						leftTimeText.setVisibility(View.VISIBLE);
						if (examRemainMillis > 0){
							leftTimeInfoText.setText("考试剩余时间：");
							leftTimeText.setText(formatTime(examRemainMillis));
						}else{
							leftTimeInfoText.setText("评分剩余时间：");
							leftTimeText.setText(formatTime(scoreRemainMillis));
						}
						// Red applies when under a minute of exam time remains or under a minute
						// of scoring time remains. For example, 120000 ms of exam time with 30000
						// ms of scoring time is already red.
						if ((examRemainMillis > 0 && examRemainMillis < 60000) || (scoreRemainMillis<60000)) {
							leftTimeText.setTextColor(Color.RED);
						}
						countdownTimer = new Timer();
						countdownTimer.schedule(new RefreshTimerTask2(this), 0, 1000);
					}
					break;
				case Out:
					if (timePlan != null && timePlan.equals("2")) {
						leftTimeInfoText.setText("考试进行中");
						leftTimeText.setVisibility(View.GONE);
					} else {
						leftTimeInfoText.setText("考试时间已过");
						leftTimeText.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}
		}
	}

	private void startCountdown(String scoreTime) {
		if (scoreBundle != null) {
			// Minutes to milliseconds: "10" becomes 600000, which formatTime shows as "00:10:00".
			// A fractional value such as "1.5" becomes 90000.
			examRemainMillis = (long) (Float.valueOf(scoreTime) * 60 * 1000);
			leftTimeText.setVisibility(View.VISIBLE);
			if (examRemainMillis > 0){
				leftTimeInfoText.setText("考试剩余时间：");
				leftTimeText.setText(formatTime(examRemainMillis));
			}

			if (examRemainMillis > 0 && examRemainMillis < 60000) {
				leftTimeText.setTextColor(Color.RED);
			}


			countdownTimer = new Timer();
			countdownTimer.schedule(new StatusTimerTask(this), 0, 1000);
		} else {
			// Without a bundle and without an exam id, a SegmentSetTime start of "0" means
			// counting up from 0, so the caption and time text are not set here. Any other start
			// counts down from scoreTime.
			SharedPreferences userSettings = getSharedPreferences("user_info", MODE_PRIVATE);
			if (globalSetting.getLoginInfo().E_ID == null) {
				List<String> list = Arrays.asList(userSettings.getString("SegmentSetTime", "0,10").replace(" ", "")
						.split(","));
				String StartTime = list.get(0).toString();
				if (StartTime.equals("0")) { // 正计时
					examRemainMillis = (long) 0;
				} else { // 倒计时
					examRemainMillis = (long) (Float.valueOf(scoreTime) * 60 * 1000);
				}
			}
			leftTimeText.setVisibility(View.VISIBLE);
			if (examRemainMillis > 0){
				leftTimeInfoText.setText("考试剩余时间：");
				leftTimeText.setText(formatTime(examRemainMillis));
			}
			if (examRemainMillis > 0 && examRemainMillis < 60000) {
				leftTimeText.setTextColor(Color.RED);
			}
			countdownTimer = new Timer();
			countdownTimer.schedule(new ScoreActivityTimerTask(this), 0, 1000);
		}
	}

	/**
	 * Builds the footer comment row: a plus icon, the add-comment caption and a comment text view
	 * that starts hidden. It reassigns the plusIcon, addCommentText and commentText fields, so
	 * those fields always refer to the most recently built row.
	 */
	private LinearLayout createCommentRow() {
		groupLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置margin
		groupLayoutParams.setMargins(20, 10, 0, 10);

		LinearLayout linearLayoutMain = new LinearLayout(this);
		linearLayoutMain.setLayoutParams(groupLayoutParams);
		linearLayoutMain.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams layoutParams;
		LinearLayout.LayoutParams layoutParams1;

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams1.gravity = Gravity.CENTER_VERTICAL;
		plusIcon = new ImageView(this);
		addCommentText = new TextView(this);
		commentText = new TextView(this);
		plusIcon.setLayoutParams(layoutParams);
		addCommentText.setLayoutParams(layoutParams1);

		plusIcon.setBackgroundResource(R.drawable.plus);
		addCommentText.setText("添加评语");
		addCommentText.setTextSize(14);
		float textSize = addCommentText.getTextSize();
		// All three font sizes are derived from the 14 sp caption size, using the same tablet
		// (0.75) and phone (0.95) factors as the submit button.
		if (DeviceUtils.isTablet(this)){
			addCommentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ScreenUtils.widthScale * textSize * ScreenUtils.fontScale * 0.75));
			commentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textSize * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.75));
		}else{
			addCommentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ScreenUtils.widthScale * textSize * ScreenUtils.fontScale * 0.95));
			commentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textSize * ScreenUtils.widthScale * ScreenUtils.fontScale * 0.95));
		}
		addCommentText.setTextColor(getResources().getColor(R.color.black));
		addCommentText.setPadding(dpToPx(10), 0, 0, 0);
		linearLayoutMain.addView(plusIcon);
		linearLayoutMain.addView(addCommentText);
		linearLayoutMain.addView(commentText);
		commentText.setVisibility(View.GONE);
		commentText.setPadding(0, 10, 0, 10);


		return linearLayoutMain;
	}

	private void startPromptAnimation(final View view) {
		// Clearing first keeps repeated calls from stacking animations. The view moves 50 px up
		// over 1.5 s and repeats without end.
		view.clearAnimation();
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -50);
		translateAnimation.setDuration(1500);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		view.startAnimation(translateAnimation);

	}

	private void initFloatLayoutListener(){
		// Recomputed here as well as in initFloatButton, so the listener sees the same 10 dp
		// margin.
		marginPx = (int) (10 * this.getResources().getDisplayMetrics().density + 0.5);
		floatContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ScoreLayoutListener(this));
	}

	AbsoluteLayout floatContainer;
	DraggableTouchListener viewScaler;
	Rect viewRect;
	/**
	 * Inflates the float button and places it in a new AbsoluteLayout overlay added to the main
	 * layout. In preview mode its text is switched to the end-preview caption, and its background
	 * alpha is set to 200 of 255.
	 */
	private void initFloatButton() {
		floatButtonLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.float_btn, null, false);
		ScreenUtils.scaleViewTree((RelativeLayout) floatButtonLayout.findViewById(R.id.main), true);
		floatButtonText = (TextView) floatButtonLayout.findViewById(R.id.iv_shine);
		if (getIntent().getStringExtra("MarkSheet_position")!=null){
			floatButtonText.setText("结束\n预览");
		}

		floatButtonText.getBackground().setAlpha(200);

		DisplayMetrics dm = new DisplayMetrics();
		ScoreActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels; // 屏幕高
		Log.i(VolleyLog.TAG, "screenWidth: "+screenWidth+"screenHeight"+screenHeight);
		// measure(0, 0) asks for an unconstrained size, so the phone y position can subtract the
		// button's natural height.
		floatButtonText.measure(0, 0);
		marginPx = (int) (10 * this.getResources().getDisplayMetrics().density + 0.5);
		// Tablets place the button at x = width/15 and y = height minus twice the navigation bar
		// height. Phones place it one margin from the left and bottom edges; for example, height
		// 2000, button 150 and margin 30 give y = 1820.
		if (DeviceUtils.isTablet(this)) {
			floatLayoutParams = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					screenWidth / 15,
					screenHeight - getNavigationBarHeight(this) * 2);
		}else{
			floatLayoutParams = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					marginPx,
					screenHeight - floatButtonText.getMeasuredHeight() - marginPx);
		}
		floatContainer = new AbsoluteLayout(this);
		scoreMainLayout.addView(floatContainer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		floatContainer.addView(floatButtonLayout, floatLayoutParams);
	}


	/**
	 * Looks up the platform navigation_bar_height dimension and adds 20 px.
	 */
	public int getNavigationBarHeight(Activity activity) {
		Resources resources = activity.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height",
				"dimen", "android");
		return resources.getDimensionPixelSize(resourceId) + 20;
	}



	/**
	 * Runs once a second on a Timer thread in two phases. While exam time remains it is
	 * decremented; once exam time is used up, scoreRemainMillis is decremented instead. Each phase
	 * starts one 200 ms blink timer when under a minute remains, guarded by isBlinking.
	 */
	final void tickCountdown() {
		if (examRemainMillis > 0) {
			// 考试时间倒计时
			examRemainMillis -= 1000;
			if (examRemainMillis > 0) {
				// For example, 61000 ms becomes 60000, which is not below a minute, so message 1
				// is posted. The next tick gives 59000 and starts blinking.
				if (examRemainMillis < 60000) {
					// 开始闪烁
					if (isBlinking==false){
						isBlinking = true;
						blinkTimer = new Timer();
						blinkTimer.schedule(new BlinkTimerTask(this), 0,200);
						Message msg = uiHandler.obtainMessage();
						msg.what = 4;
						msg.obj = Color.RED;
						msg.sendToTarget();
					}
				}else{
					Message msg = uiHandler.obtainMessage();
					msg.what = 1;
					msg.sendToTarget();
				}

				// Missing or empty text preferences fall back to the string resources; the
				// "speakSting" keys are spelled exactly as stored. Speech is posted only if the
				// matching switch is on.
				if (examRemainMillis == speakTime3Millis) {
					SharedPreferences userSettings = getSharedPreferences("user_info", MODE_PRIVATE);
					String speakString3;
					if (userSettings.contains("speakSting3")) {
						String speakSting3 = userSettings.getString("speakSting3", null);
						if (TextUtils.isEmpty(speakSting3)) {
							speakString3 = getResources().getString(R.string.default_speak3_hint);
						} else {
							speakString3 = speakSting3;
						}
					} else {
						speakString3 = getResources().getString(R.string.default_speak3_hint);
					}

					if (timeSpeakSwitch3) {

						Message msg = uiHandler.obtainMessage();
						Log.i(VolleyLog.TAG,"timedown: 1");
						msg.what = 6;
						msg.obj = speakString3;
						msg.sendToTarget();
					}
				}

				if (examRemainMillis == speakTime4Millis) {
					SharedPreferences userSettings = getSharedPreferences("user_info", MODE_PRIVATE);
					String speakString4;
					if (userSettings.contains("speakSting4")) {
						String speakSting4 = userSettings.getString("speakSting4", null);
						if (TextUtils.isEmpty(speakSting4)) {
							speakString4 = getResources().getString(R.string.default_speak4_hint);
						} else {
							speakString4 = speakSting4;
						}
					} else {
						speakString4 = getResources().getString(R.string.default_speak4_hint);
					}
					if (timeSpeakSwitch4) {

						Message msg = uiHandler.obtainMessage();
						Log.i(VolleyLog.TAG,"timedown: 1");
						msg.what = 6;
						msg.obj = speakString4;
						msg.sendToTarget();
					}
				}

			} else {
				// 剩余时间计时
				isBlinking = false;
				Message msg = uiHandler.obtainMessage();
				msg.what = 2;
				msg.obj = "评分剩余时间：";
				msg.sendToTarget();
				// The new colour is chosen from the scoring time left at the moment exam time runs
				// out.
				if (scoreRemainMillis < 60000){
					Message msg2 = uiHandler.obtainMessage();
					msg2.what = 4;
					msg2.obj = Color.RED;
					msg2.sendToTarget();
				}else{
					Message msg2 = uiHandler.obtainMessage();
					msg2.what = 4;
					msg2.obj = getResources().getColor(R.color.leftTime);
					msg2.sendToTarget();
				}


				if (blinkTimer != null) {
					blinkTimer.cancel();
					blinkTimer = null;
				}

				SharedPreferences userSettings = getSharedPreferences("user_info", MODE_PRIVATE);
				String speakString;
				if (userSettings.contains("studentHint")) {
					String studentHint = userSettings.getString("studentHint", null);
					if (TextUtils.isEmpty(studentHint)) {
						speakString = getResources().getString(R.string.default_student_hint);
					} else {
						speakString = studentHint;
					}
				} else {
					speakString = getResources().getString(R.string.default_student_hint);
				}
				if (timeSpeakSwitch1) {

					Message msg1 = uiHandler.obtainMessage();
					Log.i(VolleyLog.TAG,"timedown: 1");
					msg1.what = 6;
					msg1.obj = speakString;
					msg1.sendToTarget();
				}

			}
		}else {
			// 剩余时间计时
			scoreRemainMillis -= 1000;
			if (scoreRemainMillis > 0){
				if (scoreRemainMillis < 60000) {
					// 开始闪烁
					if (isBlinking==false){
						isBlinking = true;
						blinkTimer = new Timer();
						blinkTimer.schedule(new BlinkCountTimerTask(this), 0,200);
						Message msg = uiHandler.obtainMessage();
						msg.what = 4;
						msg.obj = Color.RED;
						msg.sendToTarget();
					}
				}else{
					Message msg = uiHandler.obtainMessage();
					msg.what = 2;
					msg.sendToTarget();
				}
			}else{
				// When scoring time ends, the countdown and blink timers are stopped, the state
				// becomes Out and message 5 is posted. The teacher prompt is spoken only if
				// isTimerRunning and timeSpeakSwitch2 are both set.
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				studentTimeState = StudentTimeState.Out;
				Message msg1 = uiHandler.obtainMessage();
				msg1.what = 5;
				msg1.sendToTarget();

				if (blinkTimer != null) {
					blinkTimer.cancel();
					blinkTimer = null;
				}

				SharedPreferences userSettings = getSharedPreferences("user_info", MODE_PRIVATE);
				String speakString;
				if (userSettings.contains("teacherHint")) {
					String teacherHint = userSettings.getString("teacherHint", null);
					if (TextUtils.isEmpty(teacherHint)) {
						speakString = getResources().getString(R.string.default_teacher_hint);
					} else {
						speakString = teacherHint;
					}
				} else {
					speakString = getResources().getString(R.string.default_teacher_hint);
				}
				if (isTimerRunning && timeSpeakSwitch2) {

					Message msg4 = uiHandler.obtainMessage();
					msg4.what = 6;
					Log.i(VolleyLog.TAG,"timedown: 2");
					msg4.obj = speakString;
					msg4.sendToTarget();
				}
			}

		}
	}


	/**
	 * With no exam id, a SegmentSetTime start of "0" counts up by 1000 ms on every tick without
	 * limit. Any other start counts down and speaks the student hint once, on the tick that finds
	 * exactly 0, then cancels countdownTimer so no further ticks follow.
	 */
	final void tickSegmentTimer() {
		SharedPreferences userSettings = getSharedPreferences("user_info", MODE_PRIVATE);
		if (globalSetting.getLoginInfo() != null && globalSetting.getLoginInfo().E_ID == null) {
			List<String> list = Arrays.asList(userSettings.getString("SegmentSetTime", "0,10")
					.replace(" ", "").split(","));
			if (globalSetting.getLoginInfo() != null && list.get(0).toString().equals("0")) {
				examRemainMillis += 1000;
				Message msg = uiHandler.obtainMessage();
				msg.what = 1;
				msg.sendToTarget();
			} else {
				if (examRemainMillis > 0) {
					examRemainMillis -= 1000;
					Message msg = uiHandler.obtainMessage();
					msg.what = 1;
					msg.sendToTarget();
				} else {
					if (examRemainMillis == 0) {
						String speakString;
						if (userSettings.contains("studentHint")) {
							String studentHint = userSettings.getString("studentHint", null);
							if (TextUtils.isEmpty(studentHint)) {
								speakString = getResources().getString(R.string.default_student_hint);
							} else {
								speakString = studentHint;
							}
						} else {
							speakString = getResources().getString(R.string.default_student_hint);
						}
						Message msg2 = uiHandler.obtainMessage();
						Log.i(VolleyLog.TAG,"timedown: 3");
						msg2.what = 6;
						msg2.obj = speakString;
						msg2.sendToTarget();
					}
					if (countdownTimer != null) {
						countdownTimer.cancel();
					}
				}
			}

		} else {
			// Path for an exam id (or no login): decrement, blink below one minute through
			// BlinkTimerTaskAlt, and at exactly 0 post message 9 with the hint, then stop both
			// timers. A value that steps past 0 without equalling it takes neither branch.
			examRemainMillis -= 1000;
			Log.i(VolleyLog.TAG,"timedownNo: "+examRemainMillis+(examRemainMillis==0)+"");
			if (examRemainMillis > 0) {
				if (examRemainMillis < 60000) {
					// 开始闪烁
					if (isBlinking==false){
						isBlinking = true;
						blinkTimer = new Timer();
						blinkTimer.schedule(new BlinkTimerTaskAlt(this), 0,200);
						Message msg = uiHandler.obtainMessage();
						msg.what = 4;
						msg.obj = Color.RED;
						msg.sendToTarget();
					}
				}else{
					Message msg = uiHandler.obtainMessage();
					msg.what = 1;
					msg.sendToTarget();
				}
			} else if (examRemainMillis == 0) {
				String speakString;
				if (userSettings.contains("studentHint")) {
					String studentHint = userSettings.getString("studentHint", null);
					if (TextUtils.isEmpty(studentHint)) {
						speakString = getResources().getString(R.string.default_student_hint);
					} else {
						speakString = studentHint;
					}
				} else {
					speakString = getResources().getString(R.string.default_student_hint);
				}
				Message msg2 = uiHandler.obtainMessage();
				msg2.what = 9;
				msg2.obj = speakString;
				msg2.sendToTarget();
				isBlinking = false;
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

	// 开始闪烁
	final void toggleBlinkTimer() {
		// Called every 200 ms by the blink timer. Even counts post message 1 and odd counts post
		// message 3. toggleBlinkCount below does the same with messages 2 and 3 for the scoring
		// phase.
		blinkCounter++;
		if (blinkCounter % 2 == 0) {
			Message msg = uiHandler.obtainMessage();
			msg.what = 1;
			msg.sendToTarget();
		} else {
			Message msg = uiHandler.obtainMessage();
			msg.what = 3;
			msg.sendToTarget();
		}
	}

	final void toggleBlinkCount() {
		blinkCounter++;
		if (blinkCounter % 2 == 0) {
			Message msg = uiHandler.obtainMessage();
			msg.what = 2;
			msg.sendToTarget();
		} else {
			Message msg = uiHandler.obtainMessage();
			msg.what = 3;
			msg.sendToTarget();
		}
	}
	@Override
	protected void onDestroy() {
		// Shuts down speech and stops the countdown and remind timers so no callbacks run after
		// the activity is gone.
		super.onDestroy();
		if (tts != null) {
			tts.shutdown();
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (remindTimer != null){
			remindTimer.cancel();
			remindTimer=null;
		}
	}


	private class RemindTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the remind Timer's thread, so fetchStudentInfo's request is started from
			// there.
			Log.i("RemindTask3","RemindTask3");
			fetchStudentInfo();
		}
	}

	/**
	 * 刷新评分表设置
	 */
	private void refreshScoreHeader() {
		try {
			// The sheet name is URL-decoded; a decoding failure only prints and leaves the
			// previous title.
			scoreSheetNameText.setText(URLDecoder.decode(markData.MS_Name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// A MarkSheetNumber2 of "0" enables hideScoreMode, which each seek bar receives through
		// setScore and which keeps a flagged yes/no item from zeroing the total.
		if (markData.MarkSheetNumber2.equals("0")) {
			hideScoreMode = true;
		} else {
			hideScoreMode = false;
		}
		scoreAdapter.notifyDataSetChanged();

		// 将listView展开
		for (int i = 0; i < scoreAdapter.getGroupCount(); i++) {
			scoreListView.expandGroup(i);
		}

		DecimalFormat df = new DecimalFormat("0.00");
		totalScoreText.setText("/" + df.format(calculateScore(0)));
		// A sheet whose maximum is 0 hides the total row. textView5 and textView6 become INVISIBLE
		// (keeping their space) without an exam id and stay visible with one.
		if (calculateScore(0) == 0) {
			scoreAllLayout.setVisibility(View.GONE);
			if (globalSetting.loginInfo.E_ID == null) {
				textView5.setVisibility(View.INVISIBLE);
				textView6.setVisibility(View.INVISIBLE);
				scoreSheetNameTextT.setVisibility(View.GONE);
			} else {
				textView5.setVisibility(View.VISIBLE);
				textView6.setVisibility(View.VISIBLE);
				scoreSheetNameTextT.setVisibility(View.GONE);
			}
		} else {
			scoreAllLayout.setVisibility(View.VISIBLE);
		}
	}
	String formatTime(long ms) {
		// Formats a duration by treating it as an instant in GMT+0. For example, 90500 ms gives
		// "00:01:30". HH is hour of day, so 25 hours shows as "01:00:00".
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		return sdf.format(new Date(ms));
	}

	// 0:理论总分 1:实际总分
	Double calculateScore(int type) {
		// Type 0 returns the sum of every child's MSI_Score. Any other type returns the sum of
		// scored Item_Score values, or 0.0 when that sum is negative or when a flagged yes/no item
		// exists outside hideScoreMode.
		Double total = 0.0;
		Double actual = 0.0;
		hasInvalidScore = false;

		if (markSheet != null || markData != null) {
			for (int i = 0; i < markData.item_list.size(); i++) {
				for (int j = 0; j < markData.item_list.get(i).children_item_list.size(); j++) {
					MarkSheet.children_item ci = markData.item_list.get(i).children_item_list.get(j);
					total += Double.valueOf(ci.MSI_Score);

					// An unscored "-1" item is filled with full marks when modelValue is "0", but
					// it counts only from the next call. For example, maxima 2 and 3 with scores
					// "1.5" and "-1" return 1.5 now and 4.5 on the next call.
					if (ci.Item_Score.equals("-1")) {
						if (modelValue.equals("0")){
							ci.Item_Score = String.valueOf(ci.MSI_Score);
						}
					} else {
						// A yes/no item (Score_Type "2") whose score equals its first detail's
						// MSIRD_Score sets the flag; item_detail_list must be non-empty for these
						// items.
						if (ci.Score_Type.equals("2")
								&& ci.Item_Score.equals(ci.item_detail_list.get(0).MSIRD_Score)) {
							hasInvalidScore = true;
						}
						actual += Double.valueOf(ci.Item_Score);
					}
				}
			}
		}
		if (type == 0) {
			return total;
		} else if (!hideScoreMode && hasInvalidScore) {
			return 0.0;
		} else if (actual < 0) {
			return 0.0;
		} else {
			return actual;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu is empty.
		return true;
	}

	final void submitScore() {
		GlobalSetting globalSetting = (GlobalSetting) getApplication();
		loginInfo = globalSetting.loginInfo;
		// Shows a progress HUD before the upload starts.
		progressDialog = ProgressHud.createHud(this, "正在上传成绩",true,false,null);
		Gson gson = new Gson();

		// newMarkData is the same object as markData, so the MSIRD_ID values set below stay on the
		// sheet being scored.
		MarkSheet.MarkData newMarkData = markData;
		for (int i = 0; i < newMarkData.item_list.size(); i++) {
			if (newMarkData.item_list.get(i).children_item_list.size() >= 1) {
				for (int j = 0; j < newMarkData.item_list.get(i).children_item_list.size(); j++) {
					MarkSheet.children_item ci = newMarkData.item_list.get(i).children_item_list.get(j);
					if (!"0".equals(ci.Score_Type)) {
						if (ci.item_detail_list != null) {
							for (int m = 0; m < ci.item_detail_list.size(); m++) {
								MarkSheet.detail_item detail_item = ci.item_detail_list.get(m);
								// For every non-"0" Score_Type, MSIRD_ID is taken from the first
								// detail whose MSIRD_Score text equals Item_Score; if none match,
								// the previous MSIRD_ID is kept.
								if (TextUtils.equals(detail_item.MSIRD_Score, ci.Item_Score)) {
									ci.MSIRD_ID = detail_item.MSIRD_ID;//根据detail_item评语的MSIRD_Score的分数判断保存的MSIRD_ID对应的评语
									break;
								}
							}
						}
					}
				}
			}
		}
		// The whole sheet, including the MSIRD_ID values just set, is sent as JSON in SI_Items.
		String si_items = gson.toJson(newMarkData);
		SharedPreferences userSettings = getSharedPreferences("user_info", MODE_PRIVATE);
		if (userSettings.contains("ipconfig")) {
			String ipconfig = userSettings.getString("ipconfig", null);
			String qu_ID = "";
			if (getIntent().getStringExtra("Qu_ID") != null) {
				qu_ID =  getIntent().getStringExtra("Qu_ID");
			}
			// Multipart upload of ids, the two-decimal actual total from calculateScore(1), the
			// sheet name and id, the remark and the signature file. signPath must already hold the
			// saved image path, and the request is skipped without a saved ipconfig.
			String path = "http://" + ipconfig + "/AppDataInterface/HandScore.aspx/AddScoreInfo";
			Builders.Any.M postData = Ion.with(this)
					.load(path).setMultipartParameter("E_ID", loginInfo.E_ID)
					.setMultipartParameter("ES_ID", loginInfo.ES_ID)
					.setMultipartParameter("Room_ID", loginInfo.Room_ID)
					.setMultipartParameter("Student_ID", globalSetting.currentTag)
					.setMultipartParameter("Rater_ID", loginInfo.U_ID)
					.setMultipartParameter("SI_Score", decimalFormat.format(calculateScore(1)))
					.setMultipartParameter("SI_Item", markData.MS_Name)
					.setMultipartParameter("MS_ID", markData.MS_ID)
					.setMultipartParameter("EU_ID", loginInfo.EU_ID)
					.setMultipartParameter("QU_ID", qu_ID)
					.setMultipartParameter("SI_Items", si_items)
					.setMultipartParameter("Remark", remarkText)
					.setMultipartFile("image", new File(signPath));
			postData.asJsonObject().setCallback(new SubmitScoreCallback(this, globalSetting, gson, si_items));
		}
	}


	final void finishScoring() {
		// SaveScoreRunnable is posted to the calling thread's looper, so it runs after this method
		// has chosen and started the next screen.
		new Handler().post(new SaveScoreRunnable(this));
		Intent intent = new Intent();
		SharedPreferences userSettings = getSharedPreferences("user_info", MODE_PRIVATE);
		Log.i("ContentValues", "addScoreInfo: "+userSettings.getString("putExtra", null));
		// With an exam id, a putExtra preference of "0" opens ScanScoreActivity and "1" opens
		// MainActivity, with CLEAR_TOP. Any other value leaves no component, so the activity just
		// finishes.
		if (globalSetting.getLoginInfo().E_ID != null) {
			if (userSettings.getString("putExtra", null) != null && userSettings.getString("putExtra", null).equals("0")) {
				intent.setClass(this, ScanScoreActivity.class);
			} else if (userSettings.getString("putExtra", null) != null && userSettings.getString("putExtra", null).equals("1")) {
				intent.setClass(this, MainActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PublicPara.bflag = false;
			if (intent.getComponent() != null) {
				startActivity(intent);
			} else {
				finish();
			}
		} else {
			PublicPara.bflag = false;
			// Without an exam id, a "xuanwu" extra simply finishes. Otherwise the scan screen
			// opens with activity 1 when records exist, and with checkScore "1" when a checkId was
			// passed.
			if (getIntent().getStringExtra("xuanwu") != null) {
				finish();
			} else {
				intent.setClass(this, OsceNowScanActivity.class);

				if (globalSetting.getRecordList()!= null && globalSetting.getRecordList().size() > 0) {
					intent.putExtra("activity", 1);
				} else {
					intent.putExtra("activity", 0);
				}
				if (!checkId.equals("")){
					intent.putExtra("checkScore","1");
				}
				startActivity(intent);
			}
		}

	}

	void showAlert(String message) {
		// ExitDialogListener2 handles the confirm button. The variant below sets cancelable to
		// false so only its button dismisses it.
		final AlertDialog.Builder alert = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
		alert.setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new ExitDialogListener2(this)).show();
	}

	void showAlertNonCancelable(String message) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT);
		builder.setCancelable(false);
		builder.setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new NoOpDialogListener2(this)).show();
	}

	/**
	 * Scales to a fixed 568 × 300 without keeping the aspect ratio; for example, 1136 × 900 uses
	 * factors 0.5 and 1/3. Filtering is enabled.
	 */
	Bitmap resizeBitmap(Bitmap bitmap) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// 设置想要的大小
		int newWidth = 568;
		int newHeight = 300;
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / bitmapWidth;
		float scaleHeight = ((float) newHeight) / bitmapHeight;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
		Log.i("resizedBitmap.width", resizedBitmap.getWidth() + "");
		Log.i("resizedBitmap.height", resizedBitmap.getHeight() + "");
		return resizedBitmap;
	}

	/**
	 * Writes signBitmap as a PNG named by the current millisecond into the "osce" storage folder.
	 * The path is built and returned after the try block whether or not the write succeeded.
	 */
	final String saveScreenshot(){
		String sdcardPath = null;
		String  fileName = "";
		ByteArrayOutputStream baos = null;
		try {
			sdcardPath = DeviceUtils.getStoragePath(ScoreActivity.this,"osce");
			fileName = System.currentTimeMillis() + ".png";
			File file = new File(sdcardPath, fileName);
			baos = new ByteArrayOutputStream();
			signBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bytes = baos.toByteArray();
			if (bytes != null) {
				OutputStream os = new FileOutputStream(file);
				os.write(bytes);
				Log.i(VolleyLog.TAG, "createFile: ");
			}
		}catch (IOException e) {
			Log.i("imgBug",e+"");
			e.printStackTrace();
		}
		finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					Log.i("imgBug2",e+"");
					e.printStackTrace();
				}
			}
		}
		Log.i("path1",sdcardPath + "/" + fileName);
		return sdcardPath + "/" + fileName;
	}
	/**
	 * Same as saveScreenshot but always uses the name osceNowSign.png, so each call replaces the
	 * previous signature file.
	 */
	String saveSignBitmap(Bitmap bitmap){
		String sdcardPath = null;
		String  fileName = "";
		String imgName = "osceNowSign.png";
		ByteArrayOutputStream baos = null;
		try {
			sdcardPath = DeviceUtils.getStoragePath(ScoreActivity.this,"osce");
			fileName = imgName;
			File file = new File(sdcardPath, imgName);
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bytes = baos.toByteArray();
			if (bytes != null) {
				OutputStream os = new FileOutputStream(file);
				os.write(bytes);
				Log.i(VolleyLog.TAG, "createFile: ");
			}
		}catch (IOException e) {
			Log.i("imgBug",e+"");
			e.printStackTrace();
		}
		finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					Log.i("imgBug2",e+"");
					e.printStackTrace();
				}
			}
		}
		Log.i("path1",sdcardPath + "/" + fileName);
		return sdcardPath + "/" + fileName;
	}

	/**
	 * The 2-second fade is started, but visibility is set to GONE in the same call, and
	 * isTitleVisible is cleared. Null views are ignored.
	 */
	void fadeOutView(View view) {
		if (view != null) {
			view.clearAnimation();
			AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
			aa.setFillAfter(true);
			aa.setRepeatCount(0);
			aa.setDuration(2000);
			view.startAnimation(aa);
			view.setVisibility(View.GONE);
			isTitleVisible = false;
		}
	}

	private int dpToPx(int dp) {
		// Rounds to the nearest pixel; for example, 10 dp at density 2.75 gives 28.
		final float scale = getResources().getDisplayMetrics().density;
		int px = (int) (dp * scale + 0.5f);
		return px;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回
		if (requestCode == 1 && resultCode == 1) {
			remarkText = data.getStringExtra("comment");
			// 如果评语是空,显示添加评语;从空添加评语
			if (remarkText.equals("")) {
				plusIcon.setVisibility(View.VISIBLE);
				addCommentText.setVisibility(View.VISIBLE);
				commentText.setVisibility(View.GONE);
			} else { // 直接编辑评语
				Spannable span = new SpannableStringBuilder(remarkText + "  " + "icon");
				CenteredImageSpan imgSpan = new CenteredImageSpan(this, R.drawable.edit, 1);
				span.setSpan(imgSpan, remarkText.length() + 2, remarkText.length() + 6,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				commentText.setText(span);
				commentText.setTextColor(getResources().getColor(R.color.black));
				plusIcon.setVisibility(View.GONE);
				addCommentText.setVisibility(View.GONE);
				commentText.setVisibility(View.VISIBLE);
			}
		} else if (requestCode == 2 && resultCode == 1) {
			int groupPosition = data.getIntExtra("groupPosition", 0);
			int childPosition = data.getIntExtra("childPosition", 0);
			MarkSheet.children_item chi = (MarkSheet.children_item) data.getSerializableExtra("ci");
			markData.item_list.get(groupPosition).children_item_list.set(childPosition, chi);
			scoreAdapter.notifyDataSetChanged();
		}
	}

	void onScoreChanged(int currentPosition) {
	}

    final void searchEquipScore() {
		SharedPreferences userSettings = getSharedPreferences("user_info", MODE_PRIVATE);
		// A missing or empty deviceIp only shows a toast. Otherwise the device ip is posted to
		// SearchEquipScore with a 10-second timeout, and ScoreResponseCallback handles the reply.
		if (!userSettings.contains("deviceIp") || userSettings.getString("deviceIp", "").equals("") ){
			Toast.makeText(ScoreActivity.this,"请去登录页面设置设备IP",Toast.LENGTH_LONG).show();
			return;
		}
		String deviceIp = userSettings.getString("deviceIp", null);
		String ipconfig = userSettings.getString("ipconfig", null);
		String path = "http://" + ipconfig + "/AppDataInterface/HandScore.aspx/SearchEquipScore";
		Builders.Any.U postData = Ion.with(this)
				.load(path)
				.setTimeout(10000)
				.setBodyParameter("ip",deviceIp);
		postData.asJsonObject().setCallback(new ScoreResponseCallback(this));
	}

	/**
	 * Static, so it is shared by every instance in the process; it starts at 0, so the first call
	 * always returns false.
	 */
	private static long lastClickTime;

	/**
	 * Returns true when this call comes within 2000 ms of the previous one, and every call resets
	 * the timestamp. For example, calls at t and t + 1500 make the second return true; a third at
	 * t + 3000 also returns true.
	 */
	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		boolean isDouble = timeD < 2000;
		lastClickTime = time;
		return isDouble;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so back presses never leave this screen; other keys get
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	public void showIpDialog(){
		SharedPreferences userSettings = getSharedPreferences("user_info", MODE_PRIVATE);
		EditText ipEdt = new EditText(this);
		// The field is prefilled with deviceIp only when an ipconfig key exists. Cancel does
		// nothing, and SaveDeviceIpListener receives the edited text.
		if (userSettings.contains("ipconfig") ){
			ipEdt.setText( userSettings.getString("deviceIp", ""));
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("请输入ip地址")
				.setIcon(android.R.drawable.ic_dialog_info).setView(ipEdt)
				.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new SaveDeviceIpListener(this,ipEdt));
		builder.show();
	}

	/**
	 * Cached in a group row's tag so recycled rows skip findViewById.
	 */
	class GroupViewHolder {
		public TextView titleText, scoreText, totalText;
		private LinearLayout backgroundLayout;
	}

	/**
	 * Cached in a child row's tag; segmentSeekBar is the scoring control whose mode follows the
	 * item's Score_Type.
	 */
	class ChildViewHolder {
		TextView titleView, scoreView;
		SegmentSeekBarView segmentSeekBar;
		LinearLayout container;
	}

	/**
	 * E_Type "2" posts to the single-response finish endpoint and "3" or "4" to the multi-response
	 * one; other types leave a bare scheme. message must contain "{", because the JSON is parsed
	 * from its first brace. UploadScoreCallback receives the message and token.
	 */
	void submitFinish(String message,String token){
		Log.i("state123",message);
		SharedPreferences userSettings = getSharedPreferences("user_info", MODE_PRIVATE);
		Gson gson2 = new Gson();
		String path = "";
		String ipconfig = userSettings.getString("ipconfig", null);
		if (globalSetting.getLoginInfo().E_Type.equals("2")){
			path = "http://" + ipconfig + "/AppDataInterface/HandScore.aspx/SingleResponseStudentFinish";
		}else if (globalSetting.getLoginInfo().E_Type.equals("3") ||globalSetting.getLoginInfo().E_Type.equals("4")){
			path = "http://" + ipconfig + "/AppDataInterface/HandScore.aspx/MultiResponseStudentFinish";
		}else{
			path = "http://" ;
		}
		Type type = new SocketSendModelTypeToken(this).getType();
		SocketSendModel app2 = gson2.fromJson(message.substring(message.indexOf("{")), type);
		Builders.Any.M postData8 = Ion.with(getApplicationContext()).load(path)
				.setTimeout(5000)
				.setMultipartParameter("E_ID",globalSetting.getLoginInfo().E_ID)
				.setMultipartParameter("ES_ID",globalSetting.getLoginInfo().ES_ID)
				.setMultipartParameter("Student_ID", globalSetting.currentTag);
		postData8.asJsonObject().setCallback(new UploadScoreCallback(this, message, token));
	}

	/**
	 * Round-trips the object through Java serialization, so the whole object graph must be
	 * Serializable. Any IOException, including a non-serializable member, or a
	 * ClassNotFoundException returns null.
	 */
	public Object deepCopy(Object srcObj) {
		ObjectInputStream ois = null;
		Object distObj = null;
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(outputStream);
			oos.writeObject(srcObj);

			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					outputStream.toByteArray());
			ois = new ObjectInputStream(inputStream);
			distObj = ois.readObject();
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
		return distObj;
	}


	/**
	 * Colours each StartPos to EndPos range in white on discolor1 when the entry's MSIR_ID equals
	 * the given tag. Positions past the text length make setSpan throw. An empty list resets the
	 * view to black on white.
	 */
	private void highlightText(String textView,TextView editText) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(
				editText.getText().toString());
		if (highlightList!=null && highlightList.size() != 0){
			for (int i = 0; i < highlightList.size(); i++) {
				if (textView.equals(highlightList.get(i).get("MSIR_ID"))) {
					// 前景色
					spannable.setSpan(
							new ForegroundColorSpan(Color.WHITE),
							Integer.valueOf(highlightList.get(i).get(
									"StartPos").toString()),
							Integer.valueOf(highlightList.get(i).get(
									"EndPos").toString()),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					spannable
							.setSpan(
									new BackgroundColorSpan(getResources()
											.getColor(R.color.discolor1)),
									Integer.valueOf(highlightList
											.get(i)
											.get("StartPos").toString()),
									Integer.valueOf(highlightList
											.get(i).get(
													"EndPos").toString()),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				}

			}
			editText.setText(spannable);
		} else if (highlightList.size() == 0){
			editText.setTextColor(Color.BLACK);
			editText.setBackgroundColor(getResources().getColor(R.color.white));
			editText.setText(spannable);
		}
	}


	/**
	 * Serves markData's items as groups and their children_item_list entries as rows. Group and
	 * child ids are plain positions.
	 */
	class ScoreListAdapter extends BaseExpandableListAdapter {

		private Context context;
		final ScoreActivity activity = ScoreActivity.this;

		public ScoreListAdapter(Context mContext) {
			this.context = mContext;
		}

		@Override
		public int getGroupCount() {
			Log.d("getGroupCount ", String.valueOf(markSheet));
			if (markSheet != null || markData != null) {
				// The group count is the number of items in markData.
				return markData.item_list.size();
			}
			else {
				return 0;
			}

		}

		@Override
		public int getChildrenCount(int groupPosition) {
			Log.d("getChildrenCount ", String.valueOf(markSheet));
			if (markSheet != null || markData != null) {
				// A group without children gets a synthetic single child copied from its own MSI
				// fields, with Item_Score "-1". It is stored back, so later calls, totals and row
				// binding all see one child.
				if (markData.item_list.get(groupPosition).children_item_list == null) {

					// Both branches overwrite the actual-score label with MS_Sum, using one
					// decimal here and two below, rounded half-even. For example, 12.345 gives
					// "12.3" and "12.34".
					DecimalFormat df = new DecimalFormat("0.0");
					String sumText = df.format(new BigDecimal(markData.MS_Sum));
					actualScoreText.setText(sumText);



					MarkSheet.Items items =  markData.item_list.get(groupPosition);
					MarkSheet.children_item children_item = new MarkSheet.children_item();
					children_item.MSI_ID = items.MSI_ID;
					children_item.MSI_Item = items.MSI_Item;
					children_item.MSI_Score = items.MSI_Score;
					children_item.Item_Score = "-1";
					try {
						List<MarkSheet.children_item> list = new ArrayList<MarkSheet.children_item>();
						list.add(children_item);
						markData.item_list.get(groupPosition).children_item_list = list;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return 1;
				} else {

					DecimalFormat df = new DecimalFormat("0.00");
					String sumText = df.format(new BigDecimal(markData.MS_Sum));
					actualScoreText.setText(sumText);


					GlobalSetting globalSetting = (GlobalSetting) getApplication();
					// With no sheet copy and an exam id, the label shows the score of the record
					// whose Student_ID matches currentTag; if several match, the last one wins.
					if (markSheet == null && globalSetting.getLoginInfo().E_ID != null) {
						for (int i = 0; i < globalSetting.getRecordMaps().size(); i++) {
							if (((HashMap) globalSetting.getRecordMaps().get(i)).get("Student_ID").toString().equals(globalSetting.currentTag)){
								actualScoreText.setText(((HashMap) globalSetting.getRecordMaps().get(i)).get("score").toString());
							}
						}


					}

					return markData.item_list.get(groupPosition).children_item_list.size();
				}
			}
			else {
				return 0;
			}

		}

		@Override
		public Object getGroup(int groupPosition) {
			Log.d("getGroup ", String.valueOf(markSheet));
			if (markSheet != null || markData != null) {
				return markData.item_list.get(groupPosition);
			}
			else {
				return null;
			}

		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			if (markSheet != null || markData != null) {
				// An item with no child list returns the item itself as its only child.
				if (markData.item_list.get(groupPosition).children_item_list == null) {
					return markData.item_list.get(groupPosition);
				} else {
					return markData.item_list.get(groupPosition).children_item_list.get(childPosition);
				}
			}
			else {
				return null;
			}
		}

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
			// Ids are positions and the rows never reorder, so stable ids hold.
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder groupViewHolder = null;
			if (convertView == null) {
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_scoreparent, null);
				groupViewHolder = new GroupViewHolder();
				groupViewHolder.titleText = (TextView) convertView
						.findViewById(R.id.itemtitle);
				groupViewHolder.scoreText = (TextView) convertView
						.findViewById(R.id.itemScore);
				groupViewHolder.totalText = (TextView) convertView
						.findViewById(R.id.itemScore2);
				groupViewHolder.titleText.setTextColor(getResources().getColor(R.color.blue));
				// The red, 18 sp title style is applied only when a row is inflated, so recycled
				// group rows keep whichever style they were created with.
				if (calculateScore(0) == 0 && globalSetting.loginInfo.E_ID == null){
					groupViewHolder.titleText.setTextColor(getResources().getColor(R.color.red));
					groupViewHolder.titleText.setTextSize(18);
				}
				groupViewHolder.backgroundLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_parent_background);
				if (groupViewHolder.backgroundLayout != null) {
					ScreenUtils.scaleViewTree(groupViewHolder.backgroundLayout, true);
				}
				convertView.setTag(groupViewHolder);
			} else {
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}
			try {
				if ((markSheet == null && markData == null) || markData.item_list.size() <= groupPosition)
					return convertView;
				Double tempScore = 0.0;
				Double totalScore = 0.0;
				groupViewHolder.titleText.setText(URLDecoder.decode(markData.item_list.get(groupPosition).MSI_Item,
						"UTF-8"));
				// Sums scored children into tempScore and all maxima into totalScore. For example,
				// maxima 2 and 3 with scores "2" and "-1" display "2.00" and "/ 5.00".
				for (int i = 0; i < markData.item_list.get(groupPosition).children_item_list.size(); i++) {
					if (!markData.item_list.get(groupPosition).children_item_list.get(i).Item_Score.equals("-1"))
						tempScore += Double.valueOf(markData.item_list.get(groupPosition).children_item_list.get(i).Item_Score);
					totalScore += Double.valueOf(markData.item_list.get(groupPosition).children_item_list.get(i).MSI_Score);
				}
				if (markData.item_list.get(groupPosition).children_item_list != null
						&& markData.item_list.get(groupPosition).children_item_list.size() > 0) {
					Double xxScore = 0.0;
					for (int j = 0; j < markData.item_list.get(groupPosition).children_item_list.size(); j++) {
						xxScore = xxScore
								+ Double.valueOf(markData.item_list.get(groupPosition).children_item_list.get(j).MSI_Score);
						// The visibility decision is made on the last child, once xxScore holds
						// the group's full maximum; a maximum of 0 hides both score views.
						if (j == markData.item_list.get(groupPosition).children_item_list.size() - 1) {
							if (xxScore == 0) {
								groupViewHolder.scoreText.setVisibility(View.GONE);
								groupViewHolder.totalText.setVisibility(View.GONE);
							} else {
								DecimalFormat df = new DecimalFormat("0.00");
								groupViewHolder.scoreText.setText(df.format(tempScore));
								groupViewHolder.totalText.setText("/ " + df.format(totalScore));
								groupViewHolder.scoreText.setVisibility(View.VISIBLE);
								groupViewHolder.totalText.setVisibility(View.VISIBLE);

							}
						}
					}
				} else {
					groupViewHolder.scoreText.setVisibility(View.GONE);
					groupViewHolder.totalText.setVisibility(View.GONE);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
								 ViewGroup parent) {
			SharedPreferences userSettings = context.getSharedPreferences("user_info", MODE_PRIVATE);
			final ChildViewHolder childViewHolder;
			final DecimalFormat decimalFormat = new DecimalFormat("0.00");

			if (convertView == null) {
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_scorelist, null);
				childViewHolder = new ChildViewHolder();
				childViewHolder.titleView = (TextView) convertView.findViewById(R.id.itemNeiRong);
				childViewHolder.titleView.setOnClickListener(new HolderNoOpClickListener(this));
				childViewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_score_listview_background);
				if (childViewHolder.container != null) {
					ScreenUtils.scaleViewTree(childViewHolder.container, true);
				}

				// Row font size comes from sampleFontSize in dip, default 20; the value must be an
				// integer string.
				if (userSettings.contains("sampleFontSize")){
					String sts = userSettings.getString("sampleFontSize",null);
					int fs = Integer.parseInt(sts);
					childViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fs);
				}else{
					String sts = userSettings.getString("sampleFontSize","20");
					int fs = Integer.parseInt(sts);
					childViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fs);
				}
				childViewHolder.scoreView = (TextView) convertView.findViewById(R.id.itemFenZhi);
				childViewHolder.segmentSeekBar = (SegmentSeekBarView) convertView.findViewById(R.id.SegSeekBar);
				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}
			// The title listener is replaced on every bind, not only when a row is inflated.
			childViewHolder.titleView.setOnClickListener(new HolderNoOpClickListenerSecond(this));

			try {
				if ((markSheet == null && markData == null) || groupPosition >= markData.item_list.size())
					return convertView;

				final MarkSheet.children_item ci = markData.item_list.get(groupPosition).children_item_list
						.get(childPosition);


				// The MSI_ID tag is what highlightText compares against MSIR_ID.
				childViewHolder.titleView.setTag(ci.MSI_ID);
				if (ci.remark == null){
					ci.remark = "";
				}
				if (ci.remark.equals("")){
					childViewHolder.titleView.setText(URLDecoder.decode(ci.MSI_Item, "UTF-8"));
					highlightText(childViewHolder.titleView.getTag().toString(),childViewHolder.titleView);
				}else{
					childViewHolder.titleView.setText(URLDecoder.decode(ci.MSI_Item, "UTF-8"));

					// A non-empty remark adds the remark icon over the four placeholder characters
					// after the decoded title, the same layout used for comments.
					Spannable span = new SpannableStringBuilder(URLDecoder.decode(ci.MSI_Item, "UTF-8") + "  " + "icon"+"");
					CenteredImageSpan imgSpan = new CenteredImageSpan(ScoreActivity.this,
							R.drawable.remark, 1);
					span.setSpan(imgSpan, URLDecoder.decode(ci.MSI_Item, "UTF-8").length() + 2,
							URLDecoder.decode(ci.MSI_Item, "UTF-8").length() + 6,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					childViewHolder.titleView.setText(span);
				}


				childViewHolder.scoreView.setText(ci.MSI_Score);

				childViewHolder.segmentSeekBar.setGroupId(groupPosition);
				childViewHolder.segmentSeekBar.setChildId(childPosition);
				childViewHolder.segmentSeekBar.setScore(hideScoreMode);

				childViewHolder.segmentSeekBar.setOnSegmentViewClickListener(new MarkSheetSeekBarListener(this,childViewHolder,decimalFormat));

				// Slider items (Score_Type "0") whose maximum text is exactly "0.00" hide both the
				// slider and the score label.
				if (ci.Score_Type.equals("0")) {
					if (ci.MSI_Score.equals("0.00")){
						childViewHolder.segmentSeekBar.setVisibility(View.GONE);
						childViewHolder.scoreView.setVisibility(View.GONE);
					}else{
						childViewHolder.segmentSeekBar.setVisibility(View.VISIBLE);
						childViewHolder.scoreView.setVisibility(View.VISIBLE);
					}
					childViewHolder.segmentSeekBar.setFlag(0);
					childViewHolder.segmentSeekBar.initView();
					childViewHolder.segmentSeekBar.setProgressStep(progressStep);
					childViewHolder.segmentSeekBar.setMaxScore(ci.MSI_Score);
					childViewHolder.segmentSeekBar.setMSI_RealScore(ci.Item_Score);
					SeekBar tempSB = childViewHolder.segmentSeekBar.getSb();
					BigDecimal big1 = BigDecimal.valueOf(Double.parseDouble(progressStep));
					BigDecimal big2 = BigDecimal.valueOf(Double.parseDouble(ci.MSI_Score));
					BigDecimal[] divideAndRemainder = big2.divideAndRemainder(big1);
					System.out.println(divideAndRemainder[1]);

					// Slider steps are MSI_Score / progressStep, rounded to two places half-up,
					// truncated, plus one when a remainder exists. For example, 5 with step 0.5
					// gives 10 steps, and 2.25 with step 0.5 gives 4 + 1 = 5 steps.
					if (divideAndRemainder[1].doubleValue() == 0){
						BigDecimal big3 = ((BigDecimal) (big2.divide((new BigDecimal(progressStep)), 2, 4)));
						int big4 = big3.intValue();
						tempSB.setMax(big4);
					}else{
						BigDecimal big3 = ((BigDecimal) (big2.divide((new BigDecimal(progressStep)), 2, 4)));
						int big4 = big3.intValue();
						tempSB.setMax(big4+1);
					}

					TextView tempText = childViewHolder.segmentSeekBar.getTextValue();
					// Unscored items start at 0 with blank text when modelValue is "1"; otherwise
					// they start at full marks, with Item_Score set to the maximum. Either way the
					// actual total label is refreshed.
					if (ci.Item_Score.equals("-1")) {
						if (modelValue.equals("1")){// modelValue为1时从0分记起,否则默认满分
							tempText.setText("");
							tempSB.setProgress(0);
						}else{
							tempSB.setProgress(tempSB.getMax());
							ci.Item_Score = String.valueOf(ci.MSI_Score);
							tempText.setText(ci.Item_Score);
						}
						actualScoreText.setText(decimalFormat.format(calculateScore(1)));
					} else {
						// A saved score maps to progress the same way; for example, 1.5 with step
						// 0.5 gives progress 3.
						BigDecimal big1t = BigDecimal.valueOf(Double.parseDouble(progressStep));
						BigDecimal big2t = BigDecimal.valueOf(Double.parseDouble(ci.Item_Score));
						BigDecimal[] divideAndRemainder2 = big2t.divideAndRemainder(big1t);
						if (divideAndRemainder2[1].doubleValue() == 0){
							BigDecimal big3t = ((BigDecimal) (big2t.divide((new BigDecimal(progressStep)), 2, 4)));
							int big4t = big3t.intValue();
							tempSB.setProgress(big4t);
						}else{
							BigDecimal big3t = ((BigDecimal) (big2t.divide((new BigDecimal(progressStep)), 2, 4)));
							int big4t = big3t.intValue();
							tempSB.setProgress(big4t+1);
						}
						tempText.setText(ci.Item_Score);
					}
				} else if (ci.Score_Type.equals("1")) {
					childViewHolder.segmentSeekBar.setVisibility(View.VISIBLE);
					childViewHolder.scoreView.setVisibility(View.VISIBLE);
					childViewHolder.segmentSeekBar.setFlag(1);
					childViewHolder.segmentSeekBar.setChildrenItem(ci);
					childViewHolder.segmentSeekBar.initView();
					TextView tempText = childViewHolder.segmentSeekBar.getTextValue();
					RatingBar rb = childViewHolder.segmentSeekBar.getRateBar();
					// For rating items (Score_Type "1"), an unrated "-1" gets full marks only when
					// modelValue is "0"; otherwise the displayed text is left unchanged.
					if (ci.rating.equals("-1")) {
						if (modelValue.equals("0")){// 未评分
							ci.Item_Score = String.valueOf(ci.MSI_Score);
							actualScoreText.setText(decimalFormat.format(calculateScore(1)));
							tempText.setText(ci.Item_Score);
						}
					} else {
						tempText.setText(ci.Item_Score);
					}
				} else if (ci.Score_Type.equals("2")) {
					childViewHolder.segmentSeekBar.setVisibility(View.VISIBLE);
					childViewHolder.scoreView.setVisibility(View.VISIBLE);
					childViewHolder.segmentSeekBar.setFlag(2);
					childViewHolder.segmentSeekBar.setChildrenItem(ci);
					childViewHolder.segmentSeekBar.initView();

					TextView tempText = childViewHolder.segmentSeekBar.getTextValue();
					if (!ci.Item_Score.equals("-1")){
						tempText.setText(ci.Item_Score);
					}
					ToggleButton tb = childViewHolder.segmentSeekBar.getYesOrNo();
					// For yes/no items, an unset state means checked and full marks when
					// modelValue is "0", "0" means unchecked, and any other value means checked;
					// the detail text is shown below.
					if (ci.yesorno.equals("-1")) {
						if (modelValue.equals("0")) { // 未评分
							ci.Item_Score = String.valueOf(ci.MSI_Score);
							tb.setChecked(true);
						}
						actualScoreText.setText(decimalFormat.format(calculateScore(1)));
					}else if (ci.yesorno.equals("0")){
						tb.setChecked(false);
					}else{
						tb.setChecked(true);
					}
					TextView ed = childViewHolder.segmentSeekBar.getDetailValue();
					ed.setText(ci.detail);
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}


	}

}
