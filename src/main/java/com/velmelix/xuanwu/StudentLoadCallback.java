/*
 * Turns the student-list response into the activity's rows and refreshes the list view. On error
 * it posts a message to uiHandler and stops. On success it parses StudentInfo and stores it on the
 * application object, then builds one map per student in allStudents and filters them. It then
 * saves the full list, hands displayList to the adapter, shows its size and posts a second
 * message. Unlike QuesStudentLoadCallback, it leaves question settings and the user token alone.
 */
package com.velmelix.xuanwu;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.StudentInfo;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;

import com.koushikdutta.async.future.FutureCallback;

/**
 * 获取学生信息回调
 */
class StudentLoadCallback implements FutureCallback<JsonObject> {

    final ScanScoreActivity activity;
    StudentLoadCallback(final ScanScoreActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCompleted(Exception e, JsonObject tasks) {
        if (e != null) {
            // Failures are reported to the UI through uiHandler, and the message is given what 3.
            Message msg = new Message();
            activity.uiHandler.sendMessage(msg);
            msg.what = 3;
            return;
        }
        DecimalFormat df = new DecimalFormat("0.0");
        // Any exception in this block is swallowed with no message sent, leaving allStudents as
        // far as it was built.
        try {
            //  更新列表内容
            activity.allStudents.clear();

            Gson gson = new Gson();
            Type type = new StudentInfoTypeToken6(this).getType();
            StudentInfo studentInfo = gson.fromJson(tasks, type);

            GlobalSetting userSocre = (GlobalSetting) activity.getApplication();
            userSocre.studentInfo = studentInfo;
            Log.i("gStudents", "onCompleted3");

            // 遍历获取到的学生，添加到 allStudents 列表中
            for (StudentInfo.Student disUser : studentInfo.student_list) {
                HashMap<String, Object> map = new HashMap<>();
                String name = "";
                map.put("itemImage",  R.drawable.username);
                // Text fields arrive URL-encoded and are decoded as UTF-8; a malformed escape
                // throws and ends the load.
                name = URLDecoder.decode(disUser.U_TrueName, "UTF-8");
                String time = disUser.Exam_StartTime;
                map.put("itemName", name);
                map.put("itemTime", time);
                map.put("itemKaohao", URLDecoder.decode(disUser.EStu_ExamNumber, "UTF-8"));
                map.put("itemXuehao", URLDecoder.decode(disUser.U_Name, "UTF-8"));
                map.put("itemBanJi", URLDecoder.decode(disUser.O_Name, "UTF-8"));   //班级
                // student_state indexes statusLabels, so "1" picks statusLabels[1]; a non-numeric
                // or out-of-range state throws.
                map.put("itemZhuangtai", activity.statusLabels[Integer.parseInt(disUser.student_state)]);
                map.put("itemFenshu", disUser.student_score);
                map.put("U_ID", disUser.U_ID);
                map.put("itemEndTime", disUser.Exam_EndTime);
                map.put("IsVirtual", disUser.IsVirtual);   //是否为虚拟考生
                map.put("MS_ID", disUser.MS_ID);
                if (disUser.Qu_Code != null) {
                    map.put("Qu_Code", disUser.Qu_Code);   //考生当前阅卷题号
                }
                if (disUser.Qu_ID != null) {
                    map.put("Qu_ID", disUser.Qu_ID);
                }
                if (disUser.SE_Status != null) {
                    map.put("SE_Status", disUser.SE_Status);
                }
                // sore is "0" for state "2" and the state itself otherwise; with SE_Status "2", a
                // state of "3" becomes "1".
                if (disUser.student_state.equals("2")) {
                    map.put("sore", "0");
                }else {
                    map.put("sore", disUser.student_state);
                }
                if (disUser.SE_Status != null && disUser.SE_Status.equals("2")) {
                    if (disUser.student_state.equals("2")) {
                        map.put("sore", "0");
                    } else if (disUser.student_state.equals("3")) {
                        map.put("sore", "1");
                    }
                }
                activity.allStudents.add(map);
            }

            // 按状态筛选学生列表
            activity.studentList = activity.filterStudents(1);

            // 保存学生列表，并更新数据适配器
            userSocre.setItemList(activity.allStudents);
            activity.adapter.setItems(activity.displayList);
            // The count shows displayList's size in parentheses, so 12 rows give "(12)".
            activity.scoredCountView.setText(("(" + String.valueOf(activity.displayList.size()) + ")")); // 更新列表人数显示
            // A second message goes to uiHandler, given what 2, after the adapter and count are
            // updated.
            Message msg = new Message();
            activity.uiHandler.sendMessage(msg);
            msg.what = 2;
        } catch (Exception ex) {
        }
    }
}
