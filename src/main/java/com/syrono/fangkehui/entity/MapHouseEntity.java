package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Map house points; bound by fastjson from the whole response.
 */
public class MapHouseEntity implements Serializable, ParserEntity {
    private int code;
    private List<SelectHouseEntity> data;

    public void setCode(int code) {
        this.code = code;
    }

    public List<SelectHouseEntity> getData() {
        return data;
    }

    public void setData(List<SelectHouseEntity> data) {
        this.data = data;
    }
}
