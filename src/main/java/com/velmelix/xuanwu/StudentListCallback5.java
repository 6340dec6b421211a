/*
 * Turns the server's examinee list into row maps in the activity's backupList. On error it returns
 * at once. Otherwise it clears backupList and parses the reply into StudentInfo. When a question
 * type is given, it copies the question settings into GlobalSetting. It then adds one map per
 * student, with URL-decoded text fields and a status label. Any exception stops the loop and is
 * only logged, keeping the rows already added.
 */
package com.velmelix.xuanwu;

import android.util.Log;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.StudentInfo;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;

class StudentListCallback5 implements FutureCallback<JsonObject>  {
	final ResponseActivity activity;
	StudentListCallback5(ResponseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCompleted(Exception e, JsonObject result) {
		if (e != null) {
			return;
		}
		
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		try {
			activity.backupList.clear();
			Gson gson = new Gson();
			StudentInfo studentInfo = gson.fromJson(result,new StudentListTypeToken(this).getType());
			GlobalSetting globalSet = (GlobalSetting)activity.getApplication();
			if(studentInfo.UseQuesType!=null && !"".equals(studentInfo.UseQuesType)){			
				globalSet.setSortOrder(studentInfo.UseQuesType);
				globalSet.setCurrentPage(studentInfo.SelQuCount);
				globalSet.setPrimaryQuestions(studentInfo.ques_list);
			}
			for (StudentInfo.Student student :studentInfo.student_list) {
				HashMap<String,Object> map = new HashMap<String,Object>();			
				map.put("itemImage", R.drawable.username);
				map.put("itemName",URLDecoder.decode(student.U_TrueName, "UTF-8")); //姓名
				map.put("itemTime", student.Exam_StartTime);
				map.put("itemKaohao", URLDecoder.decode(student.EStu_ExamNumber, "UTF-8"));
				map.put("itemXuehao",URLDecoder.decode(student.U_Name, "UTF-8"));
				map.put("itemBanJi",URLDecoder.decode(student.O_Name, "UTF-8"));
				// student_state is used as an index into statusNames, and state 0 then takes the
				// label at index 3 instead; for example, state "2" gives statusNames[2].
				map.put("itemZhuangtai",activity.statusNames[Integer.parseInt(student.student_state)]);
				if(Integer.parseInt(student.student_state)==0){
					map.put("itemZhuangtai",activity.statusNames[3]);
				}
				map.put("itemFenshu", student.student_score);
				map.put("U_ID", student.U_ID);
				map.put("itemEndTime", student.Exam_EndTime);
				map.put("IsVirtual", student.IsVirtual);
				map.put("MS_ID", student.MS_ID);
				map.put("SI_ID", student.SI_ID);
				// "sore" copies the state, except that "2" becomes "0"; so state 1 gives "1" and
				// state 2 gives "0".
				if(student.student_state.equals("2"))
					map.put("sore", "0");
				else
					map.put("sore", student.student_state);
				if(student.Qu_Code != null)		//作答文件名
					map.put("Qu_Code", student.Qu_Code);
				if(student.Qu_ID != null)		//作答题目ID
					map.put("Qu_ID", student.Qu_ID);
				activity.backupList.add(map);
			}
			
		}catch(Exception ex){
			Log.i("eJson",""+ex);
		}
	}
	
}
