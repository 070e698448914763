/*
 * Links one unit, by display name and id, to its room codes. room_code stays the raw JSON array
 * text and is not parsed here, so callers decode it themselves.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A unit of a block with its room codes (JSON array text).
 */
public class UnitRoomEntity implements Serializable, ParserEntity {
    private String unit;
    private String unit_id;
    private String room_code;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }
}
