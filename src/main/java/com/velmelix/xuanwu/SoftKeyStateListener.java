/*
 * Reacts to the soft keyboard closing on the settings screen. It moves focus to the main layout,
 * makes timeEditText unfocusable again, and validates the time fields. With a logged-in user it
 * checks timeEditText, timeEditText3 and timeEditText4, and with noUserLogin set it checks only
 * timeEdit2. Each field loses a trailing dot, and an empty field becomes 1 with an alert. An
 * out-of-range value is clamped to 1 or 200 with an alert. In the logged-in branch an in-range
 * value is also cut to one decimal place. When the keyboard is shown, the listener only logs.
 */
package com.velmelix.xuanwu;

import android.util.Log;

import com.velmelix.xuanwu.tools.KeyboardVisibilityListener;

class SoftKeyStateListener implements KeyboardVisibilityListener.KeyboardVisibilityCallback {
	private final SettingActivity activity;

	SoftKeyStateListener(SettingActivity a) {
		this.activity = a;
	}

	@Override
	public void onKeyboardShown(int height) {
		Log.i("key", "\u5f00");
	}

	@Override
	public void onKeyboardHidden() {
		// After focus moves away and focusability is turned off, the field becomes editable again
		// only through InputFocusClickListener.
		activity.mainLayout.requestFocus();
		Log.i("key", "\u5173");
		activity.timeEditText.setFocusable(false);
		if (!activity.noUserLogin) {
			// Runs only when the first dot is also the last character, so 12. becomes 12 and can
			// be parsed. A value such as 1.2 is left alone.
			if (activity.timeEditText.getText().toString().contains(".")
					&& activity.timeEditText.getText().toString().indexOf(".") == activity.timeEditText
							.getText().toString().length() - 1) {
				activity.timeEditText
						.setText(activity.timeEditText.getText().toString()
								.replace(".", ""));
			}
			if (activity.timeEditText.getText().toString().equals("")) {
				activity.showAlert("\u5012\u8ba1\u65f6\u4e0d\u80fd\u4e3a\u7a7a");
				activity.timeEditText.setText("1");
			} else {
				Double double_time = Double.parseDouble(activity.timeEditText
						.getText().toString());
				// The valid range is 1 to 200 inclusive. A value outside it is clamped to the
				// nearer bound, so 0.5 becomes 1 and 350 becomes 200.
				if (!(double_time >= 1 && double_time <= 200)) {
					activity.showAlert("\u5012\u8ba1\u65f6\u7684\u503c\u4e3a1\uff5e200\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
					if (double_time < 1) {
						activity.timeEditText.setText("1");
					} else if (double_time > 200) {
						activity.timeEditText.setText("200");
					}
				}
				// The cut works on the Double's string form and truncates rather than rounds. For
				// 12.37 the string is 12.37, two digits follow the dot, and substring keeps 12.3.
				// A value such as 12 becomes 12.0, which has only one digit after the dot, so the
				// field is left as typed.
				String atr_double_time = "" + double_time;
				// keep one decimal place, only for values left in range
				if (double_time >= 1 && double_time <= 200
						&& (atr_double_time.length() - atr_double_time.indexOf(".") - 1) > 1) {
					String substr = atr_double_time.substring(0,
							atr_double_time.indexOf(".") + 2);
					Double new_double = Double.valueOf(substr);
					activity.timeEditText.setText("" + new_double);
				}
			}

			// timeEditText3 and timeEditText4 go through the same steps as timeEditText: trailing
			// dot, empty value, range and one decimal place.
			if (activity.timeEditText3.getText().toString().contains(".")
					&& activity.timeEditText3.getText().toString()
							.indexOf(".") == activity.timeEditText3.getText()
							.toString().length() - 1) {
				activity.timeEditText3.setText(activity.timeEditText3.getText()
						.toString().replace(".", ""));
			}
			if (activity.timeEditText3.getText().toString().equals("")) {
				activity.showAlert("\u5012\u8ba1\u65f6\u4e0d\u80fd\u4e3a\u7a7a");
				activity.timeEditText3.setText("1");
			} else {
				Double double_time = Double
						.parseDouble(activity.timeEditText3.getText()
								.toString());
				if (!(double_time >= 1 && double_time <= 200)) {
					activity.showAlert("\u5012\u8ba1\u65f6\u7684\u503c\u4e3a1\uff5e200\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
					if (double_time < 1) {
						activity.timeEditText3.setText("1");
					} else if (double_time > 200) {
						activity.timeEditText3.setText("200");
					}
				}
				String atr_double_time = "" + double_time;
				if (double_time >= 1 && double_time <= 200
						&& (atr_double_time.length() - atr_double_time.indexOf(".") - 1) > 1) {
					String substr = atr_double_time.substring(0,
							atr_double_time.indexOf(".") + 2);
					Double new_double = Double.valueOf(substr);
					activity.timeEditText3.setText("" + new_double);
				}
			}

			if (activity.timeEditText4.getText().toString().contains(".")
					&& activity.timeEditText4.getText().toString()
							.indexOf(".") == activity.timeEditText4.getText()
							.toString().length() - 1) {
				activity.timeEditText4.setText(activity.timeEditText4.getText()
						.toString().replace(".", ""));
			}
			if (activity.timeEditText4.getText().toString().equals("")) {
				activity.showAlert("\u5012\u8ba1\u65f6\u4e0d\u80fd\u4e3a\u7a7a");
				activity.timeEditText4.setText("1");
			} else {
				Double double_time = Double
						.parseDouble(activity.timeEditText4.getText()
								.toString());
				if (!(double_time >= 1 && double_time <= 200)) {
					activity.showAlert("\u5012\u8ba1\u65f6\u7684\u503c\u4e3a1\uff5e200\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
					if (double_time < 1) {
						activity.timeEditText4.setText("1");
					} else if (double_time > 200) {
						activity.timeEditText4.setText("200");
					}
				}
				String atr_double_time = "" + double_time;
				if (double_time >= 1 && double_time <= 200
						&& (atr_double_time.length() - atr_double_time.indexOf(".") - 1) > 1) {
					String substr = atr_double_time.substring(0,
							atr_double_time.indexOf(".") + 2);
					Double new_double = Double.valueOf(substr);
					activity.timeEditText4.setText("" + new_double);
				}
			}
		} else {
			// Without a logged-in user, only timeEdit2 is checked. It is read as a float and
			// clamped to 1 to 200, and its decimals are not truncated.
			if (activity.timeEdit2.getText().toString().contains(".")
					&& activity.timeEdit2.getText().toString().indexOf(".") == activity.timeEdit2
							.getText().toString().length() - 1) {
				activity.timeEdit2.setText(activity.timeEdit2.getText()
						.toString().replace(".", ""));
			}
			if (activity.timeEdit2.getText().toString().equals("")) {
				activity.showAlert("\u5012\u8ba1\u65f6\u4e0d\u80fd\u4e3a\u7a7a");
				activity.timeEdit2.setText("1");
			} else {
				float time2 = Float.valueOf(activity.timeEdit2.getText()
						.toString());
				if (!(time2 >= 1 && time2 <= 200)) {
					activity.showAlert("\u5012\u8ba1\u65f6\u7684\u503c\u4e3a1\uff5e200\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
					if (time2 < 1) {
						activity.timeEdit2.setText("1");
					} else if (time2 > 200) {
						activity.timeEdit2.setText("200");
					}
				}
			}

		}
	}
}
