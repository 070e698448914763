/*
 * A house cluster marker for the map, with a count string, an id, latitude, longitude and zoom as
 * doubles, and the action for the marker. Setters come first and getters after, and id has no
 * getter.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A house cluster on the map: count, id, position, zoom and action.
 */
public class SelectHouseEntity implements Serializable, ParserEntity {
    private String count;
    private String id;
    /**
     * The doubles default to 0.0, so an entity whose position was never set sits at latitude 0,
     * longitude 0.
     */
    private double latitude;
    private double longitude;
    private double zoom;
    private ActionEntity action;

    public void setCount(String count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }

    public String getCount() {
        return count;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getZoom() {
        return zoom;
    }

    public ActionEntity getAction() {
        return action;
    }
}
