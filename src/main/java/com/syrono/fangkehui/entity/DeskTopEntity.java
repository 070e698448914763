/*
 * Serializable ParserEntity for desktop screen data: two ActionEntity fields (ad_action and
 * sign_action), lists of search entries, menu entries and IMEntity items, and a showbell flag.
 * Each field has a plain getter and setter with no checks, so unset lists stay null and callers
 * must handle that.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

public class DeskTopEntity implements Serializable, ParserEntity {
    ActionEntity ad_action;
    ActionEntity sign_action;
    List<DeskSearchEntity> search;
    List<DeskMenuEntity> menu;
    List<IMEntity> im;
    /**
     * Read through isShowbell in boolean getter style; it defaults to false when never set.
     */
    boolean showbell;

    public boolean isShowbell() {
        return showbell;
    }

    public void setShowbell(boolean showbell) {
        this.showbell = showbell;
    }

    public List<IMEntity> getIm() {
        return im;
    }

    public void setIm(List<IMEntity> im) {
        this.im = im;
    }

    public ActionEntity getAd_action() {
        return ad_action;
    }

    public void setAd_action(ActionEntity ad_action) {
        this.ad_action = ad_action;
    }

    public ActionEntity getSign_action() {
        return sign_action;
    }

    public void setSign_action(ActionEntity sign_action) {
        this.sign_action = sign_action;
    }

    public List<DeskSearchEntity> getSearch() {
        return search;
    }

    public void setSearch(List<DeskSearchEntity> search) {
        this.search = search;
    }

    public List<DeskMenuEntity> getMenu() {
        return menu;
    }

    public void setMenu(List<DeskMenuEntity> menu) {
        this.menu = menu;
    }

}
