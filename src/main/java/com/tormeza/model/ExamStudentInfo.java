/*
 * Holds a result and a list of students, each with two name strings.
 */
package com.tormeza.model;

import java.util.List;

public class ExamStudentInfo {

    public String result;
    


    public List<Stu> studentList;
    public class Stu{

        public String U_Name;

        public String U_TrueName;
    }
}
