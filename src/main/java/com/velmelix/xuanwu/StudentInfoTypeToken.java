/*
 * This anonymous-style TypeToken subclass fixes the generic type to StudentInfo, so getType gives
 * Gson the exact type to parse the student list into.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

class StudentInfoTypeToken extends TypeToken<StudentInfo> {
    final StudentListCallback outer;

    StudentInfoTypeToken(StudentListCallback outer) {
        this.outer = outer;
    }
}
