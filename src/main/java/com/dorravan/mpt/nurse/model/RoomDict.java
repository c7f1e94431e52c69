/*
 * A bean with one field; roomNo has a getter but no setter.
 */
package com.dorravan.mpt.nurse.model;

/**
 * 病房字典
 */
public class RoomDict {

    private String roomNo;

    public String getRoomNo() {
        return roomNo;
    }
}
