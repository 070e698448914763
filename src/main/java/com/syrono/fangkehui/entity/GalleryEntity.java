/*
 * Pairs an image url and its description with an optional ActionEntity for that image; unlike
 * ImageEntity it has no separate large-image url.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * One image of a "Gallery" detail item.
 */
public class GalleryEntity implements Serializable, ParserEntity {
    private String url;
    private String desc;
    private ActionEntity action;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
