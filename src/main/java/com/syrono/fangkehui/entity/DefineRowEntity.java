/*
 * Mutable bean for one cell, picked by its type String, carrying size, text, font and alignment
 * settings, a value with placeHold and rule, verify_url and post_url, background colour, image and
 * height, a duration, an ActionEntity and a nested WidgetEntity. Every field has a plain getter
 * and setter, and no setter checks or converts its input, so which fields matter for a given type
 * is decided by whoever reads the cell. Unset ints read 0, booleans false and references null.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * One cell of a "defineRow" detail item.
 */
public class DefineRowEntity implements Serializable, ParserEntity {
    /**
     * A free String; no enum or check limits its values, so an unknown type is stored like any
     * other.
     */
    private String type;
    /**
     * width, height, font_size, background_height and duration are plain ints that accept any
     * value, negatives included.
     */
    private int width;
    private int height;
    private String url;
    private String text;
    /**
     * delete_line and font_bold stay false when never set, the same as an explicit false.
     */
    private boolean delete_line;
    private String font_color;
    /**
     * verify_url and post_url are separate Strings; setting one never fills the other.
     */
    private String verify_url;
    private String post_url;
    private int font_size;
    private boolean font_bold;
    /**
     * id and value are independent, and value is never checked against rule here; a value that
     * breaks its rule is stored unchanged.
     */
    private String id;
    private String value;
    /**
     * Field and accessors use the camel-case name placeHold, unlike the underscore names around
     * it.
     */
    private String placeHold;
    private String align;
    private String rule;
    private String background_color;
    private String background_url;
    private int background_height;
    private int duration;
    /**
     * action and widget are each null until set, and both may be set on the same cell at once.
     */
    private ActionEntity action;
    private WidgetEntity widget;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isDelete_line() {
        return delete_line;
    }

    public void setDelete_line(boolean delete_line) {
        this.delete_line = delete_line;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String getVerify_url() {
        return verify_url;
    }

    public void setVerify_url(String verify_url) {
        this.verify_url = verify_url;
    }

    public String getPost_url() {
        return post_url;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public boolean isFont_bold() {
        return font_bold;
    }

    public void setFont_bold(boolean font_bold) {
        this.font_bold = font_bold;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPlaceHold() {
        return placeHold;
    }

    public void setPlaceHold(String placeHold) {
        this.placeHold = placeHold;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public int getBackground_height() {
        return background_height;
    }

    public void setBackground_height(int background_height) {
        this.background_height = background_height;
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

    public WidgetEntity getWidget() {
        return widget;
    }

    public void setWidget(WidgetEntity widget) {
        this.widget = widget;
    }
}
