/*
 * Holds only a result string and a message, both public fields.
 */
package com.tormeza.model;

public class DeleteMarksheet {
    public String result;

    public String msg;


}
