/*
 * Decides what the submit button does, based on the login's AllocateCount and IsMain fields, the
 * stored exam id and the question type. With more than one allocated examinee, it first joins the
 * U_IDs of all group rows into studentId. A non-main login goes straight to scoreStudent. A main
 * login either picks the exam id from the list, opens MarkSheetDialog2 for question type "3",
 * builds a mark sheet from backupList, or scores directly.
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.view.View;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.tools.MarkSheetDialog2;

import java.util.ArrayList;
import java.util.HashMap;

class SubmitClickListener2 implements View.OnClickListener {
	final ResponseActivity activity;
	SubmitClickListener2(ResponseActivity activity) {
		this.activity = activity;
	} 
	public void onClick(View v) {
		if (activity.isDoubleClick()) {
			return;
		}
		
		if(activity.globalSetting.getLoginInfo().AllocateCount!=null && !activity.globalSetting.getLoginInfo().AllocateCount.equals("") && Integer.valueOf(activity.globalSetting.getLoginInfo().AllocateCount)>1){
			activity.studentId="";
			// The ids are joined with commas, so U_IDs 5 and 8 give "5,8". studentStatus is read
			// from row 0 on every pass, so it ends up as the first row's SE_Status.
			for(int i=0;i<activity.groupAdapter.getItems().size();i++){
				activity.studentStatus=activity.groupAdapter.getItems().get(0).get("SE_Status").toString();
				if(activity.studentId!=null && !activity.studentId.equals(""))
					activity.studentId+=","+activity.groupAdapter.getItems().get(i).get("U_ID").toString();
				else
					activity.studentId=activity.groupAdapter.getItems().get(i).get("U_ID").toString();
			}
			
		}
		if(activity.globalSetting.getLoginInfo().IsMain.equals("1")){
			//自动给考试id赋值
			if(activity.globalSetting.getExamId() != null && activity.globalSetting.getExamId().equals("") && activity.globalSetting.getLoginInfo().AllocateCount!=null && !activity.globalSetting.getLoginInfo().AllocateCount.equals("") && Integer.valueOf(activity.globalSetting.getLoginInfo().AllocateCount)==1){
				for(int i=0;i<activity.studentAdapter.getStudents().size();i++){
					if(activity.studentAdapter.getStudents().get(i).get("SE_Status").equals("1") || activity.studentAdapter.getStudents().get(i).get("SE_Status").equals("3")){
						activity.globalSetting.setExamId(activity.studentAdapter.getStudents().get(i).get("U_ID").toString());
						Log.i("响应式zzz1",activity.studentAdapter.getStudents().get(i).get("U_ID").toString());
					}
					// At the last row, if the chosen id equals studentId, it is reset to empty,
					// which sends the flow to the else branch below.
					if(i==activity.studentAdapter.getStudents().size()-1 && activity.studentId.equals(activity.globalSetting.getExamId())){
						activity.globalSetting.setExamId("");
					}
				}
			}
			if(activity.globalSetting.getExamId() != null && !activity.globalSetting.getExamId().equals("") && Integer.valueOf(activity.globalSetting.getLoginInfo().AllocateCount)==1){
				for(int i=0;i<activity.studentAdapter.getStudents().size();i++){
					if(activity.studentAdapter.getStudents().get(i).get("U_ID").equals(activity.globalSetting.getExamId())){
						// Only the row matching the exam id is acted on. If that row is the
						// current examinee with SE_Status "1" or "0", scoring begins, or the
						// question dialog opens for type "3"; otherwise onStudentSelected(0) runs.
						if((activity.studentAdapter.getStudents().get(i).get("SE_Status").equals("1") && activity.studentId.equals(activity.globalSetting.getExamId())) || (activity.studentId.equals(activity.globalSetting.getExamId()) && activity.studentAdapter.getStudents().get(i).get("SE_Status").equals("0"))){
							if(activity.globalSetting.getSortOrder().equals("3")){
								new MarkSheetDialog2(activity,activity,activity.globalSetting.getPrimaryQuestions(),activity).show();
							}
							else
								activity.scoreStudent();
						}
						else{
							activity.onStudentSelected(0);
						}
					}
				}
			}
			else {
				if(activity.globalSetting.getSortOrder().equals("3")){
					// When the secondary question count equals the number from getSortField,
					// scoring goes ahead with a sheet taken from backupList; otherwise
					// MarkSheetDialog2 opens first.
					if(activity.globalSetting.getSecondaryQuestions().size()==Integer.valueOf(activity.globalSetting.getSortField()))
					{
						MarkSheet markSheetTemp = new MarkSheet();
						markSheetTemp.mark_sheet_list = new ArrayList<>();
						// Follows the order of the comma-separated MS_IDs in backupList row 0,
						// adding each mark sheet entry whose MS_ID matches; for example, "4,2"
						// adds entry 4 and then entry 2, and an id with no match adds nothing.
						String[] markSheetIdString = activity.backupList.get(0).get("MS_ID").toString().split(",");
						for(int i=0;i<markSheetIdString.length;i++){
							for (int j=0;j<activity.markSheet.mark_sheet_list.size();j++) {
								if(markSheetIdString[i].equals(activity.markSheet.mark_sheet_list.get(j).MS_ID)){
									markSheetTemp.mark_sheet_list.add(activity.markSheet.mark_sheet_list.get(j));
								}
							}
							
						}
						activity.globalSetting.setMarkSheet(markSheetTemp);
						activity.quIds = activity.backupList.get(0).get("Qu_ID").toString();
						activity.qaCodes = activity.backupList.get(0).get("Qu_Code").toString();
						activity.markSheetIds = activity.backupList.get(0).get("MS_ID").toString();
						
						//给itemlist数据赋值。
						for(HashMap<String, Object> itemlist : activity.globalSetting.itemList)
						{
							// Only the itemList row whose U_ID equals currentTag gets the question
							// ids and codes before scoring.
							if(((String) itemlist.get("U_ID")).equals(activity.globalSetting.currentTag))
							{
								itemlist.put("Qu_ID", activity.quIds);
								itemlist.put("Qu_Code", activity.qaCodes);
							}
						}
						activity.scoreStudent();
					}
					else{	
						new MarkSheetDialog2(activity,activity,activity.globalSetting.getPrimaryQuestions(),activity).show(); 
					}
				}
				else{
					activity.scoreStudent();
				}
			}
		}
		else {
			activity.scoreStudent();
		}
			
	}
}
