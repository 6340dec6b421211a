/*
 * Writes a scoring widget's change back into the mark sheet model and refreshes the running actual
 * score. The changed child item is found by group and child position. Optional rating, detail and
 * yesorno values from the info map overwrite its fields, and totalScore sets Item_Score.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.tormeza.model.MarkSheet;

import java.text.DecimalFormat;
import java.util.HashMap;

/** 给出评分点击监听器，更新子项得分并计算总实际得分 */
class MarkSheetSeekBarListener implements SegmentSeekBarView.ItemChangeListener {
    final ScoreActivity.ScoreListAdapter holder;
    final ScoreActivity.ChildViewHolder section;

    final DecimalFormat formatter;

    MarkSheetSeekBarListener(ScoreActivity.ScoreListAdapter holder1, ScoreActivity.ChildViewHolder section1, DecimalFormat decimalformat) {
        holder = holder1;
        section = section1;
        formatter = decimalformat;
    }

    public void onItemChanged(int groupPosition, int childPosition, View itemView, HashMap<String, Object> info)
    {
        // groupPosition and childPosition must index an existing group and child in
        // activity.markData, or get() throws.
        MarkSheet.children_item currentItem = holder.activity.markData.item_list.get(groupPosition).children_item_list.get(childPosition);
        String totalScoreStr = (String)info.get("totalScore");
        if(info.containsKey("rating"))
            currentItem.rating = (String)info.get("rating");
        if(info.containsKey("detailContent"))
            currentItem.detail = (String)info.get("detailContent");
        if(info.containsKey("yesorno"))
            currentItem.yesorno = (String)info.get("yesorno");
        // An empty totalScore marks the item unscored with "-1" and leaves the seek bar's real
        // score as it was.
        if(totalScoreStr.equals(""))
            currentItem.Item_Score = "-1";
        else
        {
            currentItem.Item_Score = String.valueOf(totalScoreStr);
            section.segmentSeekBar.setMSI_RealScore(currentItem.Item_Score);
        }
        // The list is redrawn only when the recomputed total differs from the label text or a
        // rating arrived; the label is updated afterwards in either case.
        if(!formatter.format(holder.activity.calculateScore(1)).equals(holder.activity.actualScoreText.getText()) || info.containsKey("rating"))
            holder.notifyDataSetChanged();
        holder.activity.actualScoreText.setText(formatter.format(holder.activity.calculateScore(1)));
    }
}
