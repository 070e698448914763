/*
 * Image picker that lists every external-storage image path from MediaStore in a grid and returns
 * the chosen paths to the starting screen. onCreate must call initView after the layout is
 * injected. initView parses the "num" extra and fills paths before building the AlbumAdapter with
 * both. Tapping confirm takes the adapter's selection, returns it under "selectedimages" and
 * closes, or shows a toast when nothing is chosen.
 */
package com.syrono.fangkehui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.AlbumAdapter;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.AlbumImageEntity;
import com.syrono.fangkehui.module.Global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.rl_topcontainer)
	RelativeLayout rlTopcontainer;
	@InjectView(R.id.gv_album)
	GridView gvAlbum;

	private String TAG=AlbumActivity.class.getSimpleName();
	private AlbumAdapter adapter;
	private List<String> selectedEntities;
	/**
	 * Selection limit handed to the adapter, parsed from the "num" extra.
	 */
	private int maxNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// BaseActivity clears the action; the avatar crop of the caller reads it on return.
		ActionEntity action = Global.actionEntity;
		super.onCreate(savedInstanceState);
		Global.actionEntity = action;
		setContentView(R.layout.activity_album);
		ButterKnife.inject(this);
		initTitleBar(getString(R.string.selectimage));
		initSharePrefrence();
		initView();
	}

	private void initView() {
		//1.初始化控件
		//2.对控件进行操作
		//2.1.操作头部topbar
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(getString(R.string.confirm));
		tvRight.setOnClickListener(this);

		//2.2.得到传过来的参数num的值
		String num=getIntent().getStringExtra("num");
		// The caller must pass "num" as a decimal string; a missing or non-numeric extra makes
		// parseInt throw and creation fails.
		maxNum=Integer.parseInt(num);

		//把返回的图片地址存到selectedEntities
		if(selectedEntities==null){
			selectedEntities=new ArrayList<>();
		}

		//查询所有的图片地址
		getAllImagePath();
		//设置适配器
		adapter=new AlbumAdapter(this,paths,maxNum);
		gvAlbum.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		//1.分析是哪个控件的点击事件
		switch (v.getId()){
			case R.id.tv_right:
				//把选定的图片放入集合
				selectedEntities=adapter.getSelectedImages();
				// A null or empty selection keeps the screen open and only shows the toast.
				if(selectedEntities!=null&&selectedEntities.size()>0){
					//2.跳到上个页面 并传值
					Intent intent=new Intent();
					intent.putExtra("selectedimages", (Serializable)selectedEntities);
					// The caller gets the result code it put under "album" with the paths under "selectedimages".
					setResult(getIntent().getIntExtra("album", 202), intent);
					finish();
				}else{
					Toast.makeText(this, getString(R.string.pleaseselectoneimage),Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	//相册里的图片
	private List<AlbumImageEntity> paths=new ArrayList<>();

	/**
	 * Each cursor row's DATA column becomes an unselected entity, appended in cursor order. paths
	 * is never cleared here, so it runs once before the adapter is built.
	 */
	private void getAllImagePath() {
		// 查询多媒体数据库中的外部存储图片
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				null, null, null, null);

		// 遍历Cursor对象，取出地址并放入paths中
		while (cursor.moveToNext()) {
			// 获取图片的路径
			String path = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			AlbumImageEntity entity=new AlbumImageEntity();
			entity.setIsSelected(false);
			entity.setImagepath(path);
			paths.add(entity);
		}
		// Closing releases the query's cursor once every row has been copied into paths.
		cursor.close();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
