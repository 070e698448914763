/*
 * Holds how a screen's navigation bar looks and behaves: its title, background and main colour
 * strings, two flags, the action for going back and the right-hand button. Values pass through the
 * setters and getters unchanged. The nested ActionEntity and RightBtnEntity are shared references,
 * not copies.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * Navigation bar of a screen: title, colours, back handling and the right button.
 */
public class NavigationEntity implements Serializable, ParserEntity {
    private String title;
    private String background_color;
    private String main_color;
    /**
     * limit_back and hidden_line are primitives that read false until set and are never null.
     */
    private boolean limit_back;
    private boolean hidden_line;
    /**
     * Stays null when no back action is supplied, and the getter then returns null, so callers
     * have to check it before running it.
     */
    private ActionEntity back_action;
    private RightBtnEntity rightBtn;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getMain_color() {
        return main_color;
    }

    public void setMain_color(String main_color) {
        this.main_color = main_color;
    }

    public boolean isLimit_back() {
        return limit_back;
    }

    public void setLimit_back(boolean limit_back) {
        this.limit_back = limit_back;
    }

    public boolean isHidden_line() {
        return hidden_line;
    }

    public void setHidden_line(boolean hidden_line) {
        this.hidden_line = hidden_line;
    }

    public ActionEntity getBack_action() {
        return back_action;
    }

    public void setBack_action(ActionEntity back_action) {
        this.back_action = back_action;
    }

    public RightBtnEntity getRightBtn() {
        return rightBtn;
    }

    public void setRightBtn(RightBtnEntity rightBtn) {
        this.rightBtn = rightBtn;
    }
}
