/*
 * Click listener held with the score list adapter; its handler is empty, so taps on its view do
 * nothing.
 */
package com.velmelix.xuanwu;

import android.view.View;

/** 空View点击监听 （第1处） */
class HolderNoOpClickListener implements View.OnClickListener {
    final ScoreActivity.ScoreListAdapter holder;

    HolderNoOpClickListener(ScoreActivity.ScoreListAdapter holder1) {
        holder = holder1;
    }

    @Override
    public void onClick(View view) {
    }
}
