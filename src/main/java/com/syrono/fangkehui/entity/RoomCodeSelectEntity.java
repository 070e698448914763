/*
 * One block among the room code choices, carrying the block's display name, its id string and the
 * list of UnitRoomEntity units inside it, all stored as given.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A block of the room code choices with its units.
 */
public class RoomCodeSelectEntity implements Serializable, ParserEntity {
    private String block;
    private String block_id;
    /**
     * Returned by reference, and null until setUnit is called.
     */
    private List<UnitRoomEntity> unit;

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getBlock_id() {
        return block_id;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public List<UnitRoomEntity> getUnit() {
        return unit;
    }

    public void setUnit(List<UnitRoomEntity> unit) {
        this.unit = unit;
    }
}
