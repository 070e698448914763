/*
 * Bundles three values so they travel together as one Serializable object, and toString prints all
 * three.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * Result of one image upload, passed in a handler message: body, image path and list position.
 */
public class ResultEntity implements Serializable {
    private String content;
    private String imagePath;
    private int position;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so null fields print as null. For example, position 2,
        // imagePath a.jpg and content ok give ResultEntity{position=2, imagePath=a.jpg,
        // content=ok}.
        return "ResultEntity{position=" + position + ", imagePath=" + imagePath + ", content=" + content + "}";
    }
}
