/*
 * Refreshes ScanError's student list from a server reply. It parses a StudentInfo, stores it
 * globally, rebuilds scanList with one map per student (including queue and status fields), and
 * copies that list into the global setting. It then posts what 2 to the activity's handler, while
 * a request or parsing failure posts what 3. Unlike the search callback, it leaves the user token
 * alone.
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
class StudentInfoCallback implements FutureCallback<JsonObject>{
	final ScanError activity;
	StudentInfoCallback(ScanError activity){
		this.activity =activity;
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
                 // Because the list is cleared first, a failure part way through leaves scanList
                 // holding only the rows built so far.
                 activity.scanList.clear();
                 StudentInfo info;
                 gson = new Gson();
                 info = gson.fromJson(av,
                 		new StudentListRefreshTypeToken(this).getType());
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
            		// student_state indexes stateNames. A non-numeric or out-of-range value throws
            		// and yields the what 3 message.
            		map.put("itemZhuangtai", activity.stateNames[Integer.parseInt(s.student_state)]);
            		map.put("itemFenshu", s.student_score);
            		map.put("U_ID", s.U_ID);
            		map.put("itemEndTime", s.Exam_EndTime);
            		map.put("IsVirtual", s.IsVirtual);
            		map.put("MS_ID", s.MS_ID);
            		map.put("SE_Status", s.SE_Status);
            		// msIds is overwritten for each row with a non-null MS_ID, so it ends with the
            		// last such value. For example, rows with MS_ID "4" then "7" leave "7".
            		if(map.get("MS_ID") != null){
            			activity.msIds = (String) map.get("MS_ID");
            		}
            		// Qu_Code and Qu_ID are added only when present, so readers of these maps must
            		// expect those keys to be absent.
            		if(s.Qu_Code != null){
            			map.put("Qu_Code", s.Qu_Code);
            		}
            		if(s.Qu_ID != null){
            			map.put("Qu_ID", s.Qu_ID);
            		}
            		activity.scanList.add(map);
 				}
                 globalSetting.setItemList(activity.scanList);
                 Message msg = new Message();
                 activity.messageHandler.sendMessage(msg);
                 msg.what = 2;
                 return;
               
             } catch (Exception e1) {
                 Message msg = new Message();
                 msg.what = 3;
                 activity.messageHandler.sendMessage(msg);
             }

         }
     }
}
