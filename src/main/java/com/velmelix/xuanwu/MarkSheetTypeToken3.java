/*
 * Gson TypeToken subclass that captures MarkSheet as the parse target; the callback is only
 * stored.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

 class MarkSheetTypeToken3 extends TypeToken<MarkSheet> {
    MarkSheetTypeToken3(MarkSheetCallback3 callback) {
        this.callback = callback;
    }

    final MarkSheetCallback3 callback;
}
