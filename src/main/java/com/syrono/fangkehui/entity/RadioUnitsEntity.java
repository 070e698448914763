/*
 * One display part of a radio option, described by a type string plus the text, URL, size and
 * colour fields that the part may need. Fields a part doesn't use stay at their defaults, which is
 * null for the strings and 0 for the ints.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * One part of a detail radio option: a line, an image or a text.
 */
public class RadioUnitsEntity implements Serializable, ParserEntity {
    /**
     * A free-form String; nothing here limits it to particular values.
     */
    private String type;
    private String text;
    private String url;
    /**
     * font_size, height and width are plain ints with no unit attached in this class.
     */
    private int font_size;
    private int height;
    private int width;
    private String font_color;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }
}
