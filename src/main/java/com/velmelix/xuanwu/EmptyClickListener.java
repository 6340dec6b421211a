/*
 * Click listener whose handler is empty, so a tap on its view is received and nothing happens.
 */
package com.velmelix.xuanwu;

import android.view.View;

/** 空点击监听 */
class EmptyClickListener implements View.OnClickListener {
    final ScoreActivity activity;

    EmptyClickListener(ScoreActivity tabHost) {
        activity = tabHost;
    }

    @Override
    public void onClick(View v) {
    }
}
