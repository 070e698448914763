package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A named configuration value; value is the text of a JSON array of options.
 */
public class BaseConfigEntity implements Serializable, ParserEntity {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
