/*
 * Switches the scoring screen to the tapped student row. It highlights the row, shows the name and
 * number, points currentIndex at that student and reloads the student's records. It then displays
 * the student's total with two decimals and binds each scored child's MSIRD_ID to the detail entry
 * with the matching score.
 */
package com.velmelix.xuanwu;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.tormeza.model.MarkSheet;

import java.text.DecimalFormat;
import java.util.HashMap;

class ScoreItemClickListener2 implements AdapterView.OnItemClickListener {

    ScoreForGroupActivity self;
	/**
	 * Last clicked row position; 0 until the first click.
	 */
	int stuin;
	
	ScoreItemClickListener2(ScoreForGroupActivity selfIn) {
		stuin = 0;
		self = selfIn;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// currentIndex is set to the clicked row here. The loop below resets it to the first row
		// with the same U_ID, so with duplicate U_IDs the earlier row wins.
		self.currentIndex = position;
		self.studentAdapter.selectedPosition = position;
		self.studentAdapter.notifyDataSetChanged();
		self.scoreText.setText("分");
		// With showNameFlag 0 the name is made visible; other values leave its visibility
		// unchanged.
		if(self.showNameFlag == 0){
			self.tvName.setVisibility(View.VISIBLE);
		}
		self.tvNum.setVisibility(View.VISIBLE);
		self.tvName.setText(((HashMap) self.studentList.get(position)).get("itemName").toString());
		// Flag 1 shows the number bare; any other value wraps it, e.g. "12" becomes "(12)".
		if(self.showNameFlag == 1){
			self.tvNum.setText(((HashMap) self.studentList.get(position)).get("itemXuehao").toString());
		}else{
			 self.tvNum.setText("("+((HashMap) self.studentList.get(position)).get("itemXuehao").toString()+")");
		}
	
		for (int j = 0; j < self.studentList.size(); j++) {
			if(((HashMap) self.studentList.get(j)).get("U_ID").equals(
					((HashMap) self.studentList.get(position)).get("U_ID"))){
				self.currentIndex = j;
				break;
			}
		}
		// Redraws the score list, then reloads details using the U_ID from the student adapter's
		// items at the clicked position, not from studentList.
		self.scoreAdapter.notifyDataSetChanged();
		// 重新刷新该考生的评分记录
		self.loadStudentDetail(
				((HashMap) self.studentAdapter.getItems()
				.get(position))
				.get("U_ID")
				.toString());

		{
			// 在切换考生时重置考生总得分
			DecimalFormat df = new DecimalFormat("0.00");
			// Computed for the clicked position, not the adjusted currentIndex, once for the log
			// and once for display; 87.5 shows as "87.50".
			Log.i("lll", "onItemClick1" + df.format(self.calcStudentScore(1, position)));
			self.actualScoreView.setText(df.format(self.calcStudentScore(1, position)));
		}
		
		// 切换考生时同步更新的评分内存中的相关数据，取分值一致的Detail ID绑定到父项
		// 作为保存时相关数据的重要标记
		MarkSheet.MarkData mdata = (MarkSheet.MarkData) ((HashMap) self.studentList.get(position)).get("markSheet");
		// Same binding as the local save. TextUtils.equals also treats two null scores as equal.
		for (int i = 0; i < mdata.item_list.size(); i++) {
			//如果有子项，取子项的
			if(mdata.item_list.get(i).children_item_list.size()>=1){
				for (int j = 0; j < mdata.item_list.get(i).children_item_list.size(); j++) {
					MarkSheet.children_item tmpsitem = mdata.item_list.get(i).children_item_list.get(j);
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
		stuin = position;

	}
}
