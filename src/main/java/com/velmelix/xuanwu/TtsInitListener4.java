/*
 * Text-to-speech init handler for ScoreForGroupNewActivity. On success it switches activity.tts to
 * Locale.CHINA. An init failure, or missing or unsupported Chinese voice data, shows a toast
 * asking the user to set up TTS in the settings.
 */
package com.velmelix.xuanwu;

import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

class TtsInitListener4 implements TextToSpeech.OnInitListener {
    final ScoreForGroupNewActivity activity;

    TtsInitListener4(ScoreForGroupNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = activity.tts.setLanguage(Locale.CHINA);
            if(result==TextToSpeech.LANG_MISSING_DATA ||result==TextToSpeech.LANG_NOT_SUPPORTED){
                Toast.makeText(activity, "请到设置页面配置（文字转语音TTS）", Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(activity, "请到设置页面配置（文字转语音TTS）", Toast.LENGTH_LONG).show();
        }
    }
}
