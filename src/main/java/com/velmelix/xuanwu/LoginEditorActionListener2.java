/*
 * On the keyboard's Done action, this makes the activity's input view unfocusable so it loses
 * focus. LoginTouchListener2 makes the view focusable again on the next touch, so the two
 * listeners work as a pair.
 */
package com.velmelix.xuanwu;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 输入法完成按钮点击事件
 */
class LoginEditorActionListener2 implements TextView.OnEditorActionListener {
    /**
     * 持有主Activity实例引用
     */
    final LoginActivity activity;

    LoginEditorActionListener2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.inputView.setFocusable(false);
            activity.inputView.setFocusableInTouchMode(false);
        }
        // Returning false leaves the action unconsumed for every action id, so the editor's
        // default handling still runs.
        return false;
    }
}
