/*
 * Holds the map's starting centre and zoom as three doubles with plain accessors; all default to
 * 0.0, so an object that is never filled points at latitude 0, longitude 0 instead of failing.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * The initial map centre and zoom.
 */
public class MapDataMapEntity implements Serializable, ParserEntity {
    private double zoom;
    private double latitude;
    private double longitude;

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
