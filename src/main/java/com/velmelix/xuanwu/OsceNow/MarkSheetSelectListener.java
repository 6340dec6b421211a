/*
 * Item handler for the mark-sheet popup. It shows the chosen sheet's name and stores its
 * ScoreInfo_ID as the shared status text. The scan and lookup handlers later match that text
 * against each studentMaps entry to pick the sheet.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;
import android.widget.AdapterView;

class MarkSheetSelectListener implements AdapterView.OnItemClickListener {
    final OsceNowScanActivity activity;

    MarkSheetSelectListener(OsceNowScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes markSheetItems directly, so that list's order must match the popup
        // rows.
        String markSheetName = activity.markSheetItems.get(position).get("marksheetName").toString();
        activity.marksheetSelectText.setText(markSheetName);
        activity.globalSetting.setStatusText(activity.markSheetItems.get(position).get("ScoreInfo_ID").toString());
        activity.markSheetPopup.dismiss();
    }

}
