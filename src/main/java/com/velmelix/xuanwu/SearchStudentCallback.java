/*
 * Turns the student search reply into ScanError's list rows. It parses a StudentInfo, stores it
 * globally, rebuilds scanList with one map per student, and copies that list into the global
 * setting. It also sets the global user token that BindStudentCallback2 reads. Failures post a
 * message with what 3 to the activity's handler, while success posts none.
 */
package com.velmelix.xuanwu;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.StudentInfo;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;

@SuppressWarnings("rawtypes")
class SearchStudentCallback implements FutureCallback<JsonObject>{
	final ScanError activity;
	SearchStudentCallback(ScanError activity){
		this.activity = activity;
	}
	@Override
    public void onCompleted(Exception e, JsonObject av) {
        if (e != null) {
            Message msg = new Message();
            activity.messageHandler.sendMessage(msg);
            msg.what = 3;
        } else {

            new DecimalFormat("0.0");
            Gson gson;
            try {
                // scanList is cleared before parsing, so any failure below leaves it empty or only
                // partly filled.
                activity.scanList.clear();
                StudentInfo info;
                gson = new Gson();
                info = gson.fromJson(av,
                		new StudentInfoTypeToken9(this).getType());
                GlobalSetting globalSetting = (GlobalSetting) activity.getApplication();
                globalSetting.studentInfo = info;
                for (StudentInfo.Student s : info.student_list) {
                	HashMap<String, Object> map = new HashMap<String, Object>();
                	map.put("itemImage", R.drawable.username);// 添加图像资源的ID
            		map.put("itemName", URLDecoder.decode(s.U_TrueName,"UTF-8"));
            		map.put("itemTime", s.Exam_StartTime);
            		map.put("itemKaohao", URLDecoder.decode(s.EStu_ExamNumber,"UTF-8"));
            		map.put("itemXuehao", URLDecoder.decode(s.U_Name,"UTF-8"));
            		map.put("itemBanJi", URLDecoder.decode(s.O_Name,"UTF-8"));
            		// student_state indexes stateNames, so "2" picks stateNames[2]. A non-numeric
            		// or out-of-range state throws and ends in the what 3 message.
            		map.put("itemZhuangtai", activity.stateNames[Integer.parseInt(s.student_state)]);
            		map.put("itemFenshu", s.student_score);
            		map.put("U_ID", s.U_ID);
            		map.put("itemEndTime", s.Exam_EndTime);
            		map.put("IsVirtual", s.IsVirtual);
            		map.put("MS_ID", s.MS_ID);
            		activity.scanList.add(map);
				}
                // The token ends as "1" if any row has IsVirtual "1", otherwise "0". For rows "0"
                // then "1", the first sets "0" and the second sets "1" and stops the loop. With no
                // rows, the token is left unchanged.
                for (int i = 0; i < activity.scanList.size(); i++) {
					if((((HashMap) activity.scanList.get(i)).get("IsVirtual").equals("1"))){
						globalSetting.setUserToken("1");
						break;
					}else {
						globalSetting.setUserToken("0");
					}
				}
                globalSetting.setItemList(activity.scanList);
                return;
            } catch (Exception e1) {
                Message msg = new Message();
                msg.what = 3;
                activity.messageHandler.sendMessage(msg);
            }

        }
    }
	
}
