/*
 * Carries room, station, user, exam and timing values with success, message and result strings.
 * Every field except success also appears in LoginInfoType, yet the classes share no type, so a
 * change to one does not reach the other.
 */
package com.tormeza.model;

public class UpdateScoreRemark {
    public String Room_ID;

    public String Room_Name;

    public String ES_ID;

    public String ES_Name;

    public String U_ID;

    public String U_TrueName;

    public String E_ID;

    public String E_Name;

    public String ESR_ID;

    public String EU_ID;

    public String Exam_Time_Num;

    public String Score_Time_Num;

    public String success;

    public String mark_sheet_count;
    public String  message ;
    public String  result ;

}
