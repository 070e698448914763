/*
 * Holds one image's path with a selection flag that is toggled through setIsSelected; it is
 * Serializable and marked as a ParserEntity.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

public class AlbumImageEntity implements Serializable, ParserEntity {
    private String imagepath;
    private boolean isSelected;// 是否被选中的标志

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
