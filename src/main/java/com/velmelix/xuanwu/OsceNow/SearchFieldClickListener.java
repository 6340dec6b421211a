/*
 * Makes the search field's cursor visible when tapped; CountInputListener hides it again once the
 * keyboard closes.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;

class SearchFieldClickListener implements View.OnClickListener {
    final OsceNowScanActivity activity;

    SearchFieldClickListener(OsceNowScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchView.setCursorVisible(true);
    }
}
