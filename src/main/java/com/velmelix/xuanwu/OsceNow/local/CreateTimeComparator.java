/*
 * Orders score-record maps by their "CreateTime" text so that newer records come first when used
 * with Collections.sort. Each outcome is written into a one-element array shared with the caller
 * and then returned, so that array carries the last result from one compare call to the next.
 */
package com.velmelix.xuanwu.OsceNow.local;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * 评分项创建时间比较
 */

class CreateTimeComparator implements Comparator {
    final ScoredFragment2 fragment;
    /**
     * Single slot supplied by the sorting call; every compare overwrites slot 0, and a parse
     * failure leaves the value from the previous compare in place.
     */
    final int[] direction;

    CreateTimeComparator(ScoredFragment2 scoredFragment2, int[] nXMoveDirect) {
        this.fragment = scoredFragment2;
        this.direction = nXMoveDirect;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareCreateTime((HashMap<String, Object>) o1, (HashMap<String, Object>) o2);
    }

    /**
     * 比较创建时间戳，创建时间较新的排在前面
     */
    public int compareCreateTime(HashMap<String, Object> o1, HashMap<String, Object> o2) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date cur = sdf.parse(o1.get("CreateTime").toString());

                Date temp = sdf.parse(o2.get("CreateTime").toString());
                //根据两条记录的创建时间先后判断结果
                if (temp.getTime() > cur.getTime()) {
                    // Example: o1 at 10:00:00 and o2 at 11:00:00 gives 1, so o1 sorts after o2 and
                    // the newer o2 comes first.
                    direction[0] = 1;
                } else if (temp.getTime() < cur.getTime()) {
                    direction[0] = -1;
                } else {
                    direction[0] = 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        //解析失败时沿用上一次的比较结果
        return direction[0];
    }
}
