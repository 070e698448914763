/*
 * Describes one piece of display text or value with everything needed to draw it: colour,
 * alignment, font, size, an optional icon or image, tag and link flags, and the action a tap runs.
 * All seventeen fields are filled once by the constructor and only read afterwards, as the class
 * has no setters.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A text unit: text or value id, style, icon, tag/link flags and action.
 */
public class UnitsEntity implements Serializable, ParserEntity {
    private String font_color;
    private String id;
    private String align;
    private String text;
    private ActionEntity action;
    private boolean is_tag;
    /**
     * enabled is a String, not a boolean, so callers compare its text rather than test it as a
     * flag.
     */
    private String enabled;
    private boolean link;
    private int font_size;
    private boolean full_width;
    private int width;
    private int height;
    private boolean font_bold;
    private boolean icon;
    private int icon_width;
    private String icon_uri;
    private boolean img;

    /**
     * Arguments follow the field order; several neighbours share a type (width and height, the
     * boolean flags), so swapping two of them still compiles and silently stores each value in the
     * other's field.
     */
    public UnitsEntity(String font_color, String id, String align, String text,
            ActionEntity action, boolean is_tag, String enabled, boolean link, int font_size,
            boolean full_width, int width, int height, boolean font_bold, boolean icon,
            int icon_width, String icon_uri, boolean img) {
        this.font_color = font_color;
        this.id = id;
        this.align = align;
        this.text = text;
        this.action = action;
        this.is_tag = is_tag;
        this.enabled = enabled;
        this.link = link;
        this.font_size = font_size;
        this.full_width = full_width;
        this.width = width;
        this.height = height;
        this.font_bold = font_bold;
        this.icon = icon;
        this.icon_width = icon_width;
        this.icon_uri = icon_uri;
        this.img = img;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getId() {
        return id;
    }

    public String getAlign() {
        return align;
    }

    public String getText() {
        return text;
    }

    public ActionEntity getAction() {
        return action;
    }

    /**
     * The accessor keeps the field's underscore name, so it is is_tag() rather than isTag().
     */
    public boolean is_tag() {
        return is_tag;
    }

    public String getEnabled() {
        return enabled;
    }

    public boolean isLink() {
        return link;
    }

    public int getFont_size() {
        return font_size;
    }

    public boolean isFull_width() {
        return full_width;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFont_bold() {
        return font_bold;
    }

    public boolean isIcon() {
        return icon;
    }

    public int getIcon_width() {
        return icon_width;
    }

    public String getIcon_uri() {
        return icon_uri;
    }

    public boolean isImg() {
        return img;
    }
}
