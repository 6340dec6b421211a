/*
 * Holds a result and a list of planned exams, each with a start time, preparation minutes and
 * name.
 */
package com.tormeza.model;

import java.io.Serializable;
import java.util.List;

public class PlanExamModel {


    public String result;
    public List<ExamList> ExamList ;

    public static class ExamList implements Serializable{

        public String E_StartTime;

        public String E_PrepareMinutes;

        public String E_Name;
    }
}
