/*
 * Serves one list row per MessageItem and reuses the SlideView stored in the item, so each row's
 * views are built only on its first bind. Building draws the item's row map through ItemView with
 * the list's templates and base uri at screen width, and wires the content click. It then fills
 * the slide holder with swipe buttons through addSwipeButtons, which MixedListAdapter also calls.
 * The owning MyListActivity listens to slide events from every row.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrono.fangkehui.activity.MyListActivity;
import com.syrono.fangkehui.entity.MessageItem;
import com.syrono.fangkehui.entity.MyListDataEntity;
import com.syrono.fangkehui.entity.SwipeEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.view.ItemView;
import com.syrono.fangkehui.view.SlideView;

import java.util.List;
import java.util.Map;

/**
 * 服务端列表：每行是该行自己的 SlideView，内容由模板经 ItemView 画出，右侧为 swipe 按钮。
 * 点击行执行列表的 click 动作，点击 swipe 按钮执行其动作，行数据作为参数来源。
 */
public class MyListAdapter extends BaseAdapter {
    private MyListActivity activity;
    private List<MessageItem> items;
    private MyListDataEntity entity;
    private String baseUri;
    private int width;

    public MyListAdapter(MyListActivity activity, List<MessageItem> items, MyListDataEntity entity, String baseUri) {
        this.activity = activity;
        this.items = items;
        this.entity = entity;
        this.baseUri = baseUri;
        // The screen width is read once here, and every row built later uses this value.
        this.width = activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SlideView slideView = items.get(position).getSlideView();
        // Each row keeps its own SlideView, so its content and buttons are built once.
        if (slideView.getTag() == null) {
            // The item's own map is the parameter source for every action on this row and also
            // serves as the tag that marks the row as built.
            final Map<String, Object> row = items.get(position).getItemmap();
            View content = new ItemView(activity, row, entity, baseUri, width).initItemView(row, entity.getTemples());
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any horizontal scroll means the buttons are showing, so the tap closes the
                    // row instead of running the action.
                    if (slideView.getScrollX() != 0) {
                        slideView.shrink();
                    } else if (entity.getClick() != null) {
                        new ActionUtil(activity, entity.getClick(), v, row, null, null).ActionClick();
                    }
                }
            });
            slideView.setContentView(content);
            addSwipeButtons(activity, slideView, entity.getSwipe(), row);
            slideView.setOnSlideListener(activity);
            slideView.setTag(row);
        }
        return slideView;
    }

    /**
     * One button per swipe entry in the SlideView holder; tapping closes the row and runs the
     * entry's action with the row as parameter source.
     */
    static void addSwipeButtons(final Activity activity, final SlideView slideView,
                                List<SwipeEntity> swipes, final Map<String, Object> row) {
        // A null swipe list adds no buttons. Buttons are appended to the holder in list order.
        for (int i = 0; swipes != null && i < swipes.size(); i++) {
            final SwipeEntity swipe = swipes.get(i);
            TextView button = new TextView(activity);
            button.setText(swipe.getTitle());
            button.setGravity(Gravity.CENTER);
            // Both colours go straight to Color.parseColor, so they must be "#RRGGBB", "#AARRGGBB"
            // or a colour name that the method accepts.
            button.setTextColor(Color.parseColor(swipe.getFont_color()));
            button.setBackgroundColor(Color.parseColor(swipe.getBackground_color()));
            // There are 18 dp of horizontal padding on each side, and the button's height matches
            // the holder.
            int pad = DisplayUtil.dip2px(activity, 18);
            button.setPadding(pad, 0, pad, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row closes before the action runs, and the button's title is passed to
                    // ActionUtil as its last argument.
                    slideView.shrink();
                    new ActionUtil(activity, swipe.getAction(), v, row, null, swipe.getTitle()).ActionClick();
                }
            });
            slideView.getHolder().addView(button, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
