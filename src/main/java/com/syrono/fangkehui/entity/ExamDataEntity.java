/*
 * Holds one question as six independent String fields with plain accessors and no checks or
 * defaults, so every field reads null until it is set.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * One exam question.
 */
public class ExamDataEntity implements Serializable, ParserEntity {
    /**
     * Every field, the id included, is a String, so values that look numeric are compared as text;
     * type and select are not limited to any set of values here.
     */
    private String id;
    private String title;
    private String type;
    private String rule;
    private String unit;
    private String select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }
}
