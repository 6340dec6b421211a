/*
 * Gson TypeToken subclass that captures MarkSheet.MarkData as a runtime Type for Gson's fromJson
 * and toJson calls.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkDataCopyToken extends TypeToken<MarkSheet.MarkData> {
	final ScoreForGroupNewActivity activity;

    MarkDataCopyToken(ScoreForGroupNewActivity activity) {
        this.activity = activity;
    }
}
