/*
 * Mutable bean for a named range whose max and min are kept as Strings, not numbers, so any
 * parsing or comparison of the bounds happens outside this class.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * A named min/max range offered by the Bound widget.
 */
public class BoundEntity implements Serializable, ParserEntity {
    private String name;
    private String max;
    private String min;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
