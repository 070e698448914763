/*
 * A region that belongs to a district, with its id, its name and the list of communities tied to
 * it.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A region of a district with its communities.
 */
public class RegionEntity implements Serializable, ParserEntity {
    private String id;
    /**
     * Kept as a String id that links the region to its district, matching the String type of id.
     */
    private String district_id;
    private String region;
    /**
     * The CommunityEntity list is returned as the same object it was set with and is null until
     * set.
     */
    private List<CommunityEntity> relevance_community;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public List<CommunityEntity> getRelevance_community() {
        return relevance_community;
    }

    public void setRelevance_community(List<CommunityEntity> relevance_community) {
        this.relevance_community = relevance_community;
    }
}
