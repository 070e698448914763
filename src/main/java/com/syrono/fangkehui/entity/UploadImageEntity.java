/*
 * Tracks one image picked for upload: the local path, the type names the user may choose from, the
 * chosen type, a deletion flag and how far the upload has got. Every field has a getter and setter
 * and nothing ties them together, so callers keep state and selectedType consistent themselves.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An image queued for upload: path, type choices, chosen type and upload state (0 new, 1 done, 2 failed).
 */
public class UploadImageEntity implements Serializable {
    private String imagepath;
    private List<String> imagetype;
    private boolean ifDelate;
    /**
     * A new instance starts at 0 because int fields default to zero; setState accepts any int, so
     * values outside 0 to 2 are not rejected.
     */
    private int state;
    private String type;
    private String selectedType;

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public List<String> getImagetype() {
        return imagetype;
    }

    public void setImagetype(List<String> imagetype) {
        this.imagetype = imagetype;
    }

    public boolean isIfDelate() {
        return ifDelate;
    }

    public void setIfDelate(boolean ifDelate) {
        this.ifDelate = ifDelate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }
}
