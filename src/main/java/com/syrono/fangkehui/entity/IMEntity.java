/*
 * Holds a contact as three independent strings with plain accessors; nothing ties im_user to
 * username, so either may be set without the other, and both read null until set.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A chat contact shown on the desktop.
 */
public class IMEntity implements Serializable, ParserEntity {
    private String avatar;
    private String im_user;
    private String username;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
