/*
 * Gson TypeToken for StudentInfo, which StudentListCallback9 uses to deserialize the student-list
 * reply.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

class StudentInfoType extends TypeToken<StudentInfo> {
    final StudentListCallback9 owner;

    StudentInfoType(StudentListCallback9 owner) {
        this.owner = owner;
    }
}
