/*
 * Holds the right-hand navigation button's title and icon strings plus the ActionEntity to run,
 * each set and read back unchanged. NavigationEntity holds it as its rightBtn field.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * Right button of the navigation bar: title, icon and action.
 */
public class RightBtnEntity implements Serializable, ParserEntity {
    private String title;
    private String icon;
    private ActionEntity action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
