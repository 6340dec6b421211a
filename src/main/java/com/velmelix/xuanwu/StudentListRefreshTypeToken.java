/*
 * Gson type token for StudentInfo, which StudentInfoCallback uses to read the student list refresh
 * reply.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

@SuppressWarnings("rawtypes")
class StudentListRefreshTypeToken extends TypeToken<StudentInfo>{
	final StudentInfoCallback callback;
	StudentListRefreshTypeToken(StudentInfoCallback callback) {
		this.callback =callback;
	}
    
}
