/*
 * TypeToken subclass that supplies the StudentInfo type which StudentListCallback7 passes to
 * Gson.fromJson.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

class StudentInfoTypeToken7 extends TypeToken<StudentInfo> {

    final StudentListCallback7 owner;

    StudentInfoTypeToken7(StudentListCallback7 owner) {
        this.owner = owner;
    }

}
