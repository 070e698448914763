// Stand-in for the app's Tencent UI kit (not available here): TIMUserEntity, one user of the stored "userinfo" JSON.
package com.tencent.qcloud.uikit;

public class TIMUserEntity {
    private String username;
    private String avatar;
    private String im_user;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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
