/*
 * Holds a result and a student score list created empty, not null.
 */
package com.tormeza.model;

import java.util.ArrayList;
import java.util.List;

public class MarkSheetScoreSeeNewS {

    public  String result;

    public List<MarkSheetScoreSee> StudentScoreList = new ArrayList<MarkSheetScoreSee>();
}
