/*
 * Holds one line of text as a size and a list of UnitsEntity pieces; font_size stays 0 and units
 * stays null until they are set.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One text line of an "imageText" detail item.
 */
public class DetailTextEntity implements Serializable, ParserEntity {
    private int font_size;
    private List<UnitsEntity> units;

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public List<UnitsEntity> getUnits() {
        return units;
    }

    public void setUnits(List<UnitsEntity> units) {
        this.units = units;
    }
}
