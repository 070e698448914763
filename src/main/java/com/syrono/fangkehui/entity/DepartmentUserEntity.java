/*
 * Mutable bean holding a department_start String, a flat list of DepartmentEntity rows and a list
 * of UserEntity entries. The class builds no tree itself; the parent links exist only as the pid
 * String in each row.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Every department and user; root departments have pid equal to department_start.
 */
public class DepartmentUserEntity implements Serializable, ParserEntity {
    private String department_start;
    /**
     * Both lists are null until their setters run and are held by reference as passed, not copied.
     */
    private List<DepartmentEntity> department;
    private List<UserEntity> user;

    public String getDepartment_start() {
        return department_start;
    }

    public void setDepartment_start(String department_start) {
        this.department_start = department_start;
    }

    public List<DepartmentEntity> getDepartment() {
        return department;
    }

    public void setDepartment(List<DepartmentEntity> department) {
        this.department = department;
    }

    public List<UserEntity> getUser() {
        return user;
    }

    public void setUser(List<UserEntity> user) {
        this.user = user;
    }
}
