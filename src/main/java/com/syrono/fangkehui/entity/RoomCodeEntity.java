package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Room code choices: whether the fields are locked to the choices, and the blocks.
 */
public class RoomCodeEntity implements Serializable, ParserEntity {
    private boolean choose;
    private List<RoomCodeSelectEntity> select;

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public List<RoomCodeSelectEntity> getSelect() {
        return select;
    }

    public void setSelect(List<RoomCodeSelectEntity> select) {
        this.select = select;
    }
}
