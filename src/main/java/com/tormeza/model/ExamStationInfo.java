package com.tormeza.model;

/**
 * All values, including the 0/1 flags and numeric codes noted below, are strings and must be
 * compared as text.
 */
public class ExamStationInfo {

    /// <summary>
    /// 返回码
    /// </summary>
    public String result;
    /// <summary>
    /// 时间戳
    /// </summary>
    public String SystemTime;
    /// <summary>
    /// 当前站Id
    /// </summary>
    public String StationId;
    /// <summary>
    /// 当前站名称
    /// </summary>
    public String EsName;
    /// <summary>
    /// 当前考场号
    /// </summary>
    public String RoomName;
    /// <summary>
    /// 当前Id
    /// </summary>
    public String ExamId;
    /// <summary>
    /// 当前考试名称
    /// </summary>
    public String ExamName;
    /// <summary>
    /// 考号分配数
    /// </summary>
    public String AllocateCnt;
    /// <summary>
    /// SOCKET服务器地址
    /// </summary>
    public String SocketIP;
    /// <summary>
    /// 测评时间
    /// </summary>
    public String StationExamTime;
    /// <summary>
    /// 评分时间
    /// </summary>
    public String StationScoreTime;
    /// <summary>
    /// 是否随机出题：0 无，1 有
    /// </summary>
    public String IsRandomQues;
    /// <summary>
    /// 缩短测评时间：0 不缩短，1 缩短
    /// </summary>
    public String ShortStationExamTime;
    /// <summary>
    /// 缩短评分时间：0 不缩短，1缩短
    /// </summary>
    public String ShortStationScoreTime;
    /// <summary>
    /// 考试科目
    /// </summary>
    public String Curriculum;
    /// <summary>
    /// 考试方式,1：测评；2：人机对话；
    /// </summary>
    public String ExamType;
    /// <summary>
    /// 考试种类：1：正常；2：重考；3：重做；
    /// </summary>
    public String ExamKind;
    /// <summary>
    /// 考试内容
    /// </summary>
    public String Content;
    /// <summary>
    /// 是否结束：0—未结束，1—已结束
    /// </summary>
    public String IsFinish;
}
