/*
 * Gson TypeToken for StudentInfo, used by StudentListCallback8 to parse the student list; owner is
 * stored but not read.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

class StudentInfoTypeToken8 extends TypeToken<StudentInfo> {
    final StudentListCallback8 owner;

    StudentInfoTypeToken8(StudentListCallback8 studentlistcallback8)
    {
        super();
        owner = studentlistcallback8;
    }
}
