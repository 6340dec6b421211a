/*
 * Subclassing TypeToken lets getType() hand Gson the StudentInfo type; owner only keeps the
 * StudentListLoadCallback that uses it.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

class StudentInfoTypeToken4 extends TypeToken<StudentInfo> {
    final StudentListLoadCallback owner;

    StudentInfoTypeToken4(StudentListLoadCallback owner) {
        this.owner = owner;
    }
}
