/*
 * One form row, built in a single constructor call from a section title, a gap value kept as text
 * and the widgets in the row; with no setters, the three fields stay as given.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A form row: title, gap and its widgets.
 */
public class TestViewEntity implements Serializable, ParserEntity {
    private String title;
    private String gap;
    private List<WidgetEntity> widget;

    public TestViewEntity(String title, String gap, List<WidgetEntity> widget) {
        this.title = title;
        this.gap = gap;
        this.widget = widget;
    }

    public String getTitle() {
        return title;
    }

    public String getGap() {
        return gap;
    }

    public List<WidgetEntity> getWidget() {
        return widget;
    }
}
