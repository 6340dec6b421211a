/*
 * Asks for confirmation before leaving the scoring screen. Confirming finishes the activity
 * through BackHomeConfirmListener. Cancelling only dismisses the dialog through
 * BackHomeCancelListener.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;

class BackHomeClickListener implements View.OnClickListener {

    ScoreForGroupActivity self;
	
	BackHomeClickListener(ScoreForGroupActivity selfIn) {
		self = selfIn;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(self);
		builder.setMessage("请确认是否返回主界面，如果确定则当前评分记录会丢失。");
		builder.setTitle("确认返回主界面");
		builder.setPositiveButton("确认", new BackHomeConfirmListener(this));
		builder.setNegativeButton("取消", new BackHomeCancelListener(this));
		builder.create().show();
	}
}
