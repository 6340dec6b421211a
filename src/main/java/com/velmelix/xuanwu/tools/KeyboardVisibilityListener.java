/*
 * Tracks whether the soft keyboard is open by comparing the root view's height with the window's
 * visible frame on every global layout pass. The constructor registers the listener on the view's
 * tree observer itself, so no further setup call is needed. The shown flag changes only when the
 * gap crosses 100 pixels, and each change is sent once to each non-null callback added through
 * addListener.
 */
package com.velmelix.xuanwu.tools;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private int keyboardHeight;
    private final List<KeyboardVisibilityCallback> listeners = new LinkedList<>();
    private boolean keyboardShown;
    private final View rootView;

    /**
     * Pass true when the keyboard is already open, so the first report is a hide rather than a
     * show.
     */
    public KeyboardVisibilityListener(View view, boolean keyboardShown) {
        this.rootView = view;
        this.keyboardShown = keyboardShown;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyboardVisibilityListener(View view) {
        this(view, false);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        this.rootView.getWindowVisibleDisplayFrame(rect);
        // E.g. a root height of 1920 with a visible frame from top 0 to bottom 1100 gives a gap of
        // 820, which is above 100, so a show with height 820 is reported. A gap of exactly 100
        // changes nothing either way.
        int heightDiff = this.rootView.getRootView().getHeight() - (rect.bottom - rect.top);
        if (!this.keyboardShown && heightDiff > 100) {
            this.keyboardShown = true;
            notifyKeyboardShown(heightDiff);
        } else if (this.keyboardShown && heightDiff < 100) {
            this.keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    public void addListener(KeyboardVisibilityCallback callback) {
        this.listeners.add(callback);
    }

    private void notifyKeyboardShown(int height) {
        this.keyboardHeight = height;
        for (KeyboardVisibilityCallback callback : this.listeners) {
            if (callback != null)
                callback.onKeyboardShown(height);
        }
    }

    private void notifyKeyboardHidden() {
        for (KeyboardVisibilityCallback callback : this.listeners) {
            if (callback != null) {
                callback.onKeyboardHidden();
            }
        }
    }

    public static interface KeyboardVisibilityCallback {
        public void onKeyboardShown(int height);//键盘显示

        public void onKeyboardHidden();//键盘隐藏
    }
}
