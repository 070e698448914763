package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * One photo of an action's photos list: big image URL and description.
 */
public class PhotosEntity implements Serializable, ParserEntity {
    private String big_url;
    private String desc;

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
}
