/*
 * Holds one student's scoring result for a sheet: header fields for the student, sheet and judge,
 * then per-item scores with nested child scores. It follows MarkSheet's item and children layout
 * with only names and score strings, and, unlike MarkSheet, is not Serializable.
 */
package com.tormeza.model;

import java.util.List;

/**考生的评分结果
 */
public class MarkSheetScoreSee {
    public String EStu_ExamNumber;
    public String MS_ID;
    public String MS_Name;
    public String MS_Sum;
    public String O_Name;
    public String Remark;
    public String SI_ID;
    public String SI_IsHasSign2;
    public String SI_Score;
    public String U_Name;
    public String U_TrueName;

    public List<item_score> item_score_list;

    public static class item_score {
        public String MSI_Item;
        public String MSI_Score;
        public String Item_Score;

        public List<children_item> children_item_list;
    }

    public static class children_item {
        public String MSI_Item;
        public String MSI_Score;
        public String Item_Score;
    }
}
