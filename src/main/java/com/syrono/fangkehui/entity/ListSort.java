package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A sort choice of a list: the title shown and the value sent.
 */
public class ListSort implements Serializable, ParserEntity {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
