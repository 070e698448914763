/*
 * Describes one form widget as parsed from the server: its kind, id and current value, validation
 * rule, placeholder and unit text, options, size, image limits, link target and tap action. Almost
 * all fields are plain get/set pairs; gap and width can only be set. Unset booleans read false and
 * unset ints 0, so a widget given no image_num reports 0 images.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A form widget: kind, id, value, options, rules, size and action.
 */
public class WidgetEntity implements Serializable, ParserEntity {
    private String id;
    /**
     * Holds the widget kind as text; nothing here limits which kinds are allowed.
     */
    private String widget;
    private String rule;
    private String gap;
    private String unit;
    private String placeholder;
    /**
     * The widget's current content as text; setValue replaces it, so user input can be written
     * back into the same object.
     */
    private String value;
    private boolean is_must;
    private boolean is_auto;
    /**
     * Options are held as one string, not a list; splitting them is left to the caller.
     */
    private String select;
    private int height;
    private int width;
    private String uri;
    private String name;
    /**
     * Kept beside uri as unparsed text.
     */
    private String uri_param;
    private int image_num;
    private int image_width;
    private boolean forbid_album;
    private ActionEntity action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWidget() {
        return widget;
    }

    public void setWidget(String widget) {
        this.widget = widget;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The is_must and is_auto accessors keep the underscore names, so they read is_must() and
     * is_auto() while the setters are setIs_must and setIs_auto.
     */
    public boolean is_must() {
        return is_must;
    }

    public void setIs_must(boolean is_must) {
        this.is_must = is_must;
    }

    public boolean is_auto() {
        return is_auto;
    }

    public void setIs_auto(boolean is_auto) {
        this.is_auto = is_auto;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri_param() {
        return uri_param;
    }

    public void setUri_param(String uri_param) {
        this.uri_param = uri_param;
    }

    public int getImage_num() {
        return image_num;
    }

    public void setImage_num(int image_num) {
        this.image_num = image_num;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public boolean isForbid_album() {
        return forbid_album;
    }

    public void setForbid_album(boolean forbid_album) {
        this.forbid_album = forbid_album;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
