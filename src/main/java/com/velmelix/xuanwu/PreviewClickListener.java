/*
 * Checks the current student's mark sheet for children still scored "-1" before opening
 * ScoreViewActivity. One pass records the position of the first unscored child. When modelValue is
 * "1" it also counts all unscored children; otherwise it fills them with MSI_Score. Depending on
 * isTotalMode and hasCorrectAnswer, the click either scrolls to that child and shows a notice, or
 * stores the activity's markSheet in GlobalSetting and starts the preview with the total as
 * ActualScore.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheet;

/**
 * 完成评分事件处理
 * 
 */
class PreviewClickListener implements View.OnClickListener {

    ScoreForGroupActivity self;
	LoginInfoType lInfo;
	
	PreviewClickListener(ScoreForGroupActivity selfIn, LoginInfoType lInfoIn) {
		self = selfIn;
		lInfo = lInfoIn;
	}
	
	@Override
	public void onClick(View v) {
        // 完成评分事先进行评分检测，并转向预览界面
		Log.d("OK ", String.valueOf(lInfo));
		
		// Both indices start at -1 so the first increment in the loop lands on 0.
		int unscoredGroupIndex = -1;
		int unscoredChildIndex = -1;
		int unscoredCount = 0;

		boolean unscoreExist = false;

		{
			boolean isuns=false;
			// The size check reads the GlobalSetting mark sheet; the loop iterates the sheet of the
			// student on screen, which the list shows and scoring fills.
			if (self.markSheet != null&&((GlobalSetting)self.getApplication()).getMarkSheet().mark_sheet_list.size()>0) {
				MarkSheet.MarkData shown = (MarkSheet.MarkData) self.studentList.get(self.currentIndex).get("markSheet");
				for (int i = 0; i < shown.item_list.size(); i++) {
					// Once an unscored child is found, isuns freezes both indices on it while
					// counting goes on. Example: groups A (two scored) and B (scored, "-1", "-1")
					// end at group 1, child 1, count 2.
					if(!isuns){
						unscoredGroupIndex++; // 主要项（一级项）数量统计
						unscoredChildIndex = -1;
					}
					for (int j = 0; j < shown.item_list.get(i).children_item_list.size(); j++) {
						MarkSheet.children_item tmpsitem = shown.item_list.get(i).children_item_list.get(j);
						if(!isuns)
							unscoredChildIndex++;
						// "-1" marks a child as unscored. The string contents are compared.
						if("-1".equals(tmpsitem.Item_Score)){
							if(self.modelValue.equals("1")){
								unscoredCount++;
								isuns=true;
							}else{
								// Outside mode "1" the child takes MSI_Score, so isuns stays false
								// and the preview proceeds.
								tmpsitem.Item_Score = tmpsitem.MSI_Score;
							}
						}
					}
				}
			}
			unscoreExist = isuns;
		}
		
		// Here a true hasCorrectAnswer skips the unscored notice; in total mode it does not.
		if(!self.isTotalMode){		//非总成绩模式才进行的评分检测
			if(!self.hasCorrectAnswer 
					&& unscoreExist
			) {
				// 转到未评分项位置并进行提示
				self.expandableList.setSelectedChild(unscoredGroupIndex, unscoredChildIndex, true);
				
				String noticeMessage = String.format("还有%d项未打分，请完成打分再预览", unscoredCount);
				new AlertDialog.Builder(self).setTitle("提示")
					.setMessage(noticeMessage).setPositiveButton("确定", new UnscoredNoticeListener(this)).show();
			}else{
				((GlobalSetting)self.getApplication()).setMarkSheet(self.markSheet);
				Intent intent = new Intent(self, ScoreViewActivity.class);
				Bundle bls = new Bundle();
				bls.putFloat("ActualScore", self.calcTotalScore(1));
				intent.putExtra("bundle", bls);
				self.startActivity(intent);
			}
		} else if (unscoreExist) {		// 总成绩模式进行未评分项位置提示
			
			// 转到未评分项位置并进行提示
			self.expandableList.setSelectedChild(unscoredGroupIndex, unscoredChildIndex, true);
			
			String noticeMessage = String.format("还有%d项未打分，请完成打分再预览", unscoredCount);
			new AlertDialog.Builder(self).setTitle("提示")
				.setMessage(noticeMessage).setPositiveButton("确定", new UnscoredNoticeGroupListener(this)).show();
		}else {
			((GlobalSetting)self.getApplication()).setMarkSheet(self.markSheet);
			Intent intent = new Intent(self, ScoreViewActivity.class);
			Bundle bls = new Bundle();
			bls.putFloat("ActualScore", self.calcTotalScore(1));
			intent.putExtra("bundle", bls);
			self.startActivity(intent);
		}
	}
}
