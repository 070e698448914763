package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * An uploaded image of a new feed post: its remote url and the url to show.
 */
public class FindReleaseEntity implements Serializable, ParserEntity {
    private String url;
    private String show_url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShow_url() {
        return show_url;
    }

    public void setShow_url(String show_url) {
        this.show_url = show_url;
    }
}
