/*
 * Body of a report, joining the title cells, the column groups, the data rows and one action. Each
 * part is a separate list read through its own getter. The class keeps no link between the lists,
 * so matching rows to columns is left to the code that reads them.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Report body: title cells, column groups, rows and the search action.
 */
public class ReportDataEntity implements Serializable, ParserEntity {
    private List<ReportDataTitleEntity> title;
    private List<ReportDataColsEntity> cols;
    private List<ReportRowsEntity> rows;
    /**
     * A single shared ActionEntity reference, null until setAction is called.
     */
    private ActionEntity action;

    public List<ReportDataTitleEntity> getTitle() {
        return title;
    }

    public void setTitle(List<ReportDataTitleEntity> title) {
        this.title = title;
    }

    public List<ReportDataColsEntity> getCols() {
        return cols;
    }

    public void setCols(List<ReportDataColsEntity> cols) {
        this.cols = cols;
    }

    public List<ReportRowsEntity> getRows() {
        return rows;
    }

    public void setRows(List<ReportRowsEntity> rows) {
        this.rows = rows;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }
}
