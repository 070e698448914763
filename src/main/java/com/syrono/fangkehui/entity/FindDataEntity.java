/*
 * Holds one post as flat author and text fields plus three lists for praise entries, comments and
 * images. The accessors only store and return values, so nothing here keeps the praised flag in
 * step with the praise list or orders the comments; code that changes one has to update the other
 * itself.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One feed post with its images, likes and comments.
 */
public class FindDataEntity implements Serializable, ParserEntity {
    private String document_id;
    private String avatar;
    private String username;
    private String content;
    /**
     * The time is kept as a String exactly as it was set, so no parsing or time-zone handling
     * happens in this class.
     */
    private String time;
    /**
     * Both flags are primitive booleans and read false until set.
     */
    private boolean can_del;
    private boolean praised;
    /**
     * Each list stays null until set and is returned as the same reference, so adding a comment
     * through getEvaluate changes this object directly.
     */
    private List<String> praise;
    private List<EvaluateEntity> evaluate;
    private List<ImageEntity> images;

    public String getDocument_id() {
        return document_id;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isCan_del() {
        return can_del;
    }

    public void setCan_del(boolean can_del) {
        this.can_del = can_del;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public List<String> getPraise() {
        return praise;
    }

    public void setPraise(List<String> praise) {
        this.praise = praise;
    }

    public List<EvaluateEntity> getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(List<EvaluateEntity> evaluate) {
        this.evaluate = evaluate;
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    public void setImages(List<ImageEntity> images) {
        this.images = images;
    }
}
