/*
 * Starts marking the selected examinee absent. It shows a toast when nobody is left unscored and
 * does nothing when no row is selected. Otherwise it asks for confirmation, handing "yes" to
 * MarkAbsentConfirmListener and "no" to DismissDialogListener3.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class MarkAbsentClickListener implements View.OnClickListener {
	final ResponseActivity activity;
	MarkAbsentClickListener(ResponseActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		if(activity.noScoreCount==0){
			Toast.makeText(activity, "当前考试所有考生已评分完毕", Toast.LENGTH_SHORT).show();
		}else{
			if(activity.studentAdapter.getSelectedPosition()==-1)
				return;
				AlertDialog.Builder confirm = new AlertDialog.Builder(activity,3);
				confirm.setMessage("注意，您即将设置当前考生为缺考");
	
			
	
				confirm.setTitle("提示");
	
				confirm.setPositiveButton("是", new MarkAbsentConfirmListener(this));
	
				confirm.setNegativeButton("否", new DismissDialogListener3(this));
				confirm.create().show();
		}
	}
}
