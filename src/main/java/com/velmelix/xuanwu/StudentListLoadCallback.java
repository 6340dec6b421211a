/*
 * Handles the JSON reply that loads the student list. It parses the reply into StudentInfo, stores
 * that on the GlobalSetting application, and rebuilds the activity's studentList as one HashMap of
 * display fields per student. It then posts a message to the activity handler and sets the user
 * token from whether any student is virtual. Finally it recomputes the filtered list, feeds the
 * adapter and shows a "(filtered/total)" count. An exception anywhere in the try block stops the
 * update at that step, and nothing runs when the request itself reports an error.
 */
package com.velmelix.xuanwu;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.StudentInfo;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

class StudentListLoadCallback implements FutureCallback<JsonObject> {
    StudentListLoadCallback(ResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception error, JsonObject result) {
        if (error == null) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");

            try {
                // The list is cleared before parsing, so if the reply cannot be parsed the list is
                // left empty rather than holding stale rows.
                this.activity.studentList.clear();
                Gson gson = new Gson();
                StudentInfo info = (StudentInfo)gson.fromJson(result, (new StudentInfoTypeToken4(this)).getType());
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
                    // Name, exam number, student number and class name arrive URL-encoded and are
                    // decoded as UTF-8. A null field throws here and ends the whole update.
                    map.put("itemName", URLDecoder.decode(student.U_TrueName, "UTF-8"));
                    map.put("itemTime", student.Exam_StartTime);
                    map.put("itemKaohao", URLDecoder.decode(student.EStu_ExamNumber, "UTF-8"));
                    map.put("itemXuehao", URLDecoder.decode(student.U_Name, "UTF-8"));
                    map.put("itemBanJi", URLDecoder.decode(student.O_Name, "UTF-8"));
                    // student_state must parse to an index inside statusNames; for example, "2"
                    // selects statusNames[2], and anything else throws.
                    map.put("itemZhuangtai", this.activity.statusNames[Integer.parseInt(student.student_state)]);
                    map.put("itemFenshu", student.student_score);
                    map.put("U_ID", student.U_ID);
                    map.put("itemEndTime", student.Exam_EndTime);
                    map.put("IsVirtual", student.IsVirtual);
                    map.put("MS_ID", student.MS_ID);
                    map.put("SE_Status", student.SE_Status);
                    map.put("SI_ID", student.SI_ID);
                    // sore is "0" for state "2" and otherwise the state itself. When SE_Status is
                    // "2", state "3" becomes "1"; for example, state 3 with SE_Status 2 gives sore
                    // "1".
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

                    // Qu_Code and Qu_ID are added only when present, so code reading these rows
                    // must allow for the keys being missing.
                    if (student.Qu_Code != null) {
                        map.put("Qu_Code", student.Qu_Code);
                    }

                    if (student.Qu_ID != null) {
                        map.put("Qu_ID", student.Qu_ID);
                    }

                    this.activity.studentList.add(map);
                }

                Message message = new Message();
                this.activity.handler.sendMessage(message);
                message.what = 0;

                // The token ends as "1" when any row has IsVirtual "1", because the loop stops
                // there. Until then, each non-virtual row writes "0". An empty list leaves the
                // token unchanged.
                for(int index = 0; index < this.activity.studentList.size(); ++index) {
                    if (((String)((HashMap)this.activity.studentList.get(index)).get("IsVirtual")).equals("1")) {
                        application.setUserToken("1");
                        break;
                    }

                    application.setUserToken("0");
                }

                // This runs after studentList is rebuilt, and its size becomes the first number of
                // the count text.
                this.activity.filteredList = this.activity.filterStudents(1);
                application.setItemList(this.activity.studentList);
                // The adapter is fed from application.itemList, which has just been set from the
                // rebuilt rows.
                this.activity.studentAdapter.updateStudents(application.itemList);
                // For example, 3 filtered rows out of 10 shows "(3/10)".
                this.activity.scoredCountView.setText("(" + String.valueOf(this.activity.filteredList.size()) + "/" + this.activity.studentList.size() + ")");
                return;
            } catch (Exception parseError) {
            }
        }
    }

    final ResponseActivity activity;
}
