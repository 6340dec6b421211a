/*
 * Click listener for the score list adapter whose onClick is empty, so clicks on its item view
 * have no effect.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;

class ItemNoOpClickListener implements View.OnClickListener {
    final OsceNowScoresActivity.ScoreListAdapter adapter;

    ItemNoOpClickListener(OsceNowScoresActivity.ScoreListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
    }
}
