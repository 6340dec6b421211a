/*
 * Gives Gson the MarkSheet type for parsing the reply in ScoreCallback, and keeps a reference to
 * the callback that created it.
 */
package com.velmelix.xuanwu.OsceNow.local;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class ScoreTypeToken extends TypeToken<MarkSheet> {
    final ScoreCallback callback;

    ScoreTypeToken(ScoreCallback scoreCallback) {
        this.callback = scoreCallback;
    }
}
