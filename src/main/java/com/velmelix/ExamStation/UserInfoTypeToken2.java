/*
 * Gives Gson the ExamUserInfo type through a TypeToken subclass and keeps the creating callback in
 * a field.
 */
package com.velmelix.ExamStation;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.ExamUserInfo;

class UserInfoTypeToken2 extends TypeToken<ExamUserInfo> {
    final UserInfoCallback2 callback;

    UserInfoTypeToken2(UserInfoCallback2 userInfoCallback2) {
        this.callback = userInfoCallback2;
    }
}
