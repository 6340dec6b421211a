/*
 * Keeps the timeEditText field to at most one decimal place, logging each edit and cutting any
 * further digits.
 */
package com.velmelix.xuanwu;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class OneDecimalWatcher implements TextWatcher {
	private final SettingActivity acvite;
	OneDecimalWatcher(SettingActivity activity) {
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
		if(temp.length()>0&&temp.indexOf(".")!=-1){
			int posDot = temp.indexOf(".");
			// substring(posDot) includes the dot, so a length above 2 means two or more digits
			// after it, e.g. 5.25 becomes 5.2.
			if (temp.substring(posDot).length() > 2) {
				acvite.timeEditText.setText(temp.substring(0, posDot + 2));
				acvite.timeEditText.setSelection(temp.substring(0, posDot + 2).length());
			}
		}
	}
}
