/*
 * Rebuilds ScoreActivity's student list from the server reply and checks that the student being
 * scored is still in it. The reply is parsed into StudentInfo, kept on GlobalSetting, and turned
 * into one map per student. A second pass looks for GlobalSetting.currentTag among the rows' U_ID
 * values to fill the name and number labels. If the last row still does not match, it stops the
 * reminder timer and shows a non-cancelable notice whose OK closes the activity.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.StudentInfo;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Callback when get students
 */

class StudentListCallback7 implements FutureCallback<JsonObject> {

    final ScoreActivity activity;

    StudentListCallback7(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception error, JsonObject result) {
        if (error == null) {
            try {
                // Cleared before parsing, so a failure part-way through leaves the list empty or
                // partly filled.
                this.activity.listData.clear();
                StudentInfo student = (new Gson()).fromJson(result, new StudentInfoTypeToken7(this).getType());
                GlobalSetting myApp = (GlobalSetting) this.activity.getApplication();
                myApp.studentInfo = student;

                for (StudentInfo.Student student1 : student.student_list) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("itemImage", R.drawable.username);  // 账号图片
                    // Name, exam number, student number and class are URL-decoded as UTF-8. Times,
                    // score, ids and status go into the map as received.
                    map.put("itemName", URLDecoder.decode(student1.U_TrueName, "UTF-8"));  // 姓名
                    map.put("itemTime", student1.Exam_StartTime); // 开始时间
                    map.put("itemKaohao", URLDecoder.decode(student1.EStu_ExamNumber, "UTF-8"));  // 考号
                    map.put("itemXuehao", URLDecoder.decode(student1.U_Name, "UTF-8"));  // 学号
                    map.put("itemBanJi", URLDecoder.decode(student1.O_Name, "UTF-8"));  // 班级
                    map.put("itemFenshu", student1.student_score); // 分数
                    map.put("U_ID", student1.U_ID);
                    map.put("itemEndTime", student1.Exam_EndTime); // 结束时间
                    map.put("IsVirtual", student1.IsVirtual);
                    map.put("MS_ID", student1.MS_ID); // 试卷id
                    map.put("SE_Status", student1.SE_Status);
                    // A student_state of "2" is stored as "0" under "sore"; any other state passes
                    // through unchanged.
                    if (student1.student_state.equals("2")) {
                        map.put("sore", "0");
                    } else {
                        map.put("sore", student1.student_state); // 成绩状态
                    }

                    this.activity.listData.add(map);
                }

                for (int i = 0; i < this.activity.listData.size(); i++) {
                    HashMap<String, Object> map = this.activity.listData.get(i);
                    // Both branches are skipped when the intent's userID is "-1". A match fills
                    // the labels and returns, so the notice can only come from the last index
                    // after no earlier match; with three rows and no match it appears at i = 2. An
                    // empty list shows neither.
                    if (myApp.currentTag.equals(map.get("U_ID")) && !this.activity.getIntent().getStringExtra("userID").equals("-1")) {
                        // With isNameHidden the number shows bare, otherwise in parentheses, for
                        // example "(S01)".
                        if (this.activity.isNameHidden) {
                            this.activity.numberText.setText(URLDecoder.decode((String) map.get("itemXuehao"), "UTF-8"));
                        } else {
                            this.activity.numberText.setText("(" + URLDecoder.decode((String) map.get("itemXuehao"), "UTF-8") + ")");
                        }
                        this.activity.nameText.setText(URLDecoder.decode((String) map.get("itemName"), "UTF-8"));
                        return;
                    } else if (!myApp.currentTag.equals(map.get("U_ID")) && i == this.activity.listData.size() - 1 && !this.activity.getIntent().getStringExtra("userID").equals("-1")) {
                        // The null check allows for no reminder timer running. Nulling the field
                        // after cancel marks it as stopped for ScoreActivity.
                        if (this.activity.remindTimer != null) {
                            this.activity.remindTimer.cancel();
                            this.activity.remindTimer = null;
                        }
                        new AlertDialog.Builder(this.activity, AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("提示")
                                .setMessage("当前学生已被解绑！")
                                .setCancelable(false)
                                .setPositiveButton("确定", new FinishDialogListener(this)).show();
                    }
                }

            } catch (Exception e) {
                // Any failure, such as a decode error or a missing field, is only logged; the
                // labels keep their earlier text.
                e.printStackTrace();
            }
        }
    }

}
