/*
 * Wraps a list of an organization's students, each with id, user name and real name; only the
 * inner record class is Serializable.
 */
package com.tormeza.model;

import java.io.Serializable;
import java.util.List;

/**机构考生信息
 */
public class OrganizeStundentListModle {
    public List<recordList> record_list;

    public static class recordList implements Serializable {
        public String U_ID;
        public String U_Name;
        public String U_TrueName;
    }
}
