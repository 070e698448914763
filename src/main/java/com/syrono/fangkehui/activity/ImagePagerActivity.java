/*
 * Shows a swipeable pager of images and lets the user save the page on screen to the gallery.
 * onCreate reads the start position, a list of URL strings and a list of PhotoNewEntity records
 * from the intent extras, and after recreation it restores the page index and the pager's lock
 * flag. initData then builds an ImagePagerAdapter over the URLs. curImarUrl holds the URL of the
 * selected page and is what the save button downloads; the page-change listener keeps it, the
 * caption and fileName in step. initConfig runs before initData, so options is set before any page
 * loads its image through the shared ImageLoader.
 */
package com.syrono.fangkehui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.PhotoNewEntity;
import com.syrono.fangkehui.util.FileUtil;
import com.syrono.fangkehui.util.ToastUtils;
import com.syrono.fangkehui.view.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener {
    private String TAG = "ImagePagerActivity";
    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate when the activity is
     * recreated.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String ISLOCKED_ARG = "isLocked";
    @InjectView(R.id.pager)
    HackyViewPager mPager;
    /**
     * Index of the page to show first. It comes from the "position" extra and is replaced by the
     * saved page index on recreation.
     */
    private int pagerPosition;
    private ArrayList<PhotoNewEntity> photoList;
    DisplayImageOptions options;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_pictype)
    TextView tvPictype;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * URL strings from the "date" extra. The else branch of initData pages over this list
     * directly.
     */
    private ArrayList<String> imageUrls;
    private ImagePagerAdapter adapter;

    private int width = 0;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    /**
     * URL of the page now shown; the save button passes it to saveImage at tap time.
     */
    private String curImarUrl = "";
    private String imageUri;
    /**
     * Last path segment of an image URI, found by splitting on "/"; for example "a/b/c.jpg" gives
     * "c.jpg".
     */
    private String fileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title window feature has to be requested before the content view is set, so this
        // call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. It must also precede initPhotoList, which writes to tvPictype.
        ButterKnife.inject(this);
        initSharePrefrence();
        width = getWindowManager().getDefaultDisplay().getWidth();
        initTitleBar(getIntent().getStringExtra("title"));
        // initPhotoList runs before the saved-state check, so a saved page index overrides the one
        // from the intent.
        initPhotoList(getIntent().getExtras());
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG,
                    false);
            mPager.setLocked(isLocked);
        }
        initConfig();
        initData();
        // Turns the right-hand title button into a save button for whichever page is current when
        // it is tapped.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.save));
    tvRight.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            saveImage(curImarUrl);

        }
    });

    }

    /**
     * Chooses the page source. When there are photo records, the adapter pages over the URLs
     * flattened from all records and a listener follows page changes. Otherwise it pages over
     * imageUrls as given and attaches no listener, so curImarUrl stays on the start page.
     */
    public void initData() {
        Log.i(TAG, "");
        if (photoList != null && !photoList.isEmpty()) {
            imageUrls.addAll(getImageUrlList(photoList));
            adapter = new ImagePagerAdapter(getImageUrlList(photoList));
            mPager.setAdapter(adapter);
            // The current item is set before the listener is attached, so the start page does not
            // fire onPageSelected. The save target is set here from the start page instead.
            mPager.setCurrentItem(pagerPosition);
            curImarUrl = adapter.getImages().get(pagerPosition);
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Keeps the save target on the page now shown.
                    curImarUrl = adapter.getImages().get(i);
                    changeRadioCheckStatus(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            adapter = new ImagePagerAdapter(imageUrls);
            mPager.setAdapter(adapter);
            mPager.setCurrentItem(pagerPosition);
            curImarUrl = adapter.getImages().get(pagerPosition);
        }

    }


    /**
     * Flattens the URL lists of all records in order and skips records whose list is null or
     * empty. For example, records with 2, 0 and 3 URLs give five items, and index 2 is the first
     * URL of the third record.
     */
    private ArrayList<String> getImageUrlList(ArrayList<PhotoNewEntity> photoList) {
        ArrayList<String> imageList = new ArrayList<>();
        if (photoList != null && !photoList.isEmpty()) {
            for (int i = 0; i < photoList.size(); i++) {
                if (photoList.get(i).getPhoto_url() != null && !photoList.get(i).getPhoto_url().isEmpty()) {
                    imageList.addAll(photoList.get(i).getPhoto_url());
                }
            }
        }
        return imageList;
    }

    /**
     * Display options for every page: a placeholder drawable for an empty URI, the view cleared
     * before each load, disc caching, no scaling, RGB_565 bitmaps at 2 bytes per pixel, EXIF
     * orientation honoured and a 300 ms fade-in.
     */
    private void initConfig() {
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img)
                .resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    /**
     * Reads the extras: "position" defaults to 0, "date" holds URL strings and "list" holds
     * PhotoNewEntity records. Both lists are read without checks. So both must be present, and the
     * position must be a valid index into imageUrls and into the first record's URL list.
     */
    @SuppressWarnings("unchecked")
    private void initPhotoList(Bundle bundle) {
        pagerPosition = bundle.getInt("position", 0);
        imageUrls = (ArrayList<String>) bundle.getSerializable("date");
        photoList = (ArrayList<PhotoNewEntity>) bundle.getSerializable("list");
        tvPictype.setText(imageUrls.get(pagerPosition));
        curImarUrl = photoList.get(0).getPhoto_url().get(pagerPosition);
        imageUri = photoList.get(0).getPhoto_url().get(pagerPosition);
        fileName = imageUri.split("/")[imageUri.split("/").length - 1];

    }

    /**
     * Walks the records with a running offset to find the one whose URLs cover the given flattened
     * index. For example, with records of 2 and 3 URLs, index 3 falls in the second record because
     * 2 <= 3 < 5. When a record matches, the caption and fileName are updated and the loop
     * returns; an index past the end changes nothing.
     */
    private void changeRadioCheckStatus(int position) {
        if (photoList == null || photoList.isEmpty()) {
            return;
        }

        int index = 0;
        for (int i = 0; i < photoList.size(); i++) {
            // Records without URLs add nothing to the offset, which matches how getImageUrlList
            // skips them.
            if (photoList.get(i).getPhoto_url() == null || photoList.get(i).getPhoto_url().isEmpty()) {
                continue;
            }
            if (index <= position && position < index + photoList.get(i).getPhoto_url().size()) {
                tvPictype.setText(imageUrls.get(position));
                imageUri = photoList.get(0).getPhoto_url().get(pagerPosition);
                fileName = imageUri.split("/")[imageUri.split("/").length - 1];
                return;
            }
            index += photoList.get(i).getPhoto_url().size();
        }
    }

    @Override
    public void onBackPressed() {
        ImagePagerActivity.this.finish();
        // Called right after finish so that closing uses the slide animations in place of the
        // default transition.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onPhotoTap(View arg0, float arg1, float arg2) {
    }


    /**
     * Stores the current page under STATE_POSITION every time, and stores the lock flag only when
     * isViewPagerActive holds. onCreate reads both back, with the flag defaulting to false.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isViewPagerActive()) {
            outState.putBoolean(ISLOCKED_ARG, mPager.isLocked());
        }
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * True exactly when mPager is non-null, because its declared type already makes the instanceof
     * test pass for any non-null value.
     */
    private boolean isViewPagerActive() {
        return (mPager != null && mPager instanceof HackyViewPager);
    }

    /**
     * Pages over a list of image URLs. Each position gets one inflated page holding a zoomable
     * PhotoView and a progress spinner, and the spinner is hidden when loading completes, fails or
     * is cancelled.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Kept as the list passed to the constructor, not a copy. getImages hands it out so that
         * page-change code can map an index to its URL.
         */
        private ArrayList<String> images;
        private LayoutInflater inflater;

        public ArrayList<String> getImages() {
            return images;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        ImagePagerAdapter(ArrayList<String> images) {
            this.images = images;
            inflater = getLayoutInflater();
        }

        /**
         * The object is the page view that instantiateItem returned, which is also why
         * isViewFromObject can compare it directly with the view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching to the container, because the page is added by hand at
            // the end of this method.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            imageView.setOnPhotoTapListener(ImagePagerActivity.this);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loadings);

            // Loading is asynchronous, so the page view is returned before the image arrives. The
            // listener only toggles the spinner, reports failures and records fileName.
            imageLoader.displayImage(images.get(position), imageView, options,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                            String message = null;
                            // Every failure type falls to the default branch, so the same message
                            // is shown whatever the reason.
                            switch (failReason.getType()) {

                                default:
                                    message = getString(R.string.image_load_failed);
                            }
                            Toast.makeText(ImagePagerActivity.this, message,
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            // Stores the last path segment of the URI that just finished loading.
                            fileName = imageUri.split("/")[imageUri.split("/").length-1];
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            spinner.setVisibility(View.GONE);
                        }
                    });

            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * With saveState returning null and restoreState empty, the adapter keeps nothing across
         * recreation; the page index comes back through onSaveInstanceState instead.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Only a URL starting with "http" is downloaded; any other value, including null, shows an
     * error toast. The download goes through OkhttpFactory. The stream callback decodes the bytes
     * into a bitmap and hands it to FileUtil.saveImageToGallery, and the string callback does
     * nothing.
     */
    public void saveImage(String url) {
        if (url != null && url.startsWith("http")) {
            OkhttpFactory okhttpFactory = OkhttpFactory.getInstance();
            SuccessfulCallback successfulCallback = new SuccessfulCallback() {
                @Override
                public void success(InputStream result, long length) {
                    if (result != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(result);
                        FileUtil.saveImageToGallery(ImagePagerActivity.this, bitmap);
                    }
                }

                @Override
                public void success(String result) throws JSONException {

                }
            };

            FailCallback failCallback = new FailCallback() {
                @Override
                public void fail(String e) {
                    ToastUtils.showToast(ImagePagerActivity.this, "下载失败,请检查网络后重试");
                }
            };
            // The progress toast is shown before the request starts, so it appears even when the
            // failure toast follows soon after.
            Toast.makeText(this, "正在下载图片", Toast.LENGTH_SHORT).show();
            okhttpFactory.downloadFile(url, successfulCallback, failCallback);
        } else {
            Toast.makeText(this, "图片路径错误", Toast.LENGTH_SHORT).show();
        }
    }
}
