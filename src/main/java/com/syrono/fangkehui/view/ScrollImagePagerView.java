/*
 * Builds the swipeable image header of a listing detail screen. initImages inflates the header
 * layout. When there are images it attaches a pager adapter and a circle indicator; otherwise it
 * hides the header. The adapter shows three images per page, regroups the shared imageEntities
 * list on every page creation, and loads each URL through the global ImageLoader. Tapping a
 * thumbnail maps its page and slot back to an index in the full list, then either runs that
 * image's action through ActionUtil or opens ImagePagerActivity at that index with all URLs and
 * descriptions.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.ImagePagerActivity;
import com.syrono.fangkehui.entity.ImageEntity;
import com.syrono.fangkehui.entity.PhotoNewEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 房源详情 图片滚动
 *
 */
public class ScrollImagePagerView {

	private int width = 0;
	private Activity activity;
	/**
	 * Read by both initImages and the adapter on every call; the adapter is attached only when
	 * this list is non-null and non-empty.
	 */
	List<ImageEntity> imageEntities;

	public ScrollImagePagerView(Activity activity,
			List<ImageEntity> imageEntities) {
		this.imageEntities = imageEntities;
		this.activity = activity;
		width = activity.getWindowManager().getDefaultDisplay().getWidth();
	}
	
	public View initImages() {
		View headView = LayoutInflater.from(activity).inflate(
				R.layout.myhousedetail_headview, null);
		ViewPager viewPage = (ViewPager) headView
				.findViewById(R.id.images_pager);
		CirclePageIndicator indicator = (CirclePageIndicator) headView
				.findViewById(R.id.images_indicator);
		// A null or empty list never gets an adapter, so the adapter code can rely on at least one
		// image being present; the whole header is hidden instead.
		if (imageEntities != null && imageEntities.size() > 0) {
			viewPage.setAdapter(pagerAdapter);
			// The indicator is bound after the adapter is set because it reads the pager's adapter
			// for its page count.
			indicator.setViewPager(viewPage);
			indicator.setSnap(true);
		} else {
			headView.setVisibility(View.GONE);
		}
		return headView;
	}
	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the view added in instantiateItem, so identity comparison
			// here matches the cast in destroyItem.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// one page per group of three images
			if (imageEntities != null) {
				// Rounds size/3 up: 7 images give 7/3+1 = 3 pages, 6 give 2, and a null list falls
				// through to 0.
				return imageEntities.size() % 3 == 0 ? imageEntities.size() / 3
						: imageEntities.size() / 3 + 1;
			} else if (imageEntities != null) {
				if (imageEntities.equals("")) {

				}
			}
			return 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		@Override
		public Object instantiateItem(final ViewGroup container,
				final int position) {		
			View view = LayoutInflater.from(activity).inflate(R.layout.layout_threeimage,null);
			final ImageView iv_01 = (ImageView) view.findViewById(R.id.iv_01);
			final ImageView iv_02 = (ImageView) view.findViewById(R.id.iv_02);
			final ImageView iv_03 = (ImageView) view.findViewById(R.id.iv_03);
			// The grouping is rebuilt from imageEntities each time a page is created, and each
			// group is a subList view of that list.
			List<List<ImageEntity>> lists = new ArrayList<List<ImageEntity>>();
			
			// 将图片按每页三张分组
			if(imageEntities.size() == 1){
				lists.add(0, imageEntities.subList(0, 1));
			}else if(imageEntities.size() == 2){
				lists.add(0, imageEntities.subList(0, 2));
			}else if(imageEntities.size() == 3){
				lists.add(0, imageEntities.subList(0, 3));
			}else if(imageEntities.size() > 3){
				if(imageEntities.size() % 3 != 0){
					// Collects the full groups of three. For 7 images the bound is 7/3 = 2, giving
					// [0,3) and [3,6); the remainder group is appended after the loop.
					for(int i=0,j=0;i < imageEntities.size() / 3 + 1 -1 ;i++,j+=3) {
						lists.add(i, imageEntities.subList(j, j+3));

					}
					if(imageEntities.size() % 3 == 2){
						lists.add(imageEntities.size() / 3 + 1 - 1, imageEntities.subList(imageEntities.size()-2, imageEntities.size()));
					}else if(imageEntities.size() % 3 == 1){
						// With one leftover image the last group holds only that image; for 7
						// images, subList(6,7) is added at index 2.
						lists.add(imageEntities.size() / 3 + 1 > 0 ? imageEntities.size() / 3 + 1 - 1 : 0, imageEntities.subList(imageEntities.size()-1, imageEntities.size()));
					}
				}else{
					for(int i=0,j=0;i < imageEntities.size() / 3;i++,j+=3) {
						lists.add(i, imageEntities.subList(j, j+3));
					}
				}
			}
		
			// 设置图片的显示
			if(position >= lists.size() - 1 && imageEntities.size() % 3 != 0){
				if(imageEntities.size() % 3 == 1 && position == lists.size() - 1){
					// URLs that do not start with http are not loaded; the loader is given an
					// empty string in their place.
					if(lists.get(lists.size() - 1).get(0).getUrl().startsWith("http")){
						ImageLoader.getInstance().displayImage(
								lists.get(lists.size() - 1).get(0).getUrl(), iv_01);
					}else{
						ImageLoader.getInstance().displayImage(
								"", iv_01);
					}
				}else if(imageEntities.size() % 3 == 2 && position == lists.size() - 1){
					if(lists.get(lists.size() - 1).get(0).getUrl().startsWith("http")){
						ImageLoader.getInstance().displayImage(
								lists.get(lists.size() - 1).get(0).getUrl(), iv_01);
					}else{
						ImageLoader.getInstance().displayImage(
								"", iv_01);
					}
					if(lists.get(lists.size() - 1).get(1).getUrl().startsWith("http")){
						ImageLoader.getInstance().displayImage(
								lists.get(lists.size() - 1).get(1).getUrl(), iv_02);
					}else{
						ImageLoader.getInstance().displayImage(
								"", iv_02);
					}
				}
			}else{
				if(lists.get(position).get(0).getUrl().startsWith("http")){
					ImageLoader.getInstance().displayImage(
							lists.get(position).get(0).getUrl(), iv_01);
				}else{
					ImageLoader.getInstance().displayImage(
							"", iv_01);
				}
				if(lists.get(position).get(1).getUrl().startsWith("http")){
					ImageLoader.getInstance().displayImage(
							lists.get(position).get(1).getUrl(), iv_02);
				}else{
					ImageLoader.getInstance().displayImage(
							"", iv_02);
				}
				if(lists.get(position).get(2).getUrl().startsWith("http")){
					ImageLoader.getInstance().displayImage(
							lists.get(position).get(2).getUrl(), iv_03);
				}else{
					ImageLoader.getInstance().displayImage(
							"", iv_03);
				}
			}
			
			// The view built above is added directly, so pages may be instantiated in any
			// order and more than once.
			container.addView(view);
			
			
			
			/* 点击图片 大图浏览 */
			final PhotoNewEntity entity = new PhotoNewEntity();
			// Gallery data for the click handlers: list gathers every URL in order and
			// dateArrayList every description.
			final ArrayList<String> list = new ArrayList<String>();
			final ArrayList<String> dateArrayList = new ArrayList<String>();
			final ArrayList<PhotoNewEntity> photodata = new ArrayList<PhotoNewEntity>();
			
			for (int i = 0; i < imageEntities.size(); i++) {
				list.add(imageEntities.get(i).getUrl());
				dateArrayList.add(imageEntities.get(i).getDesc());
				
				entity.setPhoto_url(list);
				// The same list is handed to entity on each pass, so after the loop it refers to
				// all URLs, while type ends as the last image's description.
				entity.setType(imageEntities.get(i).getDesc());
			}
			// photodata carries this single entity to ImagePagerActivity.
			photodata.add(entity);
			iv_01.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Page and slot map back to a full-list index, so slot 0 of page 2 is image 6.
					// The bound check makes taps on empty slots of a partial last page do nothing.
					int pos = position * 3;
					if(pos < imageEntities.size()){
						// An image that carries an action runs it through ActionUtil instead of
						// opening the gallery.
						if(imageEntities.get(pos).getAction() != null){
							new ActionUtil(activity, imageEntities.get(pos).getAction(), iv_01, null, null, null).ActionClick();
						}else{
							Intent intent = new Intent(activity,
									ImagePagerActivity.class);
							intent.putExtra("date", dateArrayList);
							intent.putExtra("list", photodata);
							// Tells the gallery which image of the full list to show first.
							intent.putExtra("position", pos);
							intent.putExtra("title", "图片浏览");
							activity.startActivity(intent);
							activity.overridePendingTransition(R.anim.slide_right_in,
									R.anim.slide_left_out);
						}
					}
				}
			});
			iv_02.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Slot 1 maps to position*3+1; with 7 images, page 2 gives 7, which fails the
					// bound check.
					int pos = position * 3 + 1;
					if(pos < imageEntities.size()){
						if(imageEntities.get(pos).getAction() != null){
							new ActionUtil(activity, imageEntities.get(pos).getAction(), iv_02, null, null, null).ActionClick();
						}else{
							Intent intent = new Intent(activity,
									ImagePagerActivity.class);
							intent.putExtra("date", dateArrayList);
							intent.putExtra("list", photodata);
							intent.putExtra("position", pos);
							intent.putExtra("title", "图片浏览");
							activity.startActivity(intent);
							activity.overridePendingTransition(R.anim.slide_right_in,
									R.anim.slide_left_out);
						}

					}
				}
			});
			iv_03.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos = position * 3 + 2;
					if(pos < imageEntities.size()){
						if(imageEntities.get(pos).getAction() != null){
							new ActionUtil(activity, imageEntities.get(pos).getAction(), iv_03, null, null, null).ActionClick();
						}else{
							Intent intent = new Intent(activity,
									ImagePagerActivity.class);
							intent.putExtra("date", dateArrayList);
							intent.putExtra("list", photodata);
							intent.putExtra("position", pos);
							intent.putExtra("title", "图片浏览");
							activity.startActivity(intent);
							activity.overridePendingTransition(R.anim.slide_right_in,
									R.anim.slide_left_out);
						}
					}
				}
			});
			return view;

		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// Every primary-item change is forwarded to the base class with position 0 rather than
			// the position the pager supplies.
			super.setPrimaryItem(container, 0, object);
		}

	};
}
