/*
 * Click listener for the score list adapter whose onClick is empty, so clicks on its view have no
 * effect.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;

class CategoryNoOpClickListener implements View.OnClickListener {
    final OsceNowScoresActivity.ScoreListAdapter adapter;

    CategoryNoOpClickListener(OsceNowScoresActivity.ScoreListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
    }
}
