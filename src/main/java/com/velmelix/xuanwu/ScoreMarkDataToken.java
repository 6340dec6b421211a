/*
 * Captures MarkSheet.MarkData as the generic type Gson deserializes into, the same way
 * MarkDataToken does; the activity is only held as a field.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

/**
 * MarkData 的 Gson 类型标记
 * */
class ScoreMarkDataToken extends TypeToken<MarkSheet.MarkData>{
    final ScoreForGroupActivity activity;
    ScoreMarkDataToken(ScoreForGroupActivity activity){
        this.activity=activity;
    }

}
