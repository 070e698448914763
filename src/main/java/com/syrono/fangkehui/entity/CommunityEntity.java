/*
 * Mutable bean for one community: its id and name, the region_id it belongs to, an if_start value
 * and a spell value, all kept as Strings.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A community of a region.
 */
public class CommunityEntity implements Serializable, ParserEntity {
    private String id;
    private String community;
    /**
     * Links the community to a region only by matching id text; the class holds no reference to a
     * region object.
     */
    private String region_id;
    private String if_start;
    private String spell;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getIf_start() {
        return if_start;
    }

    public void setIf_start(String if_start) {
        this.if_start = if_start;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
