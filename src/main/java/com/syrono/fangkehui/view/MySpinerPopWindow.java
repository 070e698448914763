package com.syrono.fangkehui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrono.fangkehui.entity.UploadImageEntity;

import java.util.List;

/**
 * Image-type drop-down of one upload row: the chosen type is shown in the row's text and stored
 * as the row's selected type before the item listener hears of it.
 */
public class MySpinerPopWindow extends SpinerPopWindow {

    private final TextView tvSelected;
    private final int position;
    private final List<UploadImageEntity> entities;

    public MySpinerPopWindow(Context context, TextView tvSelected, List<String> types, int position,
                             List<UploadImageEntity> entities) {
        super(context);
        this.tvSelected = tvSelected;
        this.position = position;
        this.entities = entities;
        refreshData(types, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        String type = getItem(pos);
        tvSelected.setText(type);
        entities.get(position).setSelectedType(type);
        super.onItemClick(parent, view, pos, id);
    }
}
