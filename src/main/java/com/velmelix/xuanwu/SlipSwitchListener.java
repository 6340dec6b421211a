/*
 * Slide switch toggle: turning it on shows both switchPanel and switchContent, and turning it off
 * hides only switchContent, leaving switchPanel as it was.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.velmelix.xuanwu.tools.MySlipSwitch;

/**
 * 滑动开关的切换回调。
 * 打开 -> 显示两个视图；关闭 -> 隐藏其中一个。
 */
class SlipSwitchListener implements MySlipSwitch.SwitchListener {
    final SeclectTableActivity activity;

    SlipSwitchListener(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean on) {
        if (on) {
            activity.switchPanel.setVisibility(View.VISIBLE);
            activity.switchContent.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the view's space in the layout, unlike GONE, so the surrounding
            // views do not shift.
            activity.switchContent.setVisibility(View.INVISIBLE);
        }
    }
}
