/*
 * Reacts to a change on one score slider in the scores screen. It copies the rating, detail and
 * yes/no values from the change data into the matching mark-sheet child item and stores the new
 * score. It then refreshes the group subtotal and the sheet total shown for the adapter's
 * position.
 */
package com.velmelix.xuanwu.OsceNow;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.SegmentSeekBarView;

import java.text.DecimalFormat;
import java.util.HashMap;

class ScoreChangeListener implements SegmentSeekBarView.ItemChangeListener {
    final OsceNowScoresActivity.ScoreListAdapter adapter;
    final OsceNowScoresActivity.ChildHolder viewHolder;
    final DecimalFormat format;
    final int groupIndex;

    ScoreChangeListener(OsceNowScoresActivity.ScoreListAdapter adapter, OsceNowScoresActivity.ChildHolder viewHolder, DecimalFormat format, int groupIndex) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.format = format;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onItemChanged(int groupPosition, int childPosition, View view, HashMap<String, Object> data) {
        MarkSheet.children_item item = this.adapter.markData.item_list.get(groupPosition).children_item_list.get(childPosition);
        // Every change must carry totalScore, since it is compared below without a null check.
        String str = (String)data.get("totalScore");
        if (data.containsKey("rating")) {
            item.rating = (String)data.get("rating");
        }
        if (data.containsKey("detailContent")) {
            item.detail = (String)data.get("detailContent");
        }
        if (data.containsKey("yesorno")) {
            item.yesorno = ((String)data.get("yesorno"));
        }
        // An empty score is stored as "-1", the unscored marker that the subtotal loop below
        // skips.
        if (str.equals("")) {
            item.Item_Score = "-1";
        } else {
            item.Item_Score = String.valueOf(str);

            // Only a real score is pushed back to the slider as its MSI real score.
            this.viewHolder.segmentSeekBar.setMSI_RealScore(item.Item_Score);
        }
        // The subtotal is recomputed only when the newly formatted sheet total differs from the
        // text shown, or when a rating came with the change; a change that leaves the total as
        // displayed and carries no rating skips it.
        if (!(this.format.format(this.adapter.activity.calculateSum(1, this.adapter.position))).equals(((TextView)this.adapter.activity.scoreViews.get(this.adapter.position)).getText()) || (data.containsKey("rating"))) {

            Double total = Double.valueOf(0.0D);
            // The sum runs over the children of groupIndex, the group this listener was built for.
            for (int j = 0; j < this.adapter.markData.item_list.get(this.groupIndex).children_item_list.size(); j++) {
                if (this.adapter.markData.item_list.get(this.groupIndex).children_item_list.get(j).Item_Score.equals("-1")) {
                    continue;
                }

                // Scores are parsed as doubles: children scored 2.5, -1 and 1 give 3.5, shown as
                // "3.50" by the 0.00 pattern.
                total = Double.valueOf(total.doubleValue() + Double.valueOf(this.adapter.markData.item_list.get(this.groupIndex).children_item_list.get(j).Item_Score).doubleValue());
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            this.adapter.activity.groupTextViews.get(this.adapter.position).get(groupPosition).setText(decimalFormat.format(total));
        }
        ((TextView)this.adapter.activity.scoreViews.get(this.adapter.position)).setText(this.format.format(this.adapter.activity.calculateSum(1, this.adapter.position)));
        Log.i("score5", ((TextView)this.adapter.activity.scoreViews.get(this.adapter.position)).getText().toString());
    }
}
