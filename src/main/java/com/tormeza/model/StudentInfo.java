/*
 * Holds the student-list reply: the questions on offer with the sheet each uses and a must flag,
 * the flag UseQuesType and the count SelQuCount, and the students with their exam window, state,
 * score and assigned question. SelQuCount is the only numeric field; all others are strings.
 */
package com.tormeza.model;

import java.util.List;

/**考生列表
 */
public class StudentInfo {
    public String UseQuesType;

    public int SelQuCount;

    public List<ques_list> ques_list;

    public List<Student> student_list;

    public static class ques_list {
        public String Qu_ID;
        public String Qu_Code;
        public String MS_ID;
        public String MS_Name;
        public String Is_Must;
    }

    public static class Student {
        public String U_ID;
        public String U_Name;
        public String U_TrueName;
        public String EStu_ExamNumber;
        public String O_Name;
        public String Exam_StartTime;
        public String Exam_EndTime;
        public String student_state;
        public String student_score;
        public String IsVirtual;
        public String MS_ID;
        public String SE_Status;
        public String GroupNumber;
        public String Qu_Code;
        public String Qu_ID;
        public String SI_ID;
    }
}
