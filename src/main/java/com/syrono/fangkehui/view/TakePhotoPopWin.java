/*
 * Builds a full-width popup from view_take_photo_pop. One listener receives clicks from both the
 * camera and the album buttons, so it has to tell them apart by view id; cancel only dismisses the
 * popup.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syrono.fangkehui.R;

/**
 * Chooser between the camera (btn_take_photo) and the album (btn_pick_photo), both reported to
 * the given listener; the album button is hidden when forbidAlbum is set.
 */
public class TakePhotoPopWin extends PopupWindow {

    public TakePhotoPopWin(Context context, View.OnClickListener itemsOnClick, boolean forbidAlbum) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_take_photo_pop, null);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        View album = view.findViewById(R.id.btn_pick_photo);
        album.setOnClickListener(itemsOnClick);
        // GONE takes the album button out of the layout, so the remaining buttons close up.
        album.setVisibility(forbidAlbum ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.btn_cancel_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events such as back.
        setFocusable(true);
        // A transparent background keeps the layout's own look while still giving the window a
        // background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
