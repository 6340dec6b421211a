/*
 * Holds a command's type, body and name as three strings.
 */
package com.tormeza.model;

public class SocketResult {

    public  String CommandType;
    public  String CommandBody;
    public  String CommandName;
}
