/*
 * A long press opens the activity's IP dialog; returning false leaves the long press unconsumed,
 * so releasing may still trigger a click.
 */
package com.velmelix.xuanwu;

import android.view.View;

/** 长按唤起IP输入对话框 */
class ScoreLongClickListener implements View.OnLongClickListener {
    final ScoreActivity activity;
    ScoreLongClickListener(ScoreActivity activity1) {
        activity = activity1;
    }
    public boolean onLongClick(View v) {
        activity.showIpDialog();
        return false;
    }
}
