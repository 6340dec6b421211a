/*
 * Slider change listener for the scored view's adapter. It writes the changed rating, detail,
 * yes/no and score into the matching mark-sheet child item of the activity's data, and refreshes
 * no totals or views.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.SegmentSeekBarView;

import java.util.HashMap;

class ScoreSeekBarListener implements SegmentSeekBarView.ItemChangeListener {
    final ScoredViewSeeOsceNowActivity.ScoreExpandableAdapter adapter;

    ScoreSeekBarListener(ScoredViewSeeOsceNowActivity.ScoreExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemChanged(int groupPosition, int childPosition, View view, HashMap<String, Object> data) {
        MarkSheet.children_item childItem = this.adapter.activity.markData.item_list.get(groupPosition).children_item_list.get(childPosition);
        String str = (String)data.get("totalScore");
        if (data.containsKey("rating")) {
            childItem.rating = ((String)data.get("rating"));
        }
        if (data.containsKey("detailContent")) {
            childItem.detail = ((String)data.get("detailContent"));
        }
        if (data.containsKey("yesorno")) {
            childItem.yesorno = ((String)data.get("yesorno"));
        }
        // An empty totalScore becomes "-1", the unscored marker; any other text is stored as
        // given, such as "2.5".
        if (str.equals("")) {
            childItem.Item_Score = "-1";
        } else {
            childItem.Item_Score = String.valueOf(str);
        }
    }
}
