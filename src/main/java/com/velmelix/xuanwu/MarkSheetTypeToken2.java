/*
 * Subclassing TypeToken lets getType() hand Gson the MarkSheet type; owner only holds the creating
 * MarkSheetLoadCallback.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkSheetTypeToken2 extends TypeToken<MarkSheet> {
    final MarkSheetLoadCallback owner;

    MarkSheetTypeToken2(MarkSheetLoadCallback owner) {
        this.owner = owner;
    }

}
