/*
 * Empties the search field, makes its cursor visible and asks the activity to show the keyboard on
 * it, so a cleared search is ready for new input.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;

class SearchClearListener implements View.OnClickListener {
    final OsceNowScanActivity activity;

    SearchClearListener(OsceNowScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchView.setText("");
        this.activity.searchView.setCursorVisible(true);
        this.activity.showKeyboard(this.activity, this.activity.searchView);
    }
}
