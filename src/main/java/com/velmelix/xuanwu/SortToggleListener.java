/*
 * Toggles the offline result list between score order with an up icon and time order with a down
 * icon. When enabled is true, the next click sorts by score.
 */
package com.velmelix.xuanwu;

import android.view.View;

class SortToggleListener implements View.OnClickListener {
    final offlineResults owner;

    SortToggleListener(offlineResults offlineresults) {
        owner = offlineresults;
    }

    @Override
    public void onClick(View view) {
        if (owner.enabled) {
            owner.enabled = false;
            owner.adapter.setItems(owner.sortByScore(offlineResults.scoreList));
            owner.timeIcon.setBackgroundResource(R.drawable.up);
        } else {
            owner.enabled = true;
            owner.adapter.setItems(owner.sortByTime(offlineResults.scoreList));
            owner.timeIcon.setBackgroundResource(R.drawable.down);
        }
    }
}
