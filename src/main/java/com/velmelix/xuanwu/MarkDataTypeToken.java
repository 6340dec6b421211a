/*
 * Gson TypeToken whose type is MarkSheet.MarkData; the stored activity has no effect on that type.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkDataTypeToken extends TypeToken<MarkSheet.MarkData> {
    final MainActivity activity;

    MarkDataTypeToken(MainActivity activity2) {
        super();
        this.activity = activity2;
    }
}
