/*
 * Reacts to the soft keyboard closing by hiding the search box cursor. While the fragment is
 * visible, a set searchCursorPending skips one hide and is then cleared. While the fragment is
 * hidden, the cursor is hidden on every close.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.util.Log;

import com.velmelix.xuanwu.tools.KeyboardVisibilityListener;

class OnlineSoftKeyboardCallback implements KeyboardVisibilityListener.KeyboardVisibilityCallback {
    final OnlineFragment outer;

    OnlineSoftKeyboardCallback(OnlineFragment onlineFragment) {
        this.outer = onlineFragment;
    }

    @Override
    public void onKeyboardShown(int keyboardSize) {
    }

    @Override
    public void onKeyboardHidden() {
        if(!outer.hidden) {
            Log.i("SoftKeyboardClosed", "OnLineFragment");
            // The pending flag spares exactly one close. The close after that hides the cursor
            // again.
            if (!outer.searchCursorPending) {
                outer.searchView.setCursorVisible(false);
            }else {
                outer.searchCursorPending = false;
            }
        }else {
            outer.searchView.setCursorVisible(false);
        }

    }
}
