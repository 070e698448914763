/*
 * Holds one header line whose text, size and colour are set once by the constructor; with no
 * setters and no no-argument constructor, it must be built with all three values and cannot be
 * changed through the class afterwards.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * One text line of a list header.
 */
public class ListHeadEntity implements Serializable, ParserEntity {
    private String text;
    private int font_size;
    private String font_color;

    public ListHeadEntity(String text, int font_size, String font_color) {
        this.text = text;
        this.font_size = font_size;
        this.font_color = font_color;
    }

    public String getText() {
        return text;
    }

    public int getFont_size() {
        return font_size;
    }

    public String getFont_color() {
        return font_color;
    }
}
