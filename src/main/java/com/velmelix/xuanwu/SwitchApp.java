/*
 * Lets the user choose which system the app runs as, the server IP, the exam room, an exam version
 * and a name display switch, all kept in the "user_info" shared preferences. The mode starts from
 * the "model" intent extra and is changed by the two system buttons. When the complete button is
 * pressed, only "0" leads to LoginActivity, while any other value or none leads to
 * NewMainActivity. The room list is requested over HTTP from the saved IP through Ion and handed
 * to RoomInfoCallback. roomNames backs the spinner's adapter, and the spinner writes each
 * selection back to preferences.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.koushikdutta.ion.Ion;
import com.tormeza.model.RoomInfo;
import com.velmelix.ExamStation.NewMainActivity;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SwitchApp extends Activity implements View.OnClickListener {

	/**
	 * mode==0表示手工评分系统，完成后进入登录页面
	 * mode==1表示考站管理系统，完成后进入考站主页面
	 * 在弹出页面中设置即可
	 */

	SharedPreferences prefs;	
	String mode;
	/**
	 * Room name read from preferences when the screen opens; the complete button compares it with
	 * the latest saved selection to set roomChange.
	 */
	String roomName;
	/**
	 * Last parsed "showName" value: 0 checks the toggle, and any other number unchecks it.
	 */
	int showNameFlag;

	Spinner roomSpinner;
	EditText ipAddressInput;

	ArrayAdapter<String> roomAdapter;	
	//考场列表名称列表
	List<String> roomNames = new ArrayList<String>();
	//考场列表
	List<RoomInfo> roomInfos = new ArrayList<RoomInfo>();

	private LinearLayout mainLayout;
	private LinearLayout scoreTextLayout;
	private LinearLayout stationTextLayout;

	private TextView handScoreButton;
	private TextView examStationButton;
	private TextView completeButton;
	private TextView saveIpButton;		

	private TextView newExamButton;
	private TextView oldExamButton;
	private ToggleButton showNameToggle;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_layout);		
		prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);  

		initViews();
	}

	private void initViews() {
		// The extra is named "model"; a missing extra falls into the else branch below, so the
		// exam station layout is shown by default.
		mode = getIntent().getStringExtra("model");
		// This local shadows the field but opens the same "user_info" file, so its reads and
		// writes agree with those made through the field.
		SharedPreferences prefs = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		mainLayout = (LinearLayout) findViewById(R.id.main);
		ScreenUtils.scalePadding(mainLayout, true);

		// 选择分卷系统还是考站管理系统
		handScoreButton = (TextView) findViewById(R.id.handScore);
		handScoreButton.setOnClickListener(this);
		
		examStationButton = (TextView) findViewById(R.id.examStation);
		examStationButton.setOnClickListener(this);

		scoreTextLayout = (LinearLayout) findViewById(R.id.scoreText);
		stationTextLayout = (LinearLayout) findViewById(R.id.stationText);

		roomSpinner = (Spinner) findViewById(R.id.Spinner01);
		showNameToggle = (ToggleButton) findViewById(R.id.ToggleButtonShowName);
		// The listener is attached before applyShowNameSetting runs, so the setChecked calls there
		// can reach it when they change the toggle state.
		showNameToggle.setOnCheckedChangeListener(new ShowNameToggleListener(this, prefs));

		// 默认考站管理系统
		if (mode != null && mode.equals("0")) {
			// update button
			handScoreButton.setBackgroundResource(R.drawable.corner_button2);
			handScoreButton.setTextColor(getResources().getColor(R.color.white));
			examStationButton.setBackgroundResource(R.drawable.corner_button1);
			examStationButton.setTextColor(getResources().getColor(R.color.black));

			// update text
			stationTextLayout.setVisibility(View.GONE);
			scoreTextLayout.setVisibility(View.VISIBLE);
		} else {
			applyShowNameSetting();
			// Starts an asynchronous request handled by RoomInfoCallback; the call returns before
			// any room data has been loaded.
			loadRoomInfo();
			// update button
			handScoreButton.setBackgroundResource(R.drawable.corner_button1);
			handScoreButton.setTextColor(getResources().getColor(R.color.black));
			examStationButton.setBackgroundResource(R.drawable.corner_button2);
			examStationButton.setTextColor(getResources().getColor(R.color.white));

			// update text
			scoreTextLayout.setVisibility(View.GONE);
			stationTextLayout.setVisibility(View.VISIBLE);
		}

		// 设置考场号
		roomAdapter = new ArrayAdapter<String>(this,
				R.layout.select_spinner_item, roomNames);
		roomAdapter.setDropDownViewResource(R.layout.select_spinner_item);
		roomSpinner.setAdapter(roomAdapter);
		roomSpinner.setOnItemSelectedListener(new RoomSpinnerListener());
		
		roomSpinner.setVisibility(View.VISIBLE);
		// Captured once here as the baseline for the roomChange flag; later spinner selections
		// update only the stored value.
		roomName = prefs.getString("roomname", "");
		
		completeButton = (TextView) findViewById(R.id.complete);
		completeButton.setOnClickListener(this);

		saveIpButton = (TextView) findViewById(R.id.btnSaveIp);
		saveIpButton.setOnClickListener(this);

		// examVersion设置
		newExamButton = (TextView) findViewById(R.id.newExam);
		oldExamButton = (TextView) findViewById(R.id.oldExam);
		newExamButton.setOnClickListener(this);
		oldExamButton.setOnClickListener(this);
		// A missing value counts as "0"; any stored value other than "0" is written back as "1".
		if (prefs.getString("examVersion", "0").equals("0")) {
			oldExamButton.setBackgroundResource(R.drawable.corner_button1);
			oldExamButton.setTextColor(getResources().getColor(R.color.black));
			newExamButton.setBackgroundResource(R.drawable.corner_button2);
			newExamButton.setTextColor(getResources().getColor(R.color.white));
		} else {
			oldExamButton.setBackgroundResource(R.drawable.corner_button2);
			oldExamButton.setTextColor(getResources().getColor(R.color.white));
			newExamButton.setBackgroundResource(R.drawable.corner_button1);
			newExamButton.setTextColor(getResources().getColor(R.color.black));
			prefs.edit().putString("examVersion", "1").apply();
		}


		/* 上次保存的Ip地址 */
		ipAddressInput = (EditText) findViewById(R.id.IPAddress);
		// Shows the last saved address, or an empty field when none was saved.
		ipAddressInput.setText(prefs.getString("ipconfig", ""));
		ipAddressInput.setOnEditorActionListener(new IpEditorActionListener(this, prefs));		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.handScore: {
			// 手工评分系统
			handScoreButton.setBackgroundResource(R.drawable.corner_button2);
			handScoreButton.setTextColor(getResources().getColor(R.color.white));
			examStationButton.setBackgroundResource(R.drawable.corner_button1);
			examStationButton.setTextColor(getResources().getColor(R.color.black));

			// update text
			stationTextLayout.setVisibility(View.GONE);
			scoreTextLayout.setVisibility(View.VISIBLE);

			mode = "0";
			break;
		}
		case R.id.examStation: {
			// 考站管理系统
			handScoreButton.setBackgroundResource(R.drawable.corner_button1);
			handScoreButton.setTextColor(getResources().getColor(R.color.black));
			examStationButton.setBackgroundResource(R.drawable.corner_button2);
			examStationButton.setTextColor(getResources().getColor(R.color.white));

			// update text
			scoreTextLayout.setVisibility(View.GONE);
			stationTextLayout.setVisibility(View.VISIBLE);

			// The room list and name toggle are refreshed each time this mode is chosen, because
			// initViews skips both when the screen opens in mode "0".
			loadRoomInfo();
			applyShowNameSetting();

			mode = "1";

			// examVersion 按钮状态改变
			if (!prefs.contains("examVersion")) {// 未设置时默认为0
				prefs.edit().putString("examVersion", "0").apply();
				oldExamButton.setBackgroundResource(R.drawable.corner_button1);
				oldExamButton.setTextColor(getResources().getColor(R.color.black));
				newExamButton.setBackgroundResource(R.drawable.corner_button2);
				newExamButton.setTextColor(getResources().getColor(R.color.white));
			} else {
				if (prefs.getString("examVersion", "0").equals("0")) {
					oldExamButton.setBackgroundResource(R.drawable.corner_button1);
					oldExamButton.setTextColor(getResources().getColor(R.color.black));
					newExamButton.setBackgroundResource(R.drawable.corner_button2);
					newExamButton.setTextColor(getResources().getColor(R.color.white));
				} else {
					oldExamButton.setBackgroundResource(R.drawable.corner_button2);
					oldExamButton.setTextColor(getResources().getColor(R.color.white));
					newExamButton.setBackgroundResource(R.drawable.corner_button1);
					newExamButton.setTextColor(getResources().getColor(R.color.black));
					prefs.edit().putString("examVersion", "1").apply();
				}
			}
			break;
		}
		// roomChange compares the room captured in initViews with the one saved by the latest
		// spinner selection. For example, opening with room A and then picking B stores "1", while
		// picking A again stores "0". These writes use commit, so the flags are on disk before the
		// next activity starts.
		case R.id.complete: {
			// 考场号与之前不同时roomChange记为1，否则记为0
			if (roomName.equals(prefs.getString("roomname", "").toString()))
				prefs.edit().putString("roomChange", "0").commit();
			else
				prefs.edit().putString("roomChange", "1").commit();

			// 根据模式选择跳转页面
			Intent intent = new Intent();
			// Only the exact string "0" selects LoginActivity; null or "1" both go to
			// NewMainActivity, and scoreOrExamStation records which one was chosen.
			if ("0".equals(mode)) {
				intent.setClass(this, LoginActivity.class);
				prefs.edit().putString("scoreOrExamStation", "0").apply();
			} else {
				intent.setClass(this, NewMainActivity.class);
				prefs.edit().putString("scoreOrExamStation", "1").apply();
			}				
			startActivity(intent);
			// Finishing removes this screen, so pressing back on the next screen does not return
			// here.
			finish();
			break;
		}
		case R.id.btnSaveIp: {
			// The keyboard is hidden while the field still has focus, because hideSoftKeyboard
			// needs the focused view's window token.
			hideSoftKeyboard();
			ipAddressInput.clearFocus();
			String strIp = ipAddressInput.getText().toString().trim();
			// The trimmed text is only checked for being non-empty; the stored value is what
			// DeviceUtils.formatIp returns for it.
			if (!strIp.equals("")) {
				Toast.makeText(getApplicationContext(), "设置成功",
						Toast.LENGTH_LONG).show();
				SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
				prefs.edit().putString("ipconfig", 
						DeviceUtils.formatIp(ipAddressInput.getText().toString().trim())).commit();
			} else {
				Toast.makeText(getApplicationContext(), "请输入IP地址",
						Toast.LENGTH_LONG).show();
			}

			// 刷新考场信息
			loadRoomInfo();
			// loadRoomInfo reads the stored address, so an empty input reloads rooms from the
			// previously saved IP.
			if (roomAdapter != null)
				roomAdapter.notifyDataSetChanged();
			break;
		}
		// The newExam button stores "0" and oldExam stores "1"; initViews and the examStation case
		// show "0" with this same highlighting.
		case R.id.newExam: {
			oldExamButton.setBackgroundResource(R.drawable.corner_button1);
			oldExamButton.setTextColor(getResources().getColor(R.color.black));
			newExamButton.setBackgroundResource(R.drawable.corner_button2);
			newExamButton.setTextColor(getResources().getColor(R.color.white));
			prefs.edit().putString("examVersion", "0").apply();
			break;
		}
		case R.id.oldExam: {
			oldExamButton.setBackgroundResource(R.drawable.corner_button2);
			oldExamButton.setTextColor(getResources().getColor(R.color.white));
			newExamButton.setBackgroundResource(R.drawable.corner_button1);
			newExamButton.setTextColor(getResources().getColor(R.color.black));
			prefs.edit().putString("examVersion", "1").apply();
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Writes the chosen room to "roomname" on every selection event; position indexes roomNames,
	 * the same list that backs the adapter.
	 */
	class RoomSpinnerListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// 保存当前选择的考场号
			prefs.edit().putString("roomname", roomNames.get(position))
			.commit();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Hides the keyboard only when the input method is active and a focused view with a window
	 * token exists; otherwise it does nothing.
	 */
	public void hideSoftKeyboard()// 强行隐藏键盘
	{
		InputMethodManager imm = (InputMethodManager) SwitchApp.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && SwitchApp.this.getCurrentFocus() != null) {
			if (SwitchApp.this.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(SwitchApp.this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	// 考场数据
	final void loadRoomInfo() {
		// The host is whatever "ipconfig" holds, for example the value the save button stored
		// after DeviceUtils.formatIp; the path is expected to answer with a JSON array.
		String urlString = "http://"+prefs.getString("ipconfig", null)+"/AppDataInterface/ExamInfoShow.aspx/GetRoomInfoUTF8";
		// Waits at most 10000 ms; the parsed JSON array, or the failure, goes to RoomInfoCallback
		// built with this activity.
		Ion.with(this).load(urlString).setTimeout(10000).asJsonArray().setCallback(new RoomInfoCallback(this));
	}

	// 显示或者关闭姓名
	private void applyShowNameSetting() {
		// Does nothing if the key is absent, and a stored value that is not an integer makes
		// parseInt throw NumberFormatException. For example, "0" checks the toggle and "1"
		// unchecks it.
		if (prefs.contains("showName")) {
			showNameFlag = Integer.parseInt(prefs.getString("showName", null));
			if (showNameFlag == 0) {
				Log.i("show", String.valueOf(showNameFlag));
				showNameToggle.setChecked(true);
			} else {
				Log.i("show", String.valueOf(showNameFlag));
				showNameToggle.setChecked(false);
			}
		}
	}

	/**
	 * 按返回键后，APP不要退出，切换到后台，保持在线。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back launches the home screen instead of finishing, so this activity stays in the
		// background; returning true consumes the key, so the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(Intent.ACTION_MAIN);   
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
			i.addCategory(Intent.CATEGORY_HOME);   
			startActivity(i);                   
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
