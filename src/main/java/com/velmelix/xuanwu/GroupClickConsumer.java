/*
 * Returns true for every group click, so the ExpandableListView treats the tap as handled and does
 * not expand or collapse the group.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 分组列表项单击事件监听
 * 
 */
class GroupClickConsumer implements ExpandableListView.OnGroupClickListener {

    ScoreForGroupActivity self;
	
	GroupClickConsumer(ScoreForGroupActivity selfIn) {
		self = selfIn;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
