/*
 * Gson TypeToken subclass that resolves to MarkSheet, so that MarkSheetViewCallback can parse
 * replies into it.
 */
package com.velmelix.xuanwu.OsceNow.local;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkSheetViewTypeToken extends TypeToken<MarkSheet> {
    MarkSheetViewTypeToken(MarkSheetViewCallback marksheetviewcallback) {
        callback = marksheetviewcallback;
    }

    final MarkSheetViewCallback callback;
}
