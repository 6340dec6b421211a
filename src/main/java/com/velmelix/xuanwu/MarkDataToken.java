/*
 * Subclassing TypeToken captures MarkSheet.MarkData as the generic type that Gson deserializes
 * JSON into; the activity is only held as a field.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

/**
 * 用于将字符串解析为MarkData的类型标记
 * */
class MarkDataToken extends TypeToken<MarkSheet.MarkData> {
    final ScoreForGroupActivity activity;
    MarkDataToken(ScoreForGroupActivity activity){
        this.activity=activity;
    }
}
