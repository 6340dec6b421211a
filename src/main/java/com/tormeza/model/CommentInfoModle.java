/*
 * Carries a result string and a list of remarks, each holding an ID, text, user ID and flag.
 */
package com.tormeza.model;

import java.io.Serializable;
import java.util.List;

public class CommentInfoModle {
    public String result;

    public List<remarkList> remarkList;
    public static class remarkList implements Serializable{
        public String Remark_ID;

        public String Content;

        public String User_ID;

        public String IsSys; //是否系统备注

    }
}
