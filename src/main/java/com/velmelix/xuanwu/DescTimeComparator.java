/*
 * Orders score records by CreateTime with the newest first, writing each result into a shared
 * one-element array before returning it.
 */
package com.velmelix.xuanwu;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

class DescTimeComparator implements Comparator {
    final offlineResults owner;
    final int[] result;

    DescTimeComparator(offlineResults owner1, int aint[]) {
        owner = owner1;
        result = aint;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareTime((HashMap) obj, (HashMap) obj1);
    }

    /**
     * The comparison is reversed relative to ascending order: when the second record is later, 1
     * is returned, which places the first record after it. On a parse failure nothing is written
     * and the prior result[0] value is returned.
     */
    public int compareTime(HashMap<String, Object> hashmap, HashMap<String, Object> hashmap1) {
        DateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpledateformat.parse(hashmap.get("CreateTime").toString());
            // Equal times give 0.
            long time1 = simpledateformat.parse(hashmap1.get("CreateTime").toString()).getTime();
            if (time1 > date.getTime()) {
                result[0] = 1;
            } else if (time1 < date.getTime()) {
                result[0] = -1;
            } else {
                result[0] = 0;
            }
        } catch (ParseException parseexception) {
            parseexception.printStackTrace();
        }
        return result[0];
    }
}
