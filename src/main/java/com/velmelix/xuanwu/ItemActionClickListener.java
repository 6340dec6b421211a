/*
 * Passes a tap to the adapter's handleAction with the key and value fixed when the listener was
 * created for its row.
 */
package com.velmelix.xuanwu;

import android.view.View;

/**
 * 操作项点击事件监听器
 */
class ItemActionClickListener implements View.OnClickListener {
    final ExamListAdapter adapter;
    final String key;
    final String value;

    ItemActionClickListener(ExamListAdapter listAdapter, String s, String s1)
    {
        adapter = listAdapter;
        key = s;
        value = s1;
    }

    @Override
    public void onClick(View view)
    {
        adapter.handleAction(key, value);
    }
}
