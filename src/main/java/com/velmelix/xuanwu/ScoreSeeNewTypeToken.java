/*
 * Gson type token for MarkSheetScoreSeeNewS that also holds the load callback that created it.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheetScoreSeeNewS;

class ScoreSeeNewTypeToken extends TypeToken<MarkSheetScoreSeeNewS> {
    final ScoreSeeNewLoadCallback owner;

    ScoreSeeNewTypeToken(ScoreSeeNewLoadCallback owner) {
        this.owner = owner;
    }
}
