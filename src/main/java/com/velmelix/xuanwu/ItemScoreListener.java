/*
 * Copies a segment seek bar change into the mark sheet child item picked by parentIndex and
 * position, then recomputes and shows the part score. The rating, detail and yesorno fields are
 * overwritten only when their keys are in the change map. Item_Score is written on every change.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.tormeza.model.MarkSheet;

import java.text.DecimalFormat;
import java.util.HashMap;

class ItemScoreListener implements SegmentSeekBarView.ItemChangeListener {

	final DecimalFormat format;
	final com.velmelix.xuanwu.PreviewOsceActivity.ScoreListAdapter owner;
	
	ItemScoreListener(PreviewOsceActivity.ScoreListAdapter adapter, DecimalFormat format){
		this.owner = adapter;
		this.format = format;
	}
	
	@Override
	public void onItemChanged(int parentIndex, int position, View view,
			HashMap<String, Object> item) {
		float actualScore;
		MarkSheet.children_item children_item = owner.outer.markData.item_list.get(parentIndex).children_item_list.get(position);
		String score = (String) item.get("totalScore");
		if(item.containsKey("rating")){
			children_item.rating = (String) item.get("rating");
		}
		if(item.containsKey("detailContent")){
			children_item.detail = (String) item.get("detailContent");
		}
		if(item.containsKey("yesorno")){
			children_item.yesorno = (String) item.get("yesorno");
		}
		// an empty score is stored as "-1"
		if(score.equals("")){
			children_item.Item_Score = "-1";
		}else{
			children_item.Item_Score = String.valueOf(score);
		}
		// This must follow the writes above so that the recomputed score includes this change;
		// DecimalFormat shapes how it is shown.
		actualScore = owner.outer.getPartScore(1);
		owner.outer.actualScoreView.setText(format.format(actualScore));
	}
}
