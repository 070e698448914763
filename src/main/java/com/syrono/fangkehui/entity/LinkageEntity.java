/*
 * Holds one option as key, value and label strings, plus its children as a raw org.json JSONArray
 * that is left unparsed here. Unlike the other entities it does not implement Serializable, so
 * Java serialization of an instance throws NotSerializableException.
 */
package com.syrono.fangkehui.entity;

import org.json.JSONArray;

/**
 * One option of a cascader column; children holds the next column.
 */
public class LinkageEntity implements ParserEntity {
    private String key;
    private String value;
    private String label;
    private JSONArray children;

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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public JSONArray getChildren() {
        return children;
    }

    public void setChildren(JSONArray children) {
        this.children = children;
    }
}
