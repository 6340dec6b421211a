/*
 * Holds result, message and imagebase64, all three as plain strings.
 */
package com.tormeza.model;

public class UserImageModle {
    public String result;

    public String msg;

    public String imagebase64;

}
