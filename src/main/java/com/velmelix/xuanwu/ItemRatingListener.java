/*
 * Receives changes from a SegmentSeekBarView item, copies them into the matching children_item of
 * the mark sheet stored under markSheet in the current student's map, and then recomputes and
 * shows that student's score.
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.view.View;

import com.tormeza.model.MarkSheet;

import java.text.DecimalFormat;
import java.util.HashMap;

class ItemRatingListener implements SegmentSeekBarView.ItemChangeListener {
    final ScoreForGroupActivity.ScoreExpandableAdapter holder;
    final DecimalFormat formatter;

    ItemRatingListener(ScoreForGroupActivity.ScoreExpandableAdapter holder, DecimalFormat formatter) {
        this.holder = holder;
        this.formatter = formatter;
    }

    public void onItemChanged(int itemIndex, int childIndex, View view, HashMap<String, Object> values) {
        // The entry is found by groupIndex into studentList, then by itemIndex into item_list and
        // by childIndex into children_item_list.
        MarkSheet.children_item childItem = (MarkSheet.children_item) ((MarkSheet.MarkData) ((HashMap) this.holder.activity.studentList.get(this.holder.groupIndex)).get("markSheet")).item_list.get(itemIndex).children_item_list.get(childIndex);
        String str = (String) values.get("totalScore");
        // Only the keys present in values overwrite fields, so a missing key leaves the earlier
        // rating, detail or yes/no choice unchanged.
        if (values.containsKey("rating")) {
            childItem.rating = ((String) values.get("rating"));
        }
        if (values.containsKey("detailContent")) {
            childItem.detail = ((String) values.get("detailContent"));
        }
        if (values.containsKey("yesorno")) {
            childItem.yesorno = ((String) values.get("yesorno"));
        }
        // An empty totalScore is stored as -1, the marker that PreviewClickListener2 counts as
        // unscored.
        if (str.equals("")) {
            childItem.Item_Score = "-1";
        } else {
            childItem.Item_Score = String.valueOf(str);
        }
        // The score shown is refreshed after every change, using calcStudentScore(1, groupIndex)
        // formatted by the shared DecimalFormat.
        this.holder.activity.actualScoreView.setText(this.formatter.format(this.holder.activity.calcStudentScore(1, this.holder.groupIndex)));
        Log.i("lll", "onItemClick10");
    }
}
