/*
 * Models a paged score search in which each record names a student, a rater and a score. Each
 * record nests a mark sheet whose items hold child items with a score type, a chosen level,
 * yes-or-no and detail values, and options.
 */
package com.tormeza.model;

import java.io.Serializable;
import java.util.List;

/**查看成绩，修改成绩
 */
public class SearchSocreInfo {
    public String result;

    public String total;

    public String pageIndex;

    public String pageSize;

    public List<recordlist> recordlist;

    /**
     * This type shares its name with the recordlist field. Java keeps type and field names apart,
     * so List<recordlist> resolves to this class.
     */
    public static class recordlist{
        public String RowNum;
        public String MS_ID;
        public String SI_ID;
        public String Remark;
        public String RaterName;
        public String Rater_ID;
        public String SI_Score;
        public String SI_CreateTime;
        public String StudentName;
        public String StudentNo;


        public Items SI_Items;
    }

    public static class Items implements Serializable{
        public String MS_ID;

        public String MS_Name;

        public String MS_Sum;

        public List<item_list> item_list;
    }

    public static class item_list implements Serializable{
        public String MSI_ID;

        public String MSI_Item;

        public String MSI_Score;

        public String MS_Name;

        /**
         * Children use MarkSheet.children_item, not the children_item class below, so edits there
         * do not reach this list.
         */
        public List<MarkSheet.children_item> children_item_list;
    }

    public static class children_item implements Serializable{
        public String MSI_ID;

        public String MSI_Item;

        public String MSI_Score;

        public String Score_Type; //评分类别（1:分数，打勾、打星，打是非，写描述）

        /**
         * Item_Score, rating and yesorno start as "-1" rather than null, so every new instance
         * holds non-null values before any score is set.
         */
        public String Item_Score = "-1";

        public String MSIRD_ID = "";

        //用于保存上次选中的级别
        public String rating = "-1";
        public String yesorno = "-1";
        public String detail = "";

        /**
         * Options likewise use MarkSheet.detail_item, not the local detail_item class.
         */
        public List<MarkSheet.detail_item> item_detail_list;
    }

    public static class detail_item implements Serializable{

        public String MSIRD_ID;
        public String MSIRD_Item;
        public String MSIRD_Score;
    }
}
