/*
 * Opens a signature pad for the examinees already scored. It gathers their SI_ID values into
 * signStudentId and, if there are any, shows a WritePadDialog whose result goes to
 * ScoredStudentsDialogCallback.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.WritePadDialog;

import java.util.HashMap;

class ScoredStudentsClickListener implements View.OnClickListener {
	final ResponseActivity activity;
	ScoredStudentsClickListener(ResponseActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		//弹出签名对话框
		activity.signStudentId="";
		for(int i=0;i<activity.studentList.size();i++){
			// A row counts when its SE_Status is "3" or its label is "已考", and it has an SI_ID.
			// The ids are joined with commas, so rows with SI_ID 7 and 9 give "7,9".
			if((activity.studentList.get(i).get("SE_Status").toString().equals("3") || activity.studentList.get(i).get("itemZhuangtai").toString().equals("已考"))&& activity.studentList.get(i).get("SI_ID") !=null){
				if(activity.signStudentId.equals(""))
					activity.signStudentId=activity.studentList.get(i).get("SI_ID").toString();
				else
					activity.signStudentId+=","+activity.studentList.get(i).get("SI_ID").toString();
			}
		}
		if(activity.signStudentId.equals(""))
		{
			Toast.makeText(activity.globalSetting, "还没有已评分的考生。", Toast.LENGTH_SHORT).show();
		}
		else
		{
			WritePadDialog writeTabletDialog = new WritePadDialog(activity, new ScoredStudentsDialogCallback(this), activity.handler,"response");
			writeTabletDialog.show();
		}
	}
}
