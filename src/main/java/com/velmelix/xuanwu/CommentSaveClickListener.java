/*
 * Sends the trimmed text of the comment box back to the calling activity with result code 1, then
 * closes the activity.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class CommentSaveClickListener implements View.OnClickListener {
	final CommentActivity activity;
	CommentSaveClickListener(CommentActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		Intent i = new Intent();
		i.putExtra("comment", activity.editText.getText().toString().trim());
		
		// When the activity was launched for a list item (a groupPosition extra other than -1), it
		// also writes the text into that item's remark and sends back the item with its positions.
		if(activity.getIntent().getIntExtra("groupPosition", -1)!=-1){
			//把数据中的备注改为当前输入框的值
			activity.childrenItem.remark=activity.editText.getText().toString().trim();
			i.putExtra("groupPosition", activity.getIntent().getIntExtra("groupPosition", 0));
			i.putExtra("childPosition", activity.getIntent().getIntExtra("childPosition", 0));
			i.putExtra("ci", activity.childrenItem);
		}
		
		activity.setResult(1, i);
		activity.finish();
	}
}
