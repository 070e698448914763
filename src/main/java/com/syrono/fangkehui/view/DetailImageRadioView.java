/*
 * Shows a grid of image options, entity.getNum() columns wide, where each option shows either its
 * normal or its checked image. booleanList keeps the checked state by index and starts from each
 * option's own checked flag. In multi-select mode a click toggles one option and writes all
 * checked values, joined with ";", into mMap under the entity id. In single-select mode a click
 * clears every option, checks only the clicked one and writes its value.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syrono.fangkehui.entity.DetailDataEntity;
import com.syrono.fangkehui.entity.RadioDataEntity;
import com.syrono.fangkehui.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 详情 基于图片
 */

public class DetailImageRadioView {

    private Activity mContext;
    private DetailDataEntity entity;
    private Map mMap;
    /**
     * Only the loop counter; after drawView it equals the option count. Each image keeps its own
     * index in PositionImageview, so the listeners read getPosition() instead.
     */
    int position;
    List<Boolean> booleanList;

    public DetailImageRadioView(Activity mContext, DetailDataEntity entity, Map mMap) {
        this.mContext = mContext;
        this.entity = entity;
        this.mMap = mMap;
    }

    public View drawView() {
        final GridLayout gridLayout = new GridLayout(mContext);
        gridLayout.setColumnCount(entity.getNum());
        int screenwidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Each cell takes an equal share of the screen width minus 5 px; for example, 1080 px over
        // 3 columns gives 355 px.
        int width = screenwidth / entity.getNum() - 5;
        final List<RadioDataEntity> data = entity.getDetailImageRadio();
        booleanList = new ArrayList<Boolean>();
        for (int i = 0; i < data.size(); i++) {
            booleanList.add(data.get(i).isChecked());
        }
        for (position = 0; position < data.size(); position++) {
            final PositionImageview imageView = new PositionImageview(mContext, position);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            params.height = DisplayUtil.dip2px(mContext, entity.getHeight());
            params.width = width;
            imageView.setLayoutParams(params);
            if (entity.is_mul()) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean flag = booleanList.get(imageView.getPosition());
                        if (flag) {
                            booleanList.set(imageView.getPosition(), false);
                            Glide.with(mContext).load(data.get(imageView.getPosition()).getImg_url()).into(imageView);
                        } else {
                            booleanList.set(imageView.getPosition(), true);
                            Glide.with(mContext).load(data.get(imageView.getPosition()).getChecked_url()).into(imageView);
                        }
                        // Builds the joined value in data order. For example, with values A, B and
                        // C where the first and third are checked, it gives "A;C"; with none
                        // checked it gives an empty string.
                        String select = "";
                        for (int i = 0; i < data.size(); i++) {
                            boolean chk = booleanList.get(i);
                            if (chk) {
                                if (select.equals("")) {
                                    select = data.get(i).getValue();
                                } else {
                                    select = select + ";" + data.get(i).getValue();
                                }
                            }
                        }
                        mMap.put(entity.getId(), select);
                    }
                });
            } else {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets every option to unchecked and reloads its normal image.
                        // getChildAt(i) matches data index i because images are added to the grid
                        // in index order.
                        booleanList = new ArrayList<Boolean>();
                        for (int i = 0; i < data.size(); i++) {
                            booleanList.add(i, false);
                            Glide.with(mContext).load(data.get(i).getImg_url()).into((ImageView) gridLayout.getChildAt(i));
                        }
                        booleanList.set(imageView.getPosition(), true);
                        Glide.with(mContext).load(data.get(imageView.getPosition()).getChecked_url()).into(imageView);
                        mMap.put(entity.getId(), data.get(imageView.getPosition()).getValue());
                    }
                });
            }

            // The first image shown follows the initial checked flag; nothing is written to mMap
            // until an option is clicked.
            if (booleanList.get(position)) {
                Glide.with(mContext).load(data.get(position).getChecked_url()).into(imageView);
            } else {
                Glide.with(mContext).load(data.get(position).getImg_url()).into(imageView);
            }
            gridLayout.addView(imageView);
        }
        return gridLayout;
    }
}
