/*
 * Orders mark-sheet entries by their create-date string, oldest first, and
 * OnlineFragment.sortAscending hands it to Collections.sort. Each comparison parses both strings
 * with a slash-separated date-time pattern and compares their millisecond values.
 */
package com.velmelix.xuanwu.OsceNow.local;

import com.tormeza.model.MarkSheet;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

class CreateDateAscComparator implements Comparator {
    final OnlineFragment outer;

    CreateDateAscComparator(OnlineFragment onlineFragment) {
        this.outer = onlineFragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        MarkSheet.MarkData s1 = (MarkSheet.MarkData) o1;
        MarkSheet.MarkData s2 = (MarkSheet.MarkData) o2;
        return compareCreateDate(s1, s2);
    }

    public int compareCreateDate(MarkSheet.MarkData s1, MarkSheet.MarkData s2) {
        int flag = 0;
        // 定义日期格式化类
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // A string that does not match the pattern ends in the catch, so flag stays 0 and the pair
        // counts as equal.
        try {
            Date date1 = sdf.parse(s1.MS_CreateDate);
            Date date2 = sdf.parse(s2.MS_CreateDate);
            // Example: millisecond values 1000 and 2000 give -1, so the earlier entry sorts first.
            if (date1.getTime() < date2.getTime()) {
                flag = -1;
            } else if (date1.getTime() > date2.getTime()) {
                flag = 1;
            } else {
                flag = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
