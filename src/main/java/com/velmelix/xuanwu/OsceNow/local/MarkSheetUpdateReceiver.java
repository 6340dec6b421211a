/*
 * Listens for the local "updateLocalMarkSheetList" broadcast, which the fragment registers in
 * onCreateView. On each broadcast it rebuilds the local-to-online match indexes and pushes them to
 * the adapter.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.Context;
import android.content.Intent;

import com.velmelix.xuanwu.MyBroadcastReceiver;

class MarkSheetUpdateReceiver extends MyBroadcastReceiver {
    final OnlineFragment outer;

    MarkSheetUpdateReceiver(OnlineFragment onlineFragment) {
        this.outer = onlineFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        outer.buildMarkIndexes();
        // The adapter gets searchedMarkSheets while showingSearchResults is set, and
        // pagedMarkSheets otherwise. buildMarkIndexes makes the same choice, so positions in
        // markIndexes refer to the list passed here.
        if (!outer.showingSearchResults) {
            outer.buildMarkIndexes();
            outer.adapter.update(outer.pagedMarkSheets, outer.markIndexes);
        } else {
            outer.buildMarkIndexes();
            outer.adapter.update(outer.searchedMarkSheets, outer.markIndexes);
        }
    }
}
