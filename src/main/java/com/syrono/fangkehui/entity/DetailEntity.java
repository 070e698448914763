/*
 * Gathers everything one detail screen needs into one serializable object: the item lists, the
 * navigation and version parts, and three kinds of bar. Each field has a plain getter and setter
 * with no checks, so it can be filled field by field and read back in any order. No field is given
 * a starting value, so any part that is never set reads as null.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A detail screen: its items, top and bottom bars, navigation and version.
 */
public class DetailEntity implements Serializable, ParserEntity {
    /**
     * data, topDetailbar and topBar all hold the same DetailDataEntity item type, so a list can be
     * moved from one slot to another without conversion.
     */
    private List<DetailDataEntity> data;
    private List<DetailDataEntity> topDetailbar;
    private List<DetailDataEntity> topBar;
    private NavigationEntity navigation;
    private VersionEntity version;
    private List<BottomBarEntity> bottomBar;
    private List<ToolBarEntity> toolBar;
    private BottomListBarEntity bottomListBar;

    public List<DetailDataEntity> getData() {
        return data;
    }

    /**
     * Stores the list reference as given, not a copy, so later changes to the caller's list show
     * through getData.
     */
    public void setData(List<DetailDataEntity> data) {
        this.data = data;
    }

    public List<DetailDataEntity> getTopDetailbar() {
        return topDetailbar;
    }

    public void setTopDetailbar(List<DetailDataEntity> topDetailbar) {
        this.topDetailbar = topDetailbar;
    }

    public List<DetailDataEntity> getTopBar() {
        return topBar;
    }

    public void setTopBar(List<DetailDataEntity> topBar) {
        this.topBar = topBar;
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

    public List<BottomBarEntity> getBottomBar() {
        return bottomBar;
    }

    public void setBottomBar(List<BottomBarEntity> bottomBar) {
        this.bottomBar = bottomBar;
    }

    public List<ToolBarEntity> getToolBar() {
        return toolBar;
    }

    public void setToolBar(List<ToolBarEntity> toolBar) {
        this.toolBar = toolBar;
    }

    public BottomListBarEntity getBottomListBar() {
        return bottomListBar;
    }

    public void setBottomListBar(BottomListBarEntity bottomListBar) {
        this.bottomListBar = bottomListBar;
    }
}
