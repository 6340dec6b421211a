/*
 * Subclassing TypeToken lets getType() return ExamStudentInfo for Gson; the owning
 * StudentListCallback is only stored here.
 */
package com.velmelix.ExamStation;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.ExamStudentInfo;

class ExamStudentInfoType extends TypeToken<ExamStudentInfo> {
    final StudentListCallback owner;

    ExamStudentInfoType(StudentListCallback owner) {
        super();
        this.owner = owner;
    }
}
