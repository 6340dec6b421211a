/*
 * TypeToken subclass whose generic argument gives Gson ExamUserInfo as the target type.
 */
package com.velmelix.ExamStation;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.ExamUserInfo;

class NextStudentInfoTypeToken extends TypeToken<ExamUserInfo> {
    final NextStudentInfoCallback owner;

    NextStudentInfoTypeToken(NextStudentInfoCallback owner) {
        this.owner = owner;
    }
}
