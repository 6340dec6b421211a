/*
 * TypeToken subclass whose getType() gives Gson the MarkSheetHigh type when ScoreListAdapter
 * parses row heights.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheetHigh;

class MarkSheetHighType extends TypeToken<MarkSheetHigh> {
    final ScoreListAdapter adapter;

    MarkSheetHighType(ScoreListAdapter adapter) {
        this.adapter = adapter;
    }
}
