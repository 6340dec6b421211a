/*
 * Turns the student-list reply into the row maps that the list UI reads. On success it rebuilds
 * the service's pendingList and stores the parsed StudentInfo and the list on the application
 * GlobalSetting. It also derives the user token from IsVirtual and broadcasts com.upload.refresh.
 * Any exception inside the try is swallowed. In that case setItemList and the refresh broadcast
 * are skipped, and pendingList keeps whatever rows were added before the failure.
 */
package com.velmelix.xuanwu;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.StudentInfo;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;

class StudentListCallback9 implements FutureCallback<JsonObject> {
    final UploadService2 owner;

    StudentListCallback9(UploadService2 owner) {
        this.owner = owner;

    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        if (e == null) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            try {
                // The list is cleared before parsing, so a parse failure leaves pendingList empty
                // rather than holding the previous rows.
                owner.pendingList.clear();
                Gson gson = new Gson();
                StudentInfo studentInfo = gson.fromJson(result, new StudentInfoType(this).getType());
                GlobalSetting application = (GlobalSetting) owner.getApplication();//获取全局变量
                application.studentInfo = studentInfo;
                for (int i = 0; i < studentInfo.student_list.size(); i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("itemImage", R.drawable.username);
                    // Text fields arrive URL-encoded and are decoded as UTF-8, so "Class+1" or
                    // "Class%201" become "Class 1".
                    map.put("itemName", URLDecoder.decode(studentInfo.student_list.get(i).U_TrueName, "UTF-8"));
                    map.put("itemTime", studentInfo.student_list.get(i).Exam_StartTime);
                    map.put("itemKaohao", URLDecoder.decode(studentInfo.student_list.get(i).EStu_ExamNumber, "UTF-8"));
                    map.put("itemXuehao", URLDecoder.decode(studentInfo.student_list.get(i).U_Name, "UTF-8"));
                    map.put("itemBanJi", URLDecoder.decode(studentInfo.student_list.get(i).O_Name, "UTF-8"));
                    // SE_Status is used as an index into statusLabels, so "0" takes the first
                    // label. A non-numeric or out-of-range value throws and abandons the whole
                    // list.
                    map.put("itemZhuangtai", owner.statusLabels[Integer.parseInt(studentInfo.student_list.get(i).SE_Status)]);
                    map.put("itemFenshu", studentInfo.student_list.get(i).student_score);
                    map.put("U_ID", studentInfo.student_list.get(i).U_ID);
                    map.put("itemEndTime", studentInfo.student_list.get(i).Exam_EndTime);
                    map.put("IsVirtual", studentInfo.student_list.get(i).IsVirtual);
                    map.put("MS_ID", studentInfo.student_list.get(i).MS_ID);
                    map.put("SE_Status", studentInfo.student_list.get(i).SE_Status);
                    // sore starts from student_state, with "2" mapped to "0". When SE_Status is
                    // "2", a student_state of "3" is also mapped to "1". For example, SE_Status
                    // "2" with state "3" gives "1", while SE_Status "1" with state "3" keeps "3".
                    if (studentInfo.student_list.get(i).student_state.equals("2")) {
                        map.put("sore", "0");
                    } else {
                        map.put("sore", studentInfo.student_list.get(i).student_state);
                    }
                    if (studentInfo.student_list.get(i).SE_Status.equals("2")) {
                        if (studentInfo.student_list.get(i).student_state.equals("2")) {
                            map.put("sore", "0");
                        } else if (studentInfo.student_list.get(i).student_state.equals("3")) {
                            map.put("sore", "1");
                        }
                    }
                    owner.pendingList.add(map);
                }
                // The token becomes "1" as soon as any row is virtual, and otherwise ends as "0".
                // With an empty list the token is not set at all.
                for (int i = 0; i < owner.pendingList.size(); i++) {
                    String Virtual = (String) owner.pendingList.get(i).get("IsVirtual");
                    if (Virtual.equals("1")) {
                        application.setUserToken("1");
                        break;
                    } else {
                        application.setUserToken("0");
                    }
                }
                application.setItemList(owner.pendingList);
                Intent mIntent = new Intent();
                mIntent.setAction("com.upload.refresh");
                // The refresh goes out through a global sendBroadcast, not LocalBroadcastManager.
                owner.sendBroadcast(mIntent);
            } catch (Exception exception) {

            }
        }
    }
}
