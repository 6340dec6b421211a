/*
 * Shows the mark sheet just scored, with the total and each item's marks, lets the rater sign, and
 * uploads the score together with the signature image. onCreate picks the sheet whose MS_ID equals
 * the exam code and reads the score, remark and question id from the intent bundle. It then fills
 * an expandable list through ScoreViewSeeActivity's parsing helpers and adapter. The sign, back
 * and submit buttons hand off to listener classes. submitScores sends one multipart request; on
 * success or a network failure it moves on to the screen chosen by the putExtra preference.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheet;
import com.tormeza.model.MarkSheetScoreSee;
import com.tormeza.model.PublicPara;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.DecimalFormat;

/**
 * 成绩预览：评分完成后查看本表各项得分，签名后提交成绩。
 */
public class ScoreViewActivity extends Activity {
	MarkSheet sheetHolder;
	/**
	 * Index into mark_sheet_list; stays 0 when no sheet's MS_ID matches the exam code.
	 */
	int position;
	float score;
	String remark, quId;
	String signPath;
	Bitmap signBitmap;
	ImageView signImageView;
	View signHint;
	LoginInfoType loginInfo;
	ProgressHud progressDialog;
	// 签名板确定后发来的完成消息；成绩由提交按钮上传，此处不处理
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_view);
		ScreenUtils.scaleViewTree((LinearLayout) findViewById(R.id.main), true);
		GlobalSetting myApp = (GlobalSetting) getApplication();
		loginInfo = myApp.loginInfo;
		sheetHolder = myApp.getMarkSheet();
		// 根据MS_ID确定使用哪张评分表
		for (int i = 0; i < sheetHolder.mark_sheet_list.size(); i++) {
			// The first sheet whose MS_ID matches wins.
			if (sheetHolder.mark_sheet_list.get(i).MS_ID.equals(myApp.getExamCode())) {
				position = i;
				break;
			}
		}
		// 单人评分传入double，小组评分传入float；单人评分还传入评语和题目
		Bundle handed = getIntent().getBundleExtra("bundle");
		// Going through Number accepts either boxed type; for example a double 7.5 becomes 7.5f
		// and is shown as 7.50.
		score = ((Number) handed.get("ActualScore")).floatValue();
		remark = handed.getString("Remark", "");
		quId = handed.getString("Qu_ID", "");
		MarkSheet.MarkData markData = sheetHolder.mark_sheet_list.get(position);
		((TextView) findViewById(R.id.PingFenBiaoName)).setText(URLDecoder.decode(markData.MS_Name));
		((TextView) findViewById(R.id.ActualScore)).setText(new DecimalFormat("0.00").format(score));
		((TextView) findViewById(R.id.TotalScore)).setText("/" + markData.MS_Sum);

		ExpandableListView listView = (ExpandableListView) findViewById(R.id.LVList);
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(new ViewGroupClickBlocker(this));
		ScoreViewSeeActivity.ScoreAdapter adapter = new ScoreViewSeeActivity.ScoreAdapter(this);
		// The sheet is written to JSON and parsed back as MarkSheetScoreSee, which renames
		// item_list to item_score_list so the shared adapter can read it.
		adapter.sheet = ScoreViewSeeActivity.parseSheet(new Gson().toJson(markData), MarkSheetScoreSee.class);
		ScoreViewSeeActivity.itemsAsOwnChildren(adapter.sheet); // 评分表项目本身不带得分，记为未评分
		listView.setAdapter(adapter);
		// Every group is expanded up front, so all items' children show without taps.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}

		signImageView = (ImageView) findViewById(R.id.iv_sign);
		signHint = findViewById(R.id.signHint);
		findViewById(R.id.sign).setOnClickListener(new ShowSignDialogClickListener(this));
		findViewById(R.id.TVBack).setOnClickListener(new ViewFinishClickListener(this));
		findViewById(R.id.submit).setOnClickListener(new SubmitSignClickListener(this));
		// 无考试（OsceNow）时成绩由评分页的去签名记录，预览不提供签名和提交
		if (loginInfo.E_ID == null) ((View) findViewById(R.id.sign).getParent()).setVisibility(View.GONE);
	}

	/** 签名铺在白底上 */
	Bitmap toConformBitmap(Bitmap sign) {
		// A new opaque bitmap the size of the signature; because it is filled white first, the
		// signature's transparent pixels come out white in the saved image.
		Bitmap bitmap = Bitmap.createBitmap(sign.getWidth(), sign.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(sign, 0, 0, null);
		return bitmap;
	}

	/** 签名存为png，返回路径 */
	String saveSignImage() {
		// Named by the current time in milliseconds, so each save gets a new file in the osce
		// storage folder.
		File file = new File(DeviceUtils.getStoragePath(this, "osce"), System.currentTimeMillis() + ".png");
		try (FileOutputStream os = new FileOutputStream(file)) {
			signBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} catch (IOException e) {
			// The failure is only printed; the path is returned even if the file was not fully
			// written.
			e.printStackTrace();
		}
		return file.getPath();
	}

	void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** 上传成绩；网络不通时保存本地，由上传服务补传 */
	void submitScores() {
		MarkSheet.MarkData markData = sheetHolder.mark_sheet_list.get(position);
		SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String path = GlobalSetting.serverUrl(this, "HandScore.aspx/AddScoreInfo");
		progressDialog = ProgressHud.createHud(this, "正在上传成绩", true, false, null);
		Ion.with(this).load(path).setMultipartParameter("E_ID", loginInfo.E_ID)
				.setMultipartParameter("ES_ID", loginInfo.ES_ID)
				.setMultipartParameter("Room_ID", loginInfo.Room_ID)
				.setMultipartParameter("Student_ID", ((GlobalSetting) getApplication()).currentTag)
				.setMultipartParameter("Rater_ID", loginInfo.U_ID)
				.setMultipartParameter("SI_Score", new DecimalFormat("0.00").format(score))
				.setMultipartParameter("SI_Item", markData.MS_Name)
				.setMultipartParameter("MS_ID", markData.MS_ID)
				.setMultipartParameter("EU_ID", loginInfo.EU_ID)
				.setMultipartParameter("QU_ID", quId)
				.setMultipartParameter("SI_Items", new Gson().toJson(markData))
				.setMultipartParameter("Remark", remark)
				.setMultipartFile("image", new File(signPath))
				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						progressDialog.dismiss();
						// On a network error the save runnable is posted and control falls through
						// to the navigation below, so the screen still moves on; only a server
						// result other than "1" stops here and shows the server's msg.
						if (e != null) {
							new Handler().post(new SaveScoreRunnable2(ScoreViewActivity.this));
						} else if (!result.get("result").getAsString().equals("1")) {
							new AlertDialog.Builder(ScoreViewActivity.this, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示")
									.setMessage(result.get("msg").getAsString())
									.setPositiveButton("确定", new NoOpDialogListener3(ScoreViewActivity.this)).show();
							return;
						}
						PublicPara.bflag = false;
						// The putExtra preference is read when the callback runs: "1" opens
						// MainActivity, and any other value, including none, opens
						// ScanScoreActivity.
						Intent intent = new Intent(ScoreViewActivity.this, "1".equals(prefs.getString("putExtra", null))
								? MainActivity.class : ScanScoreActivity.class);
						// CLEAR_TOP brings an existing instance of the target forward and finishes
						// every activity above it in the task, this screen included.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
	}
}
