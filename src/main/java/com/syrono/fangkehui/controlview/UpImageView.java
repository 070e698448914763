/*
 * Keeps an image-upload grid's adapter, its maximum image count and the item width. It also
 * inflates a grid bound to that adapter, with a minimum size computed from the screen width and
 * the maximum count.
 */
package com.syrono.fangkehui.controlview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.InputUpImageAdapter;
import com.syrono.fangkehui.broadcastReceiver.MapObject;
import com.syrono.fangkehui.entity.InputImageEntity;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.view.MyGridView;

import java.util.List;

public class UpImageView implements MapObject {
    private Activity activity;
    private int image_num;
    private int width;
    private int height;
    private int img_width = 0;
    private InputUpImageAdapter adapter;

    public UpImageView(Activity activity,InputUpImageAdapter inputUpImageAdapter,int maxNum,int screenWidth,int img_width){
        this.activity = activity;
        adapter = inputUpImageAdapter;
        this.image_num = maxNum;
        this.img_width = img_width;
        // Uses five sixths of the screen width, three cells per row and ceil(maxNum/3) rows, with
        // a height of one third of the width per row. For example, screenWidth 1080 and maxNum 5
        // give width 900, 2 rows and height 600, while maxNum 0 gives height 0.
        width = screenWidth * 5/6;
        int num = image_num / 3;
        num = (image_num % 3 ) > 0? num + 1 : num;
        height = width * num / 3;
    }

    public int getImageWidth(){
        return img_width;
    }

    public int getMaxNum() {
        return image_num;
    }

    public InputUpImageAdapter getAdapter() {
        return adapter;
    }

    /**
     * Images live only in the adapter, so every view drawn from it reflects this update.
     */
    public void updateView(List<InputImageEntity> images) {
        adapter.updateAdapter(images);
    }

    public View drawView() {
        // Each call inflates a new view but reuses the same adapter.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_upimage,null);
        MyGridView gv_upimage = (MyGridView) view.findViewById(R.id.gv_upimage);
        gv_upimage.setAdapter(adapter);
        // The minimum width is reduced by 5 dp, converted to pixels for the current display
        // density.
        view.setMinimumWidth(width - DisplayUtil.dip2px(activity,5));
        view.setMinimumHeight(height);
        return view;
    }

}
