/*
 * Subclassing TypeToken lets getType() hand Gson the StudentInfo type; owner only keeps the
 * StudentRefreshCallback that uses it.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

class RefreshStudentInfoTypeToken extends TypeToken<StudentInfo> {
    final StudentRefreshCallback owner;

    RefreshStudentInfoTypeToken(StudentRefreshCallback owner) {
        this.owner = owner;
    }

}
