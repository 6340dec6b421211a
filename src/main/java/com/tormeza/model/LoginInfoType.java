/*
 * Gathers a login reply into one flat object: a result and message, then room, user, exam,
 * station, socket, role, flag, count and timing values. All are public strings, and the class has
 * no logic.
 */
package com.tormeza.model;

/**
 * 登陆信息
 */
public class LoginInfoType {

    public String result;

    public String message;

    public String Room_ID;

    public String Room_Name;

    public String U_ID;

    public String U_TrueName;

    public String E_ID;

    public String E_Name;

    public String ESR_ID;

    public String ES_ID;

    public String ES_Name;

    public String SocketIP;

    public String U_Role;

    public String IsQuesSign;

    public String E_Type;

    public String IsFirstSkill;

    public String IsMain;

    public String HasPreSkill;

    public String IsVirtual;

    public String IsGroup;

    public String AllocateCount;

    public String IsReadyStudent;

    public String Exam_Time_Num;

    public String Score_Time_Num;

    public String mark_sheet_count;

    public String IsAppStore;
    public String EU_ID;
}
