/*
 * Holds a result, a total count and a list of organizations, each with row number, ID, name and
 * count.
 */
package com.tormeza.model;

import java.io.Serializable;
import java.util.List;

/**机构数据信息
 */
public class OrganizeListModle {
    public String result;
    public String totalCount;
    public List<recordList> record_list;

    public static class recordList implements Serializable{
        public String RowNo;
        public String O_ID;
        public String O_Name;
        public String StuCount;
    }
}
