/*
 * Handles the settings screen's save button. It validates the interval field and requires the
 * number or the name option to be selected. It then compares each current setting with the string
 * stored under the same key in the user_info preferences. If any value differs or was never
 * stored, or the timer state is 0 or 1, it shows a confirmation dialog wired to
 * ConfirmDialogClickListener and CancelDialogClickListener. Otherwise it finishes the screen
 * without writing anything.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

class SaveClickListener implements View.OnClickListener {
	/**
	 * Package-private so that ConfirmDialogClickListener can reach the activity's fields through
	 * this listener.
	 */
	final SettingActivity activity;

	SaveClickListener(SettingActivity a) {
		this.activity = a;
	}

	public void onClick(View v) {
		try {

			String intervalString = activity.intervalEdit.getText().toString();
			if (intervalString.length() > 0) {
				// A value that does not parse as a number, such as a lone ".", is taken as empty by
				// the NumberFormatException catch below. A zero interval is rejected and the field
				// is reset to 0.5.
				if (Float.parseFloat(intervalString) == 0) {
					activity.showAlert("\u8bc4\u5206\u95f4\u9694\u4e0d\u80fd\u4e3a0\u3002");
					activity.intervalEdit.setText("0.5");
				} else {
					// The field is rewritten with the parsed float's own text, so 2 becomes 2.0
					// and .5 becomes 0.5. The stored progressStep value is later compared with
					// this normalised form.
					activity.intervalEdit.setText(String.valueOf(Float
							.parseFloat(intervalString)));

					// This is the same at-least-one rule the two checkbox listeners keep, checked
					// once more before anything is compared or saved.
					if (!activity.numCheckEnabled && !activity.nameCheckEnabled) {
						activity.showAlert("\u5b66/\u5de5\u53f7\u548c\u59d3\u540d\u5fc5\u987b\u6709\u4e00\u4e2a\u4e3a\u9009\u4e2d\u72b6\u6001");
					} else {
						GlobalSetting globalTrainSetting = (GlobalSetting) activity
								.getApplication();
						Date date1 = new Date();
						Date date2 = new Date();

						long l = 0;
						String start = "";
						String end = "";
						SimpleDateFormat dd = new SimpleDateFormat(
								"MM-dd HH:mm:ss");
						Iterator<HashMap<String, Object>> it = null;
						// Only the first item is read, and an empty list is skipped. Unparsable
						// times throw ParseException, which the outer catch swallows silently. In
						// that case nothing is saved and the screen does not close.
						if (globalTrainSetting.itemList != null && !globalTrainSetting.itemList.isEmpty()) {
							it = globalTrainSetting.itemList.iterator();// 获取集合的迭代器
							if (it.hasNext()) {
								HashMap<String, Object> hm = it.next();
								start = hm.get("itemTime").toString();
								end = hm.get("itemEndTime").toString();
							}
							date1 = dd.parse(start);
							date2 = dd.parse(end);
							l = (date2.getTime() - date1.getTime()) / (60 * 1000);// 时间间隔，单位分钟
						}

						// Becomes true when any setting differs from its stored string or was
						// never stored. It is a String flag, tested once at the confirmation step.
						String ifSaveParam = "false";
						SharedPreferences sharedPrefs = activity
								.getSharedPreferences("user_info",
										Context.MODE_PRIVATE);
						// The blocks below share one rule: a missing key counts as a change, and a
						// present key counts as a change when its stored string differs from the
						// String.valueOf form of the current value. For example, a stored false
						// against an imgCheckEnabled of true is a change.
						if (sharedPrefs.contains("progressStep")) {
							String progressStep = sharedPrefs.getString(
									"progressStep", null);
							if (!progressStep.equals(activity.intervalEdit
									.getText().toString())) {
								ifSaveParam = "true";
							}
						} else {
							ifSaveParam = "true";
						}
						if (sharedPrefs.contains("modelValue")) {
							String modelValueStr = sharedPrefs.getString(
									"modelValue", null);
							if (!modelValueStr.equals(String
									.valueOf(activity.modelValue))) {
								ifSaveParam = "true";
							}
						} else {
							ifSaveParam = "true";
						}
						if (sharedPrefs.contains("modelValueStr_Scan")) {
							String modelValueStr_Scan = sharedPrefs.getString(
									"modelValueStr_Scan", null);
							if (!modelValueStr_Scan.equals(String
									.valueOf(activity.scanModelValue))) {
								ifSaveParam = "true";
							}
						} else {
							ifSaveParam = "true";
						}
						if (sharedPrefs.contains("showName")) {
							String showNameStr = sharedPrefs.getString(
									"showName", null);
							if (!showNameStr.equals(String
									.valueOf(activity.showName))) {
								ifSaveParam = "true";
							}
						} else {
							ifSaveParam = "true";
						}
						// timePlanValue is already a String and is compared directly. The default
						// of 1 is never returned here, because the key is known to exist.
						if (sharedPrefs.contains("timePlan")) {
							String timePlanValueStr = sharedPrefs.getString(
									"timePlan", "1");
							if (!timePlanValueStr
									.equals(activity.timePlanValue)) {
								ifSaveParam = "true";
							}
						} else {
							ifSaveParam = "true";
						}
						// The font size is compared as an int parsed from the stored string, not
						// as text.
						if (sharedPrefs.contains("sampleFontSize")) {
							String sampleFontSize = sharedPrefs.getString(
									"sampleFontSize", null);
							int sampleFontSizeStr = Integer
									.parseInt(sampleFontSize);
							if (sampleFontSizeStr != activity.sampleFontSize) {
								ifSaveParam = "true";
							}
						} else {
							ifSaveParam = "true";
						}
						if (sharedPrefs.contains("imgCheck")) {
							String imgCheck = sharedPrefs.getString("imgCheck",
									null);
							if (!imgCheck.equals(String
									.valueOf(activity.imgCheckEnabled))) {
								ifSaveParam = "true";
							}
						} else {
							ifSaveParam = "true";
						}
						if (sharedPrefs.contains("classCheck")) {
							String classCheck = sharedPrefs.getString(
									"classCheck", null);
							if (!classCheck.equals(String
									.valueOf(activity.classCheckEnabled))) {
								ifSaveParam = "true";
							}
						} else {
							ifSaveParam = "true";
						}
						if (sharedPrefs.contains("numCheck")) {
							String numCheck = sharedPrefs.getString("numCheck",
									null);
							if (!numCheck.equals(String
									.valueOf(activity.numCheckEnabled))) {
								ifSaveParam = "true";
							}
						} else {
							ifSaveParam = "true";
						}
						if (sharedPrefs.contains("nameCheck")) {
							String nameCheck = sharedPrefs.getString(
									"nameCheck", null);
							if (!nameCheck.equals(String
									.valueOf(activity.nameCheckEnabled))) {
								ifSaveParam = "true";
							}
						} else {
							ifSaveParam = "true";
						}

						// The hint keys use a different rule: when never stored, only a non-empty
						// field counts as a change, so an empty hint on first save does not by
						// itself raise the dialog.
						String studentHint = activity.studentHintEdit.getText()
								.toString();
						if (sharedPrefs.contains("studentHint")) {
							String studentHintStr = sharedPrefs.getString(
									"studentHint", null);
							if (!studentHintStr.equals(studentHint)) {
								ifSaveParam = "true";
							}
						} else {
							if (!studentHint.equals("")) {
								ifSaveParam = "true";
							}
						}

						String teacherHint = activity.teacherHintEdit.getText()
								.toString();
						if (sharedPrefs.contains("teacherHint")) {
							String teacherHintStr = sharedPrefs.getString(
									"teacherHint", null);
							if (!teacherHintStr.equals(teacherHint)) {
								ifSaveParam = "true";
							}
						} else {
							if (!teacherHint.equals("")) {
								ifSaveParam = "true";
							}
						}

						// A timer state of 0 or 1 always forces the dialog. It builds examValue
						// from E_ID, the state and the trimmed time text joined by commas, so E_ID
						// 7, state 1 and time 30 give 7,1,30. Any other state leaves examValue
						// unchanged.
						if (activity.timerSwitchState == 1) {
							ifSaveParam = "true";
							activity.examValue = globalTrainSetting
									.getLoginInfo().E_ID
									+ ",1,"
									+ activity.timeEditText.getText()
											.toString().trim();
						} else if (activity.timerSwitchState == 0) {
							ifSaveParam = "true";
							activity.examValue = globalTrainSetting
									.getLoginInfo().E_ID
									+ ",0,"
									+ activity.timeEditText.getText()
											.toString().trim();
						}

						// The activity extra names the screen that opened settings, and it is used
						// only on the path where nothing changed.
						Intent intent = activity.getIntent();
						String callerActivity = intent
								.getStringExtra("activity");

						// The hint texts are passed as read now, so the confirm step saves exactly
						// the values that were compared.
						if (ifSaveParam.equals("true")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									activity, AlertDialog.THEME_HOLO_LIGHT);
							// Set the dialog message and title
							builder.setMessage("\u662f\u5426\u786e\u8ba4\u4fee\u6539\u53c2\u6570\uff1f")
									.setTitle("\u63d0\u793a")
									// Add the buttons
									.setPositiveButton("\u786e\u8ba4",
											new ConfirmDialogClickListener(this,
													studentHint, teacherHint,
													globalTrainSetting))
									.setNegativeButton("\u53d6\u6d88",
											new CancelDialogClickListener(this));

							AlertDialog dialog = builder.create();
							// show it
							dialog.show();

						} else {
							// When noUserLogin is set, no next activity is started, and settings
							// simply finishes.
							if (!activity.noUserLogin) {
								// A caller of Scan starts ScanScoreActivity, and a caller of
								// Response starts ResponseActivity.
								if (callerActivity.equals("Scan")) {
									Intent mSettingIntent = new Intent(
											activity, ScanScoreActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									activity.startActivity(mSettingIntent);
								} else if (callerActivity.equals("Response")) {
									Intent mSettingIntent = new Intent(
											activity, ResponseActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									activity.startActivity(mSettingIntent);
								} else {
									Intent mSettingIntent = new Intent(
											activity, MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								}

							}
							// Runs on both the login and the no-login path, closing settings
							// without writing preferences, because nothing changed.
							activity.finish();
						}
					}
				}
			} else {
				// An empty field is reset to the default of 0.5 with an alert, which is the same
				// outcome as an unparsable value in the catch below.
				activity.showAlert("\u8bc4\u5206\u95f4\u9694\u4e0d\u80fd\u4e3a\u7a7a\u3002");
				activity.intervalEdit.setText("0.5");
			}
		} catch (ParseException e) {
		} catch (NumberFormatException e) {
			activity.showAlert("\u8bc4\u5206\u95f4\u9694\u4e0d\u80fd\u4e3a\u7a7a\u3002");
			activity.intervalEdit.setText("0.5");
		}
	}
}
