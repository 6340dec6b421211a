/*
 * Gson TypeToken subclass naming StudentInfo as the parse target; the callback is only kept as a
 * field.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

 class StudentInfoTypeToken5 extends TypeToken<StudentInfo> {
    StudentInfoTypeToken5(StudentListCallback6 callback) {
        this.callback = callback;
    }

    final StudentListCallback6 callback;
}
