/*
 * One row of a report: the department label, the background and font colour strings, and the user
 * cells that fill the row.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A report row: department name, colours and its user cells.
 */
public class ReportRowsEntity implements Serializable, ParserEntity {
    private String department;
    /**
     * The colours are plain strings stored unparsed.
     */
    private String back_ground;
    private String font_color;
    /**
     * Holds the user cells in the display order given. The list is returned by reference and is
     * null if setUsers was never called.
     */
    private List<ReportRowsUserEntity> users;

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getBack_ground() {
        return back_ground;
    }

    public void setBack_ground(String back_ground) {
        this.back_ground = back_ground;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public List<ReportRowsUserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<ReportRowsUserEntity> users) {
        this.users = users;
    }
}
