/*
 * One button revealed by a swipe on a list row, with its title, its background and font colour
 * strings, and the action to run. MixedListDataEntity and MyListDataEntity each hold a list of
 * these.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A button revealed by swiping a list row.
 */
public class SwipeEntity implements Serializable, ParserEntity {
    private String title;
    /**
     * A shared reference to the ActionEntity, null until setAction is called.
     */
    private ActionEntity action;
    private String background_color;
    private String font_color;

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

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }
}
