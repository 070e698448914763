package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group of photo URLs shown together in the image pager, with its type text.
 */
public class PhotoNewEntity implements Serializable {
    private List<String> photo_url;
    private String type;

    public List<String> getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(List<String> photo_url) {
        this.photo_url = photo_url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
