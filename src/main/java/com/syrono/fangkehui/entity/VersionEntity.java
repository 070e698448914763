/*
 * Receives the version strings of three cached reference data sets: community, config and
 * department. The class has only setters, so the values stored here cannot be read back through
 * it.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * Versions of the cached reference data: community, config and department.
 */
public class VersionEntity implements Serializable, ParserEntity {
    private String community;
    private String config;
    private String department;

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
}
