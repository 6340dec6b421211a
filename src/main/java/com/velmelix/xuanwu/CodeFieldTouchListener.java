/*
 * Makes the code field focusable by touch and gives it focus on every touch, then returns false so
 * the view still processes the touch itself.
 */
package com.velmelix.xuanwu;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸编号输入框时让它可在触摸模式下获得焦点并请求焦点。
 */
class CodeFieldTouchListener implements View.OnTouchListener {
    final SeclectTableActivity activity;

    CodeFieldTouchListener(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.codeEdit.setFocusableInTouchMode(true);
        activity.codeEdit.requestFocus();
        return false;
    }
}
