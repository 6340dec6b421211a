/*
 * With a non-empty exam id stored, it calls onStudentSelected(1); with a null or empty id, it
 * calls startExam to continue the exam.
 */
package com.velmelix.xuanwu;

import android.view.View;

class StudentSelectClickListener implements View.OnClickListener {
	final ResponseActivity activity;
	StudentSelectClickListener(ResponseActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		if(activity.globalSetting.getExamId() != null && !activity.globalSetting.getExamId().equals("")){
			activity.onStudentSelected(1);
		}else{
			activity.startExam();    //接着考试
		}
	}
}
