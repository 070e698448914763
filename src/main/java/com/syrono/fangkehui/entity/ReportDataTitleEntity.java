/*
 * One title cell of a report header, with its text, width, row count and colours.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A title cell of a report spanning rom_num rows.
 */
public class ReportDataTitleEntity implements Serializable, ParserEntity {
    private String text;
    /**
     * Width is a bare int with no unit or lower bound enforced, so 0 or negative values are stored
     * as given.
     */
    private int width;
    /**
     * An int that stays 0 until setRom_num is called and is read back through getRom_num.
     */
    private int rom_num;
    private String back_ground;
    private String font_color;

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

    public int getRom_num() {
        return rom_num;
    }

    public void setRom_num(int rom_num) {
        this.rom_num = rom_num;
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
