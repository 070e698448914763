/*
 * One address-book user as parsed from the server: ids, display name, phone, avatar and the IM
 * account name. tel can be set but has no getter, so the phone number cannot be read back through
 * this class.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A user of the company address book.
 */
public class UserEntity implements Serializable, ParserEntity {
    private String id;
    /**
     * Links the user to a department by the department's id, kept as text like every id here.
     */
    private String department_id;
    private String username;
    private String tel;
    private String avatar;
    private String im_user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIm_user() {
        return im_user;
    }

    public void setIm_user(String im_user) {
        this.im_user = im_user;
    }
}
