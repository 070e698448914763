/*
 * Serializable wrapper whose data field carries a list of BaseConfigEntity items.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

public class BaseConfigListEntity implements Serializable {
    List<BaseConfigEntity> data;

    public List<BaseConfigEntity> getData() {
        return data;
    }

    public void setData(List<BaseConfigEntity> data) {
        this.data = data;
    }
}
