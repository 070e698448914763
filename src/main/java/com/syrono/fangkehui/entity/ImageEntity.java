/*
 * Describes one image with a small and a large url, a description and an optional ActionEntity; it
 * can be built empty and filled by setters, or built whole by the four-argument constructor.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * An image: thumbnail url, large url, description and tap action.
 */
public class ImageEntity implements Serializable, ParserEntity {
    private String url;
    private String big_url;
    private String desc;
    private ActionEntity action;

    /**
     * Declaring the four-argument constructor removes Java's implicit default one, so this empty
     * constructor is what keeps new ImageEntity() compiling.
     */
    public ImageEntity() {
    }

    public ImageEntity(String url, String big_url, String desc, ActionEntity action) {
        this.url = url;
        this.big_url = big_url;
        this.desc = desc;
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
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
