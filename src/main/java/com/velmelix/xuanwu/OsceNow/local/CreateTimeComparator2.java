/*
 * Orders scored-record maps by their "CreateTime" string parsed as yyyy-MM-dd HH:mm:ss, giving
 * ascending time order. The sign is written into slot 0 of an int array supplied by the caller,
 * and that slot is returned.
 */
package com.velmelix.xuanwu.OsceNow.local;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * 按创建时间排序Comparator
 */
class CreateTimeComparator2 implements Comparator {
    /**
     * Caller-supplied holder; only index 0 is used, and it keeps the last comparison's sign
     * between calls.
     */
    final int[] result;

    CreateTimeComparator2(ScoredFragment2 scoredfragment2, int[] ai) {
        this.fragment = scoredfragment2;
        this.result = ai;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareCreateTime((HashMap) o1, (HashMap) o2);
    }

    public int compareCreateTime(HashMap<String, Object> hashmap, HashMap<String, Object> hashmap1) {
        // A new formatter is built on each call; an earlier first CreateTime yields -1 and a later
        // one yields 1.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int result[] = this.result;
        try {
            // A map without CreateTime throws NullPointerException here; only ParseException is
            // caught.
            Date date = simpledateformat.parse(hashmap.get("CreateTime").toString());
            Date date1 = simpledateformat.parse(hashmap1.get("CreateTime").toString());
            // Equal times give 0.
            if (date.getTime() > date1.getTime()) {
                this.result[0] = 1;
                result = this.result;
            } else if (date.getTime() < date1.getTime()) {
                result = this.result;
                result[0] = -1;
            } else {
                this.result[0] = 0;
            }

        } catch (ParseException parseexception) {
            parseexception.printStackTrace();
        }
        // 结果保存在共享数组中，解析失败时返回上一次的结果
        return result[0];
    }

    final ScoredFragment2 fragment;
}
