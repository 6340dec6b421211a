/*
 * Holds a result, a message and a list of item-ID and score pairs, all as strings.
 */
package com.tormeza.model;

import java.io.Serializable;
import java.util.List;

public class ConnectScoreModle {

    public String result;
    public String msg;
    public List<score_list> score_list;
    public static class score_list implements Serializable{


        public String MSI_ID;




        public String MSI_SCORE;


    }
}
