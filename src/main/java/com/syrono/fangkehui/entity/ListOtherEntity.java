/*
 * Keeps three independent parts behind plain accessors; the header lines use ListHeadEntity, which
 * has no setters or no-argument constructor, so view entries must be built with its three-argument
 * constructor.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Extra content of a list screen: the empty-list text, header lines and detail items.
 */
public class ListOtherEntity implements Serializable, ParserEntity {
    /**
     * Reads null, not an empty string, when never set.
     */
    private String no_data_desc;
    private List<ListHeadEntity> view;
    private List<DetailDataEntity> detail;

    public String getNo_data_desc() {
        return no_data_desc;
    }

    public void setNo_data_desc(String no_data_desc) {
        this.no_data_desc = no_data_desc;
    }

    public List<ListHeadEntity> getView() {
        return view;
    }

    public void setView(List<ListHeadEntity> view) {
        this.view = view;
    }

    public List<DetailDataEntity> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailDataEntity> detail) {
        this.detail = detail;
    }
}
