/*
 * On a long press, shows a yes/no dialog asking whether to set the current student as not arrived.
 * "Yes" goes to AbsentConfirmListener and "No" goes to DismissClickListener.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;

class AbsentLongClickListener implements View.OnLongClickListener {
	final ResponseActivity activity;
	
	AbsentLongClickListener(ResponseActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onLongClick(View v) {
		// Only a login whose IsMain is "1" and whose E_Type is not "2" gets the dialog; any other
		// login sees nothing.
		if(!activity.globalSetting.getLoginInfo().IsMain.equals("1") || activity.globalSetting.getLoginInfo().E_Type.equals("2")){
			return false;
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
			builder.setMessage("是否要将考生" + activity.studentName + "设为未到？");
			builder.setTitle("提示");
			builder.setPositiveButton("是",new AbsentConfirmListener(this));
			builder.setNegativeButton("否",new DismissClickListener(this));
			builder.create().show();
			// Both paths return false, so the long press is never reported as consumed.
			return false;
		}
	}
}
