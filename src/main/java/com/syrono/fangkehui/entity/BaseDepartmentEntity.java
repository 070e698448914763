/*
 * Holds a department name, category and id that the constructor sets once; there are no setters
 * and no no-argument constructor, so each instance needs all three values up front.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A department with its category.
 */
public class BaseDepartmentEntity implements Serializable, ParserEntity {
    private String department;
    private String category;
    private String department_id;

    /**
     * All three parameters are Strings, so passing them in the wrong order still compiles and
     * stores the wrong values.
     */
    public BaseDepartmentEntity(String department, String category, String department_id) {
        this.department = department;
        this.category = category;
        this.department_id = department_id;
    }

    public String getDepartment() {
        return department;
    }

    public String getCategory() {
        return category;
    }

    public String getDepartment_id() {
        return department_id;
    }
}
