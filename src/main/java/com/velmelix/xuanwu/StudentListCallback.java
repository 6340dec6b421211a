/*
 * This callback handles the student list reply. It parses the JSON into StudentInfo, stores it in
 * GlobalSetting together with any question settings, and rebuilds the activity's studentMaps with
 * one map of display values per student. It then derives a user token from the virtual flags and
 * chooses a mode value from the login info and the saved "modelValueStr_Scan". That mode decides
 * whether MainActivity, ScanScoreActivity or ResponseActivity opens. Every failure closes the
 * waiting dialog and shows the same failure toast.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.StudentInfo;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * <b>获取学生列表处理</b>
 * 解析学生列表 JSON 数据，并根据登录信息跳至 MainActivity、ScanScoreActivity 或 ResponseActivity
 */
class StudentListCallback implements FutureCallback<JsonObject> {
    final LoginActivity activity;

    StudentListCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception error, JsonObject json) {
        DecimalFormat df = new DecimalFormat("0.0"); //创建保留一位小数的格式化工具

        if (error != null) {
            Log.e("LoginActivity", "" + error);
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
            Toast.makeText(activity, "获取学生列表失败", Toast.LENGTH_SHORT).show();
            // On a request error the method stops here, so the previous student list is left
            // untouched.
            return;

        }

        try {
            // The list is cleared before parsing, so a parse failure in the try block leaves it
            // empty or only partly filled.
            activity.studentMaps.clear();
            Type type = new StudentInfoTypeToken(this).getType();
            StudentInfo info = new Gson().fromJson(json, type);
            GlobalSetting globalSetting = (GlobalSetting) activity.getApplication();
            globalSetting.studentInfo = info;


            // Question order, page count and question list are replaced only when a question type
            // is present. An empty type keeps the earlier values.
            if (info.UseQuesType != null && !info.UseQuesType.equals("")) {
                globalSetting.setSortOrder(info.UseQuesType);
                globalSetting.setCurrentPage(info.SelQuCount);
                globalSetting.setPrimaryQuestions(info.ques_list);
            }
            for (StudentInfo.Student student:info.student_list) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("itemImage", R.drawable.username);
                // Names and numbers arrive URL-encoded and are decoded as UTF-8 for display.
                item.put("itemName", URLDecoder.decode(student.U_TrueName, "UTF-8"));
                item.put("itemTime", student.Exam_StartTime);
                item.put("itemKaohao", URLDecoder.decode(student.EStu_ExamNumber, "UTF-8"));
                item.put("itemXuehao", URLDecoder.decode(student.U_Name, "UTF-8"));
                item.put("itemBanJi", URLDecoder.decode(student.O_Name, "UTF-8"));
                // student_state must be a number that is a valid index into stateLabels. Otherwise
                // the exception reaches the catch block and the failure toast is shown.
                item.put("itemZhuangtai", activity.stateLabels[Integer.parseInt(student.student_state)]);
                item.put("itemFenshu", student.student_score);
                item.put("U_ID", student.U_ID);
                item.put("itemEndTime", student.Exam_EndTime);
                item.put("IsVirtual", student.IsVirtual);
                item.put("MS_ID", student.MS_ID);
                item.put("SE_Status", student.SE_Status);

                item.put("group",student.GroupNumber);
                if(student.Qu_Code!=null){
                    item.put("Qu_Code",student.Qu_Code);
                }
                if(student.Qu_ID!=null){
                    item.put("Qu_ID",student.Qu_ID);
                }
                // "sore" starts as the state with "2" mapped to "0". For example, state "1" gives
                // "1" and state "2" gives "0".
                if (student.student_state.equals("2")){
                    item.put("sore","0");
                }else {
                    item.put("sore",student.student_state);
                }
                // When SE_Status is "2", state "3" is turned into "1". So state "3" with SE_Status
                // "2" gives "1", and with any other status it stays "3".
                if (student.SE_Status!=null) {
                    if (student.SE_Status.equals("2")) {
                        if (student.student_state.equals("2")) {
                            item.put("sore", "0");
                        } else {
                            if (student.student_state.equals("3")) {
                                item.put("sore", "1");
                            }
                        }
                    }
                }

                // GroupNumber is added a second time under its own key only for group logins with
                // IsGroup "1".
                if (globalSetting.getLoginInfo()!=null&&globalSetting.getLoginInfo().IsGroup!=null&&globalSetting.getLoginInfo().IsGroup.equals("1")){
                    item.put("GroupNumber",student.GroupNumber);
                }
                item.put("SI_ID",student.SI_ID);

                activity.studentMaps.add(item);
            }

            // The group view is refreshed only for logins that are not grouped.
            if (!globalSetting.getLoginInfo().IsGroup.equals("1")){
                activity.updateGroupView();
            }

            // The token becomes "1" as soon as any student has IsVirtual "1" and stays "1" because
            // the loop breaks. Otherwise it ends as "0". For example, flags "0","1" give "1" and
            // "0","0" give "0", while an empty list leaves the token unchanged.
            for (int j = 0; j <activity.studentMaps.size(); j++) {

                if (activity.studentMaps.get(j).get("IsVirtual").equals("1")) {
                    globalSetting.setUserToken("1");
                    break;
                }
                globalSetting.setUserToken("0");

            }
            globalSetting.setItemList(activity.studentMaps);
            Intent intent = new Intent();
            SharedPreferences sp = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // The mode value starts at "1" and may be changed to "0" or to the saved scan mode
            // below.
            String modeValueInt = "1";
            if ((globalSetting.getLoginInfo().E_Type != null && globalSetting.getLoginInfo().E_Type.equals("1"))) {
                // For E_Type "1" without groups, a login marked IsQuesSign "1" forces mode "0".
                // Otherwise the saved mode is used, and "0" is used when no mode has been saved.
                if(globalSetting.getLoginInfo()!=null&&globalSetting.getLoginInfo().IsGroup.equals("0")) {
                  if ((globalSetting.getLoginInfo().IsQuesSign != null && globalSetting.getLoginInfo().IsQuesSign.equals("1"))) {
                    modeValueInt = "0";
                }else {
                    if (sp.getString("modelValueStr_Scan", "-1").equals("-1")) {
                        modeValueInt = "0";
                    } else {
                        modeValueInt = sp.getString("modelValueStr_Scan", "-1");//等于1为扫描
                    }
                }
            }else if (globalSetting.getLoginInfo()!=null&&globalSetting.getLoginInfo().IsGroup.equals("1")){
                // Grouped logins with E_Type "1" always get mode "0".
                modeValueInt = "0";
                }
            } else {
                // For other exam types the saved mode is used, with "0" as the default.
                if (sp.getString("modelValueStr_Scan", "-1").equals("-1")) {
                    modeValueInt = "0";
                } else {
                    modeValueInt = sp.getString("modelValueStr_Scan", "-1");//等于1为扫描
                }
            }
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
            // Non-group logins choose the screen from the mode value. An app-store login of E_Type
            // "1" is forced to mode "0" first.
            if (globalSetting.getLoginInfo().IsGroup.equals("0")) {
                if (globalSetting.getLoginInfo().IsAppStore!=null&&globalSetting.getLoginInfo().IsAppStore.equals("1") && globalSetting.getLoginInfo().IsGroup.equals("0") && globalSetting.getLoginInfo().E_Type.equals("1") && globalSetting.getLoginInfo().E_Type.equals("1")) {
                    modeValueInt = "0";
                }
                // Mode "1" opens ScanScoreActivity for E_Type "1" and ResponseActivity otherwise.
                // Mode "0" opens MainActivity or ResponseActivity in the same way. The chosen mode
                // is saved for the next login.
                if (modeValueInt.equals("1")) {
                    if (globalSetting.getLoginInfo().E_Type.equals("1")) {
                        intent.setClass(activity, ScanScoreActivity.class);
                        sp.edit().putString("modelValueStr_Scan", "1").commit();//扫描
                    } else {
                        intent.setClass(activity, ResponseActivity.class);//答题
                        sp.edit().putString("modelValueStr_Scan", "1").commit();
                    }
                } else if (modeValueInt.equals("0")) {
                    if (globalSetting.getLoginInfo().E_Type.equals("1")) {
                        intent.setClass(activity, MainActivity.class);
                        sp.edit().putString("modelValueStr_Scan", "0").commit();
                    } else {
                        intent.setClass(activity, ResponseActivity.class);//答题
                        sp.edit().putString("modelValueStr_Scan", "0").commit();
                    }
                }
            }else {
                // Group logins ignore the mode value and choose by token instead: "0" opens
                // MainActivity and "1" opens ScanScoreActivity, and the matching mode is saved.
                if (globalSetting.getUserToken().equals("0")) {
                    intent.setClass(activity, MainActivity.class);
                    sp.edit().putString("modelValueStr_Scan", "0").commit();
                } else if (globalSetting.getUserToken().equals("1")) {
                    intent.setClass(activity, ScanScoreActivity.class);
                    sp.edit().putString("modelValueStr_Scan", "1").commit();
                }
            }
            // The extra tells the target screen that it was opened from the login.
            intent.putExtra("viewIntent", "Login");
            activity.startActivity(intent);

        } catch (Exception e1) {
            // Parsing, decoding and lookup failures all arrive here. The dialog is closed and the
            // same failure toast as for a request error is shown.
            Log.e("LoginActivity", "" + e1);
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
            Toast.makeText(activity, "获取学生列表失败", Toast.LENGTH_SHORT).show();
        }
    }
}
