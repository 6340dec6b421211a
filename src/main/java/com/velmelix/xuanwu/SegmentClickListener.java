/*
 * Applies one score edit from a cell. p and cp pick the group and child, and position picks the
 * sheet in the adapter's dataList. Changed fields from data are copied into that child, the host
 * is told through refresh, and the group totals registered in groupViews for that group and sheet
 * are recomputed.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.TextView;

import com.tormeza.model.MarkSheet.MarkData;
import com.tormeza.model.MarkSheet.children_item;

import java.text.DecimalFormat;
import java.util.HashMap;

class SegmentClickListener implements SegmentSeekBarViewForNewGroup.OnSegmentViewClickListener {
    final ScoreListAdapter adapter;
    final SegmentSeekBarViewForNewGroup segView;

    SegmentClickListener(ScoreListAdapter adapter, SegmentSeekBarViewForNewGroup segView) {
        this.adapter = adapter;
        this.segView = segView;
    }

    @Override
    public void onSegmentClick(int p, int cp, View view,
                               HashMap<String, Object> data,int position) {
        MarkData markData = (MarkData) adapter.dataList.get(position).get("markSheet");
        children_item children_item=markData.item_list.get(p).children_item_list.get(cp);
        //由于每个项目的都是根据当前项目来设置相对应的分值是否符合要求等
        String totalScore = (String) data.get("totalScore");
        // rating, detail and yesorno are copied only when present, so an edit of one field keeps
        // the others.
        if(data.containsKey("rating")){
            children_item.rating = (String)data.get("rating");
        }
        if(data.containsKey("detailContent")){
            children_item.detail = (String)data.get("detailContent");
        }
        if(data.containsKey("yesorno")){
            children_item.yesorno = (String)data.get("yesorno");
        }
        if(totalScore.equals("")){
            children_item.Item_Score="-1";
        }else {
            children_item.Item_Score=totalScore+="";
            segView.setMSI_RealScore(totalScore);
        }
        // refresh runs with the model already updated but before the group totals are recomputed.
        adapter.listener.refresh(adapter.dataList,position);
        //groupViews
        for(int index=0;index<adapter.groupViews.size();index++){
            // Positions are compared as strings of the stored boxed Integers. Every matching entry
            // is updated, including those from earlier getGroupView calls.
            if(adapter.groupViews.get(index).get("groupPosition").toString().equals(p+"")&&adapter.groupViews.get(index).get("position").toString().equals(position+"")){
                Double score = (double) 0;
                Double realScore = (double) 0;
                // Sums awarded scores and counts "-1" as zero, so children at "2", "-1" and "1.5"
                // show 3.50.
                for(int i=0;i<markData.item_list.get(p).children_item_list.size();i++){
                    if(markData.item_list.get(p).children_item_list.get(i).Item_Score.equals("-1")){
                        realScore = realScore + ((double) 0);
                    }else{
                        realScore = realScore + (Double.valueOf(markData.item_list.get(p).children_item_list.get(i).Item_Score));
                    }
                }

                DecimalFormat df = new DecimalFormat("0.00");
                TextView textView = (TextView) adapter.groupViews.get(index).get("textView");
                textView.setText(df.format(realScore));
            }
        }
    }
}
