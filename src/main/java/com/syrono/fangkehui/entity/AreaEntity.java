/*
 * Mutable bean for one district: an id, its name and a list of RegionEntity entries. Every field
 * starts null, and the region list is held by reference rather than copied.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A district with its regions.
 */
public class AreaEntity implements Serializable, ParserEntity {
    private String id;
    private String district;
    /**
     * Null until setRelevance_region is called, so a caller iterating getRelevance_region on a
     * fresh instance gets null, not an empty list.
     */
    private List<RegionEntity> relevance_region;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public List<RegionEntity> getRelevance_region() {
        return relevance_region;
    }

    public void setRelevance_region(List<RegionEntity> relevance_region) {
        this.relevance_region = relevance_region;
    }
}
