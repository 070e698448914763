/*
 * Holds one item of a detail screen as 79 fields covering text, font and colour settings, images,
 * tables, blocks, buttons, templates, inputs, radio data, galleries, paging, frames, tabs and
 * nested child items. 72 of the fields are set only by the single constructor and have no setters;
 * the other seven (strMaps, gap_right, tabContentHeight, tabContentList, tabTitleList,
 * font_color_on, time) are absent from the constructor, start null or 0, and change only through
 * setters. Lists are stored and returned as the same references, never copied. Child
 * DetailDataEntity lists let items nest into a tree.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One item of a detail screen; "type" says which of the other fields apply.
 */
public class DetailDataEntity implements Serializable, ParserEntity {
    /**
     * A String, not a number, so it is stored without any numeric check.
     */
    private String progress;
    /**
     * Nothing here enforces that the fields matching this type are filled, so one item can carry
     * fields meant for several types at once.
     */
    private String type;
    private int font_size;
    /**
     * longitude and latitude are both Strings and adjacent in the constructor, so passing them
     * swapped compiles without error.
     */
    private String longitude;
    private String latitude;
    private String text;
    private boolean has_line;
    /**
     * images and scrollimages share the type List<ImageEntity> but are separate lists; filling one
     * leaves the other as passed, possibly null.
     */
    private List<ImageEntity> images;
    private List<ImageEntity> scrollimages;
    private List<UnitsEntity> units;
    /**
     * Nested List<List<...>> shape; getTable returns the outer list itself, so a caller editing an
     * inner list changes this item too.
     */
    private List<List<TableEntity>> table;
    /**
     * actionEntity and action are distinct ActionEntity fields read through getActionEntity and
     * getAction; neither getter falls back to the other.
     */
    private ActionEntity actionEntity;
    private String uri;
    private int width;
    private int height;
    private boolean circular;
    private String background_color;
    /**
     * gap is a String while gap_size, gap_left, gap_top and gap_right are ints; they are
     * independent, and only gap_right comes from a setter rather than the constructor.
     */
    private String gap;
    private String gap_color;
    private List<List<BlockEntity>> block;
    private List<ButtonEntity> button;
    private String font_color;
    private String v_align;
    private String align;
    private int gap_size;
    private LabelEntity label;
    private TextAreaEntity textArea;
    /**
     * temples and htemples have the same type, as do click and hclick, and each pair sits apart in
     * the constructor, so the compiler cannot catch one passed in place of the other.
     */
    private List<List<TempleEntity>> temples;
    private String data;
    private List<TestViewEntity> input;
    private String url;
    private List<DetailTextEntity> texts;
    /**
     * start, num, internal and checked_num are plain ints; a value the caller lacks can only be
     * passed as 0, which reads the same as a real 0.
     */
    private int start;
    private String title;
    private ActionEntity action;
    private ActionEntity click;
    /**
     * rowMax, rowAvg and rowHeight are three adjacent ints in the constructor, so a swapped order
     * compiles and silently stores the wrong values.
     */
    private int rowMax;
    private int rowAvg;
    private int rowHeight;
    /**
     * cols and rowData are independent lists; nothing here checks that their sizes agree.
     */
    private List<String> cols;
    private List<LineDataEntity> rowData;
    /**
     * The only double field; every other numeric field is an int.
     */
    private double rate;
    private int image_width;
    /**
     * radioData and detailImageRadio share the type List<RadioDataEntity> but are separate fields
     * with separate getters.
     */
    private List<RadioDataEntity> radioData;
    private boolean is_mul;
    private String id;
    private String gap_background_color;
    /**
     * detailData, mixedLists and tabContentList hold further DetailDataEntity items, so Java
     * serialization of one item also writes every nested item reachable through them.
     */
    private List<DetailDataEntity> detailData;
    private int num;
    private List<RadioDataEntity> detailImageRadio;
    private String background_url;
    private List<DefineRowEntity> defineRow;
    private int left_right_blank_width;
    private String line_color;
    private List<List<TempleEntity>> htemples;
    private ActionEntity hclick;
    private String hdata;
    private int internal;
    private int checked_num;
    private int img_width;
    private int img_height;
    private List<GalleryEntity> gallery;
    /**
     * page and page_size are stored as given, with no check that either is positive.
     */
    private int page;
    private int page_size;
    private int gap_left;
    private int gap_top;
    /**
     * Only a flag; frame_background_color and frame_line_color are kept whether it is true or
     * false.
     */
    private boolean is_frame;
    private String frame_background_color;
    private String frame_line_color;
    private List<List<DetailDataEntity>> mixedLists;
    private int left_width;
    /**
     * no_line and has_line both come from the constructor independently, so both can be true at
     * once.
     */
    private boolean no_line;
    /**
     * Stays null until setStrMaps runs; its maps hold Object values, so readers must cast each
     * entry.
     */
    private List<Map<String, Object>> strMaps;
    /**
     * Starts at 0 until setGap_right runs, unlike gap_left and gap_top, which the constructor
     * sets.
     */
    private int gap_right;
    /**
     * tabContentHeight, tabContentList and tabTitleList are set by separate setters, and nothing
     * keeps their sizes equal; three titles with two content lists are stored as is.
     */
    private List<Integer> tabContentHeight;
    private List<List<DetailDataEntity>> tabContentList;
    private List<String> tabTitleList;
    /**
     * Separate from font_color; it starts null and is set only through setFont_color_on.
     */
    private String font_color_on;
    private int time;

    /**
     * Assigns each parameter to the field of the same name in declaration order, with no null
     * checks, defaults or copies; a null list stays null, and the caller's lists stay shared with
     * this item. Many neighbouring parameters share a type (width and height, img_width and
     * img_height, page and page_size), so a misplaced argument compiles silently.
     */
    public DetailDataEntity(String progress, String type, int font_size, String longitude,
            String latitude, String text, boolean has_line, List<ImageEntity> images,
            List<ImageEntity> scrollimages, List<UnitsEntity> units, List<List<TableEntity>> table,
            ActionEntity actionEntity, String uri, int width, int height, boolean circular,
            String background_color, String gap, String gap_color, List<List<BlockEntity>> block,
            List<ButtonEntity> button, String font_color, String v_align, String align,
            int gap_size, LabelEntity label, TextAreaEntity textArea,
            List<List<TempleEntity>> temples, String data, List<TestViewEntity> input, String url,
            List<DetailTextEntity> texts, int start, String title, ActionEntity action,
            ActionEntity click, int rowMax, int rowAvg, int rowHeight, List<String> cols,
            List<LineDataEntity> rowData, double rate, int image_width,
            List<RadioDataEntity> radioData, boolean is_mul, String id, String gap_background_color,
            List<DetailDataEntity> detailData, int num, List<RadioDataEntity> detailImageRadio,
            String background_url, List<DefineRowEntity> defineRow, int left_right_blank_width,
            String line_color, List<List<TempleEntity>> htemples, ActionEntity hclick, String hdata,
            int internal, int checked_num, int img_width, int img_height,
            List<GalleryEntity> gallery, int page, int page_size, int gap_left, int gap_top,
            boolean is_frame, String frame_background_color, String frame_line_color,
            List<List<DetailDataEntity>> mixedLists, int left_width, boolean no_line) {
        this.progress = progress;
        this.type = type;
        this.font_size = font_size;
        this.longitude = longitude;
        this.latitude = latitude;
        this.text = text;
        this.has_line = has_line;
        this.images = images;
        this.scrollimages = scrollimages;
        this.units = units;
        this.table = table;
        this.actionEntity = actionEntity;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.circular = circular;
        this.background_color = background_color;
        this.gap = gap;
        this.gap_color = gap_color;
        this.block = block;
        this.button = button;
        this.font_color = font_color;
        this.v_align = v_align;
        this.align = align;
        this.gap_size = gap_size;
        this.label = label;
        this.textArea = textArea;
        this.temples = temples;
        this.data = data;
        this.input = input;
        this.url = url;
        this.texts = texts;
        this.start = start;
        this.title = title;
        this.action = action;
        this.click = click;
        this.rowMax = rowMax;
        this.rowAvg = rowAvg;
        this.rowHeight = rowHeight;
        this.cols = cols;
        this.rowData = rowData;
        this.rate = rate;
        this.image_width = image_width;
        this.radioData = radioData;
        this.is_mul = is_mul;
        this.id = id;
        this.gap_background_color = gap_background_color;
        this.detailData = detailData;
        this.num = num;
        this.detailImageRadio = detailImageRadio;
        this.background_url = background_url;
        this.defineRow = defineRow;
        this.left_right_blank_width = left_right_blank_width;
        this.line_color = line_color;
        this.htemples = htemples;
        this.hclick = hclick;
        this.hdata = hdata;
        this.internal = internal;
        this.checked_num = checked_num;
        this.img_width = img_width;
        this.img_height = img_height;
        this.gallery = gallery;
        this.page = page;
        this.page_size = page_size;
        this.gap_left = gap_left;
        this.gap_top = gap_top;
        this.is_frame = is_frame;
        this.frame_background_color = frame_background_color;
        this.frame_line_color = frame_line_color;
        this.mixedLists = mixedLists;
        this.left_width = left_width;
        this.no_line = no_line;
    }

    public String getProgress() {
        return progress;
    }

    public String getType() {
        return type;
    }

    public int getFont_size() {
        return font_size;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getText() {
        return text;
    }

    /**
     * List getters return the stored list itself, so a caller that adds or removes entries changes
     * this item.
     */
    public List<ImageEntity> getImages() {
        return images;
    }

    public List<ImageEntity> getScrollimages() {
        return scrollimages;
    }

    public List<UnitsEntity> getUnits() {
        return units;
    }

    public List<List<TableEntity>> getTable() {
        return table;
    }

    public ActionEntity getActionEntity() {
        return actionEntity;
    }

    public String getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isCircular() {
        return circular;
    }

    public String getBackground_color() {
        return background_color;
    }

    public String getGap() {
        return gap;
    }

    public String getGap_color() {
        return gap_color;
    }

    public List<List<BlockEntity>> getBlock() {
        return block;
    }

    public List<ButtonEntity> getButton() {
        return button;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getV_align() {
        return v_align;
    }

    public String getAlign() {
        return align;
    }

    public int getGap_size() {
        return gap_size;
    }

    public LabelEntity getLabel() {
        return label;
    }

    public TextAreaEntity getTextArea() {
        return textArea;
    }

    public List<List<TempleEntity>> getTemples() {
        return temples;
    }

    public String getData() {
        return data;
    }

    public List<TestViewEntity> getInput() {
        return input;
    }

    public String getUrl() {
        return url;
    }

    public List<DetailTextEntity> getTexts() {
        return texts;
    }

    public int getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }

    public ActionEntity getAction() {
        return action;
    }

    public ActionEntity getClick() {
        return click;
    }

    public int getRowMax() {
        return rowMax;
    }

    public int getRowAvg() {
        return rowAvg;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public List<String> getCols() {
        return cols;
    }

    public List<LineDataEntity> getRowData() {
        return rowData;
    }

    public double getRate() {
        return rate;
    }

    public int getImage_width() {
        return image_width;
    }

    public List<RadioDataEntity> getRadioData() {
        return radioData;
    }

    /**
     * Accessor is named is_mul() after the field, as is is_frame(), rather than using an isIs_
     * prefix.
     */
    public boolean is_mul() {
        return is_mul;
    }

    public String getId() {
        return id;
    }

    public String getGap_background_color() {
        return gap_background_color;
    }

    public List<DetailDataEntity> getDetailData() {
        return detailData;
    }

    public int getNum() {
        return num;
    }

    public List<RadioDataEntity> getDetailImageRadio() {
        return detailImageRadio;
    }

    public String getBackground_url() {
        return background_url;
    }

    public List<DefineRowEntity> getDefineRow() {
        return defineRow;
    }

    public int getLeft_right_blank_width() {
        return left_right_blank_width;
    }

    public String getLine_color() {
        return line_color;
    }

    public List<List<TempleEntity>> getHtemples() {
        return htemples;
    }

    public ActionEntity getHclick() {
        return hclick;
    }

    public String getHdata() {
        return hdata;
    }

    public int getInternal() {
        return internal;
    }

    public int getChecked_num() {
        return checked_num;
    }

    public int getImg_width() {
        return img_width;
    }

    public int getImg_height() {
        return img_height;
    }

    public List<GalleryEntity> getGallery() {
        return gallery;
    }

    public int getPage() {
        return page;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getGap_left() {
        return gap_left;
    }

    public int getGap_top() {
        return gap_top;
    }

    public boolean is_frame() {
        return is_frame;
    }

    public String getFrame_background_color() {
        return frame_background_color;
    }

    public String getFrame_line_color() {
        return frame_line_color;
    }

    public List<List<DetailDataEntity>> getMixedLists() {
        return mixedLists;
    }

    public int getLeft_width() {
        return left_width;
    }

    public boolean isNo_line() {
        return no_line;
    }

    /**
     * Returns null until setStrMaps has been called.
     */
    public List<Map<String, Object>> getStrMaps() {
        return strMaps;
    }

    public void setStrMaps(List<Map<String, Object>> strMaps) {
        this.strMaps = strMaps;
    }

    public int getGap_right() {
        return gap_right;
    }

    public void setGap_right(int gap_right) {
        this.gap_right = gap_right;
    }

    public void setTabContentHeight(List<Integer> tabContentHeight) {
        this.tabContentHeight = tabContentHeight;
    }

    public List<List<DetailDataEntity>> getTabContentList() {
        return tabContentList;
    }

    public void setTabContentList(List<List<DetailDataEntity>> tabContentList) {
        this.tabContentList = tabContentList;
    }

    public List<String> getTabTitleList() {
        return tabTitleList;
    }

    public void setTabTitleList(List<String> tabTitleList) {
        this.tabTitleList = tabTitleList;
    }

    public String getFont_color_on() {
        return font_color_on;
    }

    public void setFont_color_on(String font_color_on) {
        this.font_color_on = font_color_on;
    }

    public int getTime() {
        return time;
    }

    /**
     * Replaces time with no range check, so any int, negatives included, is kept.
     */
    public void setTime(int time) {
        this.time = time;
    }
}
