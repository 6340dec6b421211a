package com.tormeza.model;

/**
 * Times are kept as formatted strings, not parsed dates, so any time comparison must parse them
 * first.
 */
public class ExamUserInfo {


    public String result;

    public String strSystemTime;//当前系统时间 Y-m-d H:i:s

    public String strStudentStartTime;//考生考试倒计时开始时间

    public String strStationExamTime;//测评时间

    public String strStationScoreTime;//评分时间

    public String StuStartTime;//考生考试开始时间

    public String StuEndTime;//考生考试时间结束时间 Y-m-d H:i:s

    public String strNextstudentStartTime;//下一位考生考试倒计时开始时间 Y-m-d H:i:s

    public String NextStuUID;// 下一位考生ID

    public String NextTrueName;//下一位考生姓名

    public String NextStuExamNumber;//下一位考生准考证号

    public String NextStuSubject;//下一位考生考试科目

    public String NextStuStartTime;//下一位下一位考生考试开始时间 Y-m-d H:i:s

    public String NextStuEndTime;//下一位下一位考生考试结束时间 Y-m-d H:i:s

    /**
     * The code "1A" is not a number, so this state cannot be parsed as an integer.
     */
    public String StuState;//当前考生考试状态0：未开考，1：考试中，2：暂停考试，3：考试结束，4：考试缺考，5：违纪停考，6：免考，7：放弃考试 8：本站补考 9:外站补考 1A:强行交卷

    /**
     * The range starts at -1, so a missing value must not be read as the first state.
     */
    public String ExamState;//评分站考试状态-1：未开考，0：考试前准备中，1：考试中，2：考试结束 3:强制停止答题，4暂停考生对话，5有严重事件发生，6其他特殊情况

    public String StuExamNumber;//当前考生准考证号

    public String UName;//当前考生考号

    public String TrueName;//当前考生姓名

    public String CurrentUID;//当前考生ID

    public String Pos;//站内排位

    public String NextRoomName;//移动端使用，下一位考生考场名称

    public String NextUName;//移动端使用，下一位考生考号

    public String NextStuNextRoomName;//移动端使用，下一位考生考场名称

    public String NextStuNextStationName;//移动端使用，下一位考生下一站名称

    public String NextESName;//移动端使用，下一站名称
}
