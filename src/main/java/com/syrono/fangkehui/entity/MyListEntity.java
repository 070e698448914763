/*
 * Top-level response for a list screen. It parallels the mixed list response but adds a remind
 * flag and uses MyListDataEntity as its data. getData, getNavigation and getSearchBar expose the
 * parts used to build the screen, while code, remind and version have setters only.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * List description response: code, remind, data, Navigation, version and SearchBar widgets.
 */
public class MyListEntity implements Serializable, ParserEntity {
    private int code;
    /**
     * A primitive boolean, so it stays false until setRemind(true) is called.
     */
    private boolean remind;
    private MyListDataEntity data;
    private NavigationEntity navigation;
    private VersionEntity version;
    private List<WidgetEntity> searchBar;

    public void setCode(int code) {
        this.code = code;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public MyListDataEntity getData() {
        return data;
    }

    public void setData(MyListDataEntity data) {
        this.data = data;
    }

    public NavigationEntity getNavigation() {
        return navigation;
    }

    public void setNavigation(NavigationEntity navigation) {
        this.navigation = navigation;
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
