/*
 * Holds Android and iOS version and URL strings and a result.
 */
package com.tormeza.model;

public class UpDateModel
{
    public String Android_Version;
    public String Android_Url;
    public String iOS_Version;
    public String iOS_Url;
    public String result;
}
