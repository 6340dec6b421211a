/*
 * TypeToken subclass whose generic superclass tells Gson to build ExamStationInfo objects.
 */
package com.velmelix.ExamStation;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.ExamStationInfo;

class StationInfoTypeToken extends TypeToken<ExamStationInfo>
{
    final StationInfoCallback owner;

    StationInfoTypeToken(StationInfoCallback stationInfoCallback)
    {
        owner = stationInfoCallback;
    }
}
