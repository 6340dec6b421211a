/*
 * Orders score records by creation time, earliest first, and orders records created in the same
 * minute by score, highest first. Each outcome is written to the caller's one-element array, and
 * that array's value is what gets returned.
 */
package com.velmelix.xuanwu.OsceNow;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

class ScoreTimeComparator implements Comparator {
    final CheckScoreSeeActivity activity;
    final int[] result;

    ScoreTimeComparator(CheckScoreSeeActivity activity, int[] result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        HashMap<String,Object> map1=(HashMap<String,Object>)o1;
        HashMap<String,Object> map2=(HashMap<String,Object>)o2;
        return compareByTimeThenScore(map1,map2);
    }
    public int compareByTimeThenScore(HashMap<String,Object> map1,HashMap<String,Object> map2)
    {
        // The pattern reads only to the minute, and parse uses just the leading text, so any
        // seconds after it are ignored. Slash-separated times are not converted here, unlike in
        // TimeDescComparator, so they throw ParseException.
        DateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            Date create1=sdf.parse(map1.get("CreateTime").toString());
            Date create2=sdf.parse(map2.get("CreateTime").toString());
            if(create1.getTime() > create2.getTime())
                result[0] = 1;
            else if(create1.getTime() < create2.getTime())
                result[0] = -1;
            else {
                if(Double.valueOf(map2.get("score").toString()) - Double.valueOf(map1.get("score").toString()) > 0)
                    result[0] = 1;
                else if(Double.valueOf(map2.get("score").toString()) - Double.valueOf(map1.get("score").toString()) < 0)
                    result[0] = -1;
                else
                    result[0] = 0;
            }
        } catch (ParseException e) {
            // After a ParseException, the value left in result[0] by the previous comparison is
            // returned unchanged.
            e.printStackTrace();
        }
        return result[0];
    }
}
