/*
 * Describes the rows of a list screen: the uri and uri_param string they come from, the row
 * templates, the swipe buttons and the click action. Everything is stored and returned as given.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description of a list: rows uri and params, row templates, swipe buttons and row click.
 */
public class MyListDataEntity implements Serializable, ParserEntity {
    private String uri;
    private String uri_param;
    /**
     * Nested lists of TempleEntity. The getter returns the outer list itself, so edits to it or to
     * any inner list change this object's data.
     */
    private List<List<TempleEntity>> temples;
    private List<SwipeEntity> swipe;
    private ActionEntity click;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri_param() {
        return uri_param;
    }

    public void setUri_param(String uri_param) {
        this.uri_param = uri_param;
    }

    public List<List<TempleEntity>> getTemples() {
        return temples;
    }

    public void setTemples(List<List<TempleEntity>> temples) {
        this.temples = temples;
    }

    public List<SwipeEntity> getSwipe() {
        return swipe;
    }

    public void setSwipe(List<SwipeEntity> swipe) {
        this.swipe = swipe;
    }

    public ActionEntity getClick() {
        return click;
    }

    public void setClick(ActionEntity click) {
        this.click = click;
    }
}
