/*
 * Gson type token for MarkSheet.MarkData, which holds the ScoreSaver that creates it.
 */
package com.velmelix.xuanwu.OsceNow;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkDataTypeToken extends TypeToken<MarkSheet.MarkData> {
    final ScoreSaver scoreSaver;

    MarkDataTypeToken(ScoreSaver saver) {
        this.scoreSaver = saver;
    }
}
