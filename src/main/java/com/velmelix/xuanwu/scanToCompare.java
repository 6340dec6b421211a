/*
 * Shows the planned candidate passed in the intent beside the candidate just scanned, with exam,
 * station, room and judge from the login info, and loads both photos from the server address saved
 * in preferences. On start, matching IDs let the main judge open ScoreActivity directly and
 * announce the start by broadcast, while a non-main judge fetches the station's student list
 * instead. A mismatch shows a replace-or-not dialog to the main judge and a notice to others.
 * Cancel just closes the screen.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.google.gson.Gson;
import com.tormeza.model.LoginInfoType;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫描得到考生后与计划考生对比。显示当前考试信息，包括 考试名称 考站名称 房间 评委姓名，以及两名考生的照片。
 * 考生类型：
 * 计划考生：开始考试；非计划考生：经确认后可以替换原考生开始考试
 */
public class scanToCompare extends Activity implements View.OnClickListener {
	private TextView sysNameText, sysNumberText, scanNameText, scanNumberText;
	private TextView beginExamButton, cancelButton;
	ImageView sysImg, scanImg;
	/**
	 * Exam duration from the examTime extra (0 if absent), forwarded unchanged to ScoreActivity as
	 * examElapseTime.
	 */
	Long examTime;
	/**
	 * Planned and scanned candidate IDs; whether they are equal decides which branch the start
	 * button takes.
	 */
	String sUid;
	String scanUid;
	private TextView examTypeText;
	private TextView fangJianText;
	private TextView pingweiText;
	private TextView examNameText;
	private TextView mainJudgesText; // 主评委

	/**
	 * Read from the application once in onCreate; if it is null, the exam labels stay unset.
	 */
	LoginInfoType loginInfo;
	/**
	 * Login info snapshot taken by loadStudentInfo for the request parameters.
	 */
	private LoginInfoType savedLoginInfo;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_compare_activity_layout);
		// Read before initViews, which relies on it for the header labels.
		loginInfo = ((GlobalSetting) getApplication()).loginInfo;
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.main);
		// 按当前分辨率缩放布局
		ScreenUtils.scaleViewTree(rootLayout,
				true);
		initViews();
	}

	private void initViews() {
		Intent intent = getIntent();
		examTime = intent.getLongExtra("examTime", 0);
		String scanName = intent.getStringExtra("scanName");
		String scanNumber = intent.getStringExtra("scanNumber");
		sUid = intent.getStringExtra("sUID");
		scanUid = intent.getStringExtra("scanUID");
		sysNameText = (TextView) findViewById(R.id.sysName);
		sysNameText.setText(intent.getStringExtra("sName"));
		sysNumberText = (TextView) findViewById(R.id.sysNumber);
		sysNumberText.setText(intent.getStringExtra("sNumber"));
		scanNameText = (TextView) findViewById(R.id.scanName);
		scanNameText.setText(intent.getStringExtra("scanName"));
		scanNumberText = (TextView) findViewById(R.id.scanNumber);
		scanNumberText.setText(intent.getStringExtra("scanNumber"));
		sysImg = (ImageView) findViewById(R.id.sysImg);
		beginExamButton = (TextView) findViewById(R.id.beginExam);
		beginExamButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		examTypeText = (TextView) findViewById(R.id.KaoZhan);
		fangJianText = (TextView) findViewById(R.id.FangJian);
		pingweiText = (TextView) findViewById(R.id.pingwei);
		examNameText = (TextView) findViewById(R.id.ExamName);
		mainJudgesText = (TextView) findViewById(R.id.mainJudges); // 主评委
		if (loginInfo != null) {

			// Each value is URL-decoded as UTF-8, so for example a '+' in a stored name becomes a
			// space.
			try {
				examNameText.setText(URLDecoder.decode(
						loginInfo.E_Name, "UTF-8"));
				examTypeText.setText(URLDecoder.decode(
						loginInfo.ES_Name, "UTF-8"));
				fangJianText.setText(URLDecoder.decode(
						loginInfo.Room_Name, "UTF-8"));
				pingweiText.setText(URLDecoder.decode(
						loginInfo.U_TrueName, "UTF-8"));

				// A null IsMain keeps the main-judge label visible; only a value other than "1"
				// hides it.
				if (null != loginInfo.IsMain
						&& !loginInfo.IsMain.equals("1")) {

					mainJudgesText.setVisibility(View.GONE); // 非主评委时不显示
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// 加载计划考生和扫描考生的照片

		SharedPreferences settings = this.getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		String ipconfig = null;
		if (settings.contains("ipconfig")) {
			ipconfig = settings.getString("ipconfig", null);
		}
		String header = "http://" + ipconfig + "/AppDataInterface/HandScore.aspx/SearchStudentPhoto?" + "U_ID=";
		String personIdPhotoUrl = header+ intent.getStringExtra("sUID");

		// The rand timestamp makes every photo URL unique, so a cached image for the same U_ID is
		// not reused.
		personIdPhotoUrl = personIdPhotoUrl
				+ "&rand="
				+ System.currentTimeMillis();
		if (null != personIdPhotoUrl && !personIdPhotoUrl.equals("")) {
			// Ion shows the bundled studentimg drawable while loading and if the request fails.
			Ion.with(sysImg).placeholder(R.drawable.studentimg)
					.error(R.drawable.studentimg)
					.load(personIdPhotoUrl);
		}

		scanImg = (ImageView) findViewById(R.id.scanImg);
		GlobalSetting mApplication = (GlobalSetting) getApplication();
		// As with loginInfo above, a missing login info leaves the scanned candidate's photo
		// unloaded.
		LoginInfoType mProduct = mApplication.getLoginInfo();
		if (mProduct == null) {
			return;
		}

		String headers = "http://" + ipconfig + "/AppDataInterface/HandScore.aspx/SearchStudentPhotoFromUserPhoto?";
		// The scanned-photo query adds the exam E_ID and Room_ID to the scanned U_ID; %d takes the
		// long timestamp.
		String selectPersonPhotoUrl = String
				.format("U_ID=%s&E_ID=%s&rand=%d&Room_ID=%s",
						intent.getStringExtra("scanUID"),
						mProduct.E_ID.toString(),
						System.currentTimeMillis(),
						mApplication.getLoginInfo().Room_ID
				);
		// Prefixing the endpoint completes the request; it is loaded with noCache, together with
		// rand, so the scanned face is fetched fresh each time.
		selectPersonPhotoUrl = headers + selectPersonPhotoUrl;

		// 加载人脸图片
		Ion.with(this).load(selectPersonPhotoUrl).noCache().withBitmap()
				.placeholder(R.drawable.studentimg)
				.error(R.drawable.studentimg)
				.intoImageView(scanImg);
	}

	@Override
	public void onClick(View v) {
		final GlobalSetting mApplication = (GlobalSetting) getApplication();
		switch (v.getId()) {
			case R.id.beginExam:
				if (sUid.equals(scanUid)) {// 扫描的是计划的考生，直接进行考试
					// 主评委
					if (mApplication.getLoginInfo().IsMain
							.equals("1")) {
						Intent i;
						i = new Intent(scanToCompare.this,
								ScoreActivity.class);
						// Score_Time_Num is minutes as text, for example "1.5" gives 1.5 × 60 ×
						// 1000 = 90000 ms.
						float Score_Time_Num = Float
								.valueOf(mApplication
										.getLoginInfo().Score_Time_Num);
						long scoreElapseTime = (long) (Score_Time_Num * 60 * 1000); // 打分时长
						Bundle bundle = new Bundle();
						bundle.putLong("examElapseTime", examTime); // 考试时长
						bundle.putLong("scoreElapseTime", scoreElapseTime); // 打分时长
						// The application's mark sheet travels as the infos extra, and both
						// timings travel in the bundle extra.
						i.putExtra("infos",
								mApplication.getMarkSheet());
						i.putExtra("bundle", bundle);
						startActivity(i);

						// Broadcasts "StudentBegin " plus JSON, for example StudentBegin
						// {"Student_ID":"S01"}, under the com.upload.BroadcastReceiver action.
						Gson gson = new Gson();
						Map<String, Object> datas = new HashMap<String, Object>();
						datas.put("Student_ID", sUid);
						String sendContent = "StudentBegin "
								+ gson.toJson(datas);

						Intent intent = new Intent();
						intent.setAction("com.upload.BroadcastReceiver");
						intent.putExtra("sendContent", sendContent);
						sendBroadcast(intent);

						// Recorded in the application before this screen closes, so the current
						// candidate ID outlives the activity.
						mApplication.setExamId(sUid); // 当前考生ID
						finish();
					}
					// 副评委
					else {
						// 加载学生列表
						loadStudentInfo();
					}
				} else {// =================扫描的是非计划的考生=========
						// ==============主评委的弹窗========
					if (mApplication.getLoginInfo().IsMain
							.equals("1")) {

						// The main judge must confirm the swap; the positive and negative buttons
						// hand off to StartScoringListener and DismissFinishListener.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								scanToCompare.this);
						builder.setMessage("\u5f53\u524d\u8003\u751f\u975e\u8ba1\u5212\u8003\u751f\uff0c\u662f\u5426\u4f7f\u7528\u5f53\u524d\u8003\u751f\u66ff\u6362\u5f85\u8003\u8003\u751f\uff1f");
						builder.setTitle("\u63d0\u793a");
						// 添加按钮
						builder.setPositiveButton("\u662f",
								new StartScoringListener(this));
						builder.setNegativeButton("\u5426",
								new DismissFinishListener(this));
						// 创建对话框
						AlertDialog dialog = builder.create();
						dialog.show();
						// 副评委 ============== 弹窗
					} else {

						// 先显示弹窗，创建对话框
						AlertDialog.Builder builder = new AlertDialog.Builder(
								scanToCompare.this);
						// Non-main judges get a one-button notice whose handler is
						// CloseActivityListener.
						builder.setMessage("\u526f\u8bc4\u59d4\u4e0d\u80fd\u66ff\u6362\u5f85\u8003\u8003\u751f");
						builder.setTitle("\u63d0\u793a");
						// 添加按钮
						builder.setPositiveButton("\u662f",
								new CloseActivityListener(this));

						// 创建对话框
						AlertDialog dialog = builder.create();
						dialog.show();
					}

				}

				break;
			case R.id.cancel:
				// Cancel closes the screen without scoring or broadcasting anything.
				finish();
				break;
		}
	}

	//加载学生状态列表
	private void loadStudentInfo() {
		GlobalSetting mApplication = (GlobalSetting) getApplication();
		// Snapshot of the application's login info, read when the start button is pressed rather
		// than at onCreate.
		savedLoginInfo = mApplication.loginInfo;
		// 获取考站中的考生信息
		SharedPreferences settings = this.getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		String ipconfig = null;
		// Without a saved ipconfig, no request is sent and the screen stays as it is.
		if (settings.contains("ipconfig")) {
			ipconfig = settings.getString("ipconfig", null);
			// Sends the exam, station, room and user IDs as form body parameters, with an empty
			// keyword and page 1 of up to 1000 rows; StudentStatusCallback receives the JSON
			// result.
			String forgetpasswordUrl = "http://" + ipconfig + "/AppDataInterface/HandScore.aspx/SearchStudentInfo";

			// 添加入参数据
			Ion.with(this)
					.load(forgetpasswordUrl)
					.setBodyParameter("E_ID", savedLoginInfo.E_ID)
					.setBodyParameter("ES_ID", savedLoginInfo.ES_ID)
					.setBodyParameter("Room_ID", savedLoginInfo.Room_ID)
					.setBodyParameter("U_ID", savedLoginInfo.U_ID)
					.setBodyParameter("search_type", "1").setBodyParameter("search_keyword", "")
					.setBodyParameter("page_index", "1").setBodyParameter("page_size", "1000").asJsonObject()
					.setCallback(new StudentStatusCallback(this, mApplication));

		}

	}

	/**
	 * Shows msg in a one-button alert with the same title as the other dialogs here; its button is
	 * wired to IgnoreClickListener.
	 */
	public void showMessage(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				scanToCompare.this);
		builder.setMessage(msg);
		builder.setTitle("\u63d0\u793a");
		// 添加按钮
		builder.setPositiveButton("\u786e\u5b9a",
				new IgnoreClickListener(this));
		// 创建对话框
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
