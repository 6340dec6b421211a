/*
 * Any touch on the input view makes it focusable in touch mode and requests focus, which undoes
 * what LoginEditorActionListener2 does on Done.
 */
package com.velmelix.xuanwu;

import android.view.MotionEvent;
import android.view.View;

/**
 * 输入框触摸事件
 */
class LoginTouchListener2 implements View.OnTouchListener {

    /**
     * 持有主Activity实例引用
     */
    final LoginActivity activity;

    LoginTouchListener2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.inputView.setFocusableInTouchMode(true);
        activity.inputView.requestFocus();
        // Returning false lets the view handle the touch normally as well.
        return false;
    }
}
