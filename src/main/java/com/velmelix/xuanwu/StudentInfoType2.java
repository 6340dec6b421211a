/*
 * Gson TypeToken subclass capturing StudentInfo so StudentStatusCallback can deserialize the
 * response; the owner reference is only stored.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

class StudentInfoType2 extends TypeToken<StudentInfo> {
    final StudentStatusCallback owner;

    StudentInfoType2(StudentStatusCallback studentstatuscallback) {
        owner = studentstatuscallback;
    }
}
