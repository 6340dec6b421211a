/*
 * Gson type token for MarkSheetScoreSee that also holds the load callback that created it.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheetScoreSee;

class ScoreSeeLoadTypeToken extends TypeToken<MarkSheetScoreSee> {
    final ScoreSeeLoadCallback owner;

    ScoreSeeLoadTypeToken(ScoreSeeLoadCallback owner) {
        this.owner = owner;
    }
}
