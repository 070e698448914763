/*
 * Holds the construction map screen as one object: the map data as a MapConDataEntity, the
 * navigation and version parts, and the search bar as a list of WidgetEntity. Each has a plain
 * getter and setter, and any field that is never set reads null.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The construction map screen: map data, navigation, version and search bar.
 */
public class MapConstructionEntity implements Serializable, ParserEntity {
    private int code;
    private MapConDataEntity data;
    private NavigationEntity navigation;
    private VersionEntity version;
    /**
     * Returned as the same list reference that was set, so changes made through getSearchBar alter
     * this object.
     */
    private List<WidgetEntity> searchBar;

    public void setCode(int code) {
        this.code = code;
    }

    public MapConDataEntity getData() {
        return data;
    }

    public void setData(MapConDataEntity data) {
        this.data = data;
    }

    public NavigationEntity getNavigation() {
        return navigation;
    }

    public void setNavigation(NavigationEntity navigation) {
        this.navigation = navigation;
    }

    public VersionEntity getVersion() {
        return version;
    }

    public void setVersion(VersionEntity version) {
        this.version = version;
    }

    public List<WidgetEntity> getSearchBar() {
        return searchBar;
    }

    public void setSearchBar(List<WidgetEntity> searchBar) {
        this.searchBar = searchBar;
    }
}
