/*
 * Orders score records by creation time, newest first, and orders records created in the same
 * minute by score, highest first. Like ScoreTimeComparator, it writes each outcome to the caller's
 * one-element array and returns it.
 */
package com.velmelix.xuanwu.OsceNow;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

class TimeDescComparator implements Comparator {
    final CheckScoreSeeActivity activity;
    final int[] result;

    TimeDescComparator(CheckScoreSeeActivity activity, int[] result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        HashMap<String,Object> map1=(HashMap<String,Object>)o1;
        HashMap<String,Object> map2=(HashMap<String,Object>)o2;
        return compareTimeDescending(map1,map2);
    }
    public int compareTimeDescending(HashMap<String,Object> map1,HashMap<String,Object> map2)
    {
        DateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            // Slashes are turned into hyphens so that times written as yyyy/MM/dd HH:mm parse with
            // the same pattern. Any text after the minutes is ignored by parse.
            Date create1=sdf.parse(map1.get("CreateTime").toString().replaceAll("/","-"));
            Date create2=sdf.parse(map2.get("CreateTime").toString().replaceAll("/","-"));

            // create2 is tested first to reverse the order. When record 2 is newer the result is
            // 1, which places record 1 after it.
            if(create2.getTime() > create1.getTime())
                result[0] = 1;
            else if(create2.getTime() < create1.getTime())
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
            // A parse failure returns the previous comparison's value from result[0].
            e.printStackTrace();
        }
        return result[0];
    }
}
