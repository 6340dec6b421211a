/*
 * Gson type token capturing the same MarkSheet.MarkData type as MarkDataListType, and holding an
 * adapter reference.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkDataListTypeAlt extends TypeToken<MarkSheet.MarkData> {
    final ExamListAdapter adapter;

    MarkDataListTypeAlt(ExamListAdapter listAdapter)
    {
        adapter = listAdapter;
    }
}
