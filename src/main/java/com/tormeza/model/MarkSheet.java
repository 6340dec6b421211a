/*
 * Holds a scoring-sheet reply as plain public fields, with every score and flag kept as a string.
 * Each sheet (MarkData) has top-level Items, each item has children_item entries, and a child can
 * carry its own detail_item options. Every class in the tree is Serializable, so one whole sheet
 * can be put into an Intent extra.
 */
package com.tormeza.model;

import java.io.Serializable;
import java.util.List;

/**评分表
 */
public class MarkSheet implements Serializable {
    public String result;

    public List<MarkData> mark_sheet_list;

    public static class MarkData implements Serializable {
        public String MS_ID;
        public String MS_Name;
        public String MS_Sum;
        public String MS_CreateDate;
        public String MS_ModifyDate;
        public String MarkSheetNumber1;
        public String MarkSheetNumber2;
        public String FavorStatus;
        public String IsTop;

        public List<Items> item_list;

        /**
         * This is the only setter; every other field is assigned directly.
         */
        public void setFavorStatus(String favorStatus) {
            FavorStatus = favorStatus;
        }
    }

    public static class Items implements Serializable {
        public String MSI_ID;
        public String MSI_Item;
        public String MSI_Score;

        public List<children_item> children_item_list;
    }

    public static class children_item implements Serializable {
        public String MSI_ID;
        public String MSI_Item;
        public String MSI_Score;
        public String Score_Type; //评分类别（1:分数，打勾、打星，打是非，写描述）

        /**
         * A child built through its constructor starts with Item_Score, rating and yesorno at "-1"
         * and MSIRD_ID and detail empty, and keeps these unless the reply supplies the field.
         */
        public String Item_Score = "-1";
        public String MSIRD_ID = "";
        //用于保存上次选中的级别
        public String rating = "-1";
        public String yesorno = "-1";
        public String detail = "";
        public String remark;

        public List<detail_item> item_detail_list;
    }

    public static class detail_item implements Serializable {
        public String MSIRD_ID;
        public String MSIRD_Item;
        public String MSIRD_Score;
    }
}
