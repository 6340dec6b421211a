/*
 * Captures the generic type OnLineScoredInfoModel so that Gson in ScoreListCallback can parse a
 * score page into it.
 */
package com.velmelix.xuanwu.OsceNow;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.OnLineScoredInfoModel;

class ScoreListTypeToken extends TypeToken<OnLineScoredInfoModel> {
    final ScoreListCallback owner;
    ScoreListTypeToken(ScoreListCallback callback) { owner = callback; }
}
