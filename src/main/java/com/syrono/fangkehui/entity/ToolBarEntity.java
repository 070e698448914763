package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A tool bar entry of a detail page: name and action.
 */
public class ToolBarEntity implements Serializable, ParserEntity {
    private String name;
    private ActionEntity action;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
