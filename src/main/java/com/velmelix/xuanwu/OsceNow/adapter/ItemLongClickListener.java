/*
 * Handles a long press on a group cell by opening the host adapter's popup above it, storing the
 * cell as the host's selectedView and highlighting it.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.view.View;

import com.velmelix.xuanwu.R;

class ItemLongClickListener implements View.OnLongClickListener {
	final OsceScanAdapter host;

	ItemLongClickListener(OsceScanAdapter host) {
		this.host = host;
	}

	@Override
	public boolean onLongClick(View view) {
		host.showPopup(view);
		host.selectedView = view;
		view.setBackgroundResource(R.drawable.corner_view_select_pop);
		return true;
	}
}
