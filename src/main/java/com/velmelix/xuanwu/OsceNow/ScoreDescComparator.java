/*
 * Orders score records by descending numeric score, the reverse of ScoreAscComparator.
 */
package com.velmelix.xuanwu.OsceNow;

import java.util.Comparator;
import java.util.HashMap;

class ScoreDescComparator implements Comparator {
    final CheckScoreSeeActivity activity;

    ScoreDescComparator(CheckScoreSeeActivity act) { activity = act; }

    @Override
    public int compare(Object o1, Object o2) {
        HashMap<String,Object> map1=(HashMap<String,Object>)o1;
        HashMap<String,Object> map2=(HashMap<String,Object>)o2;
        return compareScoreDescending(map1,map2);
    }

    public int compareScoreDescending(HashMap<String,Object> map1,HashMap<String,Object> map2)
    {
        Double score1=Double.parseDouble(map1.get("score").toString());
        Double score2=Double.parseDouble(map2.get("score").toString());
        // The arguments are swapped to reverse the order. Scores 85.5 and 90 give
        // Double.compare(90, 85.5) = 1, so 90 comes first.
        return Double.compare(score2,score1);
    }
}
