/*
 * Sets the TTS engine's language to Chinese (China) once initialization reports its status, and
 * asks the user through a toast to configure TTS when setup fails.
 */
package com.velmelix.xuanwu;

import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

/** TTS（textToSpeech）初始化监听 */
class TtsInitListener2 implements TextToSpeech.OnInitListener {
    final ScoreActivity activity;
    TtsInitListener2(ScoreActivity scoreActivity) {
        activity = scoreActivity;
    }
    public void onInit(int i)
    {
        // Missing language data and an unsupported language both prompt the user to configure TTS.
        if(i == TextToSpeech.SUCCESS)
        {
            // activity.tts must already hold the engine when this callback runs, since setLanguage
            // is called on it.
            int resultCode = activity.tts.setLanguage(Locale.CHINA);
            if(resultCode == TextToSpeech.LANG_MISSING_DATA || resultCode == TextToSpeech.LANG_NOT_SUPPORTED)
                Toast.makeText(activity, "\u8BF7\u5230\u8BBE\u7F6E\u9875\u9762\u914D\u7F6E\uFF08\u6587\u5B57\u8F6C\u8BED\u97F3TTS\uFF09", Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(activity, "\u8BF7\u5230\u8BBE\u7F6E\u9875\u9762\u914D\u7F6E\uFF08\u6587\u5B57\u8F6C\u8BED\u97F3TTS\uFF09", Toast.LENGTH_LONG).show();
    }
}
