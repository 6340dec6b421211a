/*
 * Gson TypeToken subclass that holds the full MarkSheet.MarkData type so Gson can convert JSON to
 * and from it.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkDataSheetToken extends TypeToken<MarkSheet.MarkData> {
    final ScoreForGroupNewActivity activity;

    MarkDataSheetToken(ScoreForGroupNewActivity activity) {
        this.activity = activity;
    }
}
