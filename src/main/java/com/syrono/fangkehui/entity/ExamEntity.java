/*
 * Groups the question list with a single time value and one ActionEntity, each behind a plain
 * getter and setter.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An exam: time limit, questions and the submit action.
 */
public class ExamEntity implements Serializable, ParserEntity {
    /**
     * Primitive int, so it reads 0 when never set; the class does not say which unit the number is
     * in.
     */
    private int time;
    private ActionEntity action;
    private List<ExamDataEntity> data;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }

    public List<ExamDataEntity> getData() {
        return data;
    }

    public void setData(List<ExamDataEntity> data) {
        this.data = data;
    }
}
