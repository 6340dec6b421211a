/*
 * Speaks the teacher hint text through the activity's TTS engine, and falls back to the field's
 * hint when the text is exactly empty. The test uses the untrimmed text while the spoken text is
 * trimmed, and a null engine means nothing is spoken.
 */
package com.velmelix.xuanwu;

import android.speech.tts.TextToSpeech;
import android.view.View;

class TeacherHintSpeakClickListener implements View.OnClickListener {
	private final SettingActivity activity;

	TeacherHintSpeakClickListener(SettingActivity a) {
		this.activity = a;
	}

	public void onClick(View v) {
		if (activity.ttsEngine != null) {
			if (!activity.teacherHintEdit.getText().toString().equals("")) {
				activity.ttsEngine.speak(activity.teacherHintEdit.getText().toString().trim(),
						TextToSpeech.QUEUE_FLUSH, null);
			} else {
				if (!activity.teacherHintEdit.getHint().toString().equals("")) {
					activity.ttsEngine.speak(activity.teacherHintEdit.getHint().toString(),
							TextToSpeech.QUEUE_FLUSH, null);
				}
			}
		}
	}
}
