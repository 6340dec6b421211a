/*
 * Stores int heights for groups and for each group's children. Both nested classes are inner, not
 * static, so each instance is tied to a MarkSheetHigh.
 */
package com.tormeza.model;

import java.io.Serializable;
import java.util.List;

public class MarkSheetHigh implements Serializable {
    private static final long serialVersionUID = 7020662432351440302L;

    public List<highList> highList;

    public class highList implements Serializable {
        public int groupId;
        public int groupHigh;
        public List<children_item_list> children_item_list;
    }

    public class children_item_list implements Serializable {
        public int childId;
        public int childHigh;
    }
}
