package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * Data of the construction map: the points uri and the initial map view.
 */
public class MapConDataEntity implements Serializable, ParserEntity {
    private String uri;
    private MapDataMapEntity map;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public MapDataMapEntity getMap() {
        return map;
    }

    public void setMap(MapDataMapEntity map) {
        this.map = map;
    }
}
