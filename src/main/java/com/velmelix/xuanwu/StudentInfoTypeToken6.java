/*
 * Gives Gson the StudentInfo type for StudentLoadCallback's parsing; the callback field is only
 * held.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

class StudentInfoTypeToken6 extends TypeToken<StudentInfo> {

    final StudentLoadCallback callback;
    StudentInfoTypeToken6(StudentLoadCallback callback) {
        this.callback = callback;
    }

}
