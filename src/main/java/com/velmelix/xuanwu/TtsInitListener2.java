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
        // 0 is TextToSpeech.SUCCESS. -1 and -2 are LANG_MISSING_DATA and LANG_NOT_SUPPORTED, and
        // both prompt the user to configure TTS.
        if(i == 0)
        {
            int resultCode = activity.tts.setLanguage(Locale.CHINA);
            if(resultCode == -1 || resultCode == -2)
                Toast.makeText(activity, "\u8BF7\u5230\u8BBE\u7F6E\u9875\u9762\u914D\u7F6E\uFF08\u6587\u5B57\u8F6C\u8BED\u97F3TTS\uFF09", 1).show();
        } else
            Toast.makeText(activity, "\u8BF7\u5230\u8BBE\u7F6E\u9875\u9762\u914D\u7F6E\uFF08\u6587\u5B57\u8F6C\u8BED\u97F3TTS\uFF09", 1).show();
    }
}
