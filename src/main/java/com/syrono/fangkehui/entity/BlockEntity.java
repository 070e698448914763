/*
 * Mutable bean for one cell: its text and alignment, font colour, weight and size, an optional
 * icon with URI and width, a tag flag, a duration and an ActionEntity. Unset ints read 0, unset
 * flags false and unset references null, so a reader cannot tell an explicit 0 or false from a
 * value never set.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * One cell of a "block" detail item.
 */
public class BlockEntity implements Serializable, ParserEntity {
    private String text;
    private String align;
    private String font_color;
    private boolean font_bold;
    /**
     * font_size and icon_width are plain ints, and no setter checks their range; any value,
     * negatives included, is stored as given.
     */
    private int font_size;
    /**
     * icon is a flag kept apart from icon_uri; setting one never changes the other, so a true icon
     * with a null icon_uri is possible.
     */
    private boolean icon;
    private String icon_uri;
    private int icon_width;
    private boolean is_tag;
    private int duration;
    private ActionEntity action;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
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

    public boolean isIcon() {
        return icon;
    }

    public void setIcon(boolean icon) {
        this.icon = icon;
    }

    public String getIcon_uri() {
        return icon_uri;
    }

    public void setIcon_uri(String icon_uri) {
        this.icon_uri = icon_uri;
    }

    public int getIcon_width() {
        return icon_width;
    }

    public void setIcon_width(int icon_width) {
        this.icon_width = icon_width;
    }

    /**
     * Accessor is named is_tag() after the field itself, not with a get or is prefix like the
     * other accessors here.
     */
    public boolean is_tag() {
        return is_tag;
    }

    public void setIs_tag(boolean is_tag) {
        this.is_tag = is_tag;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
