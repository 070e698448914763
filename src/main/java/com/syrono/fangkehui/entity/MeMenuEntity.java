/*
 * Holds one menu row, built in one step by its constructor; with no setters, its fields cannot be
 * replaced through the class, though the units list is returned as the same reference, so its
 * contents can still change.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the "me" menu: icon, text units and action.
 */
public class MeMenuEntity implements Serializable, ParserEntity {
    private String icon;
    private List<UnitsEntity> units;
    private ActionEntity action;

    public MeMenuEntity(String icon, List<UnitsEntity> units, ActionEntity action) {
        this.icon = icon;
        this.units = units;
        this.action = action;
    }

    public String getIcon() {
        return icon;
    }

    public List<UnitsEntity> getUnits() {
        return units;
    }

    public ActionEntity getAction() {
        return action;
    }
}
