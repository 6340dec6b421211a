/*
 * Gson type token for MarkSheet.MarkData, which ExamItemClickListener uses to parse a student's
 * saved "marksheet" JSON.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.MarkSheet;

class MarkDataTypeToken5 extends TypeToken<MarkSheet.MarkData> {
    final ExamItemClickListener outer;

    MarkDataTypeToken5(ExamItemClickListener listener)
    {
        outer = listener;
    }
}
