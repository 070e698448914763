package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * An image of the UpImage widget: type 1 is a local file path, type 2 a remote url.
 */
public class InputImageEntity implements Serializable {
    private int type;
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
