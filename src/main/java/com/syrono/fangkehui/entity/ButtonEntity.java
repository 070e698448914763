/*
 * Mutable bean for one button: an icon String, a display name and an ActionEntity, each null until
 * its setter runs; the class does no checks or conversions of its own.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * One button of an "image_button" detail item.
 */
public class ButtonEntity implements Serializable, ParserEntity {
    private String icon;
    private String name;
    private ActionEntity action;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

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
