/*
 * TypeToken subclass through which Gson reads the student list reply as StudentInfo, holding its
 * creating callback.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

class StudentInfoTypeToken3 extends TypeToken<StudentInfo> {
  final StudentListCallback4 callback;

  StudentInfoTypeToken3( StudentListCallback4 callback ) {
    this.callback = callback;
  }
}
