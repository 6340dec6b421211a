/*
 * A Gson TypeToken subclass whose getType yields MarkSheet. MarkSheetPageCallback uses it to parse
 * the paged response.
 */
package com.velmelix.xuanwu.OsceNow.local;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkSheetPageTypeToken extends TypeToken<MarkSheet> {
    final MarkSheetPageCallback outer;

    MarkSheetPageTypeToken(MarkSheetPageCallback MarkSheetPageCallback) {
        this.outer = MarkSheetPageCallback;
    }
}
