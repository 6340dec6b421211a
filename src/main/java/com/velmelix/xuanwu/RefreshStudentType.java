/*
 * Subclassing TypeToken captures StudentInfo as the type Gson parses refresh responses into; it
 * keeps its creating callback.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

class RefreshStudentType extends TypeToken<StudentInfo> {
    final RefreshCallback owner;

    RefreshStudentType(RefreshCallback owner) {
        this.owner = owner;
    }
}
