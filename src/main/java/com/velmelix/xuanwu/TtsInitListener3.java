package com.velmelix.xuanwu;

import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

class TtsInitListener3 implements TextToSpeech.OnInitListener {
    final ScoreForGroupActivity activity;


    TtsInitListener3(ScoreForGroupActivity activity) {
        this.activity = activity;
    }

    public void onInit(int i) {
        // Any status but SUCCESS, or missing Chinese language data, shows the same toast telling
        // the user to configure TTS.
        if (i == TextToSpeech.SUCCESS) {
            //设置朗读语种
            int result = activity.tts.setLanguage(Locale.CHINA);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                //语言不可用时提示去配置TTS
                Toast.makeText(activity, "请到设置页面配置（文字转语音TTS）", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "请到设置页面配置（文字转语音TTS）", Toast.LENGTH_LONG).show();
        }

    }
}
