/*
 * Holds old, new and current student IDs as strings.
 */
package com.tormeza.model;

public class SocketSendModel {

    public  String OldStudent_ID;

    public  String NewStudent_ID;

    public  String Student_ID;

}
