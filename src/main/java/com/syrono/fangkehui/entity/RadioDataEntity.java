/*
 * One option of a radio group: whether it is checked, its value, and how it is drawn, either as a
 * list of RadioUnitsEntity parts or as a pair of image URLs for the normal and checked states.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One option of a detail radio: checked flag, value, units or the two image URLs.
 */
public class RadioDataEntity implements Serializable, ParserEntity {
    /**
     * False by default. Toggling the option means calling setChecked, and nothing here clears the
     * other options in the group.
     */
    private boolean checked;
    private String value;
    private List<RadioUnitsEntity> units;
    private String img_url;
    private String checked_url;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<RadioUnitsEntity> getUnits() {
        return units;
    }

    public void setUnits(List<RadioUnitsEntity> units) {
        this.units = units;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getChecked_url() {
        return checked_url;
    }

    public void setChecked_url(String checked_url) {
        this.checked_url = checked_url;
    }
}
