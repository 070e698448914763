/*
 * Lets the user pick images from an ActionEntity's image array in a grid and share them. The
 * adapter reports the current selection through its callback, which stores it in list and shows
 * the count in the title bar. The confirm button shares list, or shows a toast when nothing is
 * chosen. Sharing initialises MobSDK and the share settings, then opens the one-key share dialog
 * with the selected local image paths and an OneKeyShareCallback tied to the action.
 */
package com.syrono.fangkehui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.ImageSelectAdapter;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.util.OneKeyShareCallback;
import com.syrono.fangkehui.util.ShareConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectActivity extends BaseActivity {

    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_right)
    TextView tv_right;
    @InjectView(R.id.gridview)
    GridView gridview;
    @InjectView(R.id.confirm)
    TextView confirm;
    ArrayList<String> list;
    ActionEntity actionEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {

        // Precondition: the "action" extra is present. Its image array fills the grid, and the
        // same entity is passed to the share callback.
        actionEntity = (ActionEntity) getIntent().getSerializableExtra("action");
        ImageSelectAdapter adapter = new ImageSelectAdapter(this, actionEntity.getImageArray(), new ImageSelectAdapter.CallBack() {
            @Override
            public void callBack(ArrayList<String> list) {
                ImageSelectActivity.this.list = list;
                tv_right.setText("已选择" + list.size() + "张图片");
            }
        });
        gridview.setAdapter(adapter);

        tv_title.setText("选择图片");
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // list stays null until the adapter's callback first runs, so both null and empty
                // mean nothing has been selected.
                if (list == null || list.size() == 0) {
                    Toast.makeText(ImageSelectActivity.this, "请选择需要分享的图片", Toast.LENGTH_SHORT).show();
                } else
                    share(list);
            }
        });

    }

    /**
     * MobSDK and ShareConfig are set up on every call, before the OnekeyShare is built and shown.
     */
    public void share(List<String> arraylist) {
       MobSDK.init(this);
        ShareConfig.initRegistInfo(true);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享图片
        //这里的图片是本地路径
         oks.setImageArray(arraylist.toArray(new String[arraylist.size()]));
        oks.setCallback(new OneKeyShareCallback(this, actionEntity));
// 启动分享GUI
        oks.show(this);
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (int i = 0; i < arraylist.size(); i++) {
            File file = new File(arraylist.get(i));
            Uri uri = Uri.fromFile(file);
            imageUris.add(uri);
        }
    }

}
