/*
 * Mutable bean for one search entry: a type, a param_name, a select String and an ActionEntity,
 * each null until set.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * One desktop search entry; select holds the keys separated by "#".
 */
public class DeskSearchEntity implements Serializable, ParserEntity {
    private String type;
    private String param_name;
    /**
     * Kept as one String; the class does not split it on "#", so "a#b" comes back unchanged from
     * getSelect.
     */
    private String select;
    private ActionEntity action;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParam_name() {
        return param_name;
    }

    public void setParam_name(String param_name) {
        this.param_name = param_name;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
