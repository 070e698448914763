/*
 * Carries the settings of a mixed list: where its rows are fetched from and with what parameters,
 * how the frame around rows is drawn, paging numbers, the buttons a row swipe reveals and the
 * action run on a row click. Every field is stored unchanged, and no setter validates its input.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description of a mixed list: rows uri and params, frame style, paging, swipe buttons and row click.
 */
public class MixedListDataEntity implements Serializable, ParserEntity {
    private String uri;
    /**
     * Held as one String, not a parsed map, so any parameter structure arrives here as text.
     */
    private String uri_param;
    /**
     * Colours are kept as the raw strings given; nothing here parses or checks them.
     */
    private String frame_background_color;
    private String frame_line_color;
    /**
     * The gaps are ints that stay 0 when never set.
     */
    private int gap_left;
    private int gap_top;
    /**
     * Defaults to false and is read through is_frame(), a name that follows the field rather than
     * the isXxx form the other beans use.
     */
    private boolean is_frame;
    /**
     * page and page_size both start at 0 until set.
     */
    private int page;
    private int page_size;
    private List<SwipeEntity> swipe;
    private ActionEntity click;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri_param() {
        return uri_param;
    }

    public void setUri_param(String uri_param) {
        this.uri_param = uri_param;
    }

    public String getFrame_background_color() {
        return frame_background_color;
    }

    public void setFrame_background_color(String frame_background_color) {
        this.frame_background_color = frame_background_color;
    }

    public String getFrame_line_color() {
        return frame_line_color;
    }

    public void setFrame_line_color(String frame_line_color) {
        this.frame_line_color = frame_line_color;
    }

    public int getGap_left() {
        return gap_left;
    }

    public void setGap_left(int gap_left) {
        this.gap_left = gap_left;
    }

    public int getGap_top() {
        return gap_top;
    }

    public void setGap_top(int gap_top) {
        this.gap_top = gap_top;
    }

    public boolean is_frame() {
        return is_frame;
    }

    public void setIs_frame(boolean is_frame) {
        this.is_frame = is_frame;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public List<SwipeEntity> getSwipe() {
        return swipe;
    }

    public void setSwipe(List<SwipeEntity> swipe) {
        this.swipe = swipe;
    }

    public ActionEntity getClick() {
        return click;
    }

    public void setClick(ActionEntity click) {
        this.click = click;
    }
}
