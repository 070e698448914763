/*
 * Collects everything a login reply returns into one flat, serializable object: status and token
 * for the session, five fields for the chat account, five vendor-named fields, a wx_desc text and
 * an optional follow-up ActionEntity. Every field is a plain String or object with an unchecked
 * getter and setter, so nothing here validates status or token or checks that the chat fields are
 * complete.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * The login answer: status, token, IM account, push keys and an optional action.
 */
public class LoginResultEntity implements Serializable, ParserEntity {
    /**
     * The status is a String, not a number or enum, so callers compare it as text.
     */
    private String status;
    private String token;
    private String im_app_key;
    private String im_user;
    private String im_user_name;
    private String im_user_avatar;
    /**
     * The chat fields are independent Strings; nothing requires im_user, im_user_name,
     * im_user_avatar and im_userSig to be set together.
     */
    private String im_userSig;
    /**
     * The five vendor-named fields, huawi spelled as it stands, are separate Strings that each
     * read null when never set.
     */
    private String meizu;
    private String vivo;
    private String oppo;
    private String xiaomi;
    private String huawi;
    private String wx_desc;
    /**
     * Optional: it stays null unless set, so readers must check it before using it.
     */
    private ActionEntity action;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIm_app_key() {
        return im_app_key;
    }

    public void setIm_app_key(String im_app_key) {
        this.im_app_key = im_app_key;
    }

    public String getIm_user() {
        return im_user;
    }

    public void setIm_user(String im_user) {
        this.im_user = im_user;
    }

    public String getIm_user_name() {
        return im_user_name;
    }

    public void setIm_user_name(String im_user_name) {
        this.im_user_name = im_user_name;
    }

    public String getIm_user_avatar() {
        return im_user_avatar;
    }

    public void setIm_user_avatar(String im_user_avatar) {
        this.im_user_avatar = im_user_avatar;
    }

    public String getIm_userSig() {
        return im_userSig;
    }

    public void setIm_userSig(String im_userSig) {
        this.im_userSig = im_userSig;
    }

    public String getMeizu() {
        return meizu;
    }

    public void setMeizu(String meizu) {
        this.meizu = meizu;
    }

    public String getVivo() {
        return vivo;
    }

    public void setVivo(String vivo) {
        this.vivo = vivo;
    }

    public String getOppo() {
        return oppo;
    }

    public void setOppo(String oppo) {
        this.oppo = oppo;
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public void setXiaomi(String xiaomi) {
        this.xiaomi = xiaomi;
    }

    public String getHuawi() {
        return huawi;
    }

    public void setHuawi(String huawi) {
        this.huawi = huawi;
    }

    public String getWx_desc() {
        return wx_desc;
    }

    public void setWx_desc(String wx_desc) {
        this.wx_desc = wx_desc;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
