/*
 * Holds a paged list of scored records, with paging values kept as strings beside the result. Each
 * record ties a student and a mark sheet to a score, rater, submit and change times, remark, top
 * flag and item list.
 */
package com.tormeza.model;

import java.io.Serializable;
import java.util.List;

public class OnLineScoredInfoModel {

    public String result;
    public String total;
    public String pageIndex;
    public String pageSize;

    public List<recordlist> recordlist;

    public static class recordlist implements Serializable{

        public String Student_ID;

        public String Student_Name;

        public String Student_TrueName;

        public String MS_Name;

        public String MS_ID;

        public String TaskId;

        public String Score;

        public String Rater_ID;

        public String MarkSheetNumber1;

        public String MarkSheetNumber2;

        public String StringMSK_Kind;

        public String SI_ID;

        public String Submit_time;

        public String Remark;

        public String MS_CreateDate;

        public String MS_ModifyDate;

        public String MS_Sum;

        public String IsTop;

        /**
         * Item entries reuse the MarkSheet.Items type rather than a local one.
         */
        public List<MarkSheet.Items> item_list;


    }
}
