/*
 * Shows an exam station screen. On creation it reads the server address and room from the
 * "user_info" preferences, starts two asynchronous HTTP requests (the examining users and the
 * station info), and binds a student list adapter. Two timers then run helper tasks, one every
 * second and one every ten seconds, both starting at once. The helper listeners, tasks and
 * callbacks each receive this activity. The timers are stopped in onDestroy.
 */
package com.velmelix.ExamStation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.tormeza.model.ExamStationInfo;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class ListExamActivity extends Activity {
	TextView esNameView;
	TextView timeView;

	SharedPreferences userPrefs;
	
	ListView studentListView;
	StudentListAdapter adapter;

	GlobalSetting setting;
	
	ExamStationInfo stationInfo;
	List<List<HashMap<String, Object>>> examUserList;

	ImageView toLoginView;
	ImageView toLogin2View;
	ImageView setView;
	LinearLayout btnSetLayout;
	RelativeLayout noExamImageLayout;

	Handler uiHandler;

	private LinearLayout mainLayout;

	Timer clockTimer;
	Timer pollTimer;
	
	LinearLayout noScoringLayout;
	LinearLayout scoringLayout;

	boolean dataLoaded = false;
	boolean stationLoaded = false;

	int pollCount = 0;
	
	
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.listview_exam_layout);
		// The handler is created before initViews, which builds the timer tasks, listeners and
		// callbacks that are given this activity.
		uiHandler = new ListExamHandler(this);
		
		initViews();
	}
	
	private void initViews() {
		setting = (GlobalSetting)getApplication();

		// userPrefs must be assigned before loadExamingUsers and loadStationInfo, which read
		// "ipconfig", "roomId" and "roomname" from it.
		userPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		
		esNameView = (TextView) findViewById(R.id.EsName);
		noExamImageLayout = (RelativeLayout) findViewById(R.id.noExamImage);
		noScoringLayout = (LinearLayout) findViewById(R.id.noScoringL);
		scoringLayout = (LinearLayout) findViewById(R.id.scoringL);
		
		// Both requests are asynchronous with a 3000 ms timeout. These calls return before any
		// reply, and the results arrive later in their callbacks.
		loadExamingUsers();
		loadStationInfo();
 
		mainLayout = (LinearLayout) findViewById(R.id.main);
		
		ScreenUtils.scalePadding(mainLayout, true);
		
		studentListView = (ListView) findViewById(R.id.stuListView);

		adapter = new StudentListAdapter(this, examUserList);
		studentListView.setAdapter(adapter);
		studentListView.setOnTouchListener(new ListTouchListener(this));
		
		timeView = (TextView) findViewById(R.id.time);
		
		clockTimer = new Timer();
		// With delay 0 and period 1000, the task runs at once and then about every second on the
		// Timer's own background thread, not the UI thread.
		clockTimer.schedule(new ListScrollTask(this), 0, 1000);
		pollTimer = new Timer();
		// Same scheduling as the clock timer, but with a 10000 ms period.
		pollTimer.schedule(new ListRefreshTask(this), 0, 10000);
		
		toLoginView = (ImageView) findViewById(R.id.toLogin);
		toLogin2View = (ImageView) findViewById(R.id.toLogin2);
		setView = (ImageView) findViewById(R.id.set);
		setView.setOnClickListener(new SwitchDialogClickListener(this));
		btnSetLayout = (LinearLayout) findViewById(R.id.btnSet);
		btnSetLayout.setOnClickListener(new SwitchDialogAltClickListener(this));
		toLoginView.setOnClickListener(new LoginRedirectClickListener(this));
		toLogin2View.setOnClickListener(new LoginClickListener(this));
	}

	
	final void loadExamingUsers() {
		String strURL = "http://" + userPrefs.getString("ipconfig", "") + "/AppDataInterface/ExamInfoShow.aspx/GetExamingUserInfo";
		// Posts the stored room id with a request for 20 rows. The reply is parsed as JSON and
		// handed to StudentListCallback.
		Ion.with(this).load(strURL).setTimeout(3000)
				.setBodyParameter("RoomID", userPrefs.getString("roomId", "").toString()).setBodyParameter("RowCount", "20").asJsonObject()
				.setCallback(new StudentListCallback(this));
	}
	
	/**
	 * Builds the station request from the stored room name. A name without '(' is sent whole;
	 * a name such as "Room 3(A)" sends "Room 3".
	 */
	final void loadStationInfo() {
		String strURL = "http://" + userPrefs.getString("ipconfig", "") + "/AppDataInterface/ExamInfoShow.aspx/GetStationInfoUTF8";
		String roomName = userPrefs.getString("roomname", "");
		// room name up to the first '('
		int parenIndex = roomName.indexOf("(");
		// An empty stored name gives an empty RoomName parameter, since indexOf returns -1 and the
		// whole empty string is used.
		String currentRoom = parenIndex >= 0 ? roomName.substring(0, parenIndex) : roomName;
		Ion.with(this).load(strURL).setTimeout(3000)
				.setBodyParameter("RoomName", currentRoom).asJsonObject()
				.setCallback(new StationInfoCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// cancel stops further runs of the task. Setting the field to null afterwards keeps a
		// second call from cancelling the same timer again.
		if (clockTimer != null) {
			clockTimer.cancel();
			clockTimer = null;
		}

		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	
	// swallows every key press
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

}
