/*
 * One row inside a text template. It is built once through its constructor and only read
 * afterwards, since the class declares no setters.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A row of a text template: style, type (text, button or progress) and its units.
 */
public class RowsEntity implements Serializable, ParserEntity {
    private int font_size;
    private boolean can_wrap;
    /**
     * A plain String with no check on its value.
     */
    private String type;
    private String id;
    private String font_color;
    private boolean is_progress;
    private List<UnitsEntity> units;

    /**
     * Takes every field in declaration order. The units list is kept as passed, so later changes
     * the caller makes to it show through getUnits().
     */
    public RowsEntity(int font_size, boolean can_wrap, String type, String id, String font_color,
            boolean is_progress, List<UnitsEntity> units) {
        this.font_size = font_size;
        this.can_wrap = can_wrap;
        this.type = type;
        this.id = id;
        this.font_color = font_color;
        this.is_progress = is_progress;
        this.units = units;
    }

    public int getFont_size() {
        return font_size;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getFont_color() {
        return font_color;
    }

    public List<UnitsEntity> getUnits() {
        return units;
    }
}
