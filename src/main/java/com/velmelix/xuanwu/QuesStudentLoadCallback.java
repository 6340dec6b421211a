/*
 * Turns the student-list response, including question settings, into the activity's list rows. It
 * parses the JSON into StudentInfo and stores it, and any question settings, on the application
 * object. It then builds one map per student in allStudents and sets the user token from the
 * virtual flags. Finally it saves the list and calls filterStudents. Any exception inside the try
 * block is printed, and the rest of the work is skipped.
 */
package com.velmelix.xuanwu;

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
 * 获取学生信息（含题目设置）回调
 */
class QuesStudentLoadCallback implements FutureCallback<JsonObject> {

    final ScanScoreActivity activity;
    QuesStudentLoadCallback(final ScanScoreActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCompleted(Exception e, JsonObject tasks) {
        // A failed request returns before the list is cleared, so the previous rows stay in place.
        if (e != null) {
            return;
        }


        DecimalFormat df = new DecimalFormat("0.0");
        try {
            // 更新列表内容
            activity.allStudents.clear();

            Gson gson = new Gson();
            Type type = new QuesStudentInfoTypeToken(this).getType(); // 获取 StudentInfo 的类型
            StudentInfo studentInfo = gson.fromJson(tasks, type); // 将返回的 JSON 转换为 StudentInfo 对象

            GlobalSetting userSocre = (GlobalSetting) activity.getApplication(); // 获取全局设置
            userSocre.studentInfo = studentInfo; // 将学生信息存入全局设置中
            Log.i("gStudents","onCompleted4");

            // Question settings are applied only when UseQuesType is non-empty; otherwise the
            // previous settings on the application object remain.
            if (studentInfo.UseQuesType != null && !studentInfo.UseQuesType.equals("")) {
                userSocre.setSortOrder(studentInfo.UseQuesType);
                userSocre.setCurrentPage(studentInfo.SelQuCount);
                userSocre.setPrimaryQuestions(studentInfo.ques_list);
            }

            // 遍历获取到的学生，添加到 allStudents 列表中
            for (StudentInfo.Student disUser : studentInfo.student_list) {
                HashMap<String, Object> map = new HashMap<>();
                String name = "";
                map.put("itemImage",  R.drawable.username);
                // Text fields arrive URL-encoded, so the name, exam number, student number and
                // class are decoded as UTF-8 before display.
                name = URLDecoder.decode(disUser.U_TrueName, "UTF-8");
                String time = disUser.Exam_StartTime;
                map.put("itemName", name);
                map.put("itemTime", time);
                map.put("itemKaohao", URLDecoder.decode(disUser.EStu_ExamNumber, "UTF-8"));
                map.put("itemXuehao", URLDecoder.decode(disUser.U_Name, "UTF-8"));
                map.put("itemBanJi", URLDecoder.decode(disUser.O_Name, "UTF-8"));   //班级
                // student_state must be a numeric string within the bounds of statusLabels, so "3"
                // picks statusLabels[3]. Anything else throws and ends the whole load.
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
                // sore is "0" for state "2" and the state itself otherwise. When SE_Status is "2",
                // a state of "3" becomes "1"; state "3" with SE_Status "1" keeps "3".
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

            // The token becomes "1" at the first virtual student, and the loop stops. Each
            // non-virtual entry before it writes "0", and an empty list leaves the token
            // unchanged.
            for (int i = 0; i < activity.allStudents.size(); i++) {
                if (activity.allStudents.get(i).get("IsVirtual").equals("1")) {
                    userSocre.setUserToken("1");
                    break;
                }
                userSocre.setUserToken("0");
            }


            // 保存学生列表，并按状态筛选
            userSocre.setItemList(activity.allStudents);
            // The full list is saved on the application object before filterStudents(1) runs.
            activity.filterStudents(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
