/*
 * Checks countdown field timeEdit2 after each edit, alerting and rewriting the text when the value
 * leaves 0 to 200 or has over one decimal.
 */
package com.velmelix.xuanwu;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class CountdownRangeWatcher implements TextWatcher {
	private final SettingActivity acvite;
	CountdownRangeWatcher(SettingActivity activity) {
		acvite=activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.i("same","afterTextChanged: ");
		String temp = s.toString();
		if(temp.length()>0) {
			float value;
			// Text that Float.valueOf cannot parse, such as a lone minus sign, is left untouched.
			try {
				value = Float.valueOf(temp);
			} catch (NumberFormatException e) {
				return;
			}
			if(value > 200||value < 0){
				acvite.showAlert("倒计时的值为2～200，请重新输入");
				// Removes the last typed character, e.g. 250 becomes 25; setText re-runs this
				// watcher on the shorter text.
				acvite.timeEdit2.setText(temp.substring(0, temp.length() - 1));
				acvite.timeEdit2.setSelection(temp.substring(0, temp.length() - 1).length());
			}
			if (temp.indexOf(".") != -1) {
				int posDot = temp.indexOf(".");
				// Example: 3.45 has its dot at index 1 and tail .45 of length 3, so it is cut to
				// 3.4.
				if (temp.substring(posDot).length() > 2) {
					acvite.showAlert("只能精确到一位小数。");
					acvite.timeEdit2.setText(temp.substring(0, posDot + 2));
					acvite.timeEdit2.setSelection(temp.substring(0, posDot + 2).length());
				}
			}
		}
	}
}
