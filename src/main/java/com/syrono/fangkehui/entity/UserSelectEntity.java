/*
 * One hit of the user search, holding the department id and the department's display name side by
 * side. Unlike UserEntity it does not implement ParserEntity; every field has a plain getter and
 * setter.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A user offered by the user search: id, name and department.
 */
public class UserSelectEntity implements Serializable {
    private String id;
    private String username;
    private String department_id;
    private String department;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
}
