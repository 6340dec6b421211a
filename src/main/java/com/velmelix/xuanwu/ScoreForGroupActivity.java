/*
 * Runs a scoring screen on which a rater marks a list of students, each holding a separate copy of
 * a mark sheet, then sends the results to a server. On creation, the activity deep-copies the
 * application's MarkSheet and, in group mode, attaches a Gson-cloned MarkData to each student map.
 * It then reads speech, timing and display preferences, binds the student list and the expandable
 * item list, and starts countdown timers. The countdown methods take 1000 ms off the remaining
 * exam or scoring time per call and report to uiHandler through numbered messages. The blink
 * methods alternate messages on a faster timer. Score totals come from calcTotalScore, which reads
 * the shared sheet, or from calcStudentScore, which reads a student's copy. Both methods write
 * default scores back into unscored items, and the upload, the adapter and the labels all read
 * those same objects.
 */
package com.velmelix.xuanwu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ajax.client.AjaxClient;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheet;
import com.tormeza.model.MarkSheet.MarkData;
import com.tormeza.model.PublicPara;
import com.velmelix.xuanwu.tools.DeviceUtils;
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
import java.text.DateFormat;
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

public class ScoreForGroupActivity extends Activity {
	private TextView backButton;  
	private ImageView signImage;
	private Chronometer chronometer;
	private TextView tvGroupName;
	TextView tvName;
	TextView tvNum;
	TextView tvLeftTimeInfo; // 考试计时标签
	/**
	 * Set in loadStudentDetail to true when the sheet's MarkSheetNumber2 is "0". When it is false,
	 * the score methods return 0 as soon as any true/false item is scored at its first option's
	 * value.
	 */
	boolean isTotalMode;  // 计分模式
	/**
	 * Written as a side effect by calcTotalScore and calcStudentScore, which reset it at the start
	 * of every call, so it only reflects the most recent calculation.
	 */
	boolean hasCorrectAnswer;
	/**
	 * Index into markSheet.mark_sheet_list. It is set while sheets are assigned to students, then
	 * set again from the exam code later in onCreate, and that later value is the one the
	 * shared-sheet code reads.
	 */
	int markSheetPosition=0;
	List<MarkSheet.MarkData> markDataList;
	int itemIndex; 
	LoginInfoType loginInfo;
	/**
	 * Holds a serialized deep copy of the application's sheet, so scores written here change only
	 * this copy and the per-student clones.
	 */
	MarkSheet markSheet;     // 所有答题卡列表
	TextView tvLeftTime;  // 倒计时数值label
	TextView actualScoreView;
	TextView scoreText;
	ScoreListAdapter2 studentAdapter;
	/**
	 * Student maps passed in the "data" extra. The code reads the keys U_ID, MS_ID, group,
	 * itemName, itemXuehao, itemTime and itemEndTime, and adds a "markSheet" key holding that
	 * student's MarkData.
	 */
	List<HashMap<String, Object>> students;
	private TextView timeLabel;
	private TextView durationText;
	ListView studentListView;
	ExpandableListView expandableList;
	ScoreExpandableAdapter scoreAdapter;
	/**
	 * Taken from the "position" extra. Any value other than 0 shows the red group banner built in
	 * onCreate.
	 */
	int groupPosition;
	GlobalSetting app;
	private TextView tvBack,tvPreview,tvSetting;
	private TextView totalScoreView;
	private LinearLayout mainLayout;
	private TextView titleView;
	private LinearLayout scoreContainer;
	TextToSpeech tts;

	/**
	 * A value of "0" (the default) fills unscored items with their full score. In getChildView,
	 * "1" leaves the slider empty at progress 0 instead.
	 */
	String modelValue;
	private EditText searchEdit;
	/**
	 * A value of "2" selects timing from a per-exam preference entry keyed by E_ID. Any other
	 * value uses Exam_Time_Num and the state passed in the extras.
	 */
	String timePlan;

	public TextView submitButton;//提交sheet
	Bundle extras;
	/**
	 * Fires every 1000 ms. It is cancelled when a countdown finishes and in onDestroy.
	 */
	private Timer examTimer;
	/**
	 * Fires every 200 ms during the last minute. tickRunning ensures that only one is started per
	 * phase.
	 */
	private Timer tickTimer;  // 闪烁计时器
	private boolean tickRunning;
	private long tickCount;
	/**
	 * Despite its name, this holds the remaining exam time in milliseconds, and each tick
	 * subtracts 1000 from it.
	 */
	long examElapseTime; // 考试倒计时流逝的时间
	long scoreElapseTime; // 评分倒计时流逝的时间
	private StudentTimeState stuTimeState; // 考生状态
	ProgressHud loadingDialog;
	/**
	 * Compared with examElapseTime by exact equality, so the announcement fires only if the two
	 * differ by a whole number of seconds.
	 */
	private long speak3Ms; // 考试剩余该时长时语音播报
	private long speak4Ms; // 考试剩余该时长时语音播报
	private String progressStep;
	/**
	 * Refers to the same list object as students (it is assigned from it in onCreate), so changes
	 * made through either name are seen by both.
	 */
	List<HashMap<String, Object>> studentList;
	private Boolean studentSpeakEnabled = true; // 考试结束语音播报是否开启
	private Boolean teacherSpeakEnabled = true; // 评分结束语音播报是否开启
	private Boolean speak3Enabled = false; // 考试剩余时间语音播报是否开启
	private Boolean speak4Enabled = false; // 考试剩余时间语音播报是否开启
	int uploadIndex = 0;
	/**
	 * When this is 1, the name label is hidden and the student number is shown without
	 * parentheses.
	 */
	int showNameFlag = 0;
	/**
	 * The adapter copies this value into groupIndex on every getGroupCount call, so this index
	 * decides which student's sheet the item list shows.
	 */
	int currentIndex = 0;
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new ScoreForGroupHandler(this);

	 String imagePath;
    Bitmap signBitmap;
	 /**
	  * Setup order matters here. The sheet copy and the student-to-sheet assignment must happen
	  * before calcStudentScore and the adapter read the "markSheet" entries. Everything after the
	  * try statement is skipped if any step throws, because the exception is only printed.
	  */
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		 app=(GlobalSetting) getApplication();
		 Log.i(VolleyLog.TAG, "onCreate: ");
		 // Keeps the display awake for the whole exam so the countdown stays visible.
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.activity_scoreforgroup);
			  signImage=(ImageView) findViewById(R.id.sign);
			  signImage.setVisibility(View.GONE);
			  Intent data = getIntent();
				extras = data.getBundleExtra("bundle");
			 GlobalSetting myApp = (GlobalSetting) getApplication();
				markSheet = myApp.getMarkSheet();
				// deepCopy makes the round trip through Java serialization, so MarkSheet and its
				// contents must be Serializable. If the copy fails, markSheet becomes null.
				markSheet=(MarkSheet) deepCopy(markSheet);//深拷贝
				mainLayout = (LinearLayout) this.findViewById(R.id.main);
			
				ScreenUtils.scaleViewTree(mainLayout, true);
				
				students = (List<HashMap<String, Object>>) getIntent().getSerializableExtra("data");
			
			// Group mode is on when IsGroup is "1" or AllocateCount parses to more than 1. For
			// example, "3" turns it on, while null, "" or "1" do not. A non-numeric AllocateCount
			// throws NumberFormatException here, before the try block.
			if(myApp.getLoginInfo().IsGroup.equals("1") ||(myApp.getLoginInfo().AllocateCount!=null&&!myApp.getLoginInfo().AllocateCount.equals("")&&Integer.valueOf(myApp.getLoginInfo().AllocateCount)>1)){//0是不分组，1是分组	
				groupPosition=getIntent().getIntExtra("position", 0);
				int studentNum=students.size();
				markDataList=new ArrayList<MarkSheet.MarkData>();
				// An MS_ID of "0" on the first student gives every student the sheet whose MS_ID
				// matches the exam code, or the sheet at index 0 when none matches.
				if(students.get(0).get("MS_ID").equals("0")){
					for(int i=0;i<markSheet.mark_sheet_list.size();i++){
						if(markSheet.mark_sheet_list.get(i).MS_ID.equals(myApp.getExamCode())){
							markSheetPosition=i;
							break;
						}
					}
					for(int j=0;j<studentNum;j++){
						
	                	 // Each student gets a fresh MarkData through a Gson serialize/deserialize
	                	 // round trip, so scoring one student never changes another student's
	                	 // items.
	                	 Gson gsonItem=new Gson();
	                  	String jsonItem=gsonItem.toJson(markSheet.mark_sheet_list.get(markSheetPosition));
	                  	MarkSheet.MarkData item_listItem=new MarkSheet.MarkData();
	                  	item_listItem=(MarkSheet.MarkData) gsonItem.fromJson(jsonItem,new MarkDataTypeToken2(ScoreForGroupActivity.this).getType());
	                  	students.get(j).put("markSheet", item_listItem);
					}
					
				}else{
						for(int j=0;j<studentNum;j++){
							// The sheet ID depends on SortOrder: "2" uses the student's own MS_ID,
							// any other non-null value uses the exam code, and null falls back to
							// the student's MS_ID.
							String msId = "";
							if(myApp.getSortOrder()!=null){
								 if(myApp.getSortOrder().equals("2"))
								 {
									 msId=students.get(j).get("MS_ID").toString();
								 }
								 else
								 {
									 msId=myApp.getExamCode();
								 }
							}else {
								msId=students.get(j).get("MS_ID").toString();
							}
							
					// The student gets a clone of every sheet whose MS_ID matches, and a later
					// match overwrites an earlier one. If nothing matches and there are several
					// sheets, the student receives no "markSheet" entry at all.
					for(int i=0;i<markSheet.mark_sheet_list.size();i++){
						if (msId.equals(markSheet.mark_sheet_list.get(i).MS_ID.toString())) {
							
							 Gson gsonItem=new Gson();
	                      	String jsonItem=gsonItem.toJson(markSheet.mark_sheet_list.get(i));
	                      	MarkSheet.MarkData item_listItem=new MarkSheet.MarkData();
	                      	item_listItem=(MarkSheet.MarkData) gsonItem.fromJson(jsonItem,new ScoreMarkDataToken(ScoreForGroupActivity.this).getType());
	                      	students.get(j).put("markSheet", item_listItem);
	                      	try {
								Log.i("stundentData333", URLDecoder.decode(item_listItem.MS_Name,"UTF-8"));
							} catch (UnsupportedEncodingException e) {
								Log.i(VolleyLog.TAG, ""+e);
								e.printStackTrace();
							}
						}else{
							 // This condition is true only when the list holds exactly one sheet
							 // and it did not match, so that lone sheet is used as the fallback.
							 if(i==markSheet.mark_sheet_list.size()-1&&markSheet.mark_sheet_list.size()==1){
								 
			                    	 Gson gsonItem=new Gson();
			                    	 String jsonItem=gsonItem.toJson(markSheet.mark_sheet_list.get(0));
			                    	MarkSheet.MarkData item_listItem=new MarkSheet.MarkData();
			                    	item_listItem=(MarkSheet.MarkData) gsonItem.fromJson(jsonItem,new MarkDataToken(ScoreForGroupActivity.this).getType());
			                    	students.get(j).put("markSheet", item_listItem); 
									Log.i("stundentData444", item_listItem.toString());
								 
							 }
						}
						
					    }
						
					}
				}
			
			}
			durationText = (TextView) findViewById(R.id.scoreDuration);
			 final SharedPreferences sharedPref0 = getSharedPreferences("user_info", Context.MODE_PRIVATE); 
			 // Each switch is stored as a string: "0" or a missing key disables the announcement,
			 // and any other value enables it.
			 if(sharedPref0.getString("timeSpeakSwitch1", "0").equals("0")){
					studentSpeakEnabled=false;
				}else{
					studentSpeakEnabled=true;
				}
				if(sharedPref0.getString("timeSpeakSwitch2", "0").equals("0")){
					teacherSpeakEnabled=false;
				}else{
					teacherSpeakEnabled=true;
				}
				if(sharedPref0.getString("timeSpeakSwitch3", "0").equals("0")){
					speak3Enabled=false;  // 默认设置为false
				}else{
					speak3Enabled=true;
				}
				if(sharedPref0.getString("timeSpeakSwitch4", "0").equals("0")){
					speak4Enabled=false;
				}else{
					speak4Enabled=true;
				}

				// Minutes are stored as text and converted to milliseconds. For example, "1.5"
				// gives 1.5 × 60 × 1000 = 90000 ms. The defaults are 1 and 5 minutes.
				speak3Ms=(long) (Float.valueOf(sharedPref0.getString("speakTime3", "1"))* 60 * 1000);  // 分钟换算为毫秒
				speak4Ms=(long) (Float.valueOf(sharedPref0.getString("speakTime4", "5"))* 60 * 1000);  // 分钟换算为毫秒

				// progressStep is the slider step used in getChildView to work out how many
				// segments a slider has. It defaults to "1".
				if (sharedPref0.contains("progressStep")) {
					progressStep = sharedPref0.getString("progressStep", null);
				} else {
					progressStep = "1";
				}
				
				if (sharedPref0.contains("modelValue")) {
					modelValue = sharedPref0.getString("modelValue", null);
				} else {
					modelValue = "0";
				}
				studentList=students;
				// In group mode, this loop runs calcStudentScore once per student for its side
				// effect of filling unscored items when modelValue is "0". The returned value is
				// discarded, and isTotalMode is still false at this point.
				if(myApp.getLoginInfo().IsGroup.equals("1") ||(myApp.getLoginInfo().AllocateCount!=null&&!myApp.getLoginInfo().AllocateCount.equals("")&&Integer.valueOf(myApp.getLoginInfo().AllocateCount)>1)){
				for(int num=0;num<students.size();num++){
				Log.i("stundentData", ""+students.toString());
				calcStudentScore(1,num);
				}
			}
		timeLabel=(TextView) findViewById(R.id.text5);
			
		// The sheet position is chosen again from the application's sheet count. With one sheet it
		// is 0. With several, it is the sheet whose MS_ID equals the exam code, or 0 if none
		// matches.
		int itemCount=myApp.getMarkSheet().mark_sheet_list.size();

		if (itemCount>0) {
			 markSheetPosition=0;
			 if(itemCount==1){
				 markSheetPosition=0;
		        }else{
		        /* 根据MS_ID确定使用哪张评分表 */
		       
		        for(int i=0;i<markSheet.mark_sheet_list.size();i++){
		        	String ms_id=markSheet.mark_sheet_list.get(i).MS_ID;
		        	Log.i(VolleyLog.TAG, "myApp.getMarkSheet_positon()--"+myApp.getExamCode()+"--MS_ID--"+ms_id);
		        		if (ms_id.equals(myApp.getExamCode())) {
							markSheetPosition=i;
							Log.i("marksheet_position", String.valueOf(markSheetPosition));
							Log.i(VolleyLog.TAG, "myApp.getMarkSheet_positon()--"+myApp.getExamCode()+"--MS_ID--"+ms_id+"--marksheet_position--"+markSheetPosition);
							break;
						}
					} 
			}
			}
		scoreContainer = (LinearLayout)findViewById(R.id.scoreSee); 
		
		searchEdit = (EditText)findViewById(R.id.edit_search);
		searchEdit.setOnEditorActionListener(new SearchEditorListener(ScoreForGroupActivity.this));
		try{
		// 定义初始全局变量
		isTotalMode = false;
		hasCorrectAnswer = false;
		tickRunning = false;
		 totalScoreView = (TextView) findViewById(R.id.TotalScore);
		 actualScoreView = (TextView) findViewById(R.id.ActualScore);
		 scoreText = (TextView) findViewById(R.id.scoreText);
		backButton = (TextView) findViewById(R.id.Back);//返回主界面
		backButton.setOnClickListener(new BackToMainClickListener(ScoreForGroupActivity.this, myApp));
	
		 Log.i(VolleyLog.TAG,"onCreate: "+markSheet.mark_sheet_list.get(markSheetPosition).item_list.get(itemIndex).MSI_Score);

		tvLeftTimeInfo = (TextView) findViewById(R.id.TextViewLeftTimeInfo);
		tvLeftTime = (TextView) findViewById(R.id.TextViewLeftTime);
    	
  /*      TTS组件初始化*/
        tts=new TextToSpeech(ScoreForGroupActivity.this,new TtsInitListener3(ScoreForGroupActivity.this));
        
        final SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE); 
		 timePlan = sp.getString("timePlan", "1");
        if(timePlan!=null&&timePlan.equals("2")){   //根据时间方案进行同的选择操作
			// The per-exam entry is a comma-separated string. Spaces are removed first, field 1
			// selects the mode and field 2 gives the minutes. For example, "E1, 1, 30" becomes
			// "E1,1,30", and mode "1" starts a 30-minute countdown. The entry must contain the
			// E_ID, and a mode other than "1" or "0" changes nothing.
			String examinfoString = sp.getString(myApp.getLoginInfo().E_ID,"0");
			if(sp.contains(myApp.getLoginInfo().E_ID)&&examinfoString.contains(myApp.getLoginInfo().E_ID)){
				 timeLabel.setVisibility(View.VISIBLE);
				 String string = examinfoString.replace(" ", "");	//字符串去空格
			 	 List<String> list = Arrays.asList(string.split(","));
				if(list.get(1).equals("1")){
					durationText.setText(list.get(2)+"分钟");
					startScoreCountdown(list.get(2));  // 按指定时长倒计时
				}else if(list.get(1).equals("0")){
					initTimeState(); // 初始化考试时间和评分时间的状态
					durationText.setText(list.get(2)+"分钟");
					tvLeftTimeInfo.setText("考试进行中");
					tvLeftTime.setVisibility(View.GONE);
				}
			}else{
				timeLabel.setVisibility(View.GONE);
				initTimeState(); // 初始化考试时间和评分时间的状态
				tvLeftTimeInfo.setText("考试进行中");
				tvLeftTime.setVisibility(View.GONE);
			}
        }else if(!timePlan.equals("2")){
        	timeLabel.setVisibility(View.VISIBLE);
			durationText.setText(myApp.getLoginInfo().Exam_Time_Num+"分钟");
			initTimeState(); // 初始化考试时间和评分时间的状态
		}

        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(new MissingScoreCheckListener(ScoreForGroupActivity.this, myApp));

		titleView=(TextView)findViewById(R.id.PingFenBiaoName);//标题是试卷还是item
		
		// This local variable hides the loginInfo field and is used only for the preview listener
		// below. The field itself is filled later, in uploadScores.
		LoginInfoType loginInfo = myApp.loginInfo;
		
    	// 加载列表
	
		studentListView=(ListView)findViewById(R.id.LVListStundents);
		studentAdapter = new ScoreListAdapter2(getApplicationContext(),  students);
		studentListView.setAdapter(studentAdapter);
		studentListView.setOnItemLongClickListener(new AbsentMarkLongClickListener(ScoreForGroupActivity.this, myApp));//缺考标记
		studentListView.setOnItemClickListener(new ScoreItemClickListener2(ScoreForGroupActivity.this));
	
			
		expandableList=(ExpandableListView)findViewById(R.id.LVList);
	
		
		//隐藏默认的展开图标
		expandableList.setGroupIndicator(null);
		expandableList.setOnGroupClickListener(new GroupClickConsumer(this));
		
		
			// scoreAdapter is created only in group mode, and the group branch of
			// loadStudentDetail calls methods on it.
			if(myApp.getLoginInfo().IsGroup.equals("1") ||(myApp.getLoginInfo().AllocateCount!=null&&!myApp.getLoginInfo().AllocateCount.equals("")&&Integer.valueOf(myApp.getLoginInfo().AllocateCount)>1)){//0是不分组，1是分组
				scoreAdapter = new ScoreExpandableAdapter(this,studentList.get(0).get("U_ID").toString());
				expandableList.setAdapter(scoreAdapter);
		}
		// Shows the first student's sheet and total at start-up.
		loadStudentDetail(studentList.get(0).get("U_ID").toString());
	
		tvBack=(TextView) findViewById(R.id.TVBack);
		tvBack.setOnClickListener(new BackHomeClickListener(ScoreForGroupActivity.this));
		tvGroupName=(TextView) findViewById(R.id.groupname);
		// Builds text such as "第三组共5人正在考试中" for group "3" and 5 students. Red spans cover "第三组"
		// (characters 0–3) and the count "5" (characters 4–5).
		if(groupPosition!=0){
		String    number=toChineseNumber(Integer.valueOf(students.get(0).get("group").toString()));
			String people=students.size()+"";
			SpannableStringBuilder style=new SpannableStringBuilder("第"+number+"组"+"共"+people+"人"+"正在考试中");   
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),0,("第"+number+"组").length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),("第"+number+"组"+"共").length(),("第"+number+"组"+"共"+people).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   
			 tvGroupName.setText(style); 
		}
		// Parses both times in the "MM-dd HH:mm:ss" pattern and splits the difference into days,
		// hours and minutes. For example, 90061000 ms gives 1 day, 1 hour and 1 minute. The result
		// is only printed, and parse failures are only logged.
		DateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
	try{
		
	        Date start = sdf.parse(students.get(0).get("itemEndTime").toString());
	        Date end = sdf.parse(students.get(0).get("itemTime").toString());
	        
	        long diff = start.getTime() - end.getTime();
	        long days = diff / (1000 * 60 * 60 * 24);
	        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000* 60 * 60); 
	        long minutes = (diff - days * (1000 * 60 * 60 *24 ) - hours * (1000* 60 * 60 )) / (1000* 60);
	        System.out.println(""+days+"天"+hours+"小时"+minutes+"分");
		}catch (Exception e) {
			Log.i(VolleyLog.TAG, ""+e);
		}
	
		
		tvName=(TextView) findViewById(R.id.name);
		tvNum=(TextView) findViewById(R.id.num);
		// A stored showName value of "1" hides the name label. A non-numeric value throws, which
		// the surrounding catch then handles.
		if (sp.contains("showName")) {
			String showName = sp.getString("showName", null);
			this.showNameFlag = Integer.parseInt(showName);
			
			if(showNameFlag==1){
				tvName.setVisibility(View.GONE);
			}
		}
	
		tvName.setText(students.get(0).get("itemName").toString());
		if(showNameFlag==1){
			tvNum.setText(studentList.get(0).get("itemXuehao").toString());
		}else
		{
			tvNum.setText("("+studentList.get(0).get("itemXuehao").toString()+")");
		}
		
		tvSetting= (TextView) findViewById(R.id.TVshezhi);
		tvSetting.setOnClickListener(new SettingClickListener3(ScoreForGroupActivity.this));
	
		tvPreview=(TextView) findViewById(R.id.TVyulan);
		tvPreview.setOnClickListener(new PreviewClickListener(this, loginInfo));
      
       
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    } catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Moves the countdown on by one second. While exam time remains, it counts the exam down. Once
	 * exam time is at or below zero on entry, it counts scoring time down instead. For example,
	 * from 61000 ms one call leaves 60000 and sends what=1. The next call leaves 59000, starts the
	 * 200 ms blink timer and sends red. When exam time reaches 0, the label switches to scoring
	 * time and the student hint is spoken. When scoring time runs out, the timers stop, the state
	 * becomes Out and the teacher hint is spoken.
	 */
	final  void tickExam()
	{if(examElapseTime > 0) {
		//考试倒计时中
		this.examElapseTime -= 1000;  // 1000表示毫秒
		if (this.examElapseTime > 0) {
			if(this.examElapseTime < 60000) {  // 小于1分钟是显示红色
				//红色闪烁表示快要结束考试
				if(!this.tickRunning) {
					// The flag stops a second blink timer from being created on every later tick
					// within the same last minute.
					this.tickRunning = true;
					this.tickTimer = new Timer();
					this.tickTimer.schedule(new ReloadScoreTask(this), 0, 200);  // 单位是毫秒
					Message message = uiHandler.obtainMessage();
					message.what = 4;  //-65536 0xffff0000
					message.obj = -65536;
					message.sendToTarget();
				}
			}else{
				// 更新剩余考试时间
				Message message = uiHandler.obtainMessage();
				message.what = 1;
				message.sendToTarget();
			}
			// The remaining-time announcements use exact equality. With the default of 60000 ms,
			// this branch fires on the single tick that lands on one minute.
			if(examElapseTime == this.speak3Ms) {
				final SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
				String s3;
				if(sp.contains("speakSting3")) {
					String text = sp.getString("speakSting3", null);
					if(TextUtils.isEmpty(text)) s3 = getResources().getString(R.string.default_speak3_hint);
					else s3 = text;
				} else {
					s3 = getResources().getString(R.string.default_speak3_hint);
				}
				if(this.speak3Enabled) {
					Message message = uiHandler.obtainMessage();
					Log.i(VolleyLog.TAG, "timedown: "+1);
					message.what = 6;
					message.obj = s3;
					message.sendToTarget();
				}
			}
			if(examElapseTime == this.speak4Ms) {
				final SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
				String s4;
				if(sp.contains("speakSting4")) {
					String text = sp.getString("speakSting4", null);
					if(TextUtils.isEmpty(text)) s4 = getResources().getString(R.string.default_speak4_hint);
					else s4 = text;
				} else {
					s4 = getResources().getString(R.string.default_speak4_hint);
				}
				if(this.speak4Enabled) {
					Message message = uiHandler.obtainMessage();
					Log.i(VolleyLog.TAG, "timedown: "+1);
					message.what = 6;
					message.obj = s4;
					message.sendToTarget();
				}
			}
		}
		else {
			// The flag is cleared when the exam ends so that the scoring phase can start its own
			// blink timer once its last minute begins.
			this.tickRunning = false;
			// 考试正常结束
			Message message = uiHandler.obtainMessage();
			message.what = 2;
			message.obj = "评分剩余时间：";
			message.sendToTarget();
			// When the phase changes, the colour is chosen from the scoring time: red if less than
			// a minute is left, otherwise the normal leftTime colour.
			if(this.scoreElapseTime < 60000) {  // 小于1分钟是显示红色
				Message message1 = uiHandler.obtainMessage();
				message1.what = 4;  //-65536 0xffff0000
				message1.obj = -65536;
				message1.sendToTarget();
			}else{
				Message message1 = uiHandler.obtainMessage();
				message1.what = 4;
				message1.obj = getResources().getColor(R.color.leftTime);
				message1.sendToTarget();
			}
		if(this.tickTimer != null) {
			this.tickTimer.cancel();
			this.tickTimer = null;
		}
		final SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String hint;
		// The spoken hint is the stored non-empty text if there is one, otherwise the default
		// string resource. The same rule applies to the other hint keys.
		if(sp.contains("studentHint")) {
			String text = sp.getString("studentHint", null);
			if(TextUtils.isEmpty(text)) hint = getResources().getString(R.string.default_student_hint);
			else hint = text;
		} else {
			hint = getResources().getString(R.string.default_student_hint);
		}
		if(this.studentSpeakEnabled) {
			Message message1 = uiHandler.obtainMessage();
			message1.what = 6;
			message1.obj = hint;
			message1.sendToTarget();
		}
	}
	} else {
		//评分倒计时中
		this.scoreElapseTime -= 1000;  // 1000表示毫秒
		if(this.scoreElapseTime > 0) {
			if(this.scoreElapseTime < 60000) {  // 小于1分钟是显示红色
				//红色闪烁表示快要结束评分
				if(!this.tickRunning) {
					this.tickRunning = true;
					this.tickTimer = new Timer();
					this.tickTimer.schedule(new RefreshListTask(this), 0, 200);  // 单位是毫秒
					Message message = uiHandler.obtainMessage();
					message.what = 4;  //-65536 0xffff0000
					message.obj = -65536;
					message.sendToTarget();
				}
			}else {
				// 更新剩余评分时间
				Message message = uiHandler.obtainMessage();
				message.what = 2;
				message.sendToTarget();
			}
		} else {
			// Cancelling the exam timer here stops all further ticks, because scoring is the last
			// phase.
			if(this.examTimer != null) {
				this.examTimer.cancel();
				this.examTimer = null;
			}
			this.stuTimeState = StudentTimeState.Out; // 考生状态改为考试结束
			// 评分也倒计时结束
			Message message = uiHandler.obtainMessage();
			message.what = 5;
			message.sendToTarget();
			
			if(this.tickTimer != null) {
				this.tickTimer.cancel();
				this.tickTimer = null;
				
			}
			final SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String hint;
			if(sp.contains("teacherHint")) {
				String text = sp.getString("teacherHint", null);
				if(TextUtils.isEmpty(text)) hint = getResources().getString(R.string.default_teacher_hint);
				else hint = text;
			} else {
				hint = getResources().getString(R.string.default_teacher_hint);
			}
			if(this.teacherSpeakEnabled) {
				Message message2 = uiHandler.obtainMessage();
				message2.what = 6;
				message2.obj = hint;
				message2.sendToTarget();
			}
		}
	}
}
	
	
	/**
	 * Alternates the messages it sends on each call. Odd counts send what=3 and even counts send
	 * what=1. For example, tickCount 1 sends 3 and tickCount 2 sends 1, which makes the exam time
	 * flash at the blink timer's rate.
	 */
	final void blinkNormal() {
		this.tickCount += 1;
		if(this.tickCount % 2 == 0) {
			Message message = uiHandler.obtainMessage();
			message.what = 1;
			message.sendToTarget();
		} else {
			Message message = uiHandler.obtainMessage();
			message.what = 3;
			message.sendToTarget();
		}
	}
	
	/**
	 * Works the same way as blinkNormal, but alternates what=3 with what=2, the scoring-time
	 * refresh.
	 */
	final void blinkWarning() {
		this.tickCount += 1;
		if(this.tickCount % 2 == 0) {
			Message message = uiHandler.obtainMessage();
			message.what = 2;
			message.sendToTarget();
		} else {
			Message message = uiHandler.obtainMessage();
			message.what = 3;
			message.sendToTarget();
		}
	}
	/**
	 * Releases the TextToSpeech engine and stops the one-second timer when the activity is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(tts!=null) {
			tts.shutdown();
			
		}
        // 停止计时器
 		if(this.examTimer != null) {
 			this.examTimer.cancel();
 			this.examTimer = null;
 		}
	}
/**
 * Finds the list index of the student whose U_ID equals item, defaulting to 0 if none matches.
 * Outside group mode, it shows the shared sheet's name, mode and full score. In group mode, it
 * shows the student's own sheet, with an optional Qu_Code prefix, refreshes and expands every item
 * group, and shows that student's full score.
 */
void loadStudentDetail(String item) {
	
 	// 设置答题卡名称
	int flag=0;
	for(int i=0;i<students.size();i++){
		if(students.get(i).get("U_ID").equals(item)){
			flag=i;
			break;
		}
	}
 	GlobalSetting myApp = (GlobalSetting) getApplication();
 	// This is the exact negation of the group-mode test used in onCreate.
 	if(!myApp.getLoginInfo().IsGroup.equals("1") &&(myApp.getLoginInfo().AllocateCount==null||myApp.getLoginInfo().AllocateCount.equals("")||Integer.valueOf(myApp.getLoginInfo().AllocateCount)<=1)){
 	try {
 		// Sheet names are URL-encoded and are decoded as UTF-8 before display.
 		titleView.setText(URLDecoder.decode(markSheet.mark_sheet_list.get(markSheetPosition).MS_Name,"UTF-8"));
 	
	
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
 	 //判断是整合计分还是完全一致计分
    if(markSheet.mark_sheet_list.get(markSheetPosition).MarkSheetNumber2.equals("0")){
    	 isTotalMode=true;

    }else{
    	 isTotalMode=false;
   
    }
    DecimalFormat df = new DecimalFormat("0.00");//格式化小数 
    // calcTotalScore reads the sheet at markSheetPosition; the group branch below totals the
    // student's copy instead.
    totalScoreView.setText(df.format(calcTotalScore(0)));  // 考试没有结束的时候，满分分值是不会变的
 	}else {
 		MarkData mark=(MarkData) students.get(flag).get("markSheet");
 		try {
 			if(getIntent().getStringExtra("Qu_Code")!=null&&!getIntent().getStringExtra("Qu_Code").equals("")){
 				
 				titleView.setText(getIntent().getStringExtra("Qu_Code")+":"+URLDecoder.decode(mark.MS_Name,"UTF-8"));
 			}else{
 				titleView.setText(URLDecoder.decode(mark.MS_Name,"UTF-8"));
 			}
 		} catch (UnsupportedEncodingException e) {
 			e.printStackTrace();
 		}
 	
 		 //判断是整合计分还是完全一致计分
 	    if(mark.MarkSheetNumber2.equals("0")){
 	    	 isTotalMode=true;

 	    }else{
 	    	 isTotalMode=false;
 	   
 	    }
 	    // The adapter's groups come from the student at currentIndex, not from flag, and it must
 	    // be refreshed before expandGroup so the group count matches that sheet.
 	    scoreAdapter.notifyDataSetChanged();
	    //设置默认展开
	  for(int i=0;i<scoreAdapter.getGroupCount();i++){
		  expandableList.expandGroup(i);
	}
	   
 	    DecimalFormat df = new DecimalFormat("0.00");//格式化小数 
 	   totalScoreView.setText(df.format(calcStudentScore(0,flag)));  // 考试没有结束的时候，满分分值是不会变的

 	}
	
	
	}

	/**
	 * Formats a millisecond count as a duration by reading it as a GMT time of day. For example,
	 * 3725000 ms gives "01:02:05". Durations of 24 hours or more wrap, because only the hour of
	 * day is printed.
	 */
	String formatElapsed(long elapse) {
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		Date dateFromL = new Date(elapse);
		return timeFormat.format(dateFromL);
	}

	/**
	 * Adds up MSI_Score for every child item of the sheet at markSheetPosition, and returns that
	 * total for type 0 or the earned score otherwise. An unscored item ("-1") adds nothing to the
	 * earned score. When modelValue is "0", the item is set to its full score, so it counts from
	 * the next call onward. For example, children worth 5 and 10 scored "-1" and "8" give a total
	 * of 15 and an earned score of 8, then 13 on the next call.
	 */
	float calcTotalScore(int type) {
		/* 计算总分 */
		/* type=0计算总分；type=1计算实得分 */
		float totalScore = 0.0f;
		float actualScore = 0.0f;
		hasCorrectAnswer = false; // 是否有判断题得分等于第一个选项的分值
		if(markSheet != null && markSheet.mark_sheet_list.size() > 0) {
			
			for (int i = 0; i < markSheet.mark_sheet_list.get(markSheetPosition).item_list
					.size(); i++) {

				for (int j = 0; j < markSheet.mark_sheet_list.get(markSheetPosition).item_list
						.get(i).children_item_list.size(); j++) {
					MarkSheet.children_item childrenItem = (MarkSheet.children_item) (markSheet.mark_sheet_list
							.get(markSheetPosition).item_list.get(i).children_item_list.get(j));
					totalScore += Float.parseFloat(childrenItem.MSI_Score);

					if(childrenItem.Item_Score.equals("-1")) {
						if(this.modelValue.equals("0")) {
							// 未评分时取满分作为默认值
							childrenItem.Item_Score = String.valueOf(childrenItem.MSI_Score);
						}
						
					} else {
						// For a Score_Type "2" item, a score equal to its first detail option's
						// MSIRD_Score sets hasCorrectAnswer. The comparison is between strings, so
						// "5" and "5.0" do not match.
						if(childrenItem.Score_Type.equals("2") && childrenItem.Item_Score.equals(childrenItem.item_detail_list.get(0).MSIRD_Score)) {
							this.hasCorrectAnswer = true;

						}
						actualScore += Float.parseFloat(childrenItem.Item_Score);
					}
					
				}
			}
		}
		if(type==0) {
			return totalScore;
		} else {
			if(isTotalMode) {
				return actualScore;
			} else {
				if(hasCorrectAnswer) {
					return 0.0f;
				}
				else {
					return actualScore;
				}
			}
		}
	}

	/**
	 * Uses the same rules as calcTotalScore, but applied to the student copy at index num in
	 * studentList and added up as Double. Unlike calcTotalScore, it clamps a negative earned score
	 * to 0.0. For example, items scored 3 and −5 in total mode return 0.0. The student map must
	 * hold a "markSheet" entry.
	 */
	final Double calcStudentScore(int type,int num) {
		/* 计算总分 */
		/* type=0计算总分；type=1计算实得分 */
		
		Double totalScore = 0.0;
		Double actualScore = 0.0;
		hasCorrectAnswer = false; // 是否有判断题得分等于第一个选项的分值
		if(markSheet != null && markSheet.mark_sheet_list.size() > 0) {
			MarkSheet.MarkData data=(MarkSheet.MarkData) studentList.get(num).get("markSheet");
			for (int i = 0; i < data.item_list.size(); i++) {

				for (int j = 0; j < data.item_list.get(i).children_item_list.size(); j++) {
					MarkSheet.children_item childrenItem = data.item_list.get(i).children_item_list.get(j);
					totalScore += Double.valueOf(childrenItem.MSI_Score);
					if(childrenItem.Item_Score.equals("-1")) {
						if(this.modelValue.equals("0")) {
							// 未评分时取满分作为默认值
							childrenItem.Item_Score = String.valueOf(childrenItem.MSI_Score);
						}
						
					} else {
						if(childrenItem.Score_Type.equals("2") && childrenItem.Item_Score.equals(childrenItem.item_detail_list.get(0).MSIRD_Score)) {
							this.hasCorrectAnswer = true;

						}
						actualScore += Double.valueOf(childrenItem.Item_Score);
					}
					
				}
			}
		}
		if(type==0) {
			return totalScore;
		} else {
			if(isTotalMode) {
				if (actualScore < 0) {
					return 0.0;  // 负分按0分计
				}
				return actualScore;
			} else {
				
				if(hasCorrectAnswer) {
					return 0.0;
				}
				else {
					if (actualScore < 0) {
						return 0.0;  // 负分按0分计
					}
					return actualScore;
				}
				 
			}
		}
	}

	/**
	 * Returns true without adding any items to the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

    // 逐个上传每位考生的成绩
    final  void uploadScores()
    {//loginInfo 登录者的信息
    	 // Sends one request per student, in list order, and opens a new progress HUD for each
    	 // one.
    	 uploadIndex = 0;
    	for(int num=0;num<students.size();num++){

    		GlobalSetting myApp=(GlobalSetting) getApplication();
			loginInfo=myApp.loginInfo;
			loadingDialog=ProgressHud.createHud(this, "正在上传成绩",true, true, null);
    			Gson gson = new Gson();
    			MarkData data=(MarkData) students.get(num).get("markSheet");
    			for(int childItemIndex=0; childItemIndex<data.item_list.size(); childItemIndex++){
    			   
            		if(data.item_list.get(childItemIndex).children_item_list.size() >=1) {
    					for(int i = 0; i<data.item_list.get(childItemIndex).children_item_list.size(); i++) {
    						MarkSheet.children_item item = data.item_list.get(childItemIndex).children_item_list.get(i);
    						// The ID of the detail whose score text equals the item's score is
    						// copied into the item.
    						if(!TextUtils.equals(item.Score_Type, "0") && item.item_detail_list != null) {
    							for(int j = 0; j < item.item_detail_list.size(); j++) {
    								MarkSheet.detail_item detail_item = item.item_detail_list.get(j);
    								if(TextUtils.equals(detail_item.MSIRD_Score, item.Item_Score)) {

    									item.MSIRD_ID = detail_item.MSIRD_ID;

    									break;
    								}
    							}
    						}
    					}
    				
            		}
    			}
    			// The student's sheet is serialized only after the MSIRD_ID values have been
    			// copied in, so the uploaded JSON includes them.
    			String jsonItems = gson.toJson(data);
    			final SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
    			// If no server address is stored, the loop stops, and neither this student nor any
    			// later one is uploaded.
    			if(!sp.contains("ipconfig")) {
    				break;
    			}
		    		String ip = sp.getString("ipconfig", null);
		    		String url = "http://"+ip+"/AppDataInterface/HandScore.aspx/AddScoreInfo";

		    		// SI_Score is calculated at send time with the current isTotalMode. The
		    		// signature image is attached from imagePath, which must name a file before
		    		// this method is called.
		    		AjaxClient.with(this).url(url)	
		    				.addParam("E_ID", loginInfo.E_ID)			
		    				.addParam("ES_ID", loginInfo.ES_ID)		
		    				.addParam("Room_ID", loginInfo.Room_ID)     					
		    				.addParam("Student_ID", students.get(num).get("U_ID").toString())		
		    				.addParam("Rater_ID", loginInfo.U_ID)					
		    				.addParam("SI_Score", String.valueOf(calcStudentScore(1,num))) // 实得分
		    				.addParam("SI_Item", data.MS_Name)  	
		    				.addParam("MS_ID", data.MS_ID)  	
		    				.addParam("EU_ID", loginInfo.EU_ID)					
		    				.addParam("SI_Items", jsonItems)
		    				 .file("image",new File(imagePath))
		    				.build()
		    				.execute(new UploadResultCallback(this, myApp, gson));
    		
    	}
    }

    final void goToNextScreen() {
    	// The local save is posted to run after this method returns. The target screen depends on
    	// the "putExtra" preference: "0" goes to the scan screen, "1" to the main screen, and any
    	// other value starts no screen.
    	new Handler().post(new LocalSaveRunnable(this));
    	Intent intent=new Intent();
    	SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
    	Log.i("ContentValues", "addScoreInfo: "+sp.getString("putExtra", null));
    	if(sp.getString("putExtra", null)!=null&&sp.getString("putExtra", null).equals("0")){
   		 	intent.setClass(this, ScanScoreActivity.class);
        }else if(sp.getString("putExtra", null)!=null&&sp.getString("putExtra", null).equals("1")){
        	intent.setClass(this, MainActivity.class);
        }
    	 // Both calls apply the same flag, so the intent ends up with only
    	 // FLAG_ACTIVITY_CLEAR_TOP.
    	 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         PublicPara.bflag=false;
		// The intent has no component when putExtra is neither "0" nor "1", and in that case
		// nothing is started.
		if(intent.getComponent()!=null){
			startActivity(intent);
		}
	}
	
	/**
	 * Shows a light Holo dialog titled 提示 with a single 确定 button.
	 */
	void showAlert(String str){
	 
    	AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
    	builder.setTitle("提示")
		.setMessage(str)
		.setPositiveButton("确定", new DismissDialogListener7(this))
		.show();
	}
	
	
	
	/**
	 * Stretches the image to 568 × 300 without keeping its aspect ratio. For example, a 1136 × 900
	 * source scales by 0.5 horizontally and about 0.333 vertically, giving 568 × 300.
	 */
	Bitmap scaleBitmap(Bitmap origin){
		  
       int width = origin.getWidth();  
  
       int height = origin.getHeight();  
       // 设置想要的大小
       int newWidth = 568;  
       // 计算缩放比例
       float scaleWidth = ((float) newWidth) / width;  
       float scaleHeight = ((float) 300) / height;  
     
       Matrix matrix = new Matrix();  
      matrix.postScale(scaleWidth, scaleHeight); 
 
       // 得到新的图片
       Bitmap newBmp = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,  
                true);  
       Log.i("resizedBitmap.width", ""+newBmp.getWidth()); 
       Log.i("resizedBitmap.height", ""+newBmp.getHeight()); 
       return newBmp;  
   } 
	
    /**
     * Copies src by writing it to an in-memory object stream and reading it back, so every object
     * it reaches must be Serializable. Any IO or class error is printed, and null is returned.
     */
    public  Object deepCopy(Object src){
    	try{ 
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream(); 
			ObjectOutputStream objectOut = new ObjectOutputStream(byteOut); 
			objectOut.writeObject(src); 
			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray()); 
			ObjectInputStream objectIn = new ObjectInputStream(byteIn); 
		return objectIn.readObject(); 
				 
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
		
    }
	/**
	 * Writes signBitmap as a PNG into the app's files directory, named after the current
	 * millisecond time, and returns that path. The path is assigned before writing, so it is
	 * returned even when the write fails. signBitmap must not be null.
	 */
	final String saveSignToFile() {
			String path = null;
	        ByteArrayOutputStream baos = null;
	        try {
	            String saveDir =  getApplicationContext().getFilesDir().getAbsolutePath() + File.separator;
	            path = saveDir + Long.toString(System.currentTimeMillis()) + ".png";
	            baos = new ByteArrayOutputStream();
        		signBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	            byte[] bitmapBytes = baos.toByteArray();
	            if(bitmapBytes!= null) {
	            	FileOutputStream fos = new FileOutputStream(new File(path));
	            	fos.write(bitmapBytes);
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        } 
	        finally {
	        	if(baos != null) {
	        		try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	        	}
	        }
	        return path;
	}
    /**
     * Digit names indexed by value 0–9. The next two arrays hold place units within a four-digit
     * section and the section units for ten thousand and a hundred million.
     */
    private static String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四","五", "六", "七", "八", "九"};
    private static String[] CHINESE_TENS_UNITS = {"", "十", "百", "千"};
    private static String[] CHINESE_LARGE_UNITS = {"", "万", "亿"};
	/**
	 * Converts n from its low end in four-digit sections, adding 万 or 亿 after each non-zero
	 * section. For example, 10005 becomes "五", then "零五", then "一万零五". Numbers starting with 一十
	 * drop the 一, so 12 gives "十二" and 150000 gives "十五万". Zero returns "零", and a negative n
	 * returns "".
	 */
	public static String toChineseNumber(int n) {
        if(n == 0) return "零";
        StringBuilder sb = new StringBuilder();
        boolean prevHasNum = false; // 低一节不足千位时需补零
        int largeUnitIndex = 0; // 大单位的位置

        while(n > 0) {
            int section = n % 10000; // 每四位为一节
            if(prevHasNum) { // 低一节不足千位，两节之间补一个零
                sb.insert(0, CHINESE_DIGITS[0]);
            }

            String sectionToChinese = toChineseSection(section);

            if (section != 0) { // 该节为0时不加大单位
                sectionToChinese += CHINESE_LARGE_UNITS[largeUnitIndex];
            }

            sb.insert(0, sectionToChinese);
            Log.d("TAG", "");
            // A 零 is inserted before the next higher section only when this section is between 1
            // and 999, meaning its thousands digit is empty.
            prevHasNum = section < 1000 && section > 0;
            n = n / 10000;
            largeUnitIndex++;
        }

        String chinese = sb.toString();
        // Two- and three-character results containing 一十 lose their first character. For example,
        // "一十" becomes "十" and "一十二" becomes "十二".
        if((chinese.length()==2 || chinese.length()==3) && chinese.contains("一十") ) {
            chinese = chinese.substring(1, chinese.length() );
        }
        if(chinese.indexOf("一十") == 0) { // 以"一十"开头时去掉"一"
            chinese = chinese.replaceFirst("一十", "十");
        }
        return chinese;

    }


    /**
     * Reads the digits from the units place upward, giving each non-zero digit its place unit. A
     * single 零 is written for any run of zeros that lies between non-zero digits, and trailing
     * zeros are skipped. For example, 1005 gives "一千零五" and 1050 gives "一千零五十". The section must
     * be from 0 to 9999, and 0 gives "".
     */
    public static String toChineseSection(int section) {
        StringBuilder sb = new StringBuilder();
        boolean prevHasNum = false; // 前一位数字是否有值
        int tensUnitIndex = 0; // 十百千的位置

        while(section > 0) {
            int v = section % 10; // v 表示个位上的数值
            if (v == 0) { // 如果当前值为0
                if(!prevHasNum) { // 当前值为零 前一个数字没有值， 则直接进入下一轮循环
                } else { // 那么后面添加一个零
                    sb.insert(0, CHINESE_DIGITS[0]);
                    prevHasNum = false;
                }
            } else { // 个位不为0
                sb.insert(0, CHINESE_TENS_UNITS[tensUnitIndex]); // 添加十百千单位
                sb.insert(0, CHINESE_DIGITS[v]); // 添加当前个位对应的中文
                prevHasNum = true;
            }
            section = section / 10; // 得到下一位的值
            tensUnitIndex++;
        }

        return sb.toString();
    }
	
	
	
	
	  /**
     * 用逗号连接字符串列表
     */
	
    public static String joinWithComma(List<String> lst) {
    	 
        // A null list returns null, and an empty list returns "". For example, ["a","b"] gives
        // "a,b", and a null element is appended as "null".
        if(lst == null) {
            return null;
        }

        boolean first = true;
        StringBuilder sb = new StringBuilder();
        for(String o : lst) {

            if(first) {
                first = false;
            } else {
                sb.append(",");
            }

            sb.append(o);
        }

        return sb.toString();
    }
	// 初始化考试时间和评分时间的状态
		private void initTimeState() {
			// Does nothing when the activity was started without the "bundle" extra. Otherwise, it
			// restores the remaining exam and scoring times and the state ordinal. An ordinal
			// outside StudentTimeState's range throws.
			if(this.extras != null) {
				this.examElapseTime = extras.getLong("examElapseTime");
				this.scoreElapseTime = extras.getLong("scoreElapseTime");
				this.stuTimeState = StudentTimeState.values()[extras.getInt("studentTimeState")];
				switch(stuTimeState) {
				case Before:
					if(timePlan!=null&&timePlan.equals("2")){  // 根据计时方案进行设定
						tvLeftTimeInfo.setText("考试进行中");
						tvLeftTime.setVisibility(View.GONE);
						
					}else{
							// 考试时间未到
							tvLeftTimeInfo.setText("考试时间未到");
							tvLeftTime.setVisibility(View.GONE);
					}
					break;
				case In:   // 考试中，显示倒计时
				
					if(timePlan!=null&&timePlan.equals("2")){
						
						tvLeftTimeInfo.setText("考试进行中");
						tvLeftTime.setVisibility(View.GONE);
					}else{
					tvLeftTime.setVisibility(View.VISIBLE);
					if(examElapseTime > 0) { //仍在考试中
						tvLeftTimeInfo.setText("倒计时：");
						tvLeftTime.setText(formatElapsed(examElapseTime));
					}else { // 考试结束了，评分也倒计时中
						tvLeftTimeInfo.setText("倒计时：");
						tvLeftTime.setText(formatElapsed(scoreElapseTime));
					}
					// The && binds tighter than the ||, so the text turns red when exam time is
					// between 0 and 60000 ms, or whenever scoring time is under 60000 ms. For
					// example, 300000 ms of exam time with 30000 ms of scoring time shows the exam
					// time in red.
					if((examElapseTime > 0) && (examElapseTime < 60000) || this.scoreElapseTime < 60000) {
						tvLeftTime.setTextColor(0xffff0000);
					}
					// Starts ticking straight away and then every second. It is only started in
					// the In state outside plan "2".
					examTimer = new Timer();
					examTimer.schedule(new RefreshViewTask(ScoreForGroupActivity.this), 0, 1000);  // 单位是毫秒
					}
					break;
				case Out:
					if(timePlan!=null&&timePlan.equals("2")){  // 根据计时方案进行设定
						tvLeftTimeInfo.setText("考试进行中");
						tvLeftTime.setVisibility(View.GONE);
						
					}else{
					// 考试结束，评分倒计时结束
					tvLeftTimeInfo.setText("考试时间已过");
					tvLeftTime.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
		}
		
		
		/**
		 * Sets only the exam countdown, from a number of minutes given as text. For example, "2.5"
		 * gives 150000 ms. It requires the "bundle" extra to exist, and a non-numeric string
		 * throws NumberFormatException.
		 */
		private void startScoreCountdown(String str) {
			if(this.extras != null) {
				double examinfo = Double.parseDouble(str);
				this.examElapseTime=(long) (examinfo*60*1000);
					tvLeftTime.setVisibility(View.VISIBLE);
					if(examElapseTime > 0) { //仍在考试中
						tvLeftTimeInfo.setText("倒计时：");
						tvLeftTime.setText(formatElapsed(examElapseTime));
					}
				
					if((examElapseTime > 0) && (examElapseTime < 60000)) {
						tvLeftTime.setTextColor(0xffff0000);
					}
					examTimer = new Timer();
					examTimer.schedule(new ReloadScoreRetryTask(ScoreForGroupActivity.this), 0, 1000);  // 单位是毫秒
					
				} 
		
			}
		

	/**
	 * Runs a one-phase countdown that has no scoring stage. Below one minute it starts the 200 ms
	 * blink timer once; above one minute it sends what=1. The end branch runs only when the time
	 * lands exactly on 0, as it does after 150 calls from 150000. At that point it sends the
	 * student hint as what=9, which is not gated by studentSpeakEnabled, and stops both timers.
	 */
	final void tickStudentTimer() {
			this.examElapseTime -= 1000;
			Log.i(VolleyLog.TAG, "timedownNo: "+examElapseTime+(examElapseTime==0));
			if(this.examElapseTime > 0) {
				// 剩余考试时间大于零
				if(this.examElapseTime < 60000) {
					// 剩余考试时间小于一分钟
					// 红色闪烁表示
					if(!this.tickRunning) {
						this.tickRunning = true;
						this.tickTimer = new Timer();
						this.tickTimer.schedule(new SaveScoreTask(this), 0, 200);
						Message message = uiHandler.obtainMessage();
						message.what = 4;  //-65536 0xffff0000
						message.obj = -65536;
						message.sendToTarget();
					}
					
				} else {
					// 更新剩余考试时间
					Message message = uiHandler.obtainMessage();
					message.what = 1;
					message.sendToTarget();
				}
			} else {
				// 考试结束语音提示
				if(this.examElapseTime == 0){
					final SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
					String nText;
					if(sp.contains("studentHint")) {
						String text = sp.getString("studentHint", null);
						if(TextUtils.isEmpty(text)) nText = getResources().getString(R.string.default_student_hint);
						else nText = text;
					} else {
						nText = getResources().getString(R.string.default_student_hint);
					}
					Message message = uiHandler.obtainMessage();
					message.what = 9;
					message.obj = nText;
					message.sendToTarget();
					// 考试正常结束
					this.tickRunning = false;
					if(this.tickTimer != null) {
						this.tickTimer.cancel();
						this.tickTimer = null;
						
					}
					if(this.examTimer != null) {
						this.examTimer.cancel();
						this.examTimer = null;
					}
				}
				
			}
		}
		
	/**
	 * Sends the absent-student record for the student's U_ID, as form parameters, to the stored
	 * server. Nothing is sent when no address is stored.
	 */
	final void submitMissingScore(String sutId) {
		final SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		if(sp.contains("ipconfig")) {
			String ipconfig = sp.getString("ipconfig", null);
			LoginInfoType info = ((GlobalSetting)getApplication()).getLoginInfo();
			String url = "http://"+ipconfig+"/AppDataInterface/HandScore.aspx/AddScoreInfoWithMiss";
			 
				   	AjaxClient.with(this).url(url)
					.addFormParam("E_ID", info.E_ID)
					.addFormParam("ES_ID", info.ES_ID)
					.addFormParam("Room_ID", info.Room_ID)
					.addFormParam("U_ID", info.U_ID)
					.addFormParam("Student_U_ID", sutId)
					.addFormParam("EU_ID", info.EU_ID)
					.build()
					.execute(new ResultCheckCallback2(ScoreForGroupActivity.this));  //提交缺考
			
			} 
		
		}
	 /**
	  * Consumes the back key and asks for confirmation before leaving, because leaving discards
	  * the current scores. All other keys use the default handling.
	  */
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	if((keyCode == KeyEvent.KEYCODE_BACK)){
	    		 // 创建退出对话框
	    		 AlertDialog.Builder builder = new AlertDialog.Builder(ScoreForGroupActivity.this,AlertDialog.THEME_HOLO_LIGHT);
	     		builder.setMessage("请确认是否返回主界面，如果确定则当前评分记录会丢失。");
	             builder.setTitle("确认返回主界面");

	             builder.setPositiveButton("确认", new MissingMarkConfirmListener(ScoreForGroupActivity.this));

	             builder.setNegativeButton("取消", new DismissDialogListener7(ScoreForGroupActivity.this));
	             builder.create().show();
	    	        return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }

	// 通知服务器该考生已完成
	final void submitStudentFinish(String studentId) {
		// The one-decimal format object is passed to the callback along with the student ID.
		DecimalFormat df = new DecimalFormat("0.0");
		Log.i("state123", studentId);
		final SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		new Gson();
		String ip = sp.getString("ipconfig", null);
		String url = "http://";
		if(this.app.getLoginInfo().E_Type.equals("2")) {
			url = "http://"+ip+"/AppDataInterface/HandScore.aspx/SingleResponseStudentFinish";
		} else if(this.app.getLoginInfo().E_Type.equals("3") || this.app.getLoginInfo().E_Type.equals("4")) {
			url = "http://"+ip+"/AppDataInterface/HandScore.aspx/MultiResponseStudentFinish";
		}
		new MarkDataToken(this).getType();
		// The request gives up after 5000 ms.
		AjaxClient.with(getApplicationContext()).url(url)
				.timeout(5000)
				.addParam("E_ID", this.app.getLoginInfo().E_ID)
				.addParam("ES_ID", this.app.getLoginInfo().ES_ID)
				.addParam("Student_ID", studentId)
				.build()
				.execute(new ScoreUploadCallback(this, studentId, df));
	}
		   
	/**
	 * Presents one student's MarkData, with each Items entry as a group and its children_item list
	 * as the child rows. The student is chosen by groupIndex, which is refreshed from currentIndex
	 * on every getGroupCount call. Binding a row can also write default scores and refresh
	 * actualScoreView.
	 */
	class ScoreExpandableAdapter extends BaseExpandableListAdapter {

		private Context context;
		final ScoreForGroupActivity activity = ScoreForGroupActivity.this;
		public  int groupIndex;  //记录组编号

		/* 构造方法 */
		public ScoreExpandableAdapter(Context context,String item) {
			// Finds the list position of the student with U_ID item. The value only lasts until
			// the first getGroupCount call replaces it with currentIndex.
			this.context = context;
			if(item!=null){
				for(int i=0;i<studentList.size();i++){
					if (studentList.get(i).get("U_ID").equals(item)) {
						this.groupIndex =i;
						break;
					}
				}
			}
			
		}

		/**
		 * Returns 0 when the activity has no sheets. Otherwise it returns the number of items in
		 * the selected student's sheet.
		 */
		@Override
		public int getGroupCount() {
			groupIndex=currentIndex;
			if(markSheet != null && markSheet.mark_sheet_list.size() > 0) {
				MarkData studentData=(MarkData) studentList.get(groupIndex).get("markSheet");
				return studentData.item_list.size();
			} else {
				return 0;
			}
		}


		/*
		 * 注意：Group下面如果没有Child，那么Group标签虽然会显示，但是不能展开
		 */
		@Override
		public int getChildrenCount(int groupPosition) {

			Log.d("getChildrenCount ", markSheet+"");
			if(markSheet != null && markSheet.mark_sheet_list.size() > 0) {
				MarkData data=(MarkData) studentList.get(groupIndex).get("markSheet");
				// An item with no children gets one synthetic child, copied from the item's own
				// ID, text and full score, with Item_Score set to "-1". The child is stored back
				// into the item, so later calls take the else branch. In this case the label shows
				// the shared sheet's MS_Sum, for example "100" shown as "100.00".
				if(data.item_list.get(groupPosition).children_item_list==null)
				{   
					
					DecimalFormat df = new DecimalFormat("0.00");//格式化小数  
					String temp=df.format(new BigDecimal(markSheet.mark_sheet_list.get(markSheetPosition).MS_Sum));
					
					Log.i("lll", "onItemClick8");
					actualScoreView.setText(temp);
					List list = new ArrayList();
					MarkSheet.Items item=data.item_list.get(groupPosition);
					
					MarkSheet.children_item str =new MarkSheet.children_item();
					str.MSI_ID=item.MSI_ID;
					str.MSI_Item =item.MSI_Item;
					str.MSI_Score=item.MSI_Score;
					str.Item_Score="-1";
					try{
						list.add(str);
						data.item_list.get(groupPosition).children_item_list=list;
					
						
					}catch (Exception e) {
						e.printStackTrace();
					}
					return  1;}
					else
					{
						DecimalFormat df = new DecimalFormat("0.00");//格式化小数  
						String temp=df.format(new BigDecimal(data.MS_Sum));
						Log.i("lll", temp+"分--9");
						 DecimalFormat df1 = new DecimalFormat("0.00");//格式化小数  
						 // The earned score shown here comes from the student at groupIndex.
						 actualScoreView.setText(df1.format(calcStudentScore(1,groupIndex)));
						// The label is refreshed on every call to this method, so each layout pass
						// recalculates the earned score.
						return data.item_list.get(groupPosition).children_item_list.size();
					}
			} else {
				return 0;
			}
		
	
		}

		@Override
		public Object getGroup(int groupPosition) {
			Log.d("getGroup ", ""+markSheet);
			if(markSheet != null && markSheet.mark_sheet_list.size() > 0) {
				MarkSheet.MarkData data = (MarkSheet.MarkData) studentList.get(groupIndex).get("markSheet");
				return data.item_list.get(groupPosition);
			} else {
				return null;
			}
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Object item=null;
			if (markSheet != null) {
				MarkData data = (MarkData) studentList.get(groupIndex).get("markSheet");
				// When an item has no children, the item itself is returned in place of a child.
				if (data.item_list.get(groupPosition).children_item_list == null) {
					item=  data.item_list.get(groupPosition);
				} else {
					item= data.item_list.get(groupPosition).children_item_list.get(childPosition);
				}
			}
			return item;
			}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Group and child IDs are simply their positions, so they stay stable only while the
		 * sheet's item order does not change.
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}
		  
		/**
		 * Inflates the group row once and caches its views in a GroupViewHolder through setTag.
		 * The title is the URL-decoded MSI_Item. A position beyond the item list keeps the
		 * recycled view's old title.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent)// 返回一个View对象，作为Group展示的标签
		{// 我们可以把我们对应的布局文件映射成View然后返回

			GroupViewHolder holder;
			if (convertView == null) {
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_scoreparent, null);
				holder = new  GroupViewHolder();
				holder.container = (LinearLayout) convertView.findViewById(R.id.ll_parent_background);
				if(holder.container != null) {
					ScreenUtils.scaleViewTree(holder.container, true);
				}
				holder.titleView = (TextView) convertView.findViewById(R.id.itemtitle);
				holder.titleView.setTextColor(getResources().getColor(R.color.blue));
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			try {
				if(markSheet != null) {
					MarkData data = (MarkData) studentList.get(groupIndex).get("markSheet");
					if(data.item_list.size() > groupPosition) {
						Log.i(VolleyLog.TAG, "getGroupView: "+markSheet.mark_sheet_list.size());
						Log.i(VolleyLog.TAG, "getGroupView1: "+data.item_list.get(groupPosition).MSI_Item);
						holder.titleView.setText(URLDecoder.decode(data.item_list.get(groupPosition).MSI_Item,"UTF-8"));
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * Binds one child item to a segmented control chosen by Score_Type: "0" is a slider, "1"
		 * is point rating and "2" is a yes/no toggle. Unscored items are filled with the full
		 * score when modelValue is "0", and the earned-score label is recalculated. A non-numeric
		 * progressStep is caught and printed, leaving the row partly bound.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent)
		// 返回一个View对象，作为Child展示的标签
		{
			ChildViewHolder holder;
			
			final SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			DecimalFormat df = new DecimalFormat("0.00");
			 
			if(convertView == null) {
				// 得到Child对应的View对象
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_scorelist, null);
				holder = new ChildViewHolder();
				holder.itemContentView = (TextView) convertView.findViewById(R.id.itemNeiRong);
				if(sp.contains("sampleFontSize")) {
					int size=Integer.parseInt(sp.getString("sampleFontSize", null));
					holder.itemContentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
				} 
				holder.scoreView = (TextView) convertView.findViewById(R.id.itemFenZhi);
				float fontSize = holder.scoreView.getTextSize();
				// The score text is scaled from its layout size. For example, 20 px with both
				// scale factors at 1 becomes 15 px on a tablet and 19 px otherwise.
				if(DeviceUtils.isTablet(ScoreForGroupActivity.this)) holder.scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (fontSize * ScreenUtils.widthScale*ScreenUtils.fontScale*0.75));
				else holder.scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (fontSize * ScreenUtils.widthScale*ScreenUtils.fontScale*0.95));
				holder.seekBar = (SegmentSeekBarView) convertView.findViewById(R.id.SegSeekBar);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}

			try {
				if(markSheet != null && markSheet.mark_sheet_list.size() > 0) {	
					
					MarkData data = (MarkData) studentList.get(groupIndex).get("markSheet");
					if(groupPosition < data.item_list.size()) {
						Log.i("sss", ""+groupIndex);
						MarkSheet.children_item childrenItem = data.item_list.get(groupPosition).children_item_list.get(childPosition);
						// Child对应的View获得各个子元素
						holder.itemContentView.setText(URLDecoder.decode(childrenItem.MSI_Item,"UTF-8"));// 显示子元素的名称
						holder.scoreView.setText(childrenItem.MSI_Score);
						holder.seekBar.setGroupId(groupPosition);
						holder.seekBar.setChildId(childPosition);
						holder.seekBar.setScore(isTotalMode);
						holder.seekBar.setOnSegmentViewClickListener(new ItemRatingListener(this, df));
						if (childrenItem.Score_Type.equals("0")) {  // 进度条打分
							holder.seekBar.setFlag(0);
							holder.seekBar.initView();
							holder.seekBar.setProgressStep(progressStep); // 必须已知这个分段值，才能设定进度条个数
							holder.seekBar.setMaxScore(childrenItem.MSI_Score); // 初始化进度条最大值为单题子题满分值
							holder.seekBar.setMSI_RealScore(childrenItem.Item_Score);
							 
							SeekBar sb =(SeekBar) holder.seekBar.getSb();
							BigDecimal b1 = BigDecimal.valueOf(Double.parseDouble(progressStep));
							BigDecimal b2 = BigDecimal.valueOf(Double.parseDouble(childrenItem.MSI_Score));
							BigDecimal[] remain = b2.divideAndRemainder(b1);
							System.out.println(remain[1]);
							// The number of slider segments is the full score divided by the step,
							// plus one when the division leaves a remainder. For example, 10 with
							// step 1 gives 10, and 10 with step 3 gives 3 + 1 = 4.
							if(remain[1].doubleValue()==0){
					 			 sb.setMax(b2.divide(new BigDecimal(progressStep),2, BigDecimal.ROUND_HALF_UP).intValue());
					 		
							}else{
								 int ms= b2.divide(new BigDecimal(progressStep), 2, BigDecimal.ROUND_HALF_UP).intValue();
					            sb.setMax( ms+1);
							}
					       
						    TextView tv=holder.seekBar.getTextValue();
						
						    // An Item_Score of "-1" means the item is not yet scored. With
						    // modelValue "1" the slider stays empty; otherwise the item is set to
						    // its full score and the slider moves to its maximum.
						    if (childrenItem.Item_Score.equals("-1")) {
						    	if (modelValue.equals("1")) {
						    		tv.setText("");
						    		sb.setProgress(0);
								} else {
									sb.setProgress(sb.getMax());
									childrenItem.Item_Score=String.valueOf(childrenItem.MSI_Score);
									 
									tv.setText(childrenItem.Item_Score);
									
								}
								 
									String temp=df.format(calcStudentScore(1,groupIndex));
									Log.i("lll", temp+"--11");
								   actualScoreView.setText(df.format(calcStudentScore(1, groupIndex)));
						
								
					        }else {
					          // Progress is the score divided by the step, plus one when there is
					          // a remainder, then truncated. For example, 6 with step 3 gives 2,
					          // and 7 with step 2 gives 4.
					          sb.setProgress((int) (Float.parseFloat(childrenItem.Item_Score)%Float.parseFloat(progressStep)==0 ?(Float.parseFloat(childrenItem.Item_Score)/Float.parseFloat(progressStep)):( Float.parseFloat(childrenItem.Item_Score)/Float.parseFloat(progressStep)+1)));
						      tv.setText(childrenItem.Item_Score);
					        }
						} else if (childrenItem.Score_Type.equals("1")) {// 逐点打分
							holder.seekBar.setFlag(1);
							holder.seekBar.setChildrenItem(childrenItem);
							holder.seekBar.initView();
							
							TextView tv=holder.seekBar.getTextValue();
							holder.seekBar.getRateBar();
							/* 发现实得分没有赋值，先进行赋值 */
							if (childrenItem.rating.equals("-1")) {  
								if (modelValue.equals("0")) {
									childrenItem.Item_Score = String.valueOf(childrenItem.MSI_Score);
								}
								
								Log.i("lll", "onItemClick12");
								actualScoreView.setText(df.format(calcStudentScore(1,groupIndex)));
								tv.setText(childrenItem.Item_Score);
								
							} else {
								tv.setText(childrenItem.Item_Score);
							}
						} else if (childrenItem.Score_Type.equals("2")) {
							holder.seekBar.setFlag(2);
							holder.seekBar.setChildrenItem(childrenItem);
							holder.seekBar.initView();
					   	
							TextView tv=holder.seekBar.getTextValue();
							if(!childrenItem.Item_Score.equals("-1")){
								tv.setText(childrenItem.Item_Score);
							}
					   	 
							ToggleButton tb=holder.seekBar.getYesOrNo();
							// A yesorno value of "-1" means unanswered, and with modelValue "0"
							// the toggle is checked and the full score is applied. A value of "0"
							// shows the toggle unchecked, and any other value shows it checked.
							if (childrenItem.yesorno.equals("-1")) {
								if (modelValue.equals("0")) {
									childrenItem.Item_Score = String.valueOf(childrenItem.MSI_Score);
									tb.setChecked(true);
								} 
								Log.i("lll", "onItemClick13");
								actualScoreView.setText(df.format(calcStudentScore(1,groupIndex)));
								
							} else {
								if (childrenItem.yesorno.equals("0")) {
									tb.setChecked(false);
								} else {
									tb.setChecked(true);
								}
							}
							TextView dv=holder.seekBar.getDetailValue();
							dv.setText(childrenItem.detail);
						} 
						return convertView;
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// This return is reached when there are no sheets, when the group position is out of
			// range, or after a caught parse or decode error. The recycled view is returned
			// without being rebound.
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	/**
	 * Cached on each group row through setTag, so findViewById runs only once per inflated view.
	 */
	class GroupViewHolder {
		public TextView titleView;
		public LinearLayout container;

	}

	/**
	 * Cached on each child row through setTag. It holds the item text, the full-score label and
	 * the segmented scoring control.
	 */
	class ChildViewHolder {
		TextView itemContentView;
		TextView scoreView;
		SegmentSeekBarView seekBar;
	}
	
}
