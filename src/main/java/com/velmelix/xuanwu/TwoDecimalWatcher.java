/*
 * Limits intervalEdit to two decimal places with an alert, and keeps its cursor at the end of the
 * text.
 */
package com.velmelix.xuanwu;

import android.text.Editable;
import android.text.TextWatcher;

class TwoDecimalWatcher implements TextWatcher {
	private final SettingActivity acvite;
	TwoDecimalWatcher(SettingActivity activity) {
		acvite=activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every change, including the setText below, so trimmed text also gets its cursor
		// at the end.
		acvite.intervalEdit.setSelection(s.toString().length());

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String temp = s.toString();
		if(temp.length()>0&&temp.indexOf(".")!=-1){
			int posDot = temp.indexOf(".");
			if (temp.substring(posDot).length() > 3) {
				acvite.showAlert("只能精确到二位小数。");
				acvite.intervalEdit.setText(temp.substring(0, posDot + 3));
			}
		}
	}
}
