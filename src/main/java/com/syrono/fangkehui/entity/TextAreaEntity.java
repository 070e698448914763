/*
 * Carries the text of a detail textArea item together with how to draw it, a colour string and a
 * font size; each field has a plain getter and setter and nothing checks the values.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * Text part of a detail textArea item.
 */
public class TextAreaEntity implements Serializable, ParserEntity {
    private String text;
    private String font_color;
    /**
     * Zero until set, since an int field starts at 0.
     */
    private int font_size;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }
}
