/*
 * Runs when the text-to-speech engine finishes starting. On success it selects Locale.CHINA.
 * Missing or unsupported language data, or a failed start, shows the same long toast pointing to
 * the TTS settings.
 */
package com.velmelix.ExamStation;

import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

class TtsInitListener implements TextToSpeech.OnInitListener {
    final NewMainActivity activity;

    TtsInitListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // activity.tts must already be assigned when onInit runs, because it is dereferenced
            // here.
            int languageResult = this.activity.tts.setLanguage(Locale.CHINA);
            if (languageResult == TextToSpeech.LANG_MISSING_DATA || languageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this.activity, "请到设置页面配置（文字转语音TTS）", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this.activity, "请到设置页面配置（文字转语音TTS）", Toast.LENGTH_LONG).show();
        }

    }
}
