/*
 * Gson TypeToken subclass whose getType yields MarkSheetScoreSee, which ScoreSeeResponseCallback
 * uses to parse the score sheet; outer is only stored.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheetScoreSee;

class MarkSheetScoreSeeToken extends TypeToken<MarkSheetScoreSee> {
    final ScoreSeeResponseCallback outer;

    MarkSheetScoreSeeToken(ScoreSeeResponseCallback outer) {
        this.outer = outer;
    }
}
