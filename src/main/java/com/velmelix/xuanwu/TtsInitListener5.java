/*
 * Finishes setting up the settings activity's text-to-speech engine, which must already be
 * assigned to ttsEngine when onInit runs. After a successful init it selects the Locale.CHINA
 * language. It shows the same long toast when that language has missing data or is unsupported, or
 * when init fails.
 */
package com.velmelix.xuanwu;

import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

class TtsInitListener5 implements TextToSpeech.OnInitListener {
	private final SettingActivity activity;

	TtsInitListener5(SettingActivity a) {
		this.activity = a;
	}

	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			int result = activity.ttsEngine.setLanguage(Locale.CHINA);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Toast
						.makeText(activity,
								"\u8bf7\u5230\u8bbe\u7f6e\u9875\u9762\u914d\u7f6e\uff08\u6587\u5b57\u8f6c\u8bed\u97f3TTS\uff09", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(activity,
					"\u8bf7\u5230\u8bbe\u7f6e\u9875\u9762\u914d\u7f6e\uff08\u6587\u5b57\u8f6c\u8bed\u97f3TTS\uff09", Toast.LENGTH_LONG)
					.show();
		}
	}
}
