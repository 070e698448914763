/*
 * Describes the content of a pop-up sheet: an int height and three lists of DetailDataEntity
 * items, one for the main data and one each for the top and bottom areas. Each list is kept by
 * reference and stays null if never set.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Content of a pop-up sheet: height and the detail items of its three areas.
 */
public class PopEntity implements Serializable, ParserEntity {
    /**
     * Stays 0 when setHeight is never called.
     */
    private int height;
    private List<DetailDataEntity> data;
    private List<DetailDataEntity> topDetail;
    private List<DetailDataEntity> bottomDetail;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<DetailDataEntity> getData() {
        return data;
    }

    public void setData(List<DetailDataEntity> data) {
        this.data = data;
    }

    public List<DetailDataEntity> getTopDetail() {
        return topDetail;
    }

    public void setTopDetail(List<DetailDataEntity> topDetail) {
        this.topDetail = topDetail;
    }

    public List<DetailDataEntity> getBottomDetail() {
        return bottomDetail;
    }

    public void setBottomDetail(List<DetailDataEntity> bottomDetail) {
        this.bottomDetail = bottomDetail;
    }
}
