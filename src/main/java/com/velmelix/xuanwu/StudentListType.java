/*
 * Subclassing TypeToken captures StudentInfo as the type Gson parses the student-list response
 * into; it keeps its creating callback.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

class StudentListType extends TypeToken<StudentInfo> {
    final StudentListCallback2 owner;

    StudentListType(StudentListCallback2 owner) {
        this.owner = owner;
    }
}
