/*
 * Serializable ParserEntity for a bottom list bar: a raw data string, a click ActionEntity and a
 * list of lists of TempleEntity. All three are plain get/set properties that default to null.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

public class BottomListBarEntity implements Serializable, ParserEntity {
    String data;
    ActionEntity click;
    List<List<TempleEntity>> temples;

    public ActionEntity getClick() {
        return click;
    }

    public void setClick(ActionEntity click) {
        this.click = click;
    }

    public List<List<TempleEntity>> getTemples() {
        return temples;
    }

    public void setTemples(List<List<TempleEntity>> temples) {
        this.temples = temples;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
