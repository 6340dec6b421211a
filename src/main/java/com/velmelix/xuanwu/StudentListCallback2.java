/*
 * Rebuilds the main activity's student list from the server's student-list JSON, merges it with
 * the application's stored item list and local offline scores, then refreshes the adapters and
 * header. Each student becomes a HashMap row, and rows are paired with stored rows by U_ID. Local
 * progress wins over a server state of 未考 or 缺考, while a server 已考 updates a stored 未考 row.
 * Offline scores are then written into stored rows, laid out per question by the sort order and
 * sort field settings. An empty list raises a one-time dialog that leads back to login.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.StudentInfo;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;

// 获取考生列表回调
class StudentListCallback2 implements FutureCallback<JsonObject> {
	final MainActivity activity;
	/**
	 * Inside onCompleted, after parsing, a local of the same name taken from the activity's
	 * application is used instead.
	 */
	final GlobalSetting setting;

	StudentListCallback2(MainActivity activity, GlobalSetting setting) {
		this.activity = activity;
		this.setting = setting;
	}

	@Override
	public void onCompleted(Exception error, JsonObject result) {
		if(error == null){
			DecimalFormat df = new DecimalFormat("0.0");// 格式化小数
			try{
				// The list is emptied before parsing, so a parse failure leaves it empty and skips
				// the adapter refresh.
				activity.studentList.clear();
				Log.i("MainActivity1", ""+setting.getItemList());
					StudentInfo _json = (StudentInfo) new Gson().fromJson(result, new StudentListType(this).getType());
					// showExpiredDialog is cleared first, so repeated empty responses show the
					// dialog only once.
					if(_json.student_list.size() == 0 && activity.showExpiredDialog){
						activity.showExpiredDialog = false;

						AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
						// Back cannot dismiss it; the only way out is the button, which opens
						// login and finishes this activity.
						builder.setCancelable(false);
						builder.setTitle("提示")
								.setMessage("当前考试已失效，请点击确定重新登录")
								.setPositiveButton("确定", new ReloginListener(this))
								.show();
					}
					// 存储上一个状态信息，便于比较变化
					final GlobalSetting setting = (GlobalSetting) activity.getApplication();
					Log.i("gStudents", "onCompleted4");
					// Text fields are URL-decoded as UTF-8; a decoding failure aborts the whole
					// update through the outer catch.
					for (final StudentInfo.Student student : _json.student_list) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("itemImage", R.drawable.username);
						map.put("itemName", URLDecoder.decode(student.U_TrueName,"UTF-8"));
						map.put("itemTime", student.Exam_StartTime);
						map.put("itemKaohao", URLDecoder.decode(student.EStu_ExamNumber,"UTF-8"));
						map.put("itemXuehao", URLDecoder.decode(student.U_Name,"UTF-8"));
						map.put("itemBanJi", URLDecoder.decode(student.O_Name,"UTF-8"));
						// student_state is a numeric index into studentStates; a non-numeric or
						// out-of-range value throws and ends the update.
						map.put("itemZhuangtai", activity.studentStates[Integer.parseInt(student.student_state)]);
						map.put("itemFenshu", student.student_score);
						map.put("U_ID", student.U_ID);
						map.put("itemEndTime", student.Exam_EndTime);
						map.put("IsVirtual", student.IsVirtual);
						map.put("MS_ID", student.MS_ID);
						// Optional keys are added only when present, so later lookups of
						// SE_Status, Qu_Code or Qu_ID can return null.
						if(student.SE_Status != null){
							map.put("SE_Status", student.SE_Status);
						}

						map.put("group", student.GroupNumber);
						if(student.Qu_Code != null){
							map.put("Qu_Code", student.Qu_Code);
						}
						if(student.Qu_ID != null){
							map.put("Qu_ID", student.Qu_ID);
						}
						// GroupNumber is added only for group logins, besides the group key every
						// row gets.
						if(setting.getLoginInfo() != null){
							if(setting.getLoginInfo().IsGroup != null &&setting.getLoginInfo().IsGroup.equals("1")){
								map.put("GroupNumber", student.GroupNumber);
							}
						}
						activity.studentList.add(map);
					}
					// The token ends as 1 if any row has IsVirtual 1, otherwise 0; with no rows it
					// is not set. Example: rows with 0 then 1 set 0, then 1, and stop.
					for (int i = 0; i < activity.studentList.size(); i++) {
						if(activity.studentList.get(i).get("IsVirtual").equals("1")){
							setting.setUserToken("1");
							break;
						}else{
							setting.setUserToken("0");
						}
					}
					// Virtual logins take the fresh list as the item list before the merge;
					// non-virtual logins take it after the merge.
					if(setting.getLoginInfo().IsVirtual != null){
						if(setting.getLoginInfo().IsVirtual.equals("1")){
							setting.setItemList(activity.studentList);
						}
					}

					// Pairs each fresh row with every stored row of the same U_ID.
					for (int i = 0; i < activity.studentList.size(); i++) {
						for (int k = 0; k < setting.getItemList().size(); k++) {
							if(activity.studentList.get(i).get("U_ID").equals(setting.getItemList().get(k).get("U_ID"))){
								// The server says 未考 or 缺考 but the stored row shows other
								// progress: the stored state and score go into the fresh row,
								// unless the stored state is 已考.
								if(!setting.getItemList().get(k).get("itemZhuangtai").equals("未考") && (activity.studentList.get(i).get("itemZhuangtai").equals("未考") || activity.studentList.get(i).get("itemZhuangtai").equals("缺考"))){
									if(setting.getItemList().get(k).get("itemZhuangtai").equals("已保存")){
										Log.i("zzz", ""+setting.getItemList().get(k).get("itemZhuangtai"));
									}
									if(!setting.getItemList().get(k).get("itemZhuangtai").equals("已考")){
										activity.studentList.get(i).put("itemZhuangtai", setting.getItemList().get(k).get("itemZhuangtai"));
										activity.studentList.get(i).put("itemFenshu", setting.getItemList().get(k).get("itemFenshu"));
										// Question identifiers are carried over too, unless the
										// sort order is 1 or unset.
										if(setting.getSortOrder() != null && !setting.getSortOrder().equals("1")){
											activity.studentList.get(i).put("MS_ID", setting.getItemList().get(k).get("MS_ID"));
											activity.studentList.get(i).put("Qu_Code", setting.getItemList().get(k).get("Qu_Code"));
										}
									}
								}
								// The reverse case: the server reports 已考 for a stored 未考 row, so
								// the stored row takes the server's state, score and any non-null
								// question identifiers.
								if(setting.getItemList().get(k).get("itemZhuangtai").equals("未考") && activity.studentList.get(i).get("itemZhuangtai").equals("已考")){
									setting.getItemList().get(k).put("itemZhuangtai", activity.studentList.get(i).get("itemZhuangtai"));
									setting.getItemList().get(k).put("itemFenshu", activity.studentList.get(i).get("itemFenshu"));
									if(activity.studentList.get(i).get("MS_ID") != null){
										setting.getItemList().get(k).put("MS_ID", activity.studentList.get(i).get("MS_ID"));
									}
									if(activity.studentList.get(i).get("Qu_Code") != null){
										setting.getItemList().get(k).put("Qu_Code", activity.studentList.get(i).get("Qu_Code"));
									}
									if(activity.studentList.get(i).get("Qu_ID") != null){
										setting.getItemList().get(k).put("Qu_ID", activity.studentList.get(i).get("Qu_ID"));
									}
								}

								// 用本地已保存的分数覆盖考生列表中的分数
								if(setting.getLoginInfo().IsAppStore != null && setting.getLoginInfo().IsAppStore.equals("1") && setting.getLoginInfo().E_Type.equals("1") && setting.getLoginInfo().IsGroup.equals("0")){
									if(activity.offlineScores.size() != 0){
										// Each offline record whose Student_ID matches a stored
										// U_ID marks that row 已保存 with the record's score; the
										// layout steps below may then rewrite the score.
										for (int list2 = 0; list2 < activity.offlineScores.size(); list2++) {
											for (int item = 0; item < setting.getItemList().size(); item++) {
												if(activity.offlineScores.get(list2).get("Student_ID").toString().equals(setting.getItemList().get(item).get("U_ID"))){
													setting.getItemList().get(item).put("itemFenshu", activity.offlineScores.get(list2).get("score"));
													setting.getItemList().get(item).put("itemZhuangtai", "已保存");
													// Sort order and field are parsed as integers, and
													// both above 1 selects the multi-question layout; a
													// non-numeric value throws and ends the update.
													if(Integer.valueOf(setting.getSortOrder()) > 1 && Integer.valueOf(setting.getSortField()) > 1){
														String code = "";
														String score = "";
														String MS_ID = "";
														// Collects this student's offline records, in list
														// order, into parallel comma-joined code, score and
														// MS_ID strings; the layout runs once the scan
														// reaches the last record.
														for (int list3 = 0; list3 < activity.offlineScores.size(); list3++) {
															if(setting.getItemList().get(item).get("U_ID").equals(activity.offlineScores.get(list3).get("Student_ID").toString())){
																if(code.equals("")){
																	code = activity.offlineScores.get(list3).get("Qu_Code").toString();
																}else{
																	code += ","+activity.offlineScores.get(list3).get("Qu_Code").toString();
																}
																if(score.equals("")){
																	score = activity.offlineScores.get(list3).get("score").toString();
																}else{
																	score += ","+activity.offlineScores.get(list3).get("score").toString();
																}
																if(MS_ID.equals("")){
																	MS_ID = activity.offlineScores.get(list3).get("MS_ID").toString();
																}else{
																	MS_ID += ","+activity.offlineScores.get(list3).get("MS_ID").toString();
																}
															}
															if(list3 == activity.offlineScores.size() - 1){
																// Sort order 2 aligns scores to the stored row's own
																// Qu_Code order. Example: Qu_Code A,B,C with
																// collected codes B,A and scores 5,3 gives
																// itemFenshu "3,5," whose trailing empty slot stands
																// for C.
																if(setting.getSortOrder().equals("2")){
																	if(setting.getItemList().get(item).get("Qu_Code") != null && !setting.getItemList().get(item).get("Qu_Code").equals("")){
																		String[] itemstring = setting.getItemList().get(item).get("Qu_Code").toString().split(",");
																		String[] leftArr = code.split(",");
																		label:
																		for (int itemqu = 0; itemqu < itemstring.length; itemqu++) {
																			for (int localqu = 0; localqu < leftArr.length; localqu++) {
																				if(itemstring[itemqu].equals(leftArr[localqu])){
																					String[] filledArr = score.split(",");
																					if(itemqu == 0){
																						setting.getItemList().get(item).put("itemFenshu", filledArr[localqu]);
																					}else{
																						setting.getItemList().get(item).put("itemFenshu", setting.getItemList().get(item).get("itemFenshu").toString()+","+filledArr[localqu]);
																					}
																					// A match jumps to the next stored code, so the
																					// empty-slot check below is skipped for it.
																					continue label;
																				}
																				// No collected code matched this stored code, so an
																				// empty slot keeps the positions aligned.
																				if(localqu == leftArr.length - 1){
																					if(itemqu == 0){
																						setting.getItemList().get(item).put("itemFenshu", "");
																					}else{
																						setting.getItemList().get(item).put("itemFenshu", setting.getItemList().get(item).get("itemFenshu").toString()+",");
																					}
																				}
																			}
																		}
																	}
																}else{
																	// Other sort orders keep only records whose MS_ID is
																	// among the primary questions, rebuilding all three
																	// lists in collected order.
																	String[] MS_IDArr = MS_ID.split(",");
																	String[] codeArr = code.split(",");
																	String[] scoreArr = score.split(",");
																	String code2 = "";
																	String score2 = "";
																	String MS_ID2 = "";
																	// Example: MS_IDs m1,m9 with codes q1,q9 and scores
																	// 4,7, primary questions holding only m1, and sort
																	// field 3 give Qu_Code "q1,", itemFenshu "4," and
																	// MS_ID "m1,".
																	for (int n = 0; n < MS_IDArr.length; n++) {
																		for (int j = 0; j < setting.getPrimaryQuestions().size(); j++) {
																			if(MS_IDArr[n].equals(setting.getPrimaryQuestions().get(j).MS_ID)){
																				if(code2.equals("")){
																					code2 = codeArr[n];
																					score2 = scoreArr[n];
																					MS_ID2 = MS_IDArr[n];
																				}else{
																					code2 += ","+codeArr[n];
																					score2 += ","+scoreArr[n];
																					MS_ID2 += ","+MS_IDArr[n];
																				}
																				break;
																			}else{
																				if(j == setting.getPrimaryQuestions().size() - 1){
																					// An entry not found in primary questions adds an
																					// empty slot to each list only while the entry count is
																					// within the sort field value.
																					if(MS_IDArr.length <= Integer.valueOf(setting.getSortField())){
																						if(code2.equals("")){
																							code2 = ",";
																							score2 = ",";
																							MS_ID2 = ",";
																						}else{
																							code2 += ",";
																							score2 += ",";
																							MS_ID2 += ",";
																						}
																					}
																				}
																			}
																		}
																	}
																	// These replace the stored row's codes, scores and
																	// MS_IDs as a whole.
																	setting.getItemList().get(item).put("Qu_Code", code2);
																	setting.getItemList().get(item).put("itemFenshu", score2);
																	setting.getItemList().get(item).put("MS_ID", MS_ID2);
																}
															}
														}
													}else{
														// Outside the multi-question layout, order 2 checks
														// the MS_ID, higher orders take the record's Qu_Code
														// and MS_ID, and order 1 or less takes only its
														// Qu_Code.
														if(Integer.valueOf(setting.getSortOrder()) > 1){
															if(Integer.valueOf(setting.getSortOrder()) == 2){
																// Single-question sort order 2: a saved score for a
																// different MS_ID does not count, so the row shows the
																// student's record for its own MS_ID, or reverts to unscored.
																if(!setting.getItemList().get(item).get("MS_ID").equals(activity.offlineScores.get(list2).get("MS_ID").toString())){
																	Object saved = savedOfflineScore(setting.getItemList().get(item).get("U_ID"), setting.getItemList().get(item).get("MS_ID"));
																	setting.getItemList().get(item).put("itemFenshu", saved != null ? saved : "");
																	setting.getItemList().get(item).put("itemZhuangtai", saved != null ? "已保存" : "未评分");
																}
															}else{
																setting.getItemList().get(item).put("Qu_Code", activity.offlineScores.get(list2).get("Qu_Code").toString());
																setting.getItemList().get(item).put("MS_ID", activity.offlineScores.get(list2).get("MS_ID").toString());
															}
														}else{
															setting.getItemList().get(item).put("Qu_Code", activity.offlineScores.get(list2).get("Qu_Code"));
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					// Non-virtual logins take the merged fresh list as the item list.
					if(setting.getLoginInfo().IsVirtual != null){
						if(setting.getLoginInfo().IsVirtual.equals("0")){
							setting.setItemList(activity.studentList);
						}
					}
				activity.getStudentList(1);
				// Adapters are refreshed only once created; both use the current filter, and the
				// group view is rebuilt only for group logins.
				if(activity.examAdapter != null){
					activity.displayList = activity.getStudentList(activity.currentFilter);
					activity.examAdapter.setItems(activity.displayList);
					activity.examAdapter.notifyDataSetChanged();
				}
				if(activity.groupAdapter != null){
					if(setting.getLoginInfo().IsGroup.equals("1")){
						activity.groups = activity.groupStudents(activity.studentList);
						activity.groupList = activity.getGroupList(activity.currentFilter);
						activity.groupAdapter.setItems(activity.groupList);
						activity.groupAdapter.notifyDataSetChanged();
					}
				}
				
				activity.updateHeader();
				// Notifies the main handler with what set to 4 after the list and header are
				// updated.
				final Message ms = new Message();
				ms.what = 4;
				MainActivity.handler.sendMessage(ms);
			}catch(Exception e){
				// Any failure in parsing, decoding or merging ends up here and is only printed;
				// every step after it is skipped.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the score of the last offline record for this student and MS_ID, scanning from the
	 * end so the most recently added record wins, or null when none matches; matching compares
	 * text, so both ids must be Strings.
	 */
	private Object savedOfflineScore(Object uId, Object msId) {
		for (int m = activity.offlineScores.size() - 1; m >= 0; m--) {
			if(activity.offlineScores.get(m).get("Student_ID").toString().equals(uId) && activity.offlineScores.get(m).get("MS_ID").toString().equals(msId)){
				return activity.offlineScores.get(m).get("score");
			}
		}
		return null;
	}

}
