/*
 * Top-level report response. Only the data part has a getter, so callers reach the title, columns
 * and rows through getData(), while code and version are set but not read back here.
 */
package com.syrono.fangkehui.entity;

import java.io.Serializable;

/**
 * Report response: code, version and data.
 */
public class ReportEntity implements Serializable, ParserEntity {
    private int code;
    private VersionEntity version;
    private ReportDataEntity data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setVersion(VersionEntity version) {
        this.version = version;
    }

    public ReportDataEntity getData() {
        return data;
    }

    public void setData(ReportDataEntity data) {
        this.data = data;
    }
}
