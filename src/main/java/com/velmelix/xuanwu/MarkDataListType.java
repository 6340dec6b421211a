/*
 * Gson type token that captures MarkSheet.MarkData as a single object type, not a list.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkDataListType extends TypeToken<MarkSheet.MarkData> {
   final ExamListAdapter adapter;


   MarkDataListType(ExamListAdapter listAdapter)
{
    adapter = listAdapter;
}
}
