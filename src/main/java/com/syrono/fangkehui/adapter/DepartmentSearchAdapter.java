/*
 * Fills each item_departmentsearch row through TextRowAdapter and supplies only the department
 * name from text() as the row's content.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.DepartmentEntity;

import java.util.List;

/**
 * 部门搜索结果：每行显示部门名称
 */
public class DepartmentSearchAdapter extends TextRowAdapter<DepartmentEntity> {
    public DepartmentSearchAdapter(Activity activity, List<DepartmentEntity> data) {
        super(activity, data, R.layout.item_departmentsearch);
    }

    @Override
    protected String text(DepartmentEntity item) {
        return item.getDepartment();
    }
}
