/*
 * Compares records by their "score" value parsed as a double, giving ascending order.
 */
package com.velmelix.xuanwu.OsceNow.local;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 按分数从小到大排序Comparator
 */
class ScoreAscComparator implements Comparator {
    ScoreAscComparator(ScoredFragment2 scoredfragment2) {
        fragment = scoredfragment2;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareScore((HashMap) o1, (HashMap) o2);
    }

    public int compareScore(HashMap<String, Object> hashmap, HashMap<String, Object> hashmap1) {
        // A non-numeric score throws NumberFormatException and aborts the sort; "85.5" against
        // "90" gives a negative result.
        Double double1 = Double.parseDouble(hashmap.get("score").toString());
        Double double2 = Double.parseDouble(hashmap1.get("score").toString());
        return double1.compareTo(double2);
    }

    final ScoredFragment2 fragment;
}
