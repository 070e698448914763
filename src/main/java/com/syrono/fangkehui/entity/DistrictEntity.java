package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * All districts, each with its regions and communities.
 */
public class DistrictEntity implements Serializable, ParserEntity {
    private List<AreaEntity> data;

    public List<AreaEntity> getData() {
        return data;
    }

    public void setData(List<AreaEntity> data) {
        this.data = data;
    }
}
