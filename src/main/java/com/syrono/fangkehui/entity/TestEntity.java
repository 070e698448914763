/*
 * Holds one parsed form response: a list of rows, each a TestViewEntity with its widgets, plus the
 * navigation bar and the reference-data versions. code, remind and version can only be set, so
 * callers can read back just the rows and the navigation.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Form response: code, remind, rows of widgets, Navigation and version.
 */
public class TestEntity implements Serializable, ParserEntity {
    private int code;
    private boolean remind;
    /**
     * Null until setData is called; getData hands out this same list, so changes made through it
     * change this entity.
     */
    private List<TestViewEntity> data;
    private NavigationEntity navigation;
    private VersionEntity version;

    public void setCode(int code) {
        this.code = code;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public List<TestViewEntity> getData() {
        return data;
    }

    public void setData(List<TestViewEntity> data) {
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
}
