/*
 * Gson TypeToken capturing MarkSheet.MarkData, same as MarkDataTypeToken; its activity field plays
 * no part.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkDataTypeTokenCopy extends TypeToken<MarkSheet.MarkData> {
    final MainActivity activity;

    MarkDataTypeTokenCopy(MainActivity activity) {
        super();
        this.activity = activity;
    }
}
