/*
 * Builds a title bar (back area, title, right text or icon, bottom line) from a NavigationEntity
 * and turns its back and right-button actions into ActionUtil calls that all share the event map.
 * initTitleBar applies the current entity. upNavigationEntity swaps the entity and reapplies it,
 * while updateMap swaps the map without touching the views. The click listeners read the entity
 * and map fields only when clicked, so a later swap changes what later clicks do. A right-button
 * action that carries data opens a popup list instead of running directly, and getValues turns the
 * same map into a query-string fragment.
 */
package com.syrono.fangkehui.util;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.DetailActivity;
import com.syrono.fangkehui.activity.TabDetailActivity;
import com.syrono.fangkehui.adapter.RightButtonAdapter;
import com.syrono.fangkehui.entity.ActionDataEntity;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.NavigationEntity;
import com.syrono.fangkehui.entity.RightBtnEntity;
import com.syrono.fangkehui.view.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据导航栏工具类
 */
public class InitNavigation {

    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;
    private Activity activity;
    /**
     * Event parameters passed to every ActionUtil this class creates; getValues reads its entries
     * as String to String.
     */
    private Map map;
    private NavigationEntity navigationEntity;
    /**
     * Screen width in pixels, read once in the constructor and used only to size and place the
     * popup.
     */
    private int width = 0;
    private RelativeLayout layoutTitleBar;
    private TextView tvLine;
    /**
     * When true, initTitleBar hides the bar and hands the entity to the page callback, so set it
     * before calling initTitleBar.
     */
    private boolean isPage = false;
    /**
     * Chooses whose static video view supplies the playback time on back: TabDetailActivity when
     * true, DetailActivity when false.
     */
    private boolean isMulDetail;
    private DisplayImageOptions imageLoaderOptions;

    public InitNavigation(Activity activity, LinearLayout llBack, TextView tvTitle, TextView tvRight, ImageView ivRight, NavigationEntity navigationEntity, Map map, RelativeLayout layoutTitleBar, TextView tvLine) {
        this.activity = activity;
        this.llBack = llBack;
        this.tvTitle = tvTitle;
        this.tvRight = tvRight;
        this.map = map;
        this.navigationEntity = navigationEntity;
        this.ivRight = ivRight;
        this.tvLine = tvLine;
        this.layoutTitleBar = layoutTitleBar;

        Display display = activity.getWindowManager().getDefaultDisplay();
        this.width = display.getWidth();

        // Memory and disc caching, with R.drawable.no shown while loading, for an empty URI and on
        // failure of the right icon.
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.no)
                .showImageForEmptyUri(R.drawable.no)
                .showImageOnFail(R.drawable.no)
                .build();
    }

    /**
     * Leaves every field at its default; with map null, getValues returns an empty string.
     */
    public InitNavigation() {

    }

    public void setIsPage(boolean isPage) {
        this.isPage = isPage;
    }

    /**
     * 更新数据
     *
     * @param navigationEntity
     */
    public void upNavigationEntity(NavigationEntity navigationEntity) {
        this.navigationEntity = navigationEntity;
        // Back button, bottom line and tvRight are shown or hidden again from the new entity.
        initTitleBar();
    }

    public void setMulDetail(boolean isMulDetail) {
        this.isMulDetail = isMulDetail;
    }

    /**
     * 更新事件
     *
     * @param map
     */
    public void updateMap(Map map) {
        this.map = map;
    }

    public void initTitleBar() {
        //是页面
        if (isPage) {
            // The remaining steps still configure the hidden bar's views; the entity is forwarded
            // only if a page callback has been registered.
            layoutTitleBar.setVisibility(View.GONE);
            //传给主页
            InterfaceUtil.ViewPageCallBack viewPageCallBack = InterfaceUtil.getPageCallBack();
            if (viewPageCallBack != null) {
                viewPageCallBack.viewPageCallBack(navigationEntity);
            }
        }

        //默认值或者背景色
        if (navigationEntity != null) {
            // Background and title are applied only when present, so empty values keep whatever
            // the views already show.
            if (!IsNullOrEmpty.isEmpty(navigationEntity.getBackground_color()) && layoutTitleBar != null) {
                layoutTitleBar.setBackgroundColor(Color.parseColor(navigationEntity.getBackground_color()));
            }
            //是否有标题
            if (!IsNullOrEmpty.isEmpty(navigationEntity.getTitle()) && tvTitle != null) {
                tvTitle.setText(navigationEntity.getTitle());
            }

            //是否不需要返回按钮
            if (navigationEntity.isLimit_back() && llBack != null) {
                llBack.setVisibility(View.GONE);
            } else if (llBack != null) {
                llBack.setVisibility(View.VISIBLE);
            }
            //是否隐藏底部line
            if (navigationEntity.isHidden_line() && tvLine != null) {
                tvLine.setVisibility(View.GONE);
            } else if (tvLine != null) {
                tvLine.setVisibility(View.VISIBLE);
            }

            if (llBack != null) {
                //点击返回
                llBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a back action, back simply finishes the activity.
                        if (navigationEntity.getBack_action() != null) {
                            //事件map
                            Map eventMap = new HashMap();
                            //记录视频当前播放时间（秒）
                            {
                                // The player time divided by 1000 is stored as text under the key
                                // end, and only if that activity's static view exists.
                                if (isMulDetail) {
                                    if (TabDetailActivity.supperVideoView != null) {
                                        eventMap.put("end", TabDetailActivity.supperVideoView.getCurrntTime() / 1000 + "");
                                    }
                                } else {
                                    if (DetailActivity.supperVideoView != null) {
                                        eventMap.put("end", DetailActivity.supperVideoView.getCurrntTime() / 1000 + "");
                                    }
                                }
                            }

                            // The click view is llBack, and the per-click eventMap travels
                            // alongside the shared map.
                            ActionUtil actionUtil = new ActionUtil(activity, navigationEntity.getBack_action(), llBack, eventMap, map, null);
                            actionUtil.ActionClick();
                        } else {
                            activity.finish();
                        }
                    }
                });
            }

            //默认状态
            if (tvRight != null) {
                // Shown first, so a right button with neither icon nor title leaves tvRight
                // visible with its current text.
                tvRight.setVisibility(View.VISIBLE);
            }

            if (ivRight != null && tvRight != null) {
                //是否存在右键按钮
                if (navigationEntity.getRightBtn() != null) {
                    // An icon wins over a title: the image view is shown and the text view hidden.
                    if (!IsNullOrEmpty.isEmpty(navigationEntity.getRightBtn().getIcon())) {
                        ivRight.setVisibility(View.VISIBLE);
                        tvRight.setVisibility(View.GONE);
                        //加载图片
                        if (!IsNullOrEmpty.isEmpty(navigationEntity.getRightBtn().getIcon())) {
                            ImageLoader.getInstance().displayImage(navigationEntity.getRightBtn().getIcon(), ivRight, imageLoaderOptions);
                        }

                        ivRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (navigationEntity.getRightBtn().getAction() != null) {
                                    // Action data means a choice list, so a popup opens; without
                                    // data the single action runs at once.
                                    if (navigationEntity.getRightBtn().getAction().getData() != null) {
                                        showPopupWindow(tvRight, navigationEntity.getRightBtn());
                                    } else {
                                        ActionUtil actionUtil = new ActionUtil(activity, navigationEntity.getRightBtn().getAction(), tvRight, null, map, null);
                                        actionUtil.ActionClick();
                                    }
                                }
                            }
                        });
                    } else if (!IsNullOrEmpty.isEmpty(navigationEntity.getRightBtn().getTitle())) {
                        tvRight.setVisibility(View.VISIBLE);
                        ivRight.setVisibility(View.GONE);
                        tvRight.setText(navigationEntity.getRightBtn().getTitle());
                    }

                    // Attached whenever a right button exists, including icon mode where tvRight
                    // itself is hidden.
                    tvRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (navigationEntity.getRightBtn().getAction() != null) {
                                if (navigationEntity.getRightBtn().getAction().getData() != null) {
                                    showPopupWindow(tvRight, navigationEntity.getRightBtn());
                                } else {
                                    ActionUtil actionUtil = new ActionUtil(activity, navigationEntity.getRightBtn().getAction(), tvRight, null, map, null);
                                    actionUtil.ActionClick();
                                }
                            }
                        }
                    });

                } else {
                    // No right button at all hides both right views.
                    tvRight.setVisibility(View.GONE);
                    ivRight.setVisibility(View.GONE);
                }
            }

        } else {
            // Without an entity, only the back area is wired, and it just finishes the activity;
            // title, colour and right views stay untouched.
            if (llBack != null) {
                llBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }
        }
    }

    /**
     * 显示弹框
     */
    private void showPopupWindow(View view1, RightBtnEntity rightBtnEntity) {
        //设置PopupWindow的View
        View view = LayoutInflater.from(activity).inflate(R.layout.view_pop, null);
        final LinearLayout layoutContainer = (LinearLayout) view.findViewById(R.id.ll_pop_container);
        // Wrap-content size, and focusable set to true.
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        if (rightBtnEntity.getAction().getData() != null) {

            final List<ActionDataEntity> data = rightBtnEntity.getAction().getData();

            // Clears the children the view_pop layout inflates into the container, leaving only
            // the list added below.
            layoutContainer.removeAllViews();

            final NoScrollListView noScrollListView = new NoScrollListView(activity);

            noScrollListView.setAdapter(new RightButtonAdapter(activity, data));

            noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The position indexes the same list given to the adapter; its action runs
                    // first, then the popup closes.
                    ActionEntity actionEntity = data.get(position).getAction();
                    ActionUtil actionUtil = new ActionUtil(activity, actionEntity, noScrollListView, null, map, null);
                    actionUtil.ActionClick();

                    popupWindow.dismiss();
                }
            });

            layoutContainer.addView(noScrollListView);

            // A 1080-pixel-wide screen gives a minimum width of 360 pixels.
            layoutContainer.setMinimumWidth(width / 3);
        }

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_right_pop));   //设置背景图片
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Anchored below the whole title bar, not the tapped view: on a 1080-pixel screen where
        // dip2px returns 450, it starts 630 pixels from the bar's left edge.
        popupWindow.showAsDropDown(layoutTitleBar, width - DisplayUtil.dip2px(activity, 150), 0);
    }

    /**
     * 获取数组值：封装
     *
     * @return
     */
    public String getValues() {
        // Each kept entry adds "&key=value" in the map's iteration order, so a non-empty result
        // always starts with "&".
        String values = "";
        //过滤事件
        if (map != null && map.size() > 0) {
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // Brace-wrapped values are URL-encoded as UTF-8, so {"a":1} becomes
                // %7B%22a%22%3A1%7D; the bare "{}" is dropped.
                if (entry.getValue().startsWith("{") && entry.getValue().endsWith("}")) {
                    if (!entry.getValue().equals("{}")) {
                        try {
                            values += "&" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Other values go in unencoded, and empty or "null" values are skipped, so
                    // {id=7, g=""} yields "&id=7".
                    if (!IsNullOrEmpty.isEmpty(entry.getValue())) {
                        values += "&" + entry.getKey() + "=" + entry.getValue();

                    }
                }
            }
        }
        return values;
    }
}
