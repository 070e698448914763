/*
 * Wraps one page of posts in a single list, which stays null until setData is called and is
 * returned without copying.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the feed.
 */
public class FindEntity implements Serializable, ParserEntity {
    private List<FindDataEntity> data;

    public List<FindDataEntity> getData() {
        return data;
    }

    public void setData(List<FindDataEntity> data) {
        this.data = data;
    }
}
