/*
 * Reports a tap on a group row to the adapter's listener as selection mode 1 with that row's group
 * index.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.view.View;

import com.velmelix.xuanwu.R;

class GroupClickListener implements View.OnClickListener {

    final OsceScanAdapter outer;

    GroupClickListener(OsceScanAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        // The group tag must be an Integer, because a missing tag fails on unboxing.
        int index = (Integer)view.getTag(R.id.group);
        outer.listener.onSelected(1, index);
    }
}
