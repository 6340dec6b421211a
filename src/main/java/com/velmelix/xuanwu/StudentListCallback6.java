/*
 * Turns the student-list reply into the HashMap rows that ScanScoreActivity uses. On success it
 * clears allStudents, parses a StudentInfo with Gson, stores it on the application, and converts
 * each student into a row. It then sets the user token from the virtual flags, filters the rows,
 * and publishes and shows them. On a request error it only posts a message to uiHandler. Any
 * exception while building is caught and ignored, leaving the rows added so far.
 */
package com.velmelix.xuanwu;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.StudentInfo;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

 class StudentListCallback6 implements FutureCallback<JsonObject> {
    StudentListCallback6(ScanScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        if (e != null) {
            Message message = new Message();
            activity.uiHandler.sendMessage(message);
            message.what = 3;
        } else {
            new DecimalFormat("0.0");
            try {
                // Cleared first so that the reply replaces the rows rather than extending them;
                // allStudents must already exist.
                activity.allStudents.clear();
                Gson gson = new Gson();
                Type type = new StudentInfoTypeToken5(this).getType();
                StudentInfo studentInfo = (StudentInfo) gson.fromJson(result, type);
                GlobalSetting gSetting = (GlobalSetting) activity.getApplication();
                gSetting.studentInfo = studentInfo;
                Log.i("gStudents", "onCompleted2");
                StudentInfo.Student student;
                java.util.HashMap<String, Object> item;
                // The update clause adds each finished item after the body, so each student yields
                // one row unless an exception ends the loop.
                for (Iterator iterator = studentInfo.student_list.iterator(); iterator.hasNext();
                     activity.allStudents.add(item)) {
                    student = (StudentInfo.Student) iterator.next();

                    item = new HashMap<String, Object>();
                    item.put("itemImage", Integer.valueOf(R.drawable.username));
                    // Text fields are URL-decoded as UTF-8; a null field throws and stops the
                    // whole build.
                    item.put("itemName",
                            URLDecoder.decode(student.U_TrueName, "UTF-8"));
                    item.put("itemTime", student.Exam_StartTime);
                    item.put("itemKaohao",
                            URLDecoder.decode(student.EStu_ExamNumber, "UTF-8"));
                    item.put("itemXuehao",
                            URLDecoder.decode(student.U_Name, "UTF-8"));
                    item.put("itemBanJi", URLDecoder.decode(student.O_Name, "UTF-8"));
                    // student_state indexes statusLabels, for example "2" picks statusLabels[2]; a
                    // non-numeric or out-of-range state throws.
                    item.put(
                            "itemZhuangtai",
                            activity.statusLabels[Integer.parseInt(student.student_state)]);
                    item.put("itemFenshu", student.student_score);
                    item.put("U_ID", student.U_ID);
                    item.put("itemEndTime", student.Exam_EndTime);
                    item.put("IsVirtual", student.IsVirtual);
                    item.put("MS_ID", student.MS_ID);
                    if (student.Qu_Code != null) {
                        item.put("Qu_Code", student.Qu_Code);
                    }
                    if (student.Qu_ID != null) {
                        item.put("Qu_ID", student.Qu_ID);
                    }
                    // sore is "0" for state "2" and otherwise copies the state. When SE_Status is
                    // "2", state "3" becomes "1" and state "2" stays "0".
                    if (student.student_state.equals("2")) {
                        item.put("sore", "0");
                    } else {//根据考试状态判断分数
                        item.put("sore", student.student_state);
                    }

                    if (student.SE_Status.equals("2")) {
                        if (student.student_state.equals("2")) {
                            item.put("sore", "0");
                        } else if (student.student_state.equals("3")) {
                            item.put("sore", "1");
                        }
                    }
                }

                // The token ends as "1" if any row has IsVirtual "1", and "0" otherwise. With no
                // rows, the loop never runs and the token keeps its old value.
                for (int i = 0; i < activity.allStudents.size(); i++) {
                    HashMap<String, Object> studentMap = activity.allStudents.get(i);
                    if (studentMap.get("IsVirtual").equals("1")) {
                        gSetting.setUserToken("1");
                        break;
                    }
                    gSetting.setUserToken("0");
                }

                // The rows are also stored on the application, so handler code 3 can rebuild the
                // list from them.
                activity.studentList = activity.filterStudents(1);

                gSetting.setItemList(activity.allStudents);
                activity.adapter.setItems(activity.studentList);

                // The label shows the filtered count in parentheses; for example, 4 rows give
                // "(4)".
                activity.scoredCountView.setText("(" + String.valueOf(activity.studentList.size()) + ")");
                return;
            } catch (Exception exc) {
            }
        }
    }

    final ScanScoreActivity activity;
}
