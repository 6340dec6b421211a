/*
 * Saves the scores of every student in the activity's students list locally. A student whose
 * itemZhuangtai is "缺考" goes to submitMissingScore instead and gets no row. For every other
 * student, each child item's MSIRD_ID is first bound to the matching detail entry. The mark sheet
 * is then serialized to JSON, and one studentinfo row is inserted that combines login info from
 * the application with fields from the student map.
 */
package com.velmelix.xuanwu;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tormeza.model.MarkSheet;
import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.tools.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class LocalSaveRunnable implements Runnable {

    ScoreForGroupActivity self;
	
	LocalSaveRunnable(ScoreForGroupActivity selfIn) {
		self = selfIn;
	}
	
	@Override
	public void run() {

		for (int i = 0; i < self.students.size(); i++) {
			if(self.students.get(i).get("itemZhuangtai").equals("缺考")){
				self.submitMissingScore(self.students.get(i).get("U_ID").toString());
			}else{
			String json;

			Gson gson = new Gson();
			MarkSheet.MarkData mdata = (MarkSheet.MarkData) self.students.get(i).get("markSheet");
			for (int j = 0; j < mdata.item_list.size(); j++) {
				//如果有子项，取子项的
				if(mdata.item_list.get(j).children_item_list.size()>=1){
					for (int j2 = 0; j2 < mdata.item_list.get(j).children_item_list.size(); j2++) {
						MarkSheet.children_item tmpsitem = mdata.item_list.get(j).children_item_list.get(j2);
						// Children with Score_Type "0" keep their MSIRD_ID. For the others, the
						// first detail whose MSIRD_Score equals Item_Score wins: details [3→A,
						// 5→B] with Item_Score "5" give B. With no match, the old MSIRD_ID stays.
						if(!"0".equals(tmpsitem.Score_Type)){
							if(tmpsitem.item_detail_list != null){
								for (int k = 0; k < tmpsitem.item_detail_list.size(); k++) {
									if(TextUtils.equals(tmpsitem.item_detail_list.get(k).MSIRD_Score, tmpsitem.Item_Score)) {
										tmpsitem.MSIRD_ID = tmpsitem.item_detail_list.get(k).MSIRD_ID;
										break;
									}
								}
							}
						}
					}
				}
			}
			// Serialized only after the binding loop, so si_items carries the updated MSIRD_IDs.
			json = gson.toJson(mdata);

            GlobalSetting myApp = (GlobalSetting)self.getApplication();
            // self.loginInfo is refreshed from the application for each student before the row
            // values below read it.
            self.loginInfo = myApp.loginInfo;

			// 创建或打开一个已经存在的数据库(第一次运行的是时候是创建，以后运行的时候是打开)
			SQLiteDatabase db = new ScoreDatabaseHelper(self).getWritableDatabase();
				
			ContentValues values=new ContentValues();
			values.put("e_id", self.loginInfo.E_ID);//考试ID
			values.put("es_id", self.loginInfo.ES_ID);//考试站ID
			values.put("room_id", self.loginInfo.Room_ID);//考场ID
			values.put("student_id", self.students.get(i).get("U_ID").toString());//考生ID
			values.put("rater_id", self.loginInfo.U_ID);//考评员ID
			values.put("si_score", String.valueOf(self.calcStudentScore(1, i)));//分值
			values.put("si_item", mdata.MS_Name);//项目名称
			values.put("ms_id", mdata.MS_ID);//项目ID
			values.put("eu_id", self.loginInfo.EU_ID);//考评组ID
			values.put("si_items", json);//分项评分
			values.put("image", self.imagePath);//图片路径
			values.put("create_time", myApp.getExamName());//生成时间
			values.put("student_name", self.students.get(i).get("itemName").toString());//考生姓名
			values.put("student_num", self.students.get(i).get("itemXuehao").toString());//考生号
			values.put("uu_id", DeviceUtils.getUuid());//平板ID
			values.put("remark", "");//备注
			values.put("score_status", "0");//评分状态
			// qu_id falls back to an empty string when the intent has no Qu_ID extra.
			if(self.getIntent().getStringExtra("Qu_ID") != null){
				values.put("qu_id", self.getIntent().getStringExtra("Qu_ID"));//题ID
			}else{
				values.put("qu_id", "");//题ID
			}
			// The decoded names are added one by one, so an encoding exception skips the remaining
			// puts, class_name included.
			try {
				values.put("exam_name", URLDecoder.decode(myApp.getLoginInfo().E_Name, "UTF-8"));//考试名称
				values.put("station_name", URLDecoder.decode(myApp.getLoginInfo().ES_Name, "UTF-8"));//站点名称
				values.put("class_name", self.students.get(i).get("itemBanJi").toString());//班级名称
				values.put("room_names", URLDecoder.decode(myApp.getLoginInfo().Room_Name, "UTF-8"));//考场名称
				values.put("judges_name", URLDecoder.decode(myApp.getLoginInfo().U_TrueName, "UTF-8"));//考评员名称
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			db.insert("studentinfo", "", values);
			// The database is opened and closed once per saved student.
			db.close();
			}
		}
	
	
	}
}
