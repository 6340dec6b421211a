/*
 * Handles the search field's editor action by toggling the soft keyboard through
 * InputMethodManager and hiding the count field's cursor.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final OsceNowScanActivity activity;

    SearchEditorActionListener(OsceNowScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ((InputMethodManager) this.activity.getSystemService("input_method")).toggleSoftInput(0, 2);
        this.activity.studentCountEdit.setCursorVisible(false);
        // Returning true marks the action as consumed, so the default editor action handling is
        // not applied.
        return true;
    }
}
