/*
 * Once the activity's TextToSpeech engine reports SUCCESS, sets its language to Chinese (China);
 * on any other status nothing is set.
 */
package com.velmelix.xuanwu;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

class TtsInitListener implements TextToSpeech.OnInitListener {
    final PreviewOsceActivity activity;

    TtsInitListener(PreviewOsceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // 设置使用普通话朗读
            int result = activity.tts.setLanguage(Locale.CHINA);
        }
    }
}
