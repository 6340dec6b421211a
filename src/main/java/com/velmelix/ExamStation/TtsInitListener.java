package com.velmelix.ExamStation;

import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

/**
 * Sets Chinese as the TTS language and asks the user to configure TTS if it is unavailable.
 */
class TtsInitListener implements TextToSpeech.OnInitListener {
    final NewMainActivity activity;

    TtsInitListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        // 0 is TextToSpeech.SUCCESS.
        if (status == 0) {
            int languageResult = this.activity.tts.setLanguage(Locale.CHINA);
            // -1 and -2 are LANG_MISSING_DATA and LANG_NOT_SUPPORTED.
            if (languageResult == -1 || languageResult == -2) {
                Toast.makeText(this.activity, "请到设置页面配置（文字转语音TTS）", 1).show();
            }
        } else {
            Toast.makeText(this.activity, "请到设置页面配置（文字转语音TTS）", 1).show();
        }

    }
}
