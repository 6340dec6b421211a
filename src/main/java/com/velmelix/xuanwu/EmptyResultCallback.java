/*
 * Callback holding an adapter whose onResult has an empty body, so any result delivered to it is
 * ignored.
 */
package com.velmelix.xuanwu;

import com.velmelix.xuanwu.tools.Callback;

class EmptyResultCallback implements Callback {
    final ExamListAdapter adapter;

    EmptyResultCallback(ExamListAdapter listAdapter)
    {
        adapter = listAdapter;
    }

    @Override
    public void onResult(Object obj)
    {
    }
}
