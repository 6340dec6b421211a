/*
 * Orders mark-sheet row maps by their "CreateTime" text, parsed as yyyy-MM-dd HH:mm:ss;
 * LocalFragment.sortDescending hands it to Collections.sort.
 */
package com.velmelix.xuanwu.OsceNow.local;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

class DescendingComparator implements Comparator {

    final LocalFragment fragment;

    final int[] sortResult;

    DescendingComparator(LocalFragment localFragment, int[] result) {
        this.fragment = localFragment;
        this.sortResult = result;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareDescending((HashMap<String, Object>) obj1, (HashMap<String, Object>) obj2);
    }

    public int compareDescending(HashMap<String, Object> obj01,HashMap<String, Object> obj02){
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = formatter.parse(obj01.get("CreateTime").toString());
            Date dt2 = formatter.parse(obj02.get("CreateTime").toString());
            // The first row's time comes first here, so earlier rows sort ahead: an 11:00 row
            // against a 10:00 row gives 1. The value is kept in the shared slot, so a failed parse
            // returns the previous comparison's result, 0 before any.
            sortResult[0] = Long.compare(dt1.getTime(), dt2.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sortResult[0];
    }
}
