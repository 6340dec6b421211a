/*
 * Strips the characters after every edit; for example, "a<b&c" becomes "abc".
 */
package com.velmelix.xuanwu;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps "<", ">" and "&" out of the remark: the length filter set on the field replaces
 * SpecialCharFilter, so they are taken out here after each change.
 */
class TextWatcherListener implements TextWatcher {
    final CommentActivity activity;

    TextWatcherListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String cleaned = text.replaceAll("[<>&]", "");
        // setText fires this watcher again; the cleaned text then equals itself, which ends the
        // loop.
        if (!cleaned.equals(text)) {
            activity.editText.setText(cleaned);
            // Puts the caret after the last character of the cleaned text.
            activity.editText.setSelection(cleaned.length());
        }
    }
}
