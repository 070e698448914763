/*
 * Carries one comment's id, author, text and delete flag as plain serializable fields with
 * unchecked accessors.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A comment on a feed post.
 */
public class EvaluateEntity implements Serializable, ParserEntity {
    private String document_id;
    private String username;
    private String content;
    /**
     * Primitive boolean, so it reads false until set, and a value that was never set cannot be
     * told apart from an explicit false.
     */
    private boolean can_del;

    public String getDocument_id() {
        return document_id;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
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

    public boolean isCan_del() {
        return can_del;
    }

    public void setCan_del(boolean can_del) {
        this.can_del = can_del;
    }
}
