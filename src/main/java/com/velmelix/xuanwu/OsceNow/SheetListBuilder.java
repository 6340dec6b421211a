/*
 * Builds one expandable list per mark sheet on the scores activity and adds them to the given
 * layout in sheet order. After the last list is added, it posts a runnable to the UI thread that
 * attaches the layout to the scroll view.
 */
package com.velmelix.xuanwu.OsceNow;

import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class SheetListBuilder implements Runnable {
    final OsceNowScoresActivity activity;
    final LinearLayout layout;

    SheetListBuilder(OsceNowScoresActivity activity, LinearLayout ll) {
        this.activity = activity;
        this.layout = ll;
    }

    public void run() {
        // One null slot per sheet is added first, so every sheet index already exists in
        // groupTextViews before any list is created.
        for (int group = 0; group < this.activity.markSheet.mark_sheet_list.size(); group++) {
            this.activity.groupTextViews.add(group, null);
        }
        for (int group = 0; group < this.activity.markSheet.mark_sheet_list.size(); group++) {
            ArrayList<LinkedHashMap<String, Object>> list = new ArrayList<>();
            this.activity.highlightSpans.add(list);
            ExpandableListView listView = this.activity.createMarkSheetView(this.activity.markSheet.mark_sheet_list.get(group), group);
            // Each list after the first gets full width, wrapped height (-1, -2) and a 20-pixel
            // top margin.
            if (group != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, 20, 0, 0);
                listView.setLayoutParams(params);
            }
            this.layout.addView(listView);
            // With no sheets the loop never runs, so the layout is never attached and the loading
            // dialog is never dismissed here.
            if (group == this.activity.markSheet.mark_sheet_list.size() - 1) {
                this.activity.runOnUiThread(new ListViewAttachRunnable(this, listView));
            }
        }
    }
}
