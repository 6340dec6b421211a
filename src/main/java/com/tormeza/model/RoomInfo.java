/*
 * Describes a room by its ID, name, second type and state strings.
 */
package com.tormeza.model;

public class RoomInfo {
    /**考场ID*/
    public String RoomID;

    /**考场名称*/
    public String RoomName;

    public String SecondType;

    public String State;
}
