package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * One entry of an action's "data" list: a name, a title and its own action.
 */
public class ActionDataEntity implements Serializable, ParserEntity {
    private String name;
    private String title;
    private boolean post;
    private ActionEntity action;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
