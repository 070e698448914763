/*
 * Holds the data for one menu item as plain mutable fields, set one by one through setters and
 * read back through getters with no checks. It implements Serializable and the empty ParserEntity
 * marker, and serializing it also writes the nested ActionEntity.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * One application menu item.
 */
public class MenuEntity implements Serializable, ParserEntity {
    private String id;
    private String name;
    private String icon;
    private String desc;
    /**
     * Starts false until setChecked is called; as a primitive it is never null.
     */
    private boolean checked;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
