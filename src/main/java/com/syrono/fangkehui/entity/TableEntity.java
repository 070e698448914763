/*
 * One cell of a detail table, holding a label and a text, each with its own colour string. The
 * four fields are independent and stored unchanged.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A cell of a detail table: label and text with their colours.
 */
public class TableEntity implements Serializable, ParserEntity {
    private String text;
    /**
     * Colour strings are held as given and nothing here parses them, so an invalid value only
     * shows up where it is applied.
     */
    private String text_color;
    private String label;
    private String label_color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel_color() {
        return label_color;
    }

    public void setLabel_color(String label_color) {
        this.label_color = label_color;
    }
}
