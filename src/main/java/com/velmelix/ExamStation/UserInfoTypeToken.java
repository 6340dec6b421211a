/*
 * Carries ExamUserInfo as the Gson target type; UserInfoCallback builds one for each reply.
 */
package com.velmelix.ExamStation;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.ExamUserInfo;

class UserInfoTypeToken extends TypeToken<ExamUserInfo> {
    final UserInfoCallback callback;
    UserInfoTypeToken(UserInfoCallback userInfoCallback){
        this.callback=userInfoCallback;
    }
}
