/*
 * Holds a paged list of task records. The result, total, pageIndex and pageSize are all strings.
 * Each record carries count strings, a list of MarkSheet.MarkData entries and a list of users,
 * each user with a submit flag.
 */
package com.tormeza.model;

import java.io.Serializable;
import java.util.List;

/**评分管理
 */
public class CheckInfoModle {
    public String result;

    public String total;

    public String pageIndex;

    public String pageSize;

    public List<recordlist> recordlist;

    public static class recordlist implements Serializable{
        public String RowNum;

        public String Task_ID;

        public String Task_Name;
        public String Exam_Mode;
        public String Ms_Count;
        public String Scored_Count;
        /**
         * These counts are strings, so callers have to parse them before doing arithmetic or
         * comparisons.
         */
        public String Student_Count;
        public String SelMsCount ;
        public List<MarkSheet.MarkData> Ms_List;

        public List<User_List> User_List;

    }

    public static class User_List implements Serializable{

        public String IsSubmitScore;

        public String U_Name;

        public String U_ID;

        public String U_TrueName;
    }
}
