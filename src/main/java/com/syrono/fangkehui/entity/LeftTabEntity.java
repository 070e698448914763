/*
 * Pairs a button title with the ActionEntity it runs; both are plain fields that stay null until
 * set.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * The title bar button of the "me" screen.
 */
public class LeftTabEntity implements Serializable, ParserEntity {
    private String title;
    private ActionEntity action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
