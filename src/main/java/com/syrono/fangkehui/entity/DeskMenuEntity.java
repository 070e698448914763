/*
 * Mutable bean for one menu entry: id, name, desc and icon Strings plus an ActionEntity, each with
 * a plain getter and setter. No field is checked or defaulted, so all five start null.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * One desktop menu entry.
 */
public class DeskMenuEntity implements Serializable, ParserEntity {
    private String id;
    private String name;
    private String desc;
    private String icon;
    /**
     * Stays null unless setAction supplies one.
     */
    private ActionEntity action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
