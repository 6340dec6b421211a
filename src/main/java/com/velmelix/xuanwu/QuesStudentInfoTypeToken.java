/*
 * Gives Gson the StudentInfo type for QuesStudentLoadCallback's parsing; the callback field is
 * only held.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.StudentInfo;

class QuesStudentInfoTypeToken extends TypeToken<StudentInfo> {

    final QuesStudentLoadCallback callback;
    QuesStudentInfoTypeToken(QuesStudentLoadCallback callback) {
        this.callback = callback;
    }

}
