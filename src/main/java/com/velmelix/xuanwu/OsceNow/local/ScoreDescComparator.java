/*
 * Compares records by their "score" parsed as a double, with the operands swapped to give
 * descending order.
 */
package com.velmelix.xuanwu.OsceNow.local;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 按分数从大到小排序Comparator
 */
class ScoreDescComparator implements Comparator {
    ScoreDescComparator(ScoredFragment2 scoredfragment2) {
        fragment = scoredfragment2;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareScoreReverse((HashMap) o1, (HashMap) o2);
    }

    public int compareScoreReverse(HashMap<String, Object> hashmap, HashMap<String, Object> hashmap1) {
        Double double1 = Double.parseDouble(hashmap.get("score").toString());
        Double double2 = Double.parseDouble(hashmap1.get("score").toString());
        // "90" against "85.5" gives a negative result, so 90 sorts first; a non-numeric score
        // throws.
        return double2.compareTo(double1);
    }

    final ScoredFragment2 fragment;
}
