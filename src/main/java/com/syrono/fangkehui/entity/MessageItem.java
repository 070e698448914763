/*
 * Wraps one list row together with the payload it carries, which is a row map, a list of detail
 * items or a feed post, and the SlideView the row swipes on. Each setter stores the reference as
 * given and each getter returns that same object, so changes made elsewhere to the map or list
 * show up here. Unlike the entity beans beside it, it is not Serializable.
 */
package com.syrono.fangkehui.entity;

import com.syrono.fangkehui.view.SlideView;
import java.util.List;
import java.util.Map;

/**
 * A list row with its swipe view; holds a row map, detail items or a feed post.
 */
public class MessageItem {
    private Map<String, Object> itemmap;
    private List<DetailDataEntity> detail;
    private FindDataEntity findEntity;
    private SlideView slideView;

    public Map<String, Object> getItemmap() {
        return itemmap;
    }

    public void setItemmap(Map<String, Object> itemmap) {
        this.itemmap = itemmap;
    }

    public List<DetailDataEntity> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailDataEntity> detail) {
        this.detail = detail;
    }

    public FindDataEntity getFindEntity() {
        return findEntity;
    }

    public void setFindEntity(FindDataEntity findEntity) {
        this.findEntity = findEntity;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }
}
