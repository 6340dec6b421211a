/*
 * Runs a screen on which one rater scores several students side by side, each against a private
 * copy of a mark sheet. onCreate reads switches and times from the "user_info" preferences and the
 * launching intent. It deep-copies the application's mark sheet, stores one Gson-cloned MarkData
 * per student under the map key "markSheet", then builds the views and starts whichever clock the
 * login and preferences select. Timer-driven tick methods lower examRemainMillis and then
 * scoreRemainMillis, and post numbered Message codes to mainHandler rather than touching views
 * themselves. Score edits return through refresh, and computeItemScore sums each student's items.
 * Results are either uploaded per student with Ion or written to the local studentinfo table.
 */
package com.velmelix.xuanwu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormeza.model.CheckInfoModle;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheet;
import com.tormeza.model.MarkSheet.Items;
import com.tormeza.model.MarkSheet.MarkData;
import com.tormeza.model.MarkSheet.children_item;
import com.tormeza.model.MarkSheet.detail_item;
import com.tormeza.model.OrganizeStundentListModle;
import com.tormeza.model.PublicPara;
import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.OsceNow.OsceNowScanActivity;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.DraggableTouchListener;
import com.velmelix.xuanwu.tools.GroupView.HorizonScrollView;
import com.velmelix.xuanwu.tools.GroupView.MListView;
import com.velmelix.xuanwu.tools.MTextView;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

/**
 * Implementing OnChildChangedListener lets the score list adapter call refresh whenever a
 * student's item score changes, so the per-student header totals stay current.
 */
public class ScoreForGroupNewActivity extends Activity implements ScoreListAdapter.OnChildChangedListener
		{
	private static String[] chineseDigits = {"\u96f6", "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u4e03",
			"\u516b", "\u4e5d"};
	private static String[] chineseUnits = {"", "\u5341", "\u767e", "\u5343"};
	private static String[] chineseSectionUnits = {"", "\u4e07", "\u4ebf"};

	private String progressStep;
	/**
	 * Holds "0" or "1" from the "modelValue" preference, with "0" as the default. With "0",
	 * computeItemScore and computeScore fill an unscored item (Item_Score "-1") with its full
	 * MSI_Score. With "1", the item stays unscored and each student column starts at "0.00"
	 * instead of the sheet total.
	 */
	String modelValue;

    private TextView scoreDurationView;

	private LinearLayout scoreSeeLayout;
	private LinearLayout timeLayout;
	/**
	 * noNumberMode is set by updateTitle when the sheet's MarkSheetNumber2 is "0". hasDetailMatch
	 * is cleared at the start of each score computation and set when a type-"2" item's score
	 * equals the compared detail score. Together they decide whether the actual score is forced to
	 * 0.
	 */
	boolean noNumberMode, hasDetailMatch;
	TextView leftTimeInfoView;
	TextView leftTimeView;
	/**
	 * Milliseconds left in the exam phase. The tick methods subtract 1000 per call, and onExamTick
	 * moves on to scoreRemainMillis once this reaches zero or less.
	 */
	long examRemainMillis;
	/**
	 * Milliseconds left for scoring after the exam phase ends. It is loaded from the bundle key
	 * "scoreElapseTime" and counted down only by onExamTick.
	 */
	long scoreRemainMillis;
	/**
	 * 当前考生的计时状态
	 */
	private StudentTimeState timeState;

	/**
	 * Runs the once-per-second tick task. It is cancelled when time runs out and again in
	 * onDestroy.
	 */
	Timer examTimer;
	/**
	 * Runs BlinkToggleTask every 200 ms while fewer than 60 seconds remain. It is created only
	 * when blinking is false, so a running blinker is not replaced by a second one.
	 */
	private Timer blinkTimer;
	/**
	 * Guards against starting a second blinkTimer. It is reset to false when the exam phase ends
	 * so the scoring phase can start its own blink.
	 */
	private boolean blinking;
	/**
	 * Its parity chooses which of two Message codes each blink step posts. toggleBlink and
	 * toggleScoreBlink share it, so the starting phase depends on earlier calls.
	 */
	private long blinkCounter;
	private LinearLayout studentsLayout;
	/**
	 * Title and content horizontal scrollers. initScrollViews links them to each other so
	 * scrolling either one moves both.
	 */
	private HorizonScrollView rightTitleScroll;
	private HorizonScrollView rightContentScroll;
	/** 倒计时控件 */
	TextView hourView, minuteView, secondView;
	/**
	 * Inner view of the floating button. Its background alpha is set to 200 out of 255 so the
	 * content behind shows through slightly.
	 */
	private TextView shineView;
	/** 悬浮按钮 */
	RelativeLayout floatButton;
	/**
	 * AbsoluteLayout that holds the floating button at the pixel position in floatLayoutParams. It
	 * is added on top of mainLayout by addFloatButton.
	 */
	AbsoluteLayout floatLayout;
	AbsoluteLayout.LayoutParams floatLayoutParams;
	/**
	 * Ten density-independent pixels converted to pixels and rounded. For example, density 2.0
	 * gives 20.5, which truncates to 20.
	 */
	int floatMargin;
	DraggableTouchListener signHelper;
	/** 画面最顶层容器 */
	RelativeLayout mainLayout;
    Rect clipBounds;
    private TextView hintView;
	/**
	 * Remaining exam time at which the first spoken hint fires, read as minutes from "speakTime3"
	 * (default "1", giving 60000 ms). onExamTick compares by equality, so a value that is not
	 * reached on a whole 1000 ms step never fires. For example, "1.5" gives 90000, which is
	 * reached only if the starting time minus 90000 is a multiple of 1000.
	 */
	private long studentHintMillis;
	/**
	 * Same rule as studentHintMillis, read from "speakTime4" with default "5", which gives 300000
	 * ms.
	 */
	private long teacherHintMillis;
	// 文分表
	MarkSheet markSheet;

    TextToSpeech tts;
    private TextView totalScoreView;

	/** 签名图片 */
	Bitmap signBitmap;
	/** 签名图片路径 */
	String signPath;

    // 标题
	TextView titleView;
	// 考试信息
	Bundle examBundle;
	/**
	 * Preference "timePlan" with default "1". The value "2" hides the countdown and reads a
	 * per-student time record stored under the login's E_ID.
	 */
	String timePlan;
	/**
	 * First entry of "SegmentSetTime", set only when logged in without an exam ID. The default
	 * "0,10" gives "0".
	 */
	String segmentTime;

	/**
	 * Pixel width of one student column. initScrollViews computes it, and it is passed into
	 * ScoreListAdapter, so it must be set before initExpandableList runs.
	 */
	int columnWidth;
	// 考生
	List<HashMap<String, Object>> studentList;
	/**
	 * Index of the chosen student from the intent extra "position", with 0 as the default. It is
	 * read only on the group-scoring path.
	 */
	int position;
	/** 考生成绩数据 */
	List<HashMap<String, Object>> scoreData;
	/** 考生评分的文分表中的model集合 */
	List<MarkData> markDataList;
	/** 外层评分表列表视图 */
	MListView leftListView;
	/** 考生得分显示集合 */
	List<TextView> scoreViews = new ArrayList<TextView>();
	/** 内层单项评分表列表视图 */
	ExpandableListView contentListView;
	/** 数据 适配器 */
	private ScoreListAdapter listAdapter;
	/** 当前评分表序号 */
	int groupIndex;
	/**
	 * Adapter for the left item list. updateTitle calls notifyDataSetChanged on it, so it must
	 * exist before updateTitle runs.
	 */
	LeftScoreAdapter groupAdapter;
	public TextView submitView;
	private TextView submitScoreView;
	/** 返回按钮 */
	private TextView backButton;
	private TextView backView;
	private TextView previewView;
	/** 设置 */
	private TextView settingsView;
	GlobalSetting appSetting;
	/**
	 * Both counters are reset to 0 at the start of submitScores, before any upload callback can
	 * run.
	 */
	int submitIndex;
	int uploadedCount;
	/**
	 * Progress display created by submitScores for the duration of the uploads.
	 */
	ProgressHud loadingDialog;
	/** 登录信息 */
	LoginInfoType loginInfo;
	SharedPreferences prefs;

	/**
	 * Stays empty unless the intent carries a non-empty "checkId". saveScoresLocally uses it as
	 * es_id (otherwise "-1") and adds the "checkScore" extra when leaving.
	 */
	private String checkId = "";
	private TextView actualScoreView;
    private TextView scoreTextView;
    /**
     * Each of the four speech switches is off when its "timeSpeakSwitchN" preference is "0" (the
     * default) and on for any other value. Switch 1 covers the end of the exam phase, switch 2 the
     * end of scoring, and switches 3 and 4 the two timed hints.
     */
    private Boolean studentSpeakOn = true;
	private Boolean teacherSpeakOn = true;
	private Boolean speakOn3 = false;
	private Boolean speakOn4 = false;
	@SuppressLint("HandlerLeak")
	Handler mainHandler = new TimerHandler(this);
	/**
	 * getGroupCount copies selectedSheetIndex into the left adapter's studentIndex, so this value
	 * chooses which student's sheet the left list shows.
	 */
	private int selectedStudentIndex = 0;
	private int selectedSheetIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Kept as a field because the timer and network methods read the login through it after
        // onCreate returns.
        appSetting=(GlobalSetting)getApplication();
		Log.i(com.android.volley.VolleyLog.TAG, "onCreate: ");
		// 设置窗口特征
		Window window = getWindow();
		// Keeps the display awake while the clock runs and the rater scores.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_scoreforgroup_new);
		prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Each switch is off only for the exact string "0". An empty string or any other text
		// turns it on.
		if(prefs.getString("timeSpeakSwitch1","0").equals("0"))
		{
			studentSpeakOn = false;
		}else{
			studentSpeakOn = true;
		}
		if(prefs.getString("timeSpeakSwitch2","0").equals("0"))
		{
			teacherSpeakOn = false;
		}else{
			teacherSpeakOn = true;
		}
		if(prefs.getString("timeSpeakSwitch3","0").equals("0"))
		{
			speakOn3 = false;
		}else{
			speakOn3 = true;
		}

		if(prefs.getString("timeSpeakSwitch4","0").equals("0"))
		{
			speakOn4 = false;
		}else{
			speakOn4 = true;
		}
		// 获取提示时间
		studentHintMillis = (long)(Float.valueOf(prefs.getString("speakTime3","1"))*60*1000);

		// The minutes value is parsed as a float, so fractional minutes work. For example, "2.5"
		// gives 150000 ms.
		teacherHintMillis = (long)(Float.valueOf(prefs.getString("speakTime4","5")) *60*1000);

		// Logged in but with no exam ID: the spaces are removed from "SegmentSetTime" and split on
		// commas. The default "0,10" yields segmentTime "0".
		if (appSetting.getLoginInfo()!= null && appSetting.getLoginInfo().E_ID==null){
			List<String> segmentTimes = Arrays.asList(prefs.getString("SegmentSetTime", "0,10").replace(" ", "").split(","));
			segmentTime=segmentTimes.get(0).toString();
		}

		Intent intent = getIntent();

		// An empty "checkId" extra is treated the same as a missing one, which keeps checkId as
		// "".
		if (intent.getStringExtra("checkId") != null&&!intent.getStringExtra("checkId").toString().equals(""))
		{
			checkId = getIntent().getStringExtra("checkId").toString();
		}

		// The application's mark sheet is run through deepCopy on the next lines, so answers
		// entered here change only this screen's copy.
		examBundle = intent.getBundleExtra("bundle");
		final GlobalSetting myApp = (GlobalSetting) this.getApplication();
		// 获取文分表
		markSheet= (MarkSheet) deepCopy(myApp.getMarkSheet());

		mainLayout = (RelativeLayout) findViewById(R.id.main);

		// Scales the whole view tree to the device before any child views are looked up or added.
		ScreenUtils.scaleViewTree(mainLayout,true);

		// 是否多组评分
		if (myApp.getLoginInfo().IsGroup != null && myApp.getLoginInfo().IsGroup.equals("1")
				|| myApp.getLoginInfo().AllocateCount != null && !myApp.getLoginInfo().AllocateCount.equals("") && Integer.valueOf(myApp.getLoginInfo().AllocateCount) > 1) {
			// The student maps come from the caller ready-made and already carry "MS_ID", "U_ID"
			// and "itemName".
			studentList = (List<HashMap<String, Object>>) intent
					.getSerializableExtra("data");
			position = intent.getIntExtra("position", 0);

			int count = studentList.size();


			markDataList = new ArrayList<MarkData>();

			// An MS_ID of "0" on the first student means every student gets the sheet at
			// groupIndex. groupIndex is first set here from the exam code, the same way as
			// further down in onCreate.
			if(studentList.get(0).get("MS_ID").equals("0"))
			{
				// Finds the sheet whose MS_ID equals the exam code. If none matches, groupIndex
				// keeps its current value, which is 0 for a new activity.
				for (int j = 0; j < markSheet.mark_sheet_list.size(); j++) {
					if (markSheet.mark_sheet_list.get(j).MS_ID.equals(myApp.getExamCode())) {
						groupIndex = j;
						break;
					}
				}
				for (int i = 0; i < count; i++) {

					// The Gson round trip gives every student a separate MarkData, so scores
					// entered for one student cannot change another's.
					Gson gson = new Gson();
					String strJson = gson.toJson(markSheet.mark_sheet_list.get(groupIndex));
					MarkData markData = new MarkData();
					markData = gson.fromJson(strJson, new TypeToken<MarkData>() {
					}.getType());
					studentList.get(i).put("markSheet", markData);
				}
			}else{
				// Each student is matched to the sheet with the same MS_ID. A student whose MS_ID
				// matches no sheet (a single sheet with another ID, or joined IDs such as "1,2")
				// gets the first sheet, as the single-student path below does.
				for(int i=0;i<count;i++){
					String stuMSID=studentList.get(i).get("MS_ID").toString();
					// The loop keeps running after a match. The else branch fires only at the last
					// index and only while no sheet is attached. For example, with sheets "A" and
					// "B", a student with "B" matches at j=1, while a student with "C" reaches j=1
					// unmatched and receives sheet "A".
					for(int j=0;j<markSheet.mark_sheet_list.size();j++){
						if(stuMSID.equals(markSheet.mark_sheet_list.get(j).MS_ID.toString()))
						{
							Log.i(com.android.volley.VolleyLog.TAG, "onCreate: 123321213");
							Gson gson = new Gson();
							String strJson = gson.toJson(markSheet.mark_sheet_list.get(j));
							MarkData markData = new MarkData();
							markData = gson.fromJson(strJson, new TypeToken<MarkData>() {
							}.getType());
							studentList.get(i).put("markSheet", markData);
						}else if(j==markSheet.mark_sheet_list.size()-1&&studentList.get(i).get("markSheet")==null){
							Gson gson = new Gson();
							String strJson = gson.toJson(markSheet.mark_sheet_list.get(0));

							MarkData markData = new MarkData();
							markData = gson.fromJson(strJson, new TypeToken<MarkData>() {
							}.getType());
							studentList.get(i).put("markSheet", markData);
						}
					}

				}

			}

			scoreDurationView= (TextView) findViewById(R.id.scoreDuration);
			// progressStep defaults to "1" when the key is absent, and is read only on this path.
			if (prefs.contains("progressStep")) {
				progressStep = prefs.getString("progressStep", null);
			} else {
				progressStep = "1";
			}

			if (prefs.contains("modelValue")) {
				modelValue = prefs.getString("modelValue", null);
			} else {
				modelValue = "0";
			}



			// 初始化数据
			scoreData = studentList;
				// Called for its side effect: with modelValue "0" it fills every unscored item
				// with its full mark before anything is shown. The returned totals are discarded
				// here.
				for(int i=0;i<studentList.size();i++)
				{
					computeItemScore(1, i);
				}

		} else {
			if (prefs.contains("modelValue")) {
				modelValue = prefs.getString("modelValue", null);
			} else {
				modelValue = "0";
			}
			// Extra "type" 0 means the list holds record models; any other value means user
			// models. Both are turned into maps with the same three keys.
			int type = intent.getIntExtra("type", 0);
			if (type == 0) {
				studentList = buildStudentMaps((List<OrganizeStundentListModle.recordList>) intent
						.getSerializableExtra("data"));
			} else {
				studentList = buildUserMaps((List<CheckInfoModle.User_List>) intent
						.getSerializableExtra("data"));
			}

			// 初始化数据
			scoreData = studentList;

			int count = studentList.size();
			markDataList = new ArrayList<MarkData>();
			// Outside group scoring, every student receives a separate copy of the first sheet,
			// whatever groupIndex is.
			for (int i = 0; i < count; i++) {
				Gson gson = new Gson();
				String strJson = gson.toJson(markSheet.mark_sheet_list.get(0));
				MarkData markData = new MarkData();
				markData = gson.fromJson(strJson, new TypeToken<MarkData>() {
				}.getType());
				studentList.get(i).put("markSheet", markData);
			}
		}

		// The floating button and its layout listener depend on each other in order:
		// initLayoutListener uses floatLayout, which addFloatButton creates. Both are guarded by
		// the same E_ID check.
		if(myApp.getLoginInfo().E_ID!=null)
		{
			addFloatButton();

		}
        if(myApp.getLoginInfo().E_ID!=null){
            initLayoutListener();
        }
		hintView = (TextView) findViewById(R.id.text5);

		// With one sheet, groupIndex is 0. With several, it is the index whose MS_ID equals the
		// exam code, or 0 when none matches. The size is read from the application's sheet, but
		// the loop runs over the copy, which has the same length.
		if(markSheet != null){
			int size = myApp.getMarkSheet().mark_sheet_list.size();

			if (size > 0) {
				if (size == 1) {
					groupIndex = 0;
				} else {
					groupIndex = 0;
					for (int i = 0; i < markSheet.mark_sheet_list.size(); i++) {
						String msid = markSheet.mark_sheet_list.get(i).MS_ID;
						Log.i(com.android.volley.VolleyLog.TAG, "myApp.getMarkSheet_positon()--"+myApp.getExamCode()+"--MS_ID--"+msid);
						if (msid.equals(myApp.getExamCode())) {
							groupIndex = i;
							Log.i("marksheet_position", String.valueOf(groupIndex));
							Log.i(com.android.volley.VolleyLog.TAG, "myApp.getMarkSheet_positon()--"+myApp.getExamCode()+"--MS_ID--"+msid+"--marksheet_position--"+groupIndex);

							break;
						}
					}
				}
			}
		}

		scoreSeeLayout = (LinearLayout) findViewById(R.id.scoreSee);
		// Any exception during view setup is printed and skipped. Because of that, initScrollViews
		// below still runs with whatever views were set up before the failure.
		try {
			noNumberMode = false;
			hasDetailMatch = false;
			blinking = false;
			totalScoreView = (TextView) findViewById(R.id.totalScore);
			// The header total always comes from the first sheet in the list, even when students
			// hold different sheets.
			totalScoreView.setText(markSheet.mark_sheet_list.get(0).MS_Sum);
			actualScoreView = (TextView) findViewById(R.id.ActualScore);
            scoreTextView = (TextView) findViewById(R.id.scoreText);

			backButton = (TextView) findViewById(R.id.Back);
			backButton.setOnClickListener(new ReturnHomeClickListener(this,myApp));
			submitScoreView = (TextView) findViewById(R.id.submitScore);
			// Back and local submit buttons are shown only when there is no exam ID. Otherwise
			// their layout visibility is kept.
			if (myApp.getLoginInfo().E_ID==null)
			{
				backButton.setVisibility(View.VISIBLE);
				submitScoreView.setVisibility(View.VISIBLE);
				submitScoreView.setOnClickListener(new ScoreSubmitClickListener(this,myApp));
			}

			//考试时间处理
			leftTimeInfoView = (TextView) findViewById(R.id.TextViewLeftTimeInfo);
			leftTimeView = (TextView) findViewById(R.id.TextViewLeftTime);
			// The engine's init callback is empty. Speech is requested later through Message code
			// 6 or 9, and the engine is shut down in onDestroy.
			tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {

				}
			});
			// With an exam ID and timePlan "2", a stored value under the E_ID key is split on
			// commas. The second part chooses the mode and the third is minutes. For a record made
			// of the E_ID, "1" and "15", a 15-minute countdown starts. With "0" in the second
			// part, the bundle's times are used and the clock is hidden. Without a matching
			// record, the clock is also hidden.
			if((myApp.getLoginInfo() != null && myApp.getLoginInfo().E_ID!=null)){
				timePlan=prefs.getString("timePlan","1");
					if (timePlan != null && timePlan.equals("2")) {
						String studentTime=prefs.getString(myApp.getLoginInfo().E_ID, "0");
						if(prefs.contains(myApp.getLoginInfo().E_ID)&&studentTime.contains(myApp.getLoginInfo().E_ID)){
							List<String> studentTimes = Arrays.asList(studentTime.replace(" ", "").split(","));
							if(studentTimes.get(1).equals("1"))
							{
								scoreDurationView.setText(studentTimes.get(2)+"分钟");
								startCountdown(studentTimes.get(2));
							}else if(studentTimes.get(1).equals("0")){
								initTimeState();
								scoreDurationView.setText(studentTimes.get(2)+"分钟");
								leftTimeInfoView.setText("考试进行中");
								leftTimeView.setVisibility(View.GONE);
							}
						}else{
							initTimeState();
							leftTimeInfoView.setText("考试进行中");
							leftTimeView.setVisibility(View.GONE);
						}

					} else if (!timePlan.equals("2")) {
						if(myApp.getLoginInfo().Exam_Time_Num!=null){
							scoreDurationView.setText(myApp.getLoginInfo().Exam_Time_Num+"分钟");
						}
						initTimeState();
					}

				}else{
			 	// Without an exam ID, the second SegmentSetTime entry is the countdown length in
			 	// minutes. With the default "0,10" that is "10".
			 	List<String> segmentTimes = Arrays.asList(prefs.getString("SegmentSetTime", "0,10").replace(" ", "").split(","));
				String numZero=segmentTimes.get(0).toString();
				String numOne=segmentTimes.get(1).toString();

				startCountdown(numOne);
			}

			// 初始化提交处理
			 submitView = (TextView) findViewById(R.id.submit);

			 submitView.setOnClickListener(new ScoreCheckClickListener(this,myApp));

			// 标题
			 titleView = (TextView) findViewById(R.id.PingFenBiaoName);
			LoginInfoType currentLoginInfo=myApp.loginInfo;

			leftListView = (MListView) findViewById(R.id.contentListViewLeft);
			// 去掉列表项前的默认图标
			leftListView.setGroupIndicator(null);
			leftListView.setOnGroupClickListener(new GroupClickIgnorer(this));

			//分组评分左侧视图
			if(myApp.getLoginInfo().IsGroup!=null && myApp.getLoginInfo().IsGroup.equals("1") || myApp.getLoginInfo().AllocateCount != null && !myApp.getLoginInfo().AllocateCount.equals("") && Integer.valueOf(myApp.getLoginInfo().AllocateCount) > 1)
			{
				 // Both branches build the adapter from the first student's U_ID.
				 groupAdapter=new LeftScoreAdapter(ScoreForGroupNewActivity.this,scoreData.get(0).get("U_ID").toString());
				leftListView.setAdapter(groupAdapter);

			}else{
				 groupAdapter=new LeftScoreAdapter(ScoreForGroupNewActivity.this,scoreData.get(0).get("U_ID").toString());
				leftListView.setAdapter(groupAdapter);
			}

			// Must follow the adapter setup, because updateTitle refreshes groupAdapter and
			// expands its groups.
			updateTitle(scoreData.get(0).get("U_ID").toString());

			//返回考试界面处理
			 backView=(TextView) findViewById(R.id.TVBack);
			 backView.setOnClickListener(new BackClickListener2(this));
			// Only logs the gap between the first student's "itemEndTime" and "itemTime". A parse
			// failure or a missing key is logged and ignored. For example, a gap of 5400000 ms
			// prints 0 days, 1 hour and 30 minutes.
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
			try {
				Date d1 = format.parse(studentList.get(0).get("itemEndTime").toString());

				Date d2 = format.parse(studentList.get(0).get("itemTime").toString());
				//毫秒ms
				long diff = d1.getTime() - d2.getTime();
				long days = diff / (1000 * 60 * 60 * 24);
				long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
				long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
				System.out.println(""+days+"天"+hours+"小时"+minutes+"分");
			} catch (Exception e) {
				Log.i(com.android.volley.VolleyLog.TAG, e+"");
			}

			//设置页面
			settingsView = (TextView) findViewById(R.id.TVshezhi);
			settingsView.setOnClickListener(new SettingsClickListener3(this));
			previewView = (TextView) findViewById(R.id.TVyulan);

			previewView.setOnClickListener(new PreviewClickListener2(this,currentLoginInfo));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even when the setup above threw, so it relies on studentList and leftListView
		// already being set.
		initScrollViews();
	}

	/**
	 * columnWidth starts at half the screen width. On a tablet, 4 or more students give (half − 3)
	 * / 4; fewer give (half − n − 1) / n. For example, width 1280 with 2 students gives (640 − 3)
	 * / 2 = 318. On a phone, one student gets half − 1, and otherwise (half − 1) / 2.
	 */
	private void initScrollViews()
	{
		WindowManager wm1 = this.getWindowManager();
		int width = wm1.getDefaultDisplay().getWidth();
		columnWidth = width / 2;
		if (DeviceUtils.isTablet(this)){
			if (studentList.size()>=4){
				columnWidth = (columnWidth -3)/4;
			}else{
				columnWidth = (columnWidth - studentList.size() -1) / studentList.size();
			}
		}else{
			 if (studentList != null && studentList.size() == 1) {
				columnWidth = columnWidth - 1;
			} else {
				columnWidth = (columnWidth - 1) / 2;
			}

		}


		// 根据ListView布局
		leftListView.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams params = leftListView
						.getLayoutParams();
				int width = leftListView.getWidth();
				params.width = width;
				leftListView.setLayoutParams(params);
			}
		});
		leftListView.post(new LayoutMeasureTask(this));

		// 拖动的界面
		rightContentScroll = (HorizonScrollView) findViewById(R.id.contentHorscrollViewRight);
		// 对其的界面/拖动的界面滑动也影响对其的界面
		rightTitleScroll = (HorizonScrollView) findViewById(R.id.rightTitleHorscrollView);
		// Each scroller forwards its scrolling to the other, so the student header and score
		// columns stay aligned.
		rightTitleScroll.setSyncView(rightContentScroll);
		rightContentScroll.setSyncView(rightTitleScroll);

		hourView = (TextView) findViewById(R.id.hh);
		minuteView = (TextView) findViewById(R.id.mm);
		secondView = (TextView) findViewById(R.id.ss);

		timeLayout = (LinearLayout) findViewById(R.id.timeLinear);

		// The pause hint toast appears only when E_Type is set and is not "1".
		if (appSetting.getLoginInfo().E_Type!=null&&!appSetting.getLoginInfo().E_Type.equals("1"))
		{
			Toast.makeText(appSetting,"点击倒计时可暂停",Toast.LENGTH_LONG).show();
		}
		timeLayout.setOnClickListener(new TimerToggleListener2(this));

	}

	/**
	 * Builds the inner score list with the current columnWidth and scoreData. It then expands
	 * every group so each child row is visible without tapping. Group and child clicks go to the
	 * ignore listeners.
	 */
	void initExpandableList(Object markDataObject) {

		contentListView = (ExpandableListView) findViewById(R.id.contentMListView);
		// 去掉列表项前的默认图标
		contentListView.setGroupIndicator(null);
		contentListView.setOnGroupClickListener(new GroupClickIgnorer(this));
		contentListView.setOnChildClickListener(new ChildClickIgnorer(this));

		listAdapter = new ScoreListAdapter(this, columnWidth, scoreData,markDataObject);

		contentListView.setAdapter(listAdapter);

		for (int i = 0; i < listAdapter.getGroupCount(); i++)
		{
			contentListView.expandGroup(i);
		}

	}

	/**
	 * 初始化右边的数据
	 */
	final void buildStudentViews()
	{
		// Adds one column per student, with a name on top and a score below. scoreViews receives
		// each score view in studentList order, which is what lets refresh address a student by
		// position. The tree is scaled once, after the last column is added; an empty list adds
		// nothing and scales nothing.
		studentsLayout = (LinearLayout) findViewById(R.id.studentsL);
		for (int i = 0; i < studentList.size(); i++)
		{
			LinearLayout inStudentL = new LinearLayout(this);
			inStudentL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			inStudentL.setOrientation(LinearLayout.VERTICAL);
			inStudentL.setBackgroundResource(R.color.background_bar);
			inStudentL.setGravity(Gravity.CENTER);

			TextView studentNameView = new TextView(this);
			studentNameView.setGravity(Gravity.CENTER);
			studentNameView.setText(studentList.get(i).get("itemName").toString());
			studentNameView.setTextColor(getResources().getColor(R.color.examBac));
			studentNameView.setWidth(columnWidth);
			studentNameView.setTextSize(12);

			TextView scoreView = new TextView(this);
			scoreView.setTextSize(12);
			MarkData markData = (MarkData) studentList.get(i).get("markSheet");
			String sScore;
            if(modelValue.equals("1"))
            {
				sScore="0.00";
			}else{
				sScore= markData.MS_Sum;
			}
			scoreView.setText(sScore);
			scoreView.setTextColor(getResources().getColor(R.color.red));
			scoreView.setGravity(Gravity.CENTER);
			scoreView.setWidth(columnWidth);
			scoreView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			inStudentL.addView(studentNameView);
			inStudentL.addView(scoreView);
			inStudentL.setPadding(0, 20, 0, 20);

			scoreViews.add(scoreView);
			studentsLayout.addView(inStudentL);
			if (i == studentList.size() - 1)
			{
				ScreenUtils.scaleViewTree(studentsLayout,true);
			}
		}
	}

    /*initLayoutListener-悬浮按钮监听*/
	private void initLayoutListener()
	{
		// Recomputes the 10 dp margin and registers a global layout listener on floatLayout.
		// addFloatButton must have created floatLayout first.
		floatMargin = (int) (getResources().getDisplayMetrics().density * 10 + 0.5);

		floatLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FloatButtonLayoutListener(this));
	}

    /**
     * Returns the platform's navigation_bar_height dimension plus 20 pixels. For example, 96
     * becomes 116.
     */
    public int getNavigationBarHeight(Activity activity) {
		int result = 0;
		Resources resources = activity.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen",
				"android");
		result = resources.getDimensionPixelSize(resourceId)+20;

		return result;
	}

	/**
	 * Inflates the floating button and places it at an absolute pixel position. On a tablet, x is
	 * width / 15 and y is height minus twice the navigation bar height; for example, 1920 by 1200
	 * with a bar of 116 gives x 128 and y 968. On a phone, it sits floatMargin from the left and
	 * bottom edges.
	 */
	private void addFloatButton()
	{
		floatButton = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.float_btn, null, false);

		ScreenUtils.scaleViewTree((RelativeLayout) floatButton.findViewById(R.id.main),true);

		shineView = (TextView) floatButton.findViewById(R.id.iv_shine);

		shineView.getBackground().setAlpha(200);

		DisplayMetrics m=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m);
		int screenWidth= m.widthPixels;
		int screenHeight= m.heightPixels;
		Log.i(com.android.volley.VolleyLog.TAG, "screenWidth: "+screenWidth+"screenHeight"+screenHeight);
		// Measuring with unspecified specs gives a measured height before layout, which the phone
		// position below needs.
		shineView.measure(0, 0);


		floatMargin = (int) (getResources().getDisplayMetrics().density * 10 + 0.5);

		if (DeviceUtils.isTablet(this)){
			floatLayoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, screenWidth/15, screenHeight-getNavigationBarHeight(this)*2);
		}else{

			floatLayoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, floatMargin, screenHeight-shineView.getMeasuredHeight()-floatMargin);
		}

                /* 初始化 */
		floatLayout = new AbsoluteLayout(this);

		floatLayout.addView(floatButton, floatLayoutParams);
		mainLayout.addView(floatLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

	}

    /**
     * 考试计时
     */
	final void onExamTick() {
        // Each call is one second. While exam time remains, it subtracts 1000: under 60 seconds
        // starts the blinker once, otherwise code 1 is posted. Reaching zero switches to the
        // scoring phase and may speak the student hint. After that, scoreRemainMillis counts down
        // the same way, and at zero the timer stops, timeState becomes Out and code 5 is posted.
        // For example, 61000 becomes 60000 and posts code 1; the next tick reaches 59000 and
        // starts blinking.
        boolean switchOn=false;
		if (examRemainMillis > 0)
		{
			examRemainMillis -= 1000;
			if (examRemainMillis > 0)
			{
				if (examRemainMillis < 60000)
				{
					if (!blinking)
					{
						blinking = true;
						blinkTimer = new Timer();
						blinkTimer.schedule(new BlinkToggleTask(this), 0, 200);
						Message msg4 = mainHandler.obtainMessage();
						msg4.what = 4;
						msg4.obj=Color.RED;
						msg4.sendToTarget();

					}
				}
				else
				{
					Message msg1 = mainHandler.obtainMessage();
					msg1.what = 1;
					msg1.sendToTarget();
				}
				//如果剩余时间等于提示学生剩余时间，给出提示
				if (examRemainMillis == studentHintMillis) {
					String speakString3;
					SharedPreferences messagePrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
					// The stored text (key "speakSting3" as spelled here) is used only when
					// present and non-empty. Otherwise the string resource is spoken.
					if (messagePrefs.contains("speakSting3"))
					{
						speakString3 = messagePrefs.getString("speakSting3", null);
						if (TextUtils.isEmpty(speakString3))
						{
							speakString3 = getResources().getString(R.string.default_speak3_hint);
						}
					}else{
						speakString3 = getResources().getString(R.string.default_speak3_hint);
					}
					switchOn = speakOn3;
					if (switchOn) {
						Message msg6 = mainHandler.obtainMessage();
						Log.i(com.android.volley.VolleyLog.TAG, "timedown: 1");
						msg6.what = 6;
						msg6.obj = speakString3;
						msg6.sendToTarget();
					}
				}
				if (examRemainMillis == teacherHintMillis) {
					String speakString4;
					// Reset so this hint is governed only by its own switch, even when both hints
					// fall on the same tick.
					switchOn = false;
					SharedPreferences messagePrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
					if (messagePrefs.contains("speakSting4"))
					{
						speakString4 = messagePrefs.getString("speakSting4", null);
						if (TextUtils.isEmpty(speakString4))
						{
							speakString4 = getResources().getString(R.string.default_speak4_hint);
						}
					}else{
						speakString4 = getResources().getString(R.string.default_speak4_hint);
					}
					switchOn = speakOn4;
					if (switchOn) {
						Message msg6 = mainHandler.obtainMessage();
						Log.i(com.android.volley.VolleyLog.TAG, "timedown: 1");
						msg6.what = 6;
						msg6.obj = speakString4;
						msg6.sendToTarget();
					}
				}
			}
			else
			{
				// 考试时间结束，切换为评分剩余时间
				blinking = false;
				String remindInfo = "评分剩余时间：";
				Message msg2 = mainHandler.obtainMessage();
				msg2.what = 2;
				msg2.obj = remindInfo;
				msg2.sendToTarget();

				// The colour is chosen once at the switch: red when less than a minute of scoring
				// time remains, otherwise the leftTime colour resource.
				if (scoreRemainMillis < 60000)
				{
					Message msg4 = mainHandler.obtainMessage();
					msg4.what = 4;
					msg4.obj=Color.RED;
					msg4.sendToTarget();
				}else {
					Message msg4 = mainHandler.obtainMessage();
					msg4.what = 4;
					msg4.obj=getResources().getColor(R.color.leftTime);
					msg4.sendToTarget();
				}
				// Stops the exam-phase blinker, so a fresh one can start when scoring time falls
				// below a minute.
				if (blinkTimer != null)
				{
					blinkTimer.cancel();
					blinkTimer = null;
				}

                String speakString;
                SharedPreferences messagePrefs = getSharedPreferences("user_info",0);
                if(messagePrefs.contains("studentHint"))
                {
                    speakString = messagePrefs.getString("studentHint", null);
                    if(TextUtils.isEmpty(speakString)){
                        speakString = getResources().getString(R.string.default_student_hint);
                    }

                }else{
                    speakString = getResources().getString(R.string.default_student_hint);
                }
				switchOn = studentSpeakOn;
                if (switchOn) {
                    Message msg6 = mainHandler.obtainMessage();
                    msg6.what = 6;
                    msg6.obj = speakString;
                    msg6.sendToTarget();
                }

			}
		}
		else
		{
			// Reached only once examRemainMillis is zero or less, so from here scoreRemainMillis
			// drives the clock and code 2 refreshes the display.
			scoreRemainMillis -= 1000;
			if (scoreRemainMillis > 0)
			{
				Log.i("scoreElapseTime", scoreRemainMillis + "-----------");
				if (scoreRemainMillis < 60000)
				{
					if (!blinking)
					{
						blinking = true;
						blinkTimer = new Timer();
						blinkTimer.schedule(new BlinkToggleTask(this), 0, 200);
						Message msg4 = mainHandler.obtainMessage();
						msg4.what = 4;
						msg4.obj=Color.RED;
						msg4.sendToTarget();
					}
				}
				else
				{
					Message msg1 = mainHandler.obtainMessage();
					msg1.what = 2;
					msg1.sendToTarget();
				}

			}
			else
			{
				Log.i("scoreElapseTime", scoreRemainMillis + "++++++++++");
				// 评分时间到，不可进行评分
				if (examTimer != null)
				{
					examTimer.cancel();
					examTimer = null;
				}
				timeState = StudentTimeState.Out;

				Message msg = mainHandler.obtainMessage();
				msg.what = 5;
				msg.sendToTarget();
                SharedPreferences messagePrefs3 = getSharedPreferences("user_info",0);
                if(blinkTimer != null)
                {
                    blinkTimer.cancel();
                    blinkTimer = null;
                }
                String speakString;
                if(messagePrefs3.contains("teacherHint"))
                {
                    speakString = messagePrefs3.getString("teacherHint", null);
                    if(TextUtils.isEmpty(speakString)){
                        speakString = getResources().getString(R.string.default_teacher_hint);
                    }

                }else{
                    speakString = getResources().getString(R.string.default_teacher_hint);
                }
				switchOn = teacherSpeakOn;
                if (switchOn)
                {
                    Message msg6 = mainHandler.obtainMessage();
                    msg6.what = 6;
                    msg6.obj = speakString;
                    msg6.sendToTarget();
                }
			}

		}
	}


	/**
	 * 考试计时到极限值时屏幕闪烁
	 */
	final void toggleBlink() {
		// Alternates code 1 and code 3 on each call. At the 200 ms blink period, one full on-off
		// cycle takes 400 ms.
		blinkCounter++;
		if (blinkCounter % 2 == 0)
		{
			Message msg = mainHandler.obtainMessage();
			msg.what = 1;
			msg.sendToTarget();
		}
		else
		{
			Message msg = mainHandler.obtainMessage();
			msg.what = 3;
			msg.sendToTarget();
		}
	}

	/**
	 * 评分计时到极限值时屏幕闪烁
	 */
	final void toggleScoreBlink() {
		// Same alternation as toggleBlink, but the even step posts code 2, which belongs to the
		// scoring-phase display.
		blinkCounter++;
		if (blinkCounter % 2 == 0)
		{
			Message msg = mainHandler.obtainMessage();
			msg.what = 2;
			msg.sendToTarget();
		}
		else
		{
			Message msg = mainHandler.obtainMessage();
			msg.what = 3;
			msg.sendToTarget();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the speech engine and stops the one-second timer so no tick posts to the
		// handler after the screen is gone.
		super.onDestroy();

		if (tts != null) {
			tts.shutdown();
		}

		if (examTimer != null) {
			examTimer.cancel();
			examTimer = null;
		}

	}

	/*更新左侧标题*/
	@SuppressWarnings("unused")
	private void updateTitle(String id) {
		// Finds the student whose U_ID equals id, falling back to index 0. In group mode that
		// student's sheet gives the title and noNumberMode. With IsGroup set but not group mode,
		// the sheet at groupIndex is used and the left list is not refreshed. With IsGroup null,
		// the student's sheet is used.
		int position = 0;
		for (int i = 0; i < studentList.size(); i++)
		{
			if (studentList.get(i).get("U_ID").equals(id))
			{
				position = i;
				break;
			}
		}

		MarkData markData;
		GlobalSetting myApp = (GlobalSetting) this.getApplication();
		if (myApp.getLoginInfo().IsGroup != null){

			if (myApp.getLoginInfo().IsGroup.equals("1") || myApp.getLoginInfo().AllocateCount != null && !myApp.getLoginInfo().AllocateCount.equals("") && Integer.valueOf(myApp.getLoginInfo().AllocateCount) > 1) {
				markData = (MarkData) studentList.get(position).get("markSheet");
				try {
					if (getIntent().getStringExtra("Qu_Code") != null) {
						// With a "Qu_Code" extra the title becomes the code, a colon and the
						// decoded sheet name; for example, code "Q3" gives "Q3:" followed by the
						// name.
						titleView.setText(getIntent().getStringExtra("Qu_Code")+":"+URLDecoder.decode(markData.MS_Name, "UTF-8"));
					}else{
					titleView.setText(URLDecoder.decode(markData.MS_Name, "UTF-8"));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (markData.MarkSheetNumber2.equals("0"))
				{
					noNumberMode = true;
				}
				else
				{
					noNumberMode = false;
				}
				DecimalFormat df = new DecimalFormat("0.00");
				// Refreshing and then expanding every group keeps all items of the shown sheet
				// open after the data changes.
				groupAdapter.notifyDataSetChanged();

				for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
					leftListView.expandGroup(i);
				}
			} else {
				try {
					titleView.setText(URLDecoder.decode(markSheet.mark_sheet_list.get(groupIndex).MS_Name, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				/*
				 * 判断有无子项
				 */
				if (markSheet.mark_sheet_list.get(groupIndex).MarkSheetNumber2.equals("0"))
				{
					noNumberMode = true;
				}
				else
				{
					noNumberMode = false;
				}

				DecimalFormat df = new DecimalFormat("0.00");
			}
		} else {
			markData = (MarkData) studentList.get(position).get("markSheet");

			try {
				titleView.setText(URLDecoder.decode(markData.MS_Name, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (markData.MarkSheetNumber2.equals("0"))
			{
				noNumberMode = true;
			}
			else
			{
				noNumberMode = false;
			}

			groupAdapter.notifyDataSetChanged();

			for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
				leftListView.expandGroup(i);
			}
		}
	}
	/**
	 * 将长整型时间毫秒转成10：00：00格式
	 */
	String formatTime(long millis) {
		// Formatting in GMT+0 makes the date formatter print a plain duration. For example,
		// 3725000 ms gives "01:02:05". Because it is a time of day, 25 hours (90000000 ms) wraps
		// to "01:00:00".
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		Date date = new Date(millis);
		return formatter.format(date);
	}

	/**
	 * Works on the shared sheet at groupIndex rather than on a student's copy. Type 0 returns the
	 * sum of all MSI_Score values. Any other type returns the sum of scored items, or 0 when a
	 * detail match occurs outside noNumberMode. With modelValue "0" it also fills unscored items
	 * in place.
	 */
	float computeScore(int type) {
		float score = 0;
		float score2 = 0;
		hasDetailMatch = false;
		if (markSheet != null && markSheet.mark_sheet_list.size() > 0)
		{
			for (int i = 0; i < markSheet.mark_sheet_list.get(groupIndex).item_list.size(); i++)
			{
				// 总分
				for (int j = 0; j < markSheet.mark_sheet_list.get(groupIndex).item_list.get(i).children_item_list.size(); j++)
				{

					children_item child = markSheet.mark_sheet_list.get(groupIndex).item_list.get(i).children_item_list.get(j);
					score2 = score2 + Float.parseFloat(child.MSI_Score);
					// 选中的值
					if ((child.Item_Score).equals("-1"))
					{
					    if(modelValue.equals("0")){
                            child.Item_Score = String.valueOf(child.MSI_Score);
                        }
					}
					else
					{
						if (child.Score_Type.equals("2"))
						{
							if (child.Item_Score
									.equals(child.item_detail_list.get(groupIndex).MSIRD_Score))
							{
								hasDetailMatch = true;
							}
						}
						score = score + Float.parseFloat(child.Item_Score);

					}
				}
			}
		}
		if (type == 0)
		{
			return score2;
		}
		else
		{
			// Equivalent to noNumberMode || !hasDetailMatch. For example, noNumberMode false with
			// a match returns 0, while noNumberMode true returns the sum whatever the match.
			if (noNumberMode || (!noNumberMode && !hasDetailMatch))
			{
				return score;
			}
			else
			{
				return 0;
			}
		}
	}


	/*根据传过来的position返回该考生的得分,0表示总分，1表示实得分*/
	Double computeItemScore(int type, int position) {
		// Like computeScore, but it reads the sheet of the student at position in scoreData and
		// works in Double. For type 1, a detail match outside noNumberMode gives 0.0, and a
		// negative sum is raised to 0.0. For example, item scores 3, 2 and −7 sum to −2 and return
		// 0.0. Unscored items are skipped or, with modelValue "0", filled in place.
		Double score2 = 0.0;
		Double score = 0.0;
		hasDetailMatch = false;// 打上Detail标志
		if (markSheet != null && markSheet.mark_sheet_list.size() > 0)
		{

			MarkData markData = (MarkData) scoreData.get(position).get("markSheet");

			for (int i = 0; i < markData.item_list.size(); i++)
			{
				// 总分
				for (int j = 0; j < markData.item_list.get(i).children_item_list.size(); j++)
				{

					children_item child = markData.item_list.get(i).children_item_list.get(j);
					score2 = score2 + Double.valueOf(child.MSI_Score);

					if (child.Item_Score.equals("-1"))
					{
                        if(modelValue.equals("0")){
                            child.Item_Score = String.valueOf(child.MSI_Score);
                        }
					}
					else
					{
						if (child.Score_Type.equals("2"))
						{

							if (child.Item_Score
									.equals(child.item_detail_list.get(groupIndex).MSIRD_Score))
							{
								hasDetailMatch = true;
							}
						}

						score = score + Float.parseFloat(child.Item_Score);
					}
				}
			}
		}
		if (type == 0)
		{
			return score2;
		}
		else
		{
			if (!noNumberMode && hasDetailMatch)
			{
				score = 0.0;

			}
			else if(score<0){
				score = 0.0;
			}

			return score;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/** 更新指定考生的得分显示 */
	@Override
	public void refresh(List<HashMap<String, Object>> dataList, int position) {
		// Adopts the adapter's list as scoreData, then rewrites only that student's header. For
		// example, a total of 7.5 shows as "7.50". The index works because buildStudentViews fills
		// scoreViews in studentList order.
		scoreData = dataList;
		DecimalFormat df = new DecimalFormat("0.00");
		scoreViews.get(position).setText(df.format(computeItemScore(1, position)));
	}

	/*提交成绩*/
	final void submitScores() {
		// Sends one multipart request per student, all started without waiting for earlier ones,
		// and each answer goes to GroupScoreUploadCallback. Before serialising, every item with a
		// non-"0" Score_Type gets the MSIRD_ID of the first detail whose score equals its
		// Item_Score. signPath must already hold the signature file path, because each request
		// attaches it.
		uploadedCount = 0;
		submitIndex = 0;
		loadingDialog = ProgressHud.createHud(this, "正在上传成绩", true, false, null);
		for (int i = 0; i < studentList.size(); i++) {
            GlobalSetting myApp = (GlobalSetting) this.getApplication();
			loginInfo = myApp.loginInfo;
			Gson gson = new Gson();
			MarkData markData = (MarkData) studentList.get(i).get("markSheet");

			for (int j = 0; j < markData.item_list.size(); j++) {
				List<children_item> childList = markData.item_list.get(j).children_item_list;
				// Items without children have nothing to resolve and are skipped.
				if (childList.size() < 1) {
					continue;
				}
				for (int k = 0; k < markData.item_list.get(j).children_item_list.size(); k++) {
					children_item child = markData.item_list.get(j).children_item_list.get(k);
					if (!"0".equals(child.Score_Type) && child.item_detail_list != null) {
						for (int w = 0; w < child.item_detail_list.size(); w++) {
							detail_item item = child.item_detail_list.get(w);
							if (item.MSIRD_Score.equals(child.Item_Score)) {
								child.MSIRD_ID = item.MSIRD_ID;
								break;
							}
						}
					}
				}
			}
			String strJson = gson.toJson(markData);

			String quid = "";
			// QU_ID is sent as an empty string when the intent has no "Qu_ID".
			if (getIntent().getStringExtra("Qu_ID") != null) {
				quid = getIntent().getStringExtra("Qu_ID");
			}

			SharedPreferences prefs = getSharedPreferences("user_info",
					Context.MODE_PRIVATE);

			// Without a stored server address, the loop stops before any request is built.
			if (!prefs.contains("ipconfig"))
			{
				break;
			}

			String ipconfig = prefs.getString("ipconfig", null);
			String url = "http://" + ipconfig + "/AppDataInterface/HandScore.aspx/AddScoreInfo";

			Ion.with(this).load(url)
					.setMultipartParameter("E_ID", loginInfo.E_ID)
					.setMultipartParameter("ES_ID", loginInfo.ES_ID)
					.setMultipartParameter("Room_ID", loginInfo.Room_ID)
					.setMultipartParameter("Student_ID", studentList.get(i).get("U_ID").toString())
					.setMultipartParameter("Rater_ID", loginInfo.U_ID)
					.setMultipartParameter("SI_Score", String.valueOf(computeItemScore(1, i)))
					.setMultipartParameter("SI_Item", markData.MS_Name)
					.setMultipartParameter("MS_ID", markData.MS_ID)
					.setMultipartParameter("EU_ID", loginInfo.EU_ID)
					.setMultipartParameter("SI_Items", strJson)
					.setMultipartParameter("QU_ID", quid)
					.setMultipartFile("image", new File(signPath))
					.asJsonObject()
					.setCallback(new GroupScoreUploadCallback(this, myApp, gson));
		}
	}




	/*保存本地*/
	final void saveScoresLocally() {
		// Writes rows only when the login has no exam ID; otherwise nothing is stored and no
		// screen change happens. Each student's items get MSIRD_IDs resolved as in submitScores,
		// then one studentinfo row is inserted. After the last student, the database is closed and
		// the scan screen opens, with "checkScore" set to "1" when a checkId exists.
		for (int i = 0; i < studentList.size(); i++) {
			Gson gson = new Gson();
			MarkData markData = (MarkData) studentList.get(i).get("markSheet");

			for (int j = 0; j < markData.item_list.size(); j++) {
				List<children_item> childList = markData.item_list.get(j).children_item_list;
				if (childList.size() < 1) {
					continue;
				}
				for (int k = 0; k < markData.item_list.get(j).children_item_list.size(); k++) {
					children_item child = markData.item_list.get(j).children_item_list.get(k);
					if (!"0".equals(child.Score_Type) && child.item_detail_list != null) {
						for (int w = 0; w < child.item_detail_list.size(); w++) {
							detail_item item = child.item_detail_list.get(w);
							if (item.MSIRD_Score.equals(child.Item_Score)) {
								child.MSIRD_ID = item.MSIRD_ID;
								break;
							}
						}
					}
				}
			}

			String strJson = gson.toJson(markData);

			GlobalSetting myApp = (GlobalSetting) this.getApplication();
			loginInfo = myApp.loginInfo;

			ScoreDatabaseHelper scoreDB = new ScoreDatabaseHelper(this);

			SQLiteDatabase db = scoreDB.getWritableDatabase();

			ContentValues cv = new ContentValues();
			if (loginInfo.E_ID==null) {

				cv.put("e_id", "-1");
					if (checkId.equals(""))
				{
					cv.put("es_id", "-1");
				}
					else
				{
					// With a checkId, every cached user entry with this student's U_ID is also
					// marked IsSubmitScore "1".
					cv.put("es_id", checkId);

					for(int j=0;j<myApp.getUserList().size();j++){
						if(((CheckInfoModle.User_List) myApp.getUserList().get(j)).U_ID.toString().equals(studentList.get(i).get("U_ID").toString())){
							((CheckInfoModle.User_List) myApp.getUserList().get(j)).IsSubmitScore="1";
						}
					}
				}
				cv.put("room_id", "-1");
				cv.put("student_id", studentList.get(i).get("U_ID").toString());
				cv.put("rater_id", loginInfo.U_ID);
				// Uses the default locale for "%.2f"; for example, 12.5 is stored as "12.50" in
				// locales that use a dot.
				cv.put("si_score", String.format("%.2f", computeItemScore(1, i)));
				cv.put("si_item", markData.MS_Name);
				cv.put("ms_id", markData.MS_ID);
				cv.put("eu_id", "-1");
				cv.put("si_items", strJson);
				Log.i("signPath",signPath);
				cv.put("image", signPath);
				cv.put("remark", "");
				cv.put("student_name", studentList.get(i).get("itemName").toString());

				cv.put("student_num", studentList.get(i).get("U_Name").toString());
                // This reduces to: the exam name is non-null and non-empty. In that case it is
                // stored as create_time; otherwise the current time is stored as "yyyy-MM-dd
                // HH:mm:ss".
                if(myApp.getExamName()!=null && (myApp.getExamName()==null||!myApp.getExamName().equals("")))
                {
                    Log.i("run222","222222");
                    cv.put("create_time", myApp.getExamName());
                }else{
                    Log.i("run222","111111");
                    SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String createTime =  timeformat.format(new Date(System.currentTimeMillis()));
                    cv.put("create_time", ""+createTime);
                }

				cv.put("uu_id", DeviceUtils.getUuid());
				cv.put("score_status", "0");

                try {
                    cv.put("judges_name", URLDecoder.decode(myApp.getLoginInfo().U_TrueName, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
					cv.put("judges_name", URLDecoder.decode(myApp.getLoginInfo().U_TrueName, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				long row = db.insert("studentinfo", "", cv);
				// Removes the saved student from the cached record list so it no longer appears
				// among pending students.
				if (myApp.getRecordList() != null) {
					for (int n = 0; n < myApp.getRecordList().size(); n++) {
						if (((OrganizeStundentListModle.recordList) myApp.getRecordList().get(n)).U_ID.toString()
								.equals(studentList.get(i).get("U_ID").toString())) {
							myApp.getRecordList().remove(n);
						}
					}
				}

				// Leaving happens only after the last student's row, so every student is saved
				// before this screen finishes.
				if (i == studentList.size() - 1) {

					db.close();


					Intent intent = new Intent();

					intent.setClass(ScoreForGroupNewActivity.this, OsceNowScanActivity.class);
					if(!checkId.equals("")){
						intent.putExtra("checkScore","1");
					}
					startActivity(intent);
					finish();
				}
			}
		}



	}


	/*提交后跳转*/
	final void navigateAfterSubmit() {

		Handler handler = new Handler();
		// 先添加Runnable对象到队列中
		handler.post(new Runnable() {
			public void run() {
			}
		});
		Intent intent = new Intent();
		SharedPreferences messagePrefs = getSharedPreferences("user_info",0);
		Log.i("ContentValues", "addScoreInfo: "+messagePrefs.getString("putExtra", null));
		// "putExtra" chooses the target screen: "0" goes to the scan screen and "1" goes to the
		// main screen. Any other value starts no screen.
		if(messagePrefs.getString("putExtra", null)!= null&& messagePrefs.getString("putExtra", null).equals("0"))
		{
			intent.setClass(ScoreForGroupNewActivity.this,ScanScoreActivity.class);
		}else if(messagePrefs.getString("putExtra", null)!= null&& messagePrefs.getString("putExtra", null).equals("1")){
			intent.setClass(ScoreForGroupNewActivity.this, MainActivity.class);
		}
		/*
		 * 开启新的activity将后面的所有的activity抹掉
		 */
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Reset before starting, even when neither preference value chose a screen.
		PublicPara.bflag = false;

		// A null component means "putExtra" was missing or neither "0" nor "1", so nothing is
		// started.
		if (intent.getComponent() != null) {
			startActivity(intent);
		}

	}

	/**
	 * Shows a one-button dialog whose confirm action is handled by FinishOnClickListener.
	 */
	private void showAlert(String message)
	{
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new FinishOnClickListener(this)).show();
	}


	/*缩放bitmap*/
	Bitmap resizeBitmap(Bitmap bitmap) {
		// Scales to exactly 568 by 300 pixels on each axis separately, so the aspect ratio is not
		// kept. For example, 1136 by 900 scales by 0.5 and about 0.333.
		int newWidth = 568;
		int newHeight = 300;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float scaleW = ((float) newWidth) / w;
		float scaleH = ((float) newHeight) / h;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);
		Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		Log.i("resizedBitmap.width", newbitmap.getWidth() + "");
		Log.i("resizedBitmap.height", newbitmap.getHeight() + "");
		return newbitmap;
	}

	/**
	 * Writes signBitmap as a PNG into the app's files directory under a name taken from the
	 * current millisecond. The path is returned even when writing fails. signBitmap must be set
	 * before this is called.
	 */
	final String saveSignatureTemp() {
		ByteArrayOutputStream os = null;
		String path = null;
		try {
			path = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator;
			final String fileName = System.currentTimeMillis() + ".png";
			path = path + fileName;
			os = new ByteArrayOutputStream();
			signBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);// 将字节流存入缓冲区
			byte[] buffer = os.toByteArray();// 从缓冲区读出字节
			if (buffer != null) {
				new FileOutputStream(new File(path)).write(buffer);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return path;
	}

	/**
	 * Joins with commas and no spaces. For example, ["a", "b"] gives "a,b", an empty list gives
	 * "", and null gives null.
	 */
	public static String joinStrings(List<String> strings)
	{
		if (strings == null)
		{
			return null;
		}
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for (String s : strings)
		{
			if (!first)
			{
				result.append(",");
			}
			else
			{
				first = false;
			}
			result.append(s);
		}
		return result.toString();
	}

	/**
	 * 初始化考试计时
	 */
	private void initTimeState() {
		// Without a bundle, nothing is set and no timer starts. Otherwise the bundle supplies both
		// remaining times and the state ordinal, which must fall within StudentTimeState's values.
		// Only the In state outside timePlan "2" starts the one-second timer. For example, exam 0
		// with scoring 45000 shows "00:00:45" in red.
		if (examBundle != null) {
			examRemainMillis = examBundle.getLong("examElapseTime");
			scoreRemainMillis = examBundle.getLong("scoreElapseTime");
			timeState = StudentTimeState.values()[examBundle.getInt("studentTimeState")];
			switch (timeState) {
				case Before:
					if (timePlan != null && timePlan.equals("2")) {
						leftTimeInfoView.setText("考试进行中");
						leftTimeView.setVisibility(View.GONE);
					} else {
						leftTimeInfoView.setText("考试时间未到");
						leftTimeView.setVisibility(View.GONE);
					}
					break;
				case In:
					if (timePlan != null && timePlan.equals("2")) {
						leftTimeInfoView.setText("考试进行中");
						leftTimeView.setVisibility(View.GONE);
					} else {
						if (examRemainMillis > 0) {
							leftTimeInfoView.setText("倒计时：");
							leftTimeView.setText(formatTime(examRemainMillis));
						} else {
							leftTimeInfoView.setText("倒计时：");
							leftTimeView.setText(formatTime(scoreRemainMillis));
						}
						if ((examRemainMillis > 0 && examRemainMillis < 60000) || (scoreRemainMillis < 60000)) {
							leftTimeView.setTextColor(Color.RED);
						}

						examTimer = new Timer();
						examTimer.schedule(new ActivityRefreshTask(this), 0, 1000);
					}
					break;
				case Out:
					if (timePlan != null && timePlan.equals("2")) {
						leftTimeInfoView.setText("考试进行中");
						leftTimeView.setVisibility(View.GONE);
					} else {
						leftTimeInfoView.setText("考试时间已过");
						leftTimeView.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}

		}

	}




	/**
	 * 开始计时
	 */
	private void startCountdown(String timeStr) {
		// With a bundle, the minutes string is parsed as a double; "1.5" gives 90000 ms and
		// PeriodicMarkTask ticks. Without one, and with no exam ID, a first segment of "0" sets 0
		// so the clock counts up; otherwise the value is parsed as whole minutes. Then
		// DelayedMarkTask ticks. With an exam ID but no bundle, examRemainMillis keeps its value.
		if (examBundle != null) {
			examRemainMillis = (long) (Double.parseDouble(timeStr) * 60 * 1000);
			if (examRemainMillis > 0) {
				leftTimeInfoView.setText("倒计时：");
				leftTimeView.setText(formatTime(examRemainMillis));
			}
			if ((examRemainMillis > 0 && examRemainMillis < 60000)) {
				leftTimeView.setTextColor(Color.RED);
			}
			examTimer = new Timer();
			examTimer.schedule(new PeriodicMarkTask(this), 0, 1000);
		}else{
			SharedPreferences messagePrefs = getSharedPreferences("user_info",0);
			if(appSetting.getLoginInfo().E_ID==null) {
				List<String> segmentTimes = Arrays.asList(messagePrefs.getString("SegmentSetTime", "0,10").replace(" ", "").split(","));
				String numZero = segmentTimes.get(0).toString();
				if (numZero.equals("0")) {
					examRemainMillis=0;
				}else{
					// Long.parseLong accepts whole minutes only, so "1.5" throws
					// NumberFormatException here.
					examRemainMillis = (long)(Long.parseLong(timeStr)*60*1000);
				}
			}

			if (examRemainMillis > 0) {
				leftTimeInfoView.setText("考试剩余时间：");
				leftTimeView.setText(formatTime(examRemainMillis));
			}
			if ((examRemainMillis > 0 && examRemainMillis < 60000)) {
				leftTimeView.setTextColor(Color.RED);
			}
			examTimer = new Timer();
			examTimer.schedule(new DelayedMarkTask(this), 0, 1000);
		}
	}


	/**
	 * Without an exam ID, a first segment of "0" makes the clock count up by 1000 each tick, and a
	 * countdown stops at zero. For example, a tick at 1000 reaches 0 and posts code 1; the next
	 * tick finds 0, posts the spoken hint and cancels the timer. With an exam ID, the clock counts
	 * down, blinks under a minute and, on reaching exactly 0, posts code 9 and stops both timers.
	 */
	final void tickCountdown() {
		String speakString;
		SharedPreferences messagePrefs = getSharedPreferences("user_info",0);
		if(appSetting.getLoginInfo()!=null&&appSetting.getLoginInfo().E_ID==null) {
			List<String> segmentTimes = Arrays.asList(messagePrefs.getString("SegmentSetTime", "0,10").replace(" ", "").split(","));
			String numZero = segmentTimes.get(0).toString();
			//分段时间为0时正计时，否则倒计时
			if (appSetting.getLoginInfo() != null && numZero.equals("0")) {
				examRemainMillis += 1000;
				Message msgNew = mainHandler.obtainMessage();
				msgNew.what = 1;
				msgNew.sendToTarget();
			} else if (examRemainMillis > 0) {
				examRemainMillis -= 1000;
				Message msgNew = mainHandler.obtainMessage();
				msgNew.what = 1;
				msgNew.sendToTarget();


			} else {
				// The hint is spoken only on exactly zero. A value below zero still cancels the
				// timer but says nothing.
				if (examRemainMillis == 0) {
					if (messagePrefs.contains("studentHint")) {
						speakString = messagePrefs.getString("studentHint", null);
						if (TextUtils.isEmpty(speakString)) {
							speakString = getResources().getString(R.string.default_student_hint);
						}
					} else {
						speakString = getResources().getString(R.string.default_student_hint);
					}
					Message msg6 = mainHandler.obtainMessage();
					Log.i(com.android.volley.VolleyLog.TAG, "timedown: 3");
					msg6.what = 6;
					msg6.obj = speakString;
					msg6.sendToTarget();
				}
				if (examTimer != null) {
					examTimer.cancel();

				}

			}
		}else{
		examRemainMillis-=1000;
		//根据时间剩余的多少，以及左侧计时器的变化使用不同的提醒文字
		Log.i(com.android.volley.VolleyLog.TAG, "timedownNo: "+examRemainMillis+(examRemainMillis==0));

			if (examRemainMillis > 0){

				if (examRemainMillis < 60000) {
					if (!blinking) {
						blinking = true;
						blinkTimer = new Timer();
						blinkTimer.schedule(new BlinkToggleTask(this), 0, 200);
						Message msg4 = mainHandler.obtainMessage();
						msg4.what = 4;
						msg4.obj = Color.RED;
						msg4.sendToTarget();
					}
				} else {
					Message msg1 = mainHandler.obtainMessage();
					msg1.what = 1;
					msg1.sendToTarget();
				}

			} else if (examRemainMillis == 0){
				if (messagePrefs.contains("studentHint")) {
					speakString = messagePrefs.getString("studentHint", null);
					if (TextUtils.isEmpty(speakString)) {
						speakString = getResources().getString(R.string.default_student_hint);
					}
				} else {
					speakString = getResources().getString(R.string.default_student_hint);
				}
				Message msg8 = mainHandler.obtainMessage();
				msg8.what = 9;
				msg8.obj = speakString;
				msg8.sendToTarget();
				blinking = false;
				if (blinkTimer != null)
				{

					blinkTimer.cancel();
					blinkTimer = null;
				}

				if (examTimer != null)
				{
					examTimer.cancel();

					examTimer = null;
				}

			}
		}
	}

	/*提交缺考信息*/
	final void submitMissScore(String studentId) {
		// Sends nothing when no server address is stored. The fields go as form body parameters,
		// and ResultIgnoringCallback receives the reply.
		SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		if (prefs.contains("ipconfig")) {
			String ipconfig = prefs.getString("ipconfig", null);
			LoginInfoType info = ((GlobalSetting) getApplication()).getLoginInfo();
			String url = "http://" + ipconfig + "/AppDataInterface/HandScore.aspx/AddScoreInfoWithMiss";
			Ion.with(this).load(url)
					.setBodyParameter("E_ID", info.E_ID)
					.setBodyParameter("ES_ID", info.ES_ID)
					.setBodyParameter("Room_ID", info.Room_ID)
					.setBodyParameter("U_ID", info.U_ID)
					.setBodyParameter("Student_U_ID", studentId)
					.setBodyParameter("EU_ID", info.EU_ID)
					.asJsonObject()
					.setCallback(new ResultIgnoringCallback(this));
		}
	}

	/**
	 * Consuming the back key keeps the rater on this screen during a timed exam. Every other key
	 * goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}

	/**
	 * Copies by Java serialisation, so src and everything it references must be Serializable. On
	 * an I/O or class error the trace is printed and null is returned, leaving the caller with no
	 * copy.
	 */
	public Object deepCopy(Object src) {
		Object obj=null;
		try
		{
			ByteArrayOutputStream byteOut=new ByteArrayOutputStream();
			ObjectOutputStream out=new ObjectOutputStream(byteOut);
			out.writeObject(src);

			ByteArrayInputStream byteIn=new ByteArrayInputStream(byteOut.toByteArray());
			ObjectInputStream in=new ObjectInputStream(byteIn);
			obj = in.readObject();
		}
		catch(IOException e){
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * E_Type "2" uses the single-response address, and "3" or "4" the multi-response one. Any
	 * other type leaves the link as the bare scheme. Requests time out after 5000 ms, and
	 * ScoreSubmitCallback receives the student ID and a one-decimal format.
	 */
	final void notifyStudentFinish(String studentId) {
		DecimalFormat df = new DecimalFormat("0.0");
		Log.i("state123", studentId);
		SharedPreferences prefs = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);

		Gson gson = new Gson();
		String ipconfig = prefs.getString("ipconfig", null);
		String link = "http://";

		if (appSetting.getLoginInfo().E_Type.equals("2")) {
			link = "http://" + ipconfig + "/AppDataInterface/HandScore.aspx/SingleResponseStudentFinish";
		} else if (appSetting.getLoginInfo().E_Type.equals("3") || appSetting.getLoginInfo().E_Type.equals("4")) {
			link = "http://" + ipconfig + "/AppDataInterface/HandScore.aspx/MultiResponseStudentFinish";
		}

		new MarkDataCopyToken(this).getType();
		Ion.with(getApplicationContext()).load(link).setTimeout(5000)
				.setMultipartParameter("E_ID", appSetting.getLoginInfo().E_ID)
				.setMultipartParameter("ES_ID", appSetting.getLoginInfo().ES_ID)
				.setMultipartParameter("Student_ID", studentId)
				.asJsonObject()
				.setCallback(new ScoreSubmitCallback(this, studentId, df));
	}

	/**
	 * Builds the same three keys that the rest of the class reads: U_ID for matching students,
	 * itemName for column headers and U_Name for the stored student number.
	 */
	public List<HashMap<String, Object>> buildStudentMaps(List<OrganizeStundentListModle.recordList> properList) {
		List<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < properList.size(); i++)
		{
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("U_ID", properList.get(i).U_ID);
			item.put("itemName", properList.get(i).U_TrueName);
			item.put("U_Name", properList.get(i).U_Name);
			result.add(item);
		}

		return result;
	}

	/**
	 * Same key layout as buildStudentMaps, built from user models instead.
	 */
	public List<HashMap<String, Object>> buildUserMaps(List<CheckInfoModle.User_List> properList) {
		List<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < properList.size(); i++)
		{
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("U_ID", properList.get(i).U_ID);
			item.put("itemName", properList.get(i).U_TrueName);
			item.put("U_Name", properList.get(i).U_Name);
			result.add(item);
		}

		return result;
	}

	final void showMessage(String msgString)
	{
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage(msgString)
				.setPositiveButton("确定", new EmptyClickListener2(this)).show();
	}

	/**
	 * Sends the recall request for the application's current tag only when a server address is
	 * stored and the login has an exam ID. ResultFinishCallback handles the reply.
	 */
	final void recallStudent()
	{

		loginInfo=appSetting.loginInfo;
		SharedPreferences prefs=getSharedPreferences("user_info",Context.MODE_PRIVATE);
		String link= null;
		if(prefs.contains("ipconfig")) {
			String ipconfig=prefs.getString("ipconfig",null);
			link = "http://"+ ipconfig + "/AppDataInterface/HandScore.aspx/MultiResponseStudentBack";
			if(loginInfo!=null&&loginInfo.E_ID!=null) {
				Ion.with(this).load(link).setTimeout(5000).setBodyParameter("E_ID", loginInfo.E_ID)
						.setBodyParameter("ES_ID", loginInfo.ES_ID).setBodyParameter("Student_ID", appSetting.getCurrentTag())
						.asJsonObject()
						.setCallback(new ResultFinishCallback(this));

			}
		}
	}

	/**
	 * Writes the bitmap to a fixed file name under the "osce" storage path, so each call replaces
	 * the previous signature. The returned string joins the directory and name with "/". It is
	 * returned even when writing fails.
	 */
	String saveSignatureFile(Bitmap bitmap) {
		String path = "";
		String fileName = "";
		ByteArrayOutputStream os = null;
		try {
			File filedirectory = null;
			path = DeviceUtils.getStoragePath(this, "osce");
			fileName = "osceNowSign.png";

			filedirectory = new File(path, fileName);
			os = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);// 将字节流存入缓冲区
			byte[] buffer = os.toByteArray();// 从缓冲区读出字节
			if(buffer != null) {
				new FileOutputStream(filedirectory).write(buffer);
				Log.i(com.android.volley.VolleyLog.TAG, "createFile: ");
			}


		} catch (IOException e) {
			Log.i("imgBug", "" + e);
			e.printStackTrace();
		} finally {
			if(os!=null) {
				try {
					os.close();
				} catch (IOException e) {
					Log.i("imgBug2", "" + e);
					e.printStackTrace();
				}
			}
		}
        Log.i("path1",path + "/" + fileName);
		return path + "/" + fileName;
	}

	/**
	 * Caches the child row's views in the row's tag, so recycled rows skip findViewById.
	 */
	class ChildViewHolder {
		SegmentSeekBarView seekBar;
		MTextView itemContentView;
		TextView scoreView;
		LinearLayout backgroundLayout;
	}

	class GroupViewHolder {
		public LinearLayout backgroundLayout;
		public MTextView titleView;
		public TextView scoreView;
	}

	/**
	 * 按组评分的左侧评分表适配器
	 */
	class LeftScoreAdapter extends BaseExpandableListAdapter {

		private Context context;
		/**
		 * The constructor sets this to the index whose U_ID matches, but getGroupCount overwrites
		 * it with selectedSheetIndex. The list therefore follows selectedSheetIndex after the
		 * first count.
		 */
		public int studentIndex;

		/**
		 * A null or unmatched uid leaves studentIndex at 0.
		 */
		public LeftScoreAdapter(Context context,String uid) {
			this.context = context;

			if(uid != null){
				for(int i = 0;i < scoreData.size(); i ++){
					if(scoreData.get(i).get("U_ID").equals(uid)){
						studentIndex = i;
						return;
					}
				}
			}
		}

		@Override
		public int getGroupCount() {
			studentIndex = selectedSheetIndex;
			if (markSheet != null && markSheet.mark_sheet_list.size() > 0)
			{
				MarkData markData;
				markData = (MarkData) scoreData.get(studentIndex).get("markSheet");
				return markData.item_list.size();
			}
			else
			{
				return 0;
			}

		}


		@Override
		public int getChildrenCount(int groupPosition) {
			Log.d("getChildrenCount ", String.valueOf(markSheet));
			if (markSheet != null && markSheet.mark_sheet_list.size() > 0) {

				MarkData markData = (MarkData) scoreData.get(studentIndex).get("markSheet");

				// An item without sub-items is given one synthetic child copied from the item,
				// with Item_Score "-1". It is stored back so later calls see a list of one. This
				// call also writes the group sheet's total into actualScoreView, for example "100"
				// as "100.00".
				if (markData.item_list.get(groupPosition).children_item_list == null) {
					DecimalFormat df = new DecimalFormat("0.00");
					String scoreFormat = df.format(new BigDecimal(markSheet.mark_sheet_list.get(groupIndex).MS_Sum));
					Log.i("lll", "onItemClick8");
					actualScoreView.setText(scoreFormat);
					List<children_item> mchild = new ArrayList<children_item>();
					children_item bun = new children_item();
					Items item = markData.item_list.get(groupPosition);
					bun.MSI_ID = item.MSI_ID;
					bun.MSI_Item = item.MSI_Item;
					bun.MSI_Score = item.MSI_Score;
					bun.Item_Score = "-1";
					try {
						mchild.add(bun);
						markData.item_list.get(groupPosition).children_item_list = mchild;
					} catch (Exception e) {
						e.printStackTrace();
					}

					return 1;
				} else {
					DecimalFormat df = new DecimalFormat("0.00");

					String scoreFormat2 = df.format(new BigDecimal(markData.MS_Sum));
					Log.i("lll", scoreFormat2 + "分--9");

					return markData.item_list.get(groupPosition).children_item_list.size();
				}
			} else {
				return 0;
			}
		}

		@Override
		public Object getGroup(int groupPosition) {
            Log.d("getGroup ", String.valueOf(markSheet));
			if (markSheet != null && markSheet.mark_sheet_list.size() > 0)
			{
				MarkData markData = (MarkData) scoreData.get(studentIndex).get("markSheet");
				return markData.item_list.get(groupPosition);
			}
			else
			{
				return null;
			}

		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			if (markSheet != null)
			{
				MarkData markData = (MarkData) scoreData.get(studentIndex).get("markSheet");

				// Mirrors getChildrenCount: an item with no child list is returned as its own
				// child.
				if (markData.item_list.get(groupPosition).children_item_list == null)
				{
					return markData.item_list.get(groupPosition);
				}
				else
				{
					return markData.item_list.get(groupPosition).children_item_list.get(
							childPosition);
				}

			}
			else
			{
				return null;
			}

		}

		/**
		 * Positions serve as IDs, which stay stable as long as the item lists are not reordered.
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

		/**
		 * Shows the decoded item name and the sum of its children's full marks, not the marks
		 * earned. For example, children worth 2 and 3.5 show "5.50". The score view is measured
		 * first, so the title knows how much width to leave.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			GroupViewHolder groupHolder;

			if (convertView == null)
			{
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_scoreparentgroup, null);

				groupHolder = new GroupViewHolder();
				groupHolder.backgroundLayout = (LinearLayout) convertView.findViewById(R.id.ll_parent_background);
				if (groupHolder.backgroundLayout != null)
				{
					ScreenUtils.scaleViewTree(groupHolder.backgroundLayout, true);
				}
				groupHolder.titleView = (MTextView) convertView.findViewById(R.id.itemtitle);
				groupHolder.scoreView = (TextView) convertView.findViewById(R.id.itemScore2);
				groupHolder.titleView = (MTextView) convertView.findViewById(R.id.itemtitle);
				groupHolder.titleView.setTextColor((getResources().getColor(R.color.blue)));
				convertView.setTag(groupHolder);
			}
			else
			{
				groupHolder = (GroupViewHolder) convertView.getTag();
			}

			try {

				if (markSheet != null)
				{
					MarkData markData = (MarkData) scoreData.get(studentIndex).get("markSheet");
					if (markData.item_list.size() > groupPosition)
					{

						Log.i(com.android.volley.VolleyLog.TAG, "getGroupView: " + markSheet.mark_sheet_list.size());

						Log.i(com.android.volley.VolleyLog.TAG, "getGroupView1: " + markData.item_list.get(groupPosition).MSI_Item);
						groupHolder.titleView.setText(URLDecoder.decode(markData.item_list.get(groupPosition).MSI_Item, "UTF-8"));
						Double ss = 0.00;
						Double Totalscore = 0.00;
						for (int i = 0; i < markData.item_list.get(groupPosition).children_item_list.size(); i++)
						{
							if (!markData.item_list.get(groupPosition).children_item_list.get(i).Item_Score.equals("-1"))
							{
								ss = ss
										+ Double.valueOf(markData.item_list.get(groupPosition).children_item_list.get(i).Item_Score);
							}
							Totalscore = Totalscore
									+ Double.valueOf(markData.item_list.get(groupPosition).children_item_list.get(i).MSI_Score);

						}

						DecimalFormat df = new DecimalFormat("0.00");
						groupHolder.scoreView.setText(df.format(Totalscore));

						groupHolder.scoreView.measure(0, 0);
						groupHolder.titleView.setTextWidth(groupHolder.scoreView.getMeasuredWidth());


					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return convertView;
		}


		/**
		 * Text sizes are set only when a row is first inflated, so recycled rows keep them. The
		 * item text uses "sampleFontSize" in dip when present. The score text is scaled from its
		 * current pixel size by widthScale, fontScale and 0.75 on a tablet or 0.95 otherwise; for
		 * example, 24 px at scales of 1 becomes 18 px on a tablet.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
								 ViewGroup parent) {
			ChildViewHolder holder;
			SharedPreferences prefs = context.getSharedPreferences("user_info",
					Context.MODE_PRIVATE);

			DecimalFormat df = new DecimalFormat("0.00");

			if (convertView == null)
			{
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_scorelist_left, null);
				holder = new ChildViewHolder();
				holder.itemContentView = (MTextView) convertView.findViewById(R.id.itemNeiRong);
				holder.backgroundLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_score_listview_background);

				if (prefs.contains("sampleFontSize")) {
					int schoolType = Integer.parseInt(prefs.getString("sampleFontSize", null));

					holder.itemContentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,schoolType);
				}
				holder.scoreView = (TextView) convertView.findViewById(R.id.itemFenZhi);
				float textSize = holder.scoreView.getTextSize();
				if (DeviceUtils.isTablet(ScoreForGroupNewActivity.this)){
					holder.scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (textSize*ScreenUtils.widthScale*ScreenUtils.fontScale*0.75));
				}else{
					holder.scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (textSize*ScreenUtils.widthScale*ScreenUtils.fontScale*0.95));
				}

				holder.seekBar = (SegmentSeekBarView) convertView.findViewById(R.id.SegSeekBar);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ChildViewHolder) convertView.getTag();
			}
			try {
				if (markSheet != null && markSheet.mark_sheet_list.size() > 0)
				{
					if (groupPosition < ((MarkData) scoreData.get(studentIndex).get("markSheet")).item_list.size())
					{
						Log.i("sss",studentIndex+""+"");
						children_item viewchild = ((MarkData) scoreData.get(studentIndex).get("markSheet")).item_list.get(groupPosition).children_item_list.get(childPosition);
						holder.scoreView.setText(viewchild.MSI_Score);

						holder.scoreView.measure(0, 0);
						holder.itemContentView.setTextWidth(holder.scoreView.getMeasuredWidth());

						// A 150-pixel minimum height keeps short items at a uniform row height.
						holder.backgroundLayout.setMinimumHeight(150);
						holder.itemContentView.setText(URLDecoder.decode(viewchild.MSI_Item, "UTF-8"));

					}
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return convertView;

		}


		/**
		 * Children report as selectable, and clicks on them are handled by the listeners set on
		 * the list.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

	}

}
