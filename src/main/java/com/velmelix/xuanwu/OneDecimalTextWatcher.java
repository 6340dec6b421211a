/*
 * Silently trims the timeEditText4 field to one digit after its first dot whenever the text
 * changes.
 */
package com.velmelix.xuanwu;

import android.text.Editable;
import android.text.TextWatcher;

class OneDecimalTextWatcher implements TextWatcher {
    private final SettingActivity acvite;

    OneDecimalTextWatcher(SettingActivity activity) {
        acvite = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String temp = s.toString();
        if (temp.length() > 0 && temp.indexOf(".") != -1) {
            int posDot = temp.indexOf(".");
            if (temp.substring(posDot).length() > 2) {
                // setText re-fires this watcher, which stops because the trimmed text passes the
                // check; setSelection then puts the cursor after the last kept character.
                acvite.timeEditText4.setText(temp.substring(0, posDot + 2));
                acvite.timeEditText4.setSelection(temp.substring(0, posDot + 2).length());
            }
        }
    }
}
