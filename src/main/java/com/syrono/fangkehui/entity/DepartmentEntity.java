/*
 * Mutable bean for one department row: its id, the pid of its parent and its name, all Strings.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A department; pid names its parent department.
 */
public class DepartmentEntity implements Serializable, ParserEntity {
    private String id;
    /**
     * A parent is named only by matching another row's id text; the class holds no link object and
     * does not check that such a row exists.
     */
    private String pid;
    private String department;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
}
