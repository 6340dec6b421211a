/*
 * Flips the sort direction, swaps the button image, resorts the current list in place and passes
 * it back to the adapter. The new direction carries over to later reloads, because every reload
 * reads ascending.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.view.View;

import com.velmelix.xuanwu.R;

class SequenceClickListener implements View.OnClickListener {

    final LocalFragment fragment;

    SequenceClickListener(LocalFragment localFragment) {

        fragment = localFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.ascending) {
            fragment.sequenceButton.setBackgroundResource(R.drawable.up);
            fragment.ascending = false;
            fragment.sortDescending(fragment.dataList);
        } else {
            fragment.sequenceButton.setBackgroundResource(R.drawable.down);
            fragment.ascending = true;
            fragment.sortAscending(fragment.dataList);
        }
        fragment.adapter.setData(fragment.dataList);
    }
}
