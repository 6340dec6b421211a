/*
 * A second click listener tied to the score list adapter, also with an empty handler, so clicks on
 * its view have no effect.
 */
package com.velmelix.xuanwu;

import android.view.View;

/** 空View点击监听 （第2处） */
class HolderNoOpClickListenerSecond implements View.OnClickListener{
    final ScoreActivity.ScoreListAdapter holder;

    HolderNoOpClickListenerSecond(ScoreActivity.ScoreListAdapter holder1) {
        holder = holder1;
    }

    @Override
    public void onClick(View view) {
    }
}
