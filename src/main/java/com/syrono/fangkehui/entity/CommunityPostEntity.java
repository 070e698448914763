/*
 * Mutable bean holding three name/id pairs, for district, region and community, all as Strings. It
 * implements only Serializable, not ParserEntity. Each name and its id are set separately, so
 * nothing keeps a pair in step: changing district_id without district leaves them mismatched.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * The district, region and community chosen so far in the community picker.
 */
public class CommunityPostEntity implements Serializable {
    private String district;
    /**
     * Each pair starts null, so a partly filled instance, such as one with a district but no
     * region yet, is possible and each pair needs its own null check.
     */
    private String district_id;
    private String region;
    private String region_id;
    private String community;
    private String community_id;

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict_id() {
        return district_id;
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

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }
}
