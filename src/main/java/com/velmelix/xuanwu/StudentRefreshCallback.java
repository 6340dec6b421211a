/*
 * Handles the reply of a student-list refresh and drives most of the scoring screen from it. It
 * rebuilds studentList as the initial load does and carries over absence marks from the
 * application's previous itemList. It sets the begin-exam button for the selected student, copies
 * the rows into itemList and the adapter, and picks the selected row. It then fills in the
 * selected student's name and number, counts rows still open, and chooses between the scoring and
 * end layouts. After the try block, even if parsing failed, it may sync exam status, posts message
 * 1 and scrolls the list.
 */
package com.velmelix.xuanwu;

import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.StudentInfo;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

class StudentRefreshCallback implements FutureCallback<JsonObject> {
	/**
	 * fromReload set to 1 lets auto-selection run even when the selected row's SE_Status is not
	 * "4". prefs supplies the saved nameCheck and numCheck display choices.
	 */
	StudentRefreshCallback(ResponseActivity activity, int fromReload, SharedPreferences prefs) {
		
		this.activity = activity;
		this.fromReload = fromReload;
		this.prefs = prefs;
	}

	@Override
	public void onCompleted(Exception error, JsonObject result) {
		if (error == null) {
			// The count is reset here; the two loops over studentList below add to it.
			this.activity.noScoreCount = 0;
			DecimalFormat decimalFormat = new DecimalFormat("0.0");

			try {
				// The list is cleared before parsing, so a reply that cannot be parsed leaves
				// studentList empty.
				this.activity.studentList.clear();
				Gson gson = new Gson();
				StudentInfo info = (StudentInfo)gson.fromJson(result, (new RefreshStudentInfoTypeToken(this)).getType());
				GlobalSetting application = (GlobalSetting)this.activity.getApplication();
				application.studentInfo = info;
				// Question settings change only when UseQuesType is non-empty; otherwise the
				// application keeps the earlier ones.
				if (info.UseQuesType != null && !info.UseQuesType.equals("")) {
					application.setSortOrder(info.UseQuesType);
					application.setCurrentPage(info.SelQuCount);
					application.setPrimaryQuestions(info.ques_list);
				}

				Log.i("gStudents", "onCompleted2");
				Iterator studentIterator = info.student_list.iterator();

				while(studentIterator.hasNext()) {
					StudentInfo.Student student = (StudentInfo.Student)studentIterator.next();
					HashMap map = new HashMap();
					map.put("itemImage", R.drawable.username);
					// These fields arrive URL-encoded and are decoded as UTF-8. A null field
					// throws and skips everything up to the catch.
					map.put("itemName", URLDecoder.decode(student.U_TrueName, "UTF-8"));
					map.put("itemTime", student.Exam_StartTime);
					map.put("itemKaohao", URLDecoder.decode(student.EStu_ExamNumber, "UTF-8"));
					map.put("itemXuehao", URLDecoder.decode(student.U_Name, "UTF-8"));
					map.put("itemBanJi", URLDecoder.decode(student.O_Name, "UTF-8"));
					// student_state must parse to an index inside statusNames; for example, "1"
					// selects statusNames[1], and anything else throws.
					map.put("itemZhuangtai", this.activity.statusNames[Integer.parseInt(student.student_state)]);
					map.put("itemFenshu", student.student_score);
					map.put("U_ID", student.U_ID);
					map.put("itemEndTime", student.Exam_EndTime);
					map.put("IsVirtual", student.IsVirtual);
					map.put("MS_ID", student.MS_ID);
					map.put("SE_Status", student.SE_Status);
					map.put("SI_ID", student.SI_ID);
					// sore is "0" for state "2" and otherwise the state itself. With SE_Status
					// "2", state "3" is turned into "1"; for example, state 3 with SE_Status 2
					// gives sore "1".
					if (student.student_state.equals("2")) {
						map.put("sore", "0");
					} else {
						map.put("sore", student.student_state);
					}

					if (student.SE_Status.equals("2")) {
						if (student.student_state.equals("2")) {
							map.put("sore", "0");
						} else if (student.student_state.equals("3")) {
							map.put("sore", "1");
						}
					}

					// These keys are added only when present, so later code reading them must
					// allow for their absence.
					if (student.Qu_Code != null) {
						map.put("Qu_Code", student.Qu_Code);
					}

					if (student.Qu_ID != null) {
						map.put("Qu_ID", student.Qu_ID);
					}

					this.activity.studentList.add(map);
				}

				// For each new row, when the judge is not main and E_Type is "2", the row whose
				// U_ID equals studentId sets studentStatus. The button then reads start-exam with
				// a green background only for SE_Status "1"; otherwise it shows the
				// wait-for-main-judge text.
				for(int position = 0; position < this.activity.studentList.size(); ++position) {
					if (!application.getLoginInfo().IsMain.equals("1") && application.getLoginInfo().E_Type.equals("2") && ((HashMap)this.activity.studentList.get(position)).get("U_ID").equals(this.activity.studentId)) {
						this.activity.studentStatus = ((HashMap)this.activity.studentList.get(position)).get("SE_Status").toString();
						if (this.activity.studentStatus.equals("1")) {
							this.activity.stuScoreView.setText("开始考试");
							this.activity.beginExamButton.setBackgroundResource(R.drawable.shape_button_new_green);
						} else {
							this.activity.stuScoreView.setText("等待主评委...");
							this.activity.beginExamButton.setBackgroundResource(R.drawable.shape_button_new2);
						}
					}

					// Keep an absence mark that was already set on the previous list
					for(int itemIndex = 0; itemIndex < application.getItemList().size(); ++itemIndex) {
						// The loop checks every previous entry, so an absence mark on any of them
						// is carried over.
						if (((HashMap)this.activity.studentList.get(position)).get("U_ID").equals(((HashMap)application.getItemList().get(itemIndex)).get("U_ID")) && ((HashMap)application.getItemList().get(itemIndex)).get("itemZhuangtai").equals("缺考") && ((HashMap)this.activity.studentList.get(position)).get("itemZhuangtai").equals("未考")) {
							((HashMap)this.activity.studentList.get(position)).put("itemZhuangtai", "缺考");
							((HashMap)this.activity.studentList.get(position)).put("SE_Status", "2");
							((HashMap)this.activity.studentList.get(position)).put("sore", "1");
						}
					}
				}

				// index is shared by several loops below, and each one resets it.
				int index;
				// Only for a judge who is not main and whose E_Type is not "2". The button is set
				// once per allocateList entry, so with several entries the last one visited
				// decides the final state. With a studentId and IsGroup "0", the state comes from
				// the matching studentList row instead of the allocate entry.
				if (!application.getLoginInfo().IsMain.equals("1") && !application.getLoginInfo().E_Type.equals("2")) {
					for(index = 0; index < this.activity.allocateList.size(); ++index) {
						if (this.activity.studentId != null) {
							if (application.getLoginInfo().IsGroup.equals("0")) {
								for(int listIndex = 0; listIndex < this.activity.studentList.size(); ++listIndex) {
									if (((HashMap)this.activity.studentList.get(listIndex)).get("U_ID").equals(this.activity.studentId)) {
										this.activity.studentStatus = ((HashMap)this.activity.studentList.get(listIndex)).get("SE_Status").toString();
										if (this.activity.studentStatus.equals("1")) {
											this.activity.stuScoreView.setText("开始考试");
											this.activity.beginExamButton.setBackgroundResource(R.drawable.shape_button_new_green);
										} else {
											this.activity.stuScoreView.setText("等待主评委...");
											this.activity.beginExamButton.setBackgroundResource(R.drawable.shape_button_new2);
										}
										break;
									}
								}
							} else if (((HashMap)this.activity.allocateList.get(index)).get("SE_Status") != null && ((HashMap)this.activity.allocateList.get(index)).get("SE_Status").equals("1")) {
								this.activity.stuScoreView.setText("开始考试");
								this.activity.beginExamButton.setBackgroundResource(R.drawable.shape_button_new_green);
							} else {
								// A null or non-"1" SE_Status in the allocate entry gives the
								// waiting state.
								this.activity.stuScoreView.setText("等待主评委...");
								this.activity.beginExamButton.setBackgroundResource(R.drawable.shape_button_new2);
							}
						} else if (((HashMap)this.activity.allocateList.get(index)).get("SE_Status") != null && ((HashMap)this.activity.allocateList.get(index)).get("SE_Status").equals("1")) {
							this.activity.stuScoreView.setText("开始考试");
							this.activity.beginExamButton.setBackgroundResource(R.drawable.shape_button_new_green);
						} else {
							this.activity.stuScoreView.setText("等待主评委...");
							this.activity.beginExamButton.setBackgroundResource(R.drawable.shape_button_new2);
						}
					}
				}

				// The filtered size feeds both the count text and the end-of-exam message below.
				this.activity.filteredList = this.activity.filterStudents(1);
				// The list is emptied and refilled rather than replaced, so anything holding the
				// same list object sees the new rows. This also discards the previous rows that
				// the absence carry-over above compared against.
				application.itemList.clear();
				application.itemList.addAll(this.activity.studentList);
				this.activity.studentAdapter.updateStudents(application.itemList);
				// If nothing is selected, or the selected row's SE_Status is not "4",
				// auto-selection runs only when fromReload is 1. A selected row in status "4"
				// always triggers it.
				if (this.activity.studentAdapter.getSelectedPosition() == -1 || !((HashMap)this.activity.studentAdapter.getStudents().get(this.activity.studentAdapter.getSelectedPosition())).get("SE_Status").toString().equals("4")) {
					if (this.fromReload == 1) {
						for(index = 0; index < this.activity.studentAdapter.getStudents().size(); ++index) {
							// The first unexamined row whose SE_Status is neither "2" nor "4" is
							// selected. For example, unexamined rows with SE_Status 2, 4 and 0
							// select the third.
							if (((HashMap)this.activity.studentAdapter.getStudents().get(index)).get("itemZhuangtai").equals("未考") && !((HashMap)this.activity.studentAdapter.getStudents().get(index)).get("SE_Status").equals("2") && !((HashMap)this.activity.studentAdapter.getStudents().get(index)).get("SE_Status").equals("4")) {
								this.activity.studentAdapter.setSelected(index, ((HashMap)this.activity.studentAdapter.getStudents().get(index)).get("U_ID").toString());
								this.activity.studentAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				} else {
					for(index = 0; index < this.activity.studentAdapter.getStudents().size(); ++index) {
						if (((HashMap)this.activity.studentAdapter.getStudents().get(index)).get("itemZhuangtai").equals("未考") && !((HashMap)this.activity.studentAdapter.getStudents().get(index)).get("SE_Status").equals("2") && !((HashMap)this.activity.studentAdapter.getStudents().get(index)).get("SE_Status").equals("4")) {
							this.activity.studentAdapter.setSelected(index, ((HashMap)this.activity.studentAdapter.getStudents().get(index)).get("U_ID").toString());
							this.activity.studentAdapter.notifyDataSetChanged();
							break;
						}
					}
				}

				if (this.activity.isWaiting) {
					for(index = 0; index < this.activity.studentAdapter.getStudents().size(); ++index) {
						if (application.getExamId() != null && !application.getExamId().equals("") && application.getExamId().equals(((HashMap)this.activity.studentAdapter.getStudents().get(index)).get("U_ID")) && ((HashMap)this.activity.studentAdapter.getStudents().get(index)).get("itemFenshu").equals("")) {
							;
						}
					}
				}

				// For example, 5 filtered rows out of 20 shows "(5/20)".
				this.activity.scoredCountView.setText("(" + String.valueOf(this.activity.filteredList.size()) + "/" + this.activity.studentList.size() + ")");
				// Walks the rows in order until a selection exists. Each open row (SE_Status "0"
				// or "1", or unexamined) adds to noScoreCount and overwrites the first-student
				// fields, so those fields hold the last open row visited before the break.
				Iterator mapIterator = this.activity.studentList.iterator();

				while(mapIterator.hasNext()) {
					HashMap map = (HashMap)mapIterator.next();
					if (map.get("SE_Status").equals("0") || map.get("SE_Status").equals("1") || map.get("itemZhuangtai").equals("未考")) {
						++this.activity.noScoreCount;
						this.activity.firstStudentName = (String)map.get("itemName");
						this.activity.firstStudentNumber = (String)map.get("itemXuehao");
						this.activity.firstStuId = (String)map.get("U_ID");
						this.activity.isVirtual = (String)map.get("IsVirtual");
						// For E_Type "3" or "4", the displayed name also follows each open row.
						if (application.getLoginInfo().E_Type.equals("3") || application.getLoginInfo().E_Type.equals("4")) {
							this.activity.studentName = (String)map.get("itemName");
							this.activity.studentNumber = (String)map.get("itemXuehao");
							this.activity.studentNameView.setText(this.activity.studentName);
						}
					}

					// A selected row with a score that is non-empty even after commas are removed
					// is deselected. For example, "85" clears the selection, while "," keeps it.
					if (this.activity.studentAdapter.getStudents() != null && this.activity.studentAdapter.getSelectedPosition() != -1 && !((HashMap)this.activity.studentAdapter.getStudents().get(this.activity.studentAdapter.getSelectedPosition())).get("itemFenshu").toString().equals("") && !((HashMap)this.activity.studentAdapter.getStudents().get(this.activity.studentAdapter.getSelectedPosition())).get("itemFenshu").toString().replaceAll(",", "").equals("")) {
						this.activity.studentAdapter.setSelected(-1, "-1");
					}

					// With nothing selected, the adapter row matching this map's U_ID becomes
					// selected, unless it is already examined or marked absent.
					if (this.activity.studentAdapter.getSelectedPosition() == -1) {
						for(index = 0; index < this.activity.studentAdapter.getStudents().size(); ++index) {
							if (((HashMap)this.activity.studentAdapter.getStudents().get(index)).get("U_ID").equals((String)map.get("U_ID")) && !((HashMap)this.activity.studentAdapter.getStudents().get(index)).get("itemZhuangtai").equals("已考") && !((HashMap)this.activity.studentAdapter.getStudents().get(index)).get("itemZhuangtai").equals("缺考")) {
								this.activity.studentAdapter.setSelected(index, (String)map.get("U_ID"));
								break;
							}
						}
					}

					// Once a selection exists, this block runs for it and ends with a break, so
					// later rows in the walk are neither counted nor tried for selection here.
					if (this.activity.studentAdapter.getSelectedPosition() != -1) {
						// firstStuId becomes the first itemList row that is unexamined and whose
						// SE_Status is not "2" or "4"; if none qualifies, it keeps the value from
						// the walk above.
						for(index = 0; index < application.itemList.size(); ++index) {
							if (application.itemList.get(index).get("itemZhuangtai").equals("未考") && !application.itemList.get(index).get("SE_Status").equals("2") && !application.itemList.get(index).get("SE_Status").equals("4")) {
								this.activity.firstStuId = application.itemList.get(index).get("U_ID").toString();
								break;
							}
						}

						// studentId follows the selection when AllocateCount is null or parses to
						// exactly 1. An empty AllocateCount skips this, and a non-numeric one
						// throws into the catch.
						if (application.getLoginInfo().AllocateCount == null || application.getLoginInfo().AllocateCount != null && !application.getLoginInfo().AllocateCount.equals("") && Integer.valueOf(application.getLoginInfo().AllocateCount).intValue() == 1) {
							Log.i("adapter_index()", "" + this.activity.studentAdapter.getSelectedPosition());
							this.activity.studentId = ((HashMap)this.activity.studentAdapter.getStudents().get(this.activity.studentAdapter.getSelectedPosition())).get("U_ID").toString();
						}

						// For the main judge, the call-student area is hidden only when firstStuId
						// differs from studentId and at least one of these holds: AllocateCount is
						// null, E_Type is null, E_Type is "2", or AllocateCount parses to at most
						// 1. Otherwise the area is shown.
						if (application.getLoginInfo().IsMain.equals("1")) {
							if (!this.activity.firstStuId.equals(this.activity.studentId) && (application.getLoginInfo().AllocateCount == null || application.getLoginInfo().E_Type == null || application.getLoginInfo().E_Type.equals("2") || !application.getLoginInfo().AllocateCount.equals("") && Integer.valueOf(application.getLoginInfo().AllocateCount).intValue() <= 1)) {
								this.activity.callStudentLayout.setVisibility(View.GONE);
							} else {
								this.activity.callStudentLayout.setVisibility(View.VISIBLE);
							}
						}

						this.activity.studentName = ((HashMap)this.activity.studentAdapter.getStudents().get(this.activity.studentAdapter.getSelectedPosition())).get("itemName").toString();
						this.activity.studentNumber = ((HashMap)this.activity.studentAdapter.getStudents().get(this.activity.studentAdapter.getSelectedPosition())).get("itemXuehao").toString();
						this.activity.studentNameView.setText(this.activity.studentName);
						this.activity.studentNumberView.setText("(" + this.activity.studentNumber + ")");
						// For E_Type "2", the selected row's IsVirtual chooses the mode ("0" gives
						// normal, anything else gives scan), and the saved display choice is
						// applied.
						if (application.getLoginInfo().E_Type.equals("2")) {
							if (((HashMap)this.activity.studentAdapter.getStudents().get(this.activity.studentAdapter.getSelectedPosition())).get("IsVirtual").equals("0")) {
								this.activity.showNormalMode();
							} else {
								this.activity.showScanMode();
							}

							// The choice applies only once nameCheck is saved, and numCheck is
							// then read too. Both "true" shows the name and the bracketed number.
							// A nameCheck other than "true" shows only the plain number, even when
							// numCheck is also off. Otherwise, a numCheck other than "true" shows
							// only the name.
							if (this.prefs.contains("nameCheck")) {
								String nameCheck = this.prefs.getString("nameCheck", (String)null);
								String numCheck = this.prefs.getString("numCheck", (String)null);
								if (nameCheck.equals("true") && numCheck.equals("true")) {
									this.activity.studentNameView.setText(this.activity.studentName);
									this.activity.studentNumberView.setText("(" + this.activity.studentNumber + ")");
									this.activity.studentNameView.setVisibility(View.VISIBLE);
									this.activity.studentNumberView.setVisibility(View.VISIBLE);
								} else if (!nameCheck.equals("true")) {
									this.activity.studentNumberView.setText(this.activity.studentNumber);
									this.activity.studentNameView.setVisibility(View.GONE);
									this.activity.studentNumberView.setVisibility(View.VISIBLE);
								} else if (!numCheck.equals("true")) {
									this.activity.studentNameView.setText(this.activity.studentName);
									this.activity.studentNameView.setVisibility(View.VISIBLE);
									this.activity.studentNumberView.setVisibility(View.GONE);
								}
							}
						}
						break;
					}
				}

				// Counts open rows again over the whole list, adding to the total already built up
				// in the walk above.
				Iterator countIterator = this.activity.studentList.iterator();

				while(countIterator.hasNext()) {
					HashMap map = (HashMap)countIterator.next();
					if (!map.get("SE_Status").equals("0") && !map.get("SE_Status").equals("1") && !map.get("itemZhuangtai").equals("未考")) {
						continue;
					}

					++this.activity.noScoreCount;
				}

				// The first itemList row still to be scored shows the scoring layout and stops the
				// loop. Reaching the last row without such a row always shows the end layout with
				// the filtered count.
				for(index = 0; index < application.itemList.size(); ++index) {
					if (application.itemList.get(index).get("itemZhuangtai").equals("未考") && !application.itemList.get(index).get("SE_Status").equals("2") && !application.itemList.get(index).get("SE_Status").equals("4")) {
						this.activity.scoringLayout.setVisibility(View.VISIBLE);
						this.activity.endLayout.setVisibility(View.GONE);
						break;
					}

					if (application.itemList.size() - 1 == index && (!application.itemList.get(index).get("itemZhuangtai").equals("未考") || application.itemList.get(index).get("itemZhuangtai").equals("未考") && application.itemList.get(index).get("SE_Status").equals("2") || application.itemList.get(index).get("SE_Status").equals("4"))) {
						this.activity.endLayout.setVisibility(View.VISIBLE);
						this.activity.scoringLayout.setVisibility(View.GONE);
						// E_Type "2" gets the judge's closing thanks with the count; other types
						// get the station total.
						if (application.getLoginInfo().E_Type.equals("2")) {
							this.activity.endTextView.setText("感谢您完成本场考核，共考评" + this.activity.filteredList.size() + "人，您辛苦了！");
						} else {
							this.activity.endTextView.setText("本考站已考评" + this.activity.filteredList.size() + "人。");
						}
					}
				}

				// An empty list never enters the loop above, so the end layout is set here
				// directly.
				if (application.itemList.size() == 0) {
					this.activity.endTextView.setText("本考站已考评" + this.activity.filteredList.size() + "人。");
					this.activity.endLayout.setVisibility(View.VISIBLE);
					this.activity.scoringLayout.setVisibility(View.GONE);
				}
			} catch (Exception parseError) {
				Log.i("eJson", "" + parseError);
			}

			// This runs whether or not the try block succeeded. syncExamStatus(1) is called for
			// any E_Type that is set and is not "2".
			if (this.activity.globalSetting.getLoginInfo().E_Type != null && !this.activity.globalSetting.getLoginInfo().E_Type.equals("2")) {
				this.activity.syncExamStatus(1);
			}

			Message message = new Message();
			// what is set before sending, so the handler receives 1.
			message.what = 1;
			this.activity.handler.sendMessage(message);
			// On resume with a selection and a non-empty AllocateCount, the list scrolls to
			// selected position + AllocateCount - 1; for example, selection 4 with AllocateCount 3
			// scrolls to 6. resumeFlag is cleared first, so this happens once, and a non-numeric
			// count is only logged.
			if (this.activity.globalSetting.getLoginInfo().AllocateCount != null && !this.activity.globalSetting.getLoginInfo().AllocateCount.equals("") && this.activity.resumeFlag && this.activity.studentAdapter.getSelectedPosition() != -1) {
				this.activity.resumeFlag = false;

				try {
					this.activity.listView.setSelection(this.activity.studentAdapter.getSelectedPosition() + Integer.valueOf(this.activity.globalSetting.getLoginInfo().AllocateCount).intValue() - 1);
				} catch (Exception selectionError) {
					Log.i("ResponseActivity", "onCompleted: " + selectionError);
				}
			}

			// When the selection has moved onto the last row since the previous refresh, the list
			// scrolls to it.
			if (this.activity.pendingPosition != this.activity.studentAdapter.getSelectedPosition() && this.activity.studentAdapter.getSelectedPosition() == this.activity.studentAdapter.getStudents().size() - 1) {
				this.activity.listView.setSelection(this.activity.studentAdapter.getSelectedPosition());
			}

			// This keeps the current selection for the comparison above on the next refresh.
			this.activity.pendingPosition = this.activity.studentAdapter.getSelectedPosition();
		}
	}

	final ResponseActivity activity;
	final int fromReload;
	final SharedPreferences prefs;

}
