/*
 * Measures the natural height of each group row and child row that the activity's groupAdapter
 * produces and collects the heights as JSON. It then builds the student views and passes the JSON
 * to initExpandableList. The result has the shape {highList:[{groupId, groupHigh,
 * children_item_list:[{childId, childHigh}]}]}, and children_item_list is left out for a group
 * with no children.
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class LayoutMeasureTask implements Runnable {
    final ScoreForGroupNewActivity activity;

    LayoutMeasureTask(ScoreForGroupNewActivity activity)
    { this.activity=activity; }

    public void run() {
        JsonObject numbers = new JsonObject();
        JsonArray array = new JsonArray();
        for (int position = 0; position < activity.groupAdapter.getGroupCount(); position++) {
            activity.titleView.getHeight();
            JsonObject groupPositionMoudules = new JsonObject();
            // Each view is inflated fresh with a null convertView, and measure(0, 0) uses
            // UNSPECIFIED specs, so getMeasuredHeight gives the height the content asks for rather
            // than a laid-out height.
            View group = activity.groupAdapter.getGroupView(position, false, null, activity.leftListView);
            group.measure(0, 0);
            groupPositionMoudules.addProperty("groupId", Integer.valueOf(position));
            groupPositionMoudules.addProperty("groupHigh", Integer.valueOf(group.getMeasuredHeight()));
            // A group without children is added here; a group with children is added only after
            // its last child, so each group appears exactly once.
            if (activity.groupAdapter.getChildrenCount(position) == 0) {array.add(groupPositionMoudules);}
            JsonArray childarray = new JsonArray();
            for (int childPosition = 0; childPosition < activity.groupAdapter.getChildrenCount(position); childPosition++) {
                JsonObject moudules = new JsonObject();
                View child = activity.groupAdapter.getChildView(position, childPosition, false, null, activity.leftListView);
                child.measure(0, 0);
                moudules.addProperty("childId", Integer.valueOf(childPosition));
                moudules.addProperty("childHigh", Integer.valueOf(child.getMeasuredHeight()));
                Log.i("childHigh", child.getMeasuredHeight()+""+child.getHeight());
                childarray.add(moudules);
                if (childPosition == activity.groupAdapter.getChildrenCount(position) - 1) {groupPositionMoudules.add("children_item_list", childarray);
                    array.add(groupPositionMoudules);
                }
            }
            // highList is attached only on the last group; with no groups, numbers stays an empty
            // object.
            if (position == activity.groupAdapter.getGroupCount() - 1) {numbers.add("highList", array); }
        }

        // Called only after every row has been measured, so initExpandableList receives the
        // complete height list.
        activity.buildStudentViews();
        activity.initExpandableList(numbers);
    }
}
