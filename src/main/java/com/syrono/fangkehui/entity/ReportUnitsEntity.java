/*
 * One cell under a report column group, with an id, a display text, an int width and colour
 * strings. All values are kept as given with no checks.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A unit cell of a report column group.
 */
public class ReportUnitsEntity implements Serializable, ParserEntity {
    private String id;
    private String text;
    /**
     * Width stays 0 when not set, and no unit is attached in this class.
     */
    private int width;
    private String back_ground;
    private String font_color;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getBack_ground() {
        return back_ground;
    }

    public void setBack_ground(String back_ground) {
        this.back_ground = back_ground;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }
}
