/*
 * Gson TypeToken subclass capturing MarkSheet.MarkData as a runtime Type for Gson to deserialize
 * into.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkDataTypeToken4 extends TypeToken<MarkSheet.MarkData> {
    final ScoreForGroupNewActivity activity;
    MarkDataTypeToken4(ScoreForGroupNewActivity activity) {
        this.activity = activity;
    }
}
