/*
 * Once text-to-speech has initialised, switches it to Chinese (China). A toast asks the user to
 * configure TTS in settings if the engine failed or lacks that language.
 */
package com.velmelix.xuanwu.OsceNow;

import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

class TtsInitListener implements TextToSpeech.OnInitListener {
    final OsceNowScoresActivity activity;

    TtsInitListener(OsceNowScoresActivity activity) {
        this.activity = activity;
    }

    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int i = this.activity.tts.setLanguage(Locale.CHINA);
            // Other setLanguage results, such as a fallback to a nearby country or variant, are
            // accepted without a message.
            if ((i == TextToSpeech.LANG_MISSING_DATA) || (i == TextToSpeech.LANG_NOT_SUPPORTED)) {
                Toast.makeText(this.activity, "请到设置页面配置（文字转语音TTS）", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this.activity, "请到设置页面配置（文字转语音TTS）", Toast.LENGTH_LONG).show();
        }
    }
}
