/*
 * Holds one action described by the server as a plain bean: its type, a target uri or url, and a
 * flat set of optional settings read by the code that runs the action. Fields absent from the
 * parsed data stay null, 0 or false. The class is Serializable, so a whole action, with the
 * actions nested in it, can be put into an Intent extra or a Bundle. Actions nest in two ways:
 * action holds a single follow-up action, and data holds a list of ActionDataEntity entries, each
 * with a title and an action of its own, as listed in RightButtonAdapter's popup.
 */
package com.syrono.fangkehui.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a tap does: the action type, its target and every option the server may send with it.
 */
public class ActionEntity implements Serializable, ParserEntity {
    private String baseUrl;
    private String token;
    private String type;
    private String uri;
    /**
     * A primitive, so it reads 0 when never set; the other int and boolean fields likewise default
     * to 0 or false.
     */
    private int back_index;
    private String show_value;
    private boolean post;
    private String msg;
    private String param;
    private String uri_param;
    private String title;
    private String url;
    private String content;
    private String image;
    private boolean refresh;
    private String latitude;
    private String longitude;
    private String select;
    private String im_user;
    private String water_url;
    private int water_pos;
    private int width;
    private String water_tm;
    private int image_width;
    private boolean isLocation;
    @JSONField(name = "default") // the wire key; fastjson-parsed menus would otherwise drop it
    private String defaults;
    private String widget_id;
    private String place_hold;
    private boolean forbid_album;
    private String call_back;
    private boolean no_cut;
    private String modalImage;
    private int scene;
    private String template_id;
    private String reserved;
    private boolean onlyWechat;
    /**
     * Declared as ArrayList, which is Serializable, so these lists survive being put into an
     * Intent extra.
     */
    private ArrayList<String> tels;
    private ArrayList<String> imageArray;
    /**
     * Each entry carries its own ActionEntity, so actions can nest to any depth, and serializing
     * one action serializes the whole tree.
     */
    private List<ActionDataEntity> data;
    /**
     * A follow-up action; null unless it has been set.
     */
    private ActionEntity action;
    private List<PhotosEntity> photos;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getBack_index() {
        return back_index;
    }

    public void setBack_index(int back_index) {
        this.back_index = back_index;
    }

    public String getShow_value() {
        return show_value;
    }

    public void setShow_value(String show_value) {
        this.show_value = show_value;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getUri_param() {
        return uri_param;
    }

    public void setUri_param(String uri_param) {
        this.uri_param = uri_param;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getIm_user() {
        return im_user;
    }

    public void setIm_user(String im_user) {
        this.im_user = im_user;
    }

    public String getWater_url() {
        return water_url;
    }

    public void setWater_url(String water_url) {
        this.water_url = water_url;
    }

    public int getWater_pos() {
        return water_pos;
    }

    public void setWater_pos(int water_pos) {
        this.water_pos = water_pos;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getWater_tm() {
        return water_tm;
    }

    public void setWater_tm(String water_tm) {
        this.water_tm = water_tm;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public void setIsLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    /**
     * Java cannot name a field "default", so this value lives in defaults and the JSONField
     * annotation maps it to that key.
     */
    public String getDefaults() {
        return defaults;
    }

    public void setDefaults(String defaults) {
        this.defaults = defaults;
    }

    public String getWidget_id() {
        return widget_id;
    }

    public void setWidget_id(String widget_id) {
        this.widget_id = widget_id;
    }

    public String getPlace_hold() {
        return place_hold;
    }

    public void setPlace_hold(String place_hold) {
        this.place_hold = place_hold;
    }

    public boolean isForbid_album() {
        return forbid_album;
    }

    public void setForbid_album(boolean forbid_album) {
        this.forbid_album = forbid_album;
    }

    public String getCall_back() {
        return call_back;
    }

    public void setCall_back(String call_back) {
        this.call_back = call_back;
    }

    public boolean isNo_cut() {
        return no_cut;
    }

    public void setNo_cut(boolean no_cut) {
        this.no_cut = no_cut;
    }

    public String getModalImage() {
        return modalImage;
    }

    public void setModalImage(String modalImage) {
        this.modalImage = modalImage;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public boolean isOnlyWechat() {
        return onlyWechat;
    }

    public void setOnlyWechat(boolean onlyWechat) {
        this.onlyWechat = onlyWechat;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this entity.
     */
    public ArrayList<String> getTels() {
        return tels;
    }

    public void setTels(ArrayList<String> tels) {
        this.tels = tels;
    }

    public ArrayList<String> getImageArray() {
        return imageArray;
    }

    public void setImageArray(ArrayList<String> imageArray) {
        this.imageArray = imageArray;
    }

    public List<ActionDataEntity> getData() {
        return data;
    }

    public void setData(List<ActionDataEntity> data) {
        this.data = data;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }

    public List<PhotosEntity> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosEntity> photos) {
        this.photos = photos;
    }
}
