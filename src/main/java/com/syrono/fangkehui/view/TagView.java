/*
 * Detail-block tag that only adds a Context constructor to ItemTagView.
 */
package com.syrono.fangkehui.view;

import android.content.Context;

/**
 * 详情 block 中的标签，样式同列表标签 ItemTagView。
 */
public class TagView extends ItemTagView {

    public TagView(Context context) {
        super(context);
    }
}
