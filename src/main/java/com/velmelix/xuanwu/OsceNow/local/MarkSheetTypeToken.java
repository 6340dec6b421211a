/*
 * Gson TypeToken subclass whose getType() yields MarkSheet, so that MarkSheetCallback can parse
 * replies into it.
 */
package com.velmelix.xuanwu.OsceNow.local;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkSheetTypeToken extends TypeToken<MarkSheet> {
    MarkSheetTypeToken(MarkSheetCallback marksheetcallback) {
        callback = marksheetcallback;
    }

    final MarkSheetCallback callback;
}
