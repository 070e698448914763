/*
 * Holds one named point for the nearby map, pairing its coordinates with the action to run for it.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A named point on the nearby map with the action run when it is tapped.
 */
public class NearByMapEntity implements Serializable, ParserEntity {
    private String name;
    /**
     * Latitude and longitude are Strings, not numbers like the doubles in SelectHouseEntity. A
     * caller must parse them before placing the point, and a null or non-numeric value fails at
     * that step, not here.
     */
    private String latitude;
    private String longitude;
    private ActionEntity action;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
