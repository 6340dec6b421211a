/*
 * Gives Gson the StudentInfo type that StudentListCallback5 uses to parse the examinee list reply.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

class StudentListTypeToken extends TypeToken<StudentInfo> {
	final StudentListCallback5 owner;

	StudentListTypeToken(StudentListCallback5 studentListCallback5) {
		owner = studentListCallback5;
	}
}
