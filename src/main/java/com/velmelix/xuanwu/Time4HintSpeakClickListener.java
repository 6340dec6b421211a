/*
 * Speaks the time4HintEdit text through the activity's TTS engine, or the field's hint when the
 * untrimmed text is empty. A null engine skips everything, and QUEUE_FLUSH cuts off any earlier
 * speech.
 */
package com.velmelix.xuanwu;

import android.speech.tts.TextToSpeech;
import android.view.View;

class Time4HintSpeakClickListener implements View.OnClickListener {
	private final SettingActivity activity;

	Time4HintSpeakClickListener(SettingActivity a) {
		this.activity = a;
	}

	public void onClick(View v) {
		if (activity.ttsEngine != null) {
			if (!activity.time4HintEdit.getText().toString().equals("")) {
				activity.ttsEngine.speak(activity.time4HintEdit.getText().toString().trim(),
						TextToSpeech.QUEUE_FLUSH, null);
			} else {
				if (!activity.time4HintEdit.getHint().toString().equals("")) {
					activity.ttsEngine.speak(activity.time4HintEdit.getHint().toString(),
							TextToSpeech.QUEUE_FLUSH, null);
				}
			}
		}
	}
}
