/*
 * Subclassing TypeToken lets getType() return ExamStationInfo for the fromJson call in
 * ExamStationInfoCallback.
 */
package com.velmelix.ExamStation;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.ExamStationInfo;

class ExamStationInfoType extends TypeToken<ExamStationInfo> {
    final ExamStationInfoCallback callback;

    ExamStationInfoType(ExamStationInfoCallback callback) {
        super();
        this.callback = callback;
    }
}
