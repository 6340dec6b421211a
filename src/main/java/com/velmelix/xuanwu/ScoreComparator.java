/*
 * Orders student rows by the integer in their "sore" entry, ascending. StudentListAdapter sorts
 * its list with it.
 */
package com.velmelix.xuanwu;

import java.util.Comparator;
import java.util.Map;

class ScoreComparator implements Comparator {
    final StudentListAdapter adapter;

    ScoreComparator(StudentListAdapter adapter) {
        this.adapter = adapter;
    }

    public int compare(Object obj, Object obj2) {
        return compareScores((Map) obj, (Map) obj2);
    }

    public int compareScores(Map<String, Object> obj1, Map<String, Object> obj2) {
        Object firstScore = obj1.get("sore");
        Object secondScore = obj2.get("sore");
        // Values are compared as integers, not text, so "9" sorts before "10". A missing or
        // non-integer value makes the sort throw.
        return Integer.valueOf(firstScore.toString()).compareTo(Integer.valueOf(secondScore.toString()));
    }
}
