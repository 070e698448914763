/*
 * Mutable bean for one bottom-bar button: text and alignment, background and font colour, a
 * full-width flag, font size and weight, explicit width and height, and an ActionEntity. Every
 * field has a plain getter and setter with no checks; unset ints read 0, booleans false and
 * Strings or the action null.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * One button of the bottom bar.
 */
public class BottomBarEntity implements Serializable, ParserEntity {
    private String align;
    private String text;
    private String background_color;
    /**
     * full_width and the width/height pair are independent fields; setting one leaves the others
     * unchanged.
     */
    private boolean full_width;
    private boolean font_bold;
    private int font_size;
    /**
     * width and height accept any int, negatives included, as no setter validates them.
     */
    private int width;
    private int height;
    private String font_color;
    /**
     * Null until setAction is called; nothing in this class supplies a default action.
     */
    private ActionEntity action;

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public boolean isFull_width() {
        return full_width;
    }

    public void setFull_width(boolean full_width) {
        this.full_width = full_width;
    }

    public boolean isFont_bold() {
        return font_bold;
    }

    public void setFont_bold(boolean font_bold) {
        this.font_bold = font_bold;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
