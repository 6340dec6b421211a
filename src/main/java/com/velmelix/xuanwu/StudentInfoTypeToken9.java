/*
 * Gson type token for StudentInfo, which SearchStudentCallback uses to read the student search
 * reply.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

@SuppressWarnings("rawtypes")
class StudentInfoTypeToken9 extends TypeToken<StudentInfo>{
	final SearchStudentCallback callback;
	StudentInfoTypeToken9(SearchStudentCallback callback){
		this.callback=callback;
	}
}
