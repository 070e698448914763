/*
 * Describes one column of a list row template, whose kind is given by the type string, together
 * with its RowsEntity text rows, size, shape, text style, background, offset and click action. It
 * is filled once through a nineteen-argument constructor and only read afterwards, as the class
 * has no setters. MyListDataEntity holds these as lists of lists.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A column template of a list row: image or text rows, size and style, and its action.
 */
public class TempleEntity implements Serializable, ParserEntity {
    /**
     * An int read through getText_num(), with no check on its range.
     */
    private int text_num;
    private String type;
    private boolean full_width;
    private List<RowsEntity> rows;
    private int width;
    private int height;
    private String id;
    private boolean circular;
    private boolean round_text;
    private String back_ground;
    private int font_size;
    /**
     * font_blod is used as spelled, and its getter is isFont_blod().
     */
    private boolean font_blod;
    private int radius;
    private boolean limit_wrap;
    private int v_top;
    private String font_color;
    private ActionEntity action;
    /**
     * frontImage_width and frontImage_height are separate from width and height and have getters
     * of their own.
     */
    private int frontImage_width;
    private int frontImage_height;

    /**
     * Each argument maps onto the field of the same name in declaration order. Many ints and
     * booleans sit next to each other, so swapping two of the same type still compiles, and
     * callers must keep the order exactly. The rows list and the action are stored by reference.
     */
    public TempleEntity(int text_num, String type, boolean full_width, List<RowsEntity> rows,
            int width, int height, String id, boolean circular, boolean round_text,
            String back_ground, int font_size, boolean font_blod, int radius, boolean limit_wrap,
            int v_top, String font_color, ActionEntity action, int frontImage_width,
            int frontImage_height) {
        this.text_num = text_num;
        this.type = type;
        this.full_width = full_width;
        this.rows = rows;
        this.width = width;
        this.height = height;
        this.id = id;
        this.circular = circular;
        this.round_text = round_text;
        this.back_ground = back_ground;
        this.font_size = font_size;
        this.font_blod = font_blod;
        this.radius = radius;
        this.limit_wrap = limit_wrap;
        this.v_top = v_top;
        this.font_color = font_color;
        this.action = action;
        this.frontImage_width = frontImage_width;
        this.frontImage_height = frontImage_height;
    }

    public int getText_num() {
        return text_num;
    }

    public String getType() {
        return type;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public boolean isCircular() {
        return circular;
    }

    public boolean isRound_text() {
        return round_text;
    }

    public String getBack_ground() {
        return back_ground;
    }

    public int getFont_size() {
        return font_size;
    }

    public boolean isFont_blod() {
        return font_blod;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isLimit_wrap() {
        return limit_wrap;
    }

    public int getV_top() {
        return v_top;
    }

    public String getFont_color() {
        return font_color;
    }

    public ActionEntity getAction() {
        return action;
    }

    public int getFrontImage_width() {
        return frontImage_width;
    }

    public int getFrontImage_height() {
        return frontImage_height;
    }
}
