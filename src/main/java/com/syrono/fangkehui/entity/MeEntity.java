/*
 * Holds the data of the me screen: user details as strings, the title bar button as a
 * LeftTabEntity, the menu rows as MeMenuEntity objects and a location flag. The accessors are
 * plain, and every object field reads null until it is set.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The "me" screen: user details, title bar button and menu rows.
 */
public class MeEntity implements Serializable, ParserEntity {
    private String head_image;
    private String username;
    private String tel;
    private String department;
    private String company;
    private LeftTabEntity left_tab;
    /**
     * MeMenuEntity has no setters or no-argument constructor, so each row must be built with its
     * three-argument constructor before it goes into this list.
     */
    private List<MeMenuEntity> menu;
    /**
     * Primitive boolean, so it reads false when never set.
     */
    private boolean location;

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public LeftTabEntity getLeft_tab() {
        return left_tab;
    }

    public void setLeft_tab(LeftTabEntity left_tab) {
        this.left_tab = left_tab;
    }

    public List<MeMenuEntity> getMenu() {
        return menu;
    }

    public void setMenu(List<MeMenuEntity> menu) {
        this.menu = menu;
    }

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }
}
