/*
 * Handles the reply to checking a scanned student id in ScanError. With result "1" it opens a
 * scoring screen for the returned student, chosen by checkId2 and the launching intent's
 * SelMsCount; any other result shows an alert. The student id, name and number come from the
 * reply's stu_Id, stu_Name and stu_No fields.
 */
package com.velmelix.xuanwu;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.OsceNow.OsceNowScoresActivity;
import com.velmelix.xuanwu.tools.MarkSheetDialog;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("rawtypes")
class CheckIdCallback implements FutureCallback<JsonObject> {
	final ScanError activity;
	CheckIdCallback(ScanError activity){
		this.activity = activity;
	}

	@Override
	public void onCompleted(Exception e, JsonObject result) {
		// A failed request or an empty body ends silently, without an alert.
		if (e != null || result == null) {
			return;
		}
		if (result.get("result").getAsString().equals("1")) {

			// An empty checkId2 opens ScoreActivity with the mark sheet of the stored student map
			// whose ScoreInfo_ID equals the global status text. The loop does not stop at a match,
			// so the last match wins, and with no match no "infos" extra is sent. A non-empty
			// checkId2 with no SelMsCount extra opens nothing.
			if (activity.checkId2.equals("")) {

				Intent checkIdIntent = new Intent(activity,
						ScoreActivity.class);
				for (int i = 0; i < activity.globalSetting.getStudentMaps().size(); i++) {
					HashMap map = (HashMap) activity.globalSetting.getStudentMaps().get(i);
					if (map.get("ScoreInfo_ID").toString().equals(activity.globalSetting.getStatusText())) {
						checkIdIntent.putExtra(
								"infos",
								(MarkSheet.MarkData) ((HashMap) activity.globalSetting.getStudentMaps().get(i))
										.get("marksheet"));
					}
				}
				checkIdIntent.putExtra("infosOrMarkData", 3);
				checkIdIntent.putExtra("userID", result.get("stu_Id")
						.getAsString());
				checkIdIntent.putExtra("userName", result.get("stu_Name")
						.getAsString());
				checkIdIntent.putExtra("userNumber", result.get("stu_No")
						.getAsString());
				activity.startActivity(checkIdIntent);
			} else if (activity.getIntent().getStringExtra("SelMsCount")
					!= null) {

				// SelMsCount 为 1 且只有一份评分表时，直接打开评分页
				if (Integer.valueOf(
						activity.getIntent().getStringExtra("SelMsCount"))
						.intValue() == 1 && activity.markDataList.size() == 1) {
					// SelMsCount is parsed with Integer.valueOf and no handler, so a non-numeric
					// value throws NumberFormatException out of this callback. This path also
					// forwards checkId2 and Student_Count, which the empty-checkId2 path does not
					// send.
					Intent intent = new Intent(activity, ScoreActivity.class);
					intent.putExtra("infos",
							(Serializable) activity.markDataList.get(0));
					intent.putExtra("infosOrMarkData", 3);
					intent.putExtra("userID", result.get("stu_Id")
							.getAsString());
					intent.putExtra("userName", result.get("stu_Name")
							.getAsString());
					intent.putExtra("userNumber", result.get("stu_No")
							.getAsString());
					intent.putExtra("checkId", activity.checkId2);
					intent.putExtra("Student_Count", activity.getIntent()
							.getStringExtra("Student_Count"));
					activity.startActivity(intent);
				} else if (Integer.valueOf(
						activity.getIntent().getStringExtra("SelMsCount"))
						.intValue() == 1 && activity.markDataList.size() == 1) {

					MarkSheetDialog msd = new MarkSheetDialog(
							activity, activity, activity.markDataList, activity, result
									.get("stu_Id").getAsString()
									+ ","
									+ result.get("stu_Name").getAsString()
									+ ","
									+ result.get("stu_No").getAsString(),
							Integer.valueOf(
								activity.getIntent().getStringExtra("SelMsCount"))
							.intValue());
					msd.show();
				} else if (Integer.valueOf(
						activity.getIntent().getStringExtra("SelMsCount"))
						.intValue() > 1 && activity.markDataList.size() > 1
						&& Integer.valueOf(
								activity.getIntent().getStringExtra("SelMsCount"))
								.intValue() == activity.markDataList.size()) {

					// When SelMsCount is above 1 and equals the number of mark sheets, all of them
					// reach OsceNowScoresActivity through the global MarkSheet rather than the
					// intent. For example, "3" with three sheets lands here, while "3" with two
					// sheets falls to the chooser dialog.
					Intent intent = new Intent(activity,
							OsceNowScoresActivity.class);
					MarkSheet ms = new MarkSheet();
					ms.mark_sheet_list = activity.markDataList;
					activity.globalSetting.setMarkSheet(ms);
					intent.putExtra("checkId", activity.checkId2);
					intent.putExtra("userID", result.get("stu_Id")
							.getAsString());
					intent.putExtra("userName", result.get("stu_Name")
							.getAsString());
					intent.putExtra("userNumber", result.get("stu_No")
							.getAsString());
					intent.putExtra("Student_Count", activity.getIntent()
							.getStringExtra("Student_Count"));
					activity.startActivity(intent);
				} else {
					// 弹出选择评分表列表框。
					MarkSheetDialog msd = new MarkSheetDialog(
							activity, activity, activity.markDataList, activity, result
									.get("stu_Id").getAsString()
									+ ","
									+ result.get("stu_Name").getAsString()
									+ ","
									+ result.get("stu_No").getAsString(),
							Integer.valueOf(
									activity.getIntent().getStringExtra("SelMsCount"))
							.intValue());
					// The dialog receives the student as one string, "stu_Id,stu_Name,stu_No",
					// together with the parsed SelMsCount.
					msd.show();
				}

			}

		} else {
			// Any result other than "1", such as "0", shows this alert.
			activity.showAlert("当前系统无此考生");
		}

	}
}
