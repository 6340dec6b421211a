/*
 * Speaks the student hint text through the activity's TTS engine, or the field's hint when the
 * trimmed text is empty. Nothing happens while ttsEngine is null, and QUEUE_FLUSH replaces any
 * speech already in progress.
 */
package com.velmelix.xuanwu;

import android.speech.tts.TextToSpeech;
import android.view.View;

class StudentHintSpeakClickListener implements View.OnClickListener {
	private final SettingActivity activity;

	StudentHintSpeakClickListener(SettingActivity a) {
		this.activity = a;
	}

	public void onClick(View v) {
		if (activity.ttsEngine != null) {
			if (!activity.studentHintEdit.getText().toString().trim().equals("")) {
				activity.ttsEngine.speak(activity.studentHintEdit.getText().toString().trim(),
						TextToSpeech.QUEUE_FLUSH, null);
			} else {
				if (!activity.studentHintEdit.getHint().toString().equals("")) {
					activity.ttsEngine.speak(activity.studentHintEdit.getHint().toString(),
							TextToSpeech.QUEUE_FLUSH, null);
				}
			}
		}
	}
}
