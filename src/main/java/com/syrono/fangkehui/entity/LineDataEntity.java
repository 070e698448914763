/*
 * Holds one chart line as a colour string, a title and a list of values; the values are Strings,
 * so whoever draws them must parse each one, and nothing here checks the list length against the
 * number of columns.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One line of a line chart: colour, title and one value per column.
 */
public class LineDataEntity implements Serializable, ParserEntity {
    private String color;
    private String title;
    private List<String> values;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
