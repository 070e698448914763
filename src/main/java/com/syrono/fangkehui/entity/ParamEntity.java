package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * One key/value pair taken from a uri_param object or a param list.
 */
public class ParamEntity implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
