/*
 * A Gson TypeToken subclass whose getType yields MarkSheet. MarkSheetSearchCallback uses it to
 * parse the search response.
 */
package com.velmelix.xuanwu.OsceNow.local;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkSheetSearchTypeToken extends TypeToken<MarkSheet> {
    final MarkSheetSearchCallback outer;

    MarkSheetSearchTypeToken(MarkSheetSearchCallback MarkSheetSearchCallback) {
        this.outer = MarkSheetSearchCallback;
    }
}
