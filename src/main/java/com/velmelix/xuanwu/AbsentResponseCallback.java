/*
 * Handles the server's reply to a not-arrived request. On result "1" it refreshes the student list
 * and moves the selection forward one row, or back one row when at the end. It then shows the new
 * row's name and/or number according to the nameCheck/numCheck preferences. It also copies that
 * row's id, name and number into the activity fields that the next long press reads.
 */
package com.velmelix.xuanwu;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.JsonObject;

class AbsentResponseCallback implements FutureCallback<JsonObject> {
	final SharedPreferences prefs;
	final AbsentConfirmListener owner;
	
	AbsentResponseCallback(AbsentConfirmListener owner,SharedPreferences prefs){
		this.owner = owner;
		this.prefs = prefs;
	}

	@Override
	public void onCompleted(Exception e, JsonObject result) {
		// Any request failure, including the five-second timeout, only shows a toast asking to
		// check the network; the list and selection stay unchanged.
		if(e != null) {
			Toast.makeText(owner.owner.activity.globalSetting, "请检查网络",
					Toast.LENGTH_SHORT).show();
			
		}else {
			// 请求成功
			String code = result.get("result").getAsString();
			// Only the code "1" changes anything; every other code leaves the screen as it is.
			if (code == null) {
				return;
			} else if (code.equals("1")) {

				// The list is refreshed and handed back to the adapter before the selection moves,
				// so every lookup below indexes getStudents() as it stands after this step.
				owner.owner.activity.refreshStudents(0);
				owner.owner.activity.studentAdapter.updateStudents(owner.owner.activity.studentAdapter.getStudents());
				// Forward move when the selection is not the last row. For example, with 5 rows
				// and selection 2 (2 < 4), row 3 is selected using its U_ID. At selection 4 the
				// test fails and the backward check below runs instead.
				if (owner.owner.activity.studentAdapter.getSelectedPosition() < owner.owner.activity.studentAdapter.getStudents().size() - 1) {
					owner.owner.activity.studentAdapter.setSelected(
							owner.owner.activity.studentAdapter.getSelectedPosition() + 1,
							owner.owner.activity.studentAdapter.getStudents().get(owner.owner.activity.studentAdapter.getSelectedPosition() + 1).get("U_ID").toString());

					// When nameCheck was never saved, the header views are left as they were. Both
					// flags are stored as strings and compared with "true".
					if (prefs.contains("nameCheck")) {
						String nameCheck = prefs.getString("nameCheck", null);
						String numCheck = prefs.getString("numCheck",null);
						// Both flags "true": the name is shown with the number in parentheses
						// after it, and both views are visible.
						if(nameCheck.equals("true") && numCheck.equals("true")){
							owner.owner.activity.studentNameView
									.setText(owner.owner.activity.studentAdapter.getStudents()
											.get(owner.owner.activity.studentAdapter.getSelectedPosition())
											.get("itemName").toString());
							owner.owner.activity.studentNumberView
									.setText("(" +
											owner.owner.activity.studentAdapter.getStudents()
													.get(owner.owner.activity.studentAdapter.getSelectedPosition())
													.get("itemXuehao").toString() + ")");
							owner.owner.activity.studentNameView.setVisibility(View.VISIBLE);
							owner.owner.activity.studentNumberView.setVisibility(View.VISIBLE);
						}else{
							// When neither flag is "true", this branch wins and only the number
							// shows. The name-only branch below runs only when nameCheck is "true"
							// and numCheck is not.
							if(!nameCheck.equals("true")){//只显示考号
								owner.owner.activity.studentNumberView
										.setText(owner.owner.activity.studentAdapter.getStudents()
												.get(owner.owner.activity.studentAdapter.getSelectedPosition())
												.get("itemXuehao").toString());
								owner.owner.activity.studentNameView.setVisibility(View.GONE);
								owner.owner.activity.studentNumberView.setVisibility(View.VISIBLE);

							}else if(!numCheck.equals("true")){//只显示姓名
								owner.owner.activity.studentNameView
										.setText(owner.owner.activity.studentAdapter.getStudents()
												.get(owner.owner.activity.studentAdapter.getSelectedPosition())
												.get("itemName").toString());
								owner.owner.activity.studentNameView.setVisibility(View.VISIBLE);
								owner.owner.activity.studentNumberView.setVisibility(View.GONE);
							}
						}
					}

					// Only the forward move sets firstStuId. Both moves copy the new row's U_ID,
					// itemName and itemXuehao into studentId, studentName and studentNumber, which
					// the next long-press dialog text and request use.
					owner.owner.activity.firstStuId = owner.owner.activity.studentAdapter.getStudents()
							.get(owner.owner.activity.studentAdapter.getSelectedPosition())
							.get("U_ID").toString();
					owner.owner.activity.studentId = owner.owner.activity.studentAdapter.getStudents()
							.get(owner.owner.activity.studentAdapter.getSelectedPosition())
							.get("U_ID").toString();
					owner.owner.activity.studentName = owner.owner.activity.studentAdapter.getStudents()
							.get(owner.owner.activity.studentAdapter.getSelectedPosition())
							.get("itemName").toString();
					owner.owner.activity.studentNumber = owner.owner.activity.studentAdapter.getStudents()
							.get(owner.owner.activity.studentAdapter.getSelectedPosition())
							.get("itemXuehao").toString();

				} else if (owner.owner.activity.studentAdapter.getSelectedPosition() != 0
						&& owner.owner.activity.studentAdapter.getStudents()
						.get(owner.owner.activity.studentAdapter.getSelectedPosition() - 1)
						.get("itemZhuangtai").equals("未考")) {

					// Reached when the selection is the last row and is not row 0, and the row
					// before it has itemZhuangtai "未考". The selection then steps back one row to
					// that row.
					owner.owner.activity.studentAdapter.setSelected(
							owner.owner.activity.studentAdapter.getSelectedPosition() - 1,
							owner.owner.activity.studentAdapter.getStudents().get(owner.owner.activity.studentAdapter.getSelectedPosition() - 1).get("U_ID").toString());

					// Same display rule as the forward move, applied to the row just selected.
					if (prefs.contains("nameCheck")) {
						String nameCheck = prefs.getString("nameCheck", null);
						String numCheck = prefs.getString("numCheck",null);
						if(nameCheck.equals("true") && numCheck.equals("true")){
							owner.owner.activity.studentNameView
									.setText(owner.owner.activity.studentAdapter.getStudents()
											.get(owner.owner.activity.studentAdapter.getSelectedPosition())
											.get("itemName").toString());
							owner.owner.activity.studentNumberView
									.setText("(" +
											owner.owner.activity.studentAdapter.getStudents()
													.get(owner.owner.activity.studentAdapter.getSelectedPosition())
													.get("itemXuehao").toString() + ")");
							owner.owner.activity.studentNameView.setVisibility(View.VISIBLE);
							owner.owner.activity.studentNumberView.setVisibility(View.VISIBLE);
						}else{
							if(!nameCheck.equals("true")){//只显示考号
								owner.owner.activity.studentNumberView
										.setText(owner.owner.activity.studentAdapter.getStudents()
												.get(owner.owner.activity.studentAdapter.getSelectedPosition())
												.get("itemXuehao").toString());
								owner.owner.activity.studentNameView.setVisibility(View.GONE);
								owner.owner.activity.studentNumberView.setVisibility(View.VISIBLE);

							}else if(!numCheck.equals("true")){//只显示姓名
								owner.owner.activity.studentNameView
										.setText(owner.owner.activity.studentAdapter.getStudents()
												.get(owner.owner.activity.studentAdapter.getSelectedPosition())
												.get("itemName").toString());
								owner.owner.activity.studentNameView.setVisibility(View.VISIBLE);
								owner.owner.activity.studentNumberView.setVisibility(View.GONE);
							}
						}
					}
					// firstStuId is not touched on this backward move.
					owner.owner.activity.studentId = owner.owner.activity.studentAdapter.getStudents()
							.get(owner.owner.activity.studentAdapter.getSelectedPosition())
							.get("U_ID").toString();
					owner.owner.activity.studentName = owner.owner.activity.studentAdapter.getStudents()
							.get(owner.owner.activity.studentAdapter.getSelectedPosition())
							.get("itemName").toString();
					owner.owner.activity.studentNumber = owner.owner.activity.studentAdapter.getStudents()
							.get(owner.owner.activity.studentAdapter.getSelectedPosition())
							.get("itemXuehao").toString();

				} else {
					// Reached when the last row is selected and either it is row 0 or the row
					// before it is not "未考". Position -1 with id "-1" goes to the adapter, and the
					// activity's student fields keep their old values.
					owner.owner.activity.studentAdapter.setSelected(-1,"-1");
				}
			}
		}
	}
}
