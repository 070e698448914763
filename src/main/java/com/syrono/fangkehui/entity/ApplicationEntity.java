/*
 * Mutable bean pairing a title with a MenuEntity list; both start null, and setMenu keeps the
 * caller's list itself, so later changes to that list show through getMenu.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A titled group of application menu items.
 */
public class ApplicationEntity implements Serializable, ParserEntity {
    private String title;
    private List<MenuEntity> menu;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MenuEntity> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuEntity> menu) {
        this.menu = menu;
    }
}
