/*
 * Gson type token for MarkSheetScoreSee that holds a reference to a score viewing activity.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheetScoreSee;

class ScoreSeeTypeToken extends TypeToken<MarkSheetScoreSee> {
    final ScoreViewSeeActivity activity;

    ScoreSeeTypeToken(ScoreViewSeeActivity activity) {
        this.activity = activity;
    }
}
