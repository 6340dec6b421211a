/*
 * Orders score records by ascending numeric score, reading each record as a map.
 */
package com.velmelix.xuanwu.OsceNow;

import java.util.Comparator;
import java.util.HashMap;

class ScoreAscComparator implements Comparator {
    final CheckScoreSeeActivity activity;

    ScoreAscComparator(CheckScoreSeeActivity act) { activity = act; }

    @Override
    public int compare(Object o1, Object o2) {
        HashMap<String,Object> map1=(HashMap<String,Object>)o1;
        HashMap<String,Object> map2=(HashMap<String,Object>)o2;
        return compareScore(map1,map2);
    }

    public int compareScore(HashMap<String,Object> map1,HashMap<String,Object> map2)
    {
        // The "score" value may be stored as any type. Its text is parsed as a number, so "9.5"
        // sorts before "10", unlike in a string comparison. A missing or non-numeric score throws.
        Double score1=Double.parseDouble(map1.get("score").toString());
        Double score2=Double.parseDouble(map2.get("score").toString());
        return Double.compare(score1,score2);
    }
}
