/*
 * A column group in a report: its title, its background and font colour strings, and the
 * ReportUnitsEntity cells beneath it.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A column group of a report: title, colours and its unit cells.
 */
public class ReportDataColsEntity implements Serializable, ParserEntity {
    private String title;
    private String back_ground;
    private String font_color;
    /**
     * Holds the cells of the group in list order. The getter hands back the stored list itself, so
     * a caller that edits it changes this group.
     */
    private List<ReportUnitsEntity> units;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public List<ReportUnitsEntity> getUnits() {
        return units;
    }

    public void setUnits(List<ReportUnitsEntity> units) {
        this.units = units;
    }
}
