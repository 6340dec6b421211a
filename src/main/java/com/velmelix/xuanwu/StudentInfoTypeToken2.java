/*
 * Gson TypeToken for StudentInfo that StudentListCallback3 uses to parse its response; the held
 * callback does not affect the type.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

class StudentInfoTypeToken2 extends TypeToken<StudentInfo> {
    final StudentListCallback3 callback;

    StudentInfoTypeToken2(StudentListCallback3 callback)
    {
        super();
        this.callback = callback;
    }
}
