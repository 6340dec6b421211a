/*
 * A Gson TypeToken subclass whose getType yields MarkSheet. MarkSheetInitialCallback uses that
 * type when it parses the first-page response.
 */
package com.velmelix.xuanwu.OsceNow.local;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkSheetInitialTypeToken extends TypeToken<MarkSheet> {
    final MarkSheetInitialCallback outer;

    MarkSheetInitialTypeToken(MarkSheetInitialCallback markSheetInitialCallback) {
        this.outer = markSheetInitialCallback;
    }
}
