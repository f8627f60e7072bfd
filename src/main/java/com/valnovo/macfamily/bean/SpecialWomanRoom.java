/*
 * Read-only room id and name, filled reflectively since no setter or constructor assigns them.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;

/**
 * A room of the women's rest rooms that can be applied for.
 */
public class SpecialWomanRoom implements Serializable {

    private Long specialWomanRoomId;
    private String roomName;

    public Long getSpecialWomanRoomId() {
        return specialWomanRoomId;
    }

    public String getRoomName() {
        return roomName;
    }
}
