/*
 * Represents one bed as four mutable properties: its number, its own id, the id of the room it
 * belongs to, and a free-text state.
 */
package com.valnovo.macfamily.bean;

public class SpecialWomanBed {
    private String bedNo;
    private Long specialWomanBedId;
    /**
     * The room is referenced by id only, not by object, so a bed carries no room data beyond this
     * Long.
     */
    private Long specialWomanRoomId;
    private String state;
    
    public String getBedNo() {
        return bedNo;
    }
    public Long getSpecialWomanBedId() {
        return specialWomanBedId;
    }
    public Long getSpecialWomanRoomId() {
        return specialWomanRoomId;
    }
    public String getState() {
        return state;
    }
    
    public void setBedNo(String bedNo) {
        this.bedNo = bedNo;
    }
    public void setSpecialWomanBedId(Long specialWomanBedId) {
        this.specialWomanBedId = specialWomanBedId;
    }
    public void setSpecialWomanRoomId(Long specialWomanRoomId) {
        this.specialWomanRoomId = specialWomanRoomId;
    }
    public void setState(String state) {
        this.state = state;
    }
    
    
    
}
