/*
 * One user cell within a report row, holding a data string, a display text and the cell's
 * background and font colour strings, all stored and returned unchanged.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A user cell of a report row.
 */
public class ReportRowsUserEntity implements Serializable, ParserEntity {
    /**
     * data and text are separate Strings, and setting one leaves the other as it was.
     */
    private String data;
    private String text;
    private String back_ground;
    private String font_color;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
