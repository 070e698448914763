/*
 * Builds list-item views in code from a layout template: each inner list of TempleEntity describes
 * one horizontal row of columns, and mapData supplies the item's values keyed by each element's
 * id. A caller constructs the object with the activity, item data and total width, then calls
 * initItemView, which stacks one row per inner list by calling initItemViews. initItemViews turns
 * each column either into image content (circular image, round text or plain image, each with an
 * optional front-image overlay built by getImage) or into a stack of text, progress and button
 * rows. Map keys formed from an id plus ":font_color", ":background_color" or ":frontImage"
 * override the template's styling for one item. Elements that carry an action run it through
 * ActionUtil when clicked.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.MyListDataEntity;
import com.syrono.fangkehui.entity.RowsEntity;
import com.syrono.fangkehui.entity.TempleEntity;
import com.syrono.fangkehui.entity.UnitsEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.DrawableUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances carry the state both build methods read: the activity used to create every view, the
 * shared image options, and the width field that initItemView reduces and initItemViews divides
 * among columns and buttons.
 */
public class ItemView {
    List<List<TempleEntity>> templeEntities;
    private Activity activity;
    private Map<String, Object> mapData;
    private MyListDataEntity entity;
    private String IP;
    /**
     * Width treated as pixels: initItemViews converts it with px2dip before subtracting dip column
     * widths, and uses it directly when sizing buttons. It starts as the constructor argument and
     * is reduced by initItemView.
     */
    private int width = 0;
    private int position = 0;
    private HashMap<String, Boolean> selectbox;
    private BaseAdapter adapter;
    /**
     * Used for every column image and front-image overlay, but not for inline images inside text
     * rows, which are displayed without options. Both constructors build it identically:
     * default_img for an empty or failed URI, with memory and disc caching.
     */
    private DisplayImageOptions imageLoaderOptions;

    /**
     * The build methods take their template as an argument rather than reading the stored list, so
     * callers still pass it to initItemView.
     */
    public ItemView(Activity activity, Map<String, Object> mapData, List<List<TempleEntity>> templeEntities, int W) {
        super();
        this.activity = activity;
        this.templeEntities = templeEntities;
        this.mapData = mapData;
        this.width = W;
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * With this constructor templeEntities stays null, so the template must be passed to
     * initItemView directly.
     */
    public ItemView(Activity activity, Map<String, Object> mapData, MyListDataEntity entity, String IP, int W) {
        super();
        this.activity = activity;
        this.mapData = mapData;
        this.entity = entity;
        this.IP = IP;
        this.width = W;
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectbox(HashMap selectbox) {
        this.selectbox = selectbox;
    }

    public void setAdapter(BaseAdapter adapters) {
        this.adapter = adapters;
    }

    /**
     * Stacks one row per inner template list inside a vertical column, wrapped in a horizontal
     * layout that fills the parent's width. The mapData parameter, which shadows the field, is
     * what every nested view and click action reads.
     */
    public View initItemView(
            final Map<String, Object> mapData, List<List<TempleEntity>> es) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setPadding(5, 0, 0, 0);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.removeAllViews();
        // The field itself is reduced by 30, so initItemViews sees the narrower width. The
        // reduction accumulates if this method runs more than once on the same instance.
        width = width - 30;
        for (int i = 0; i < es.size(); i++) {
            // Rows are added only on Jelly Bean or later, matching the @RequiresApi on
            // initItemViews. On older versions the returned layout holds an empty column.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                column.addView(initItemViews(mapData, es.get(i)));
            }
        }
        layout.addView(column);
        return layout;
    }

    /**
     * Builds one horizontal row in which each TempleEntity becomes a vertical column. Its content
     * depends on the type, "image" or "text"; any other type yields an empty padded column. A
     * column's width is either fixed by the template or takes what remains of the width field
     * after the fixed columns and the gaps.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View initItemViews(
            final Map<String, Object> mapData, List<TempleEntity> es) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.removeAllViews();
        layout.setPadding(5, 5, 0, 5);
        layout.setGravity(Gravity.LEFT);
        // Concatenating with "" turns the map value into a String, and a missing key into the text
        // "null", before the emptiness test. A value that passes must be a color Color.parseColor
        // accepts, such as "#FFFFFF", or parseColor throws IllegalArgumentException.
        String list_background_color = "" + mapData.get("list:background_color");
        if (!IsNullOrEmpty.isEmpty(list_background_color)) {
            layout.setBackgroundColor(Color.parseColor(list_background_color));
        }
        // widthall collects the dip width claimed by fixed columns; columns whose width is 0 or
        // less add nothing to it.
        int widthall = 0;
        for (int k = 0; k < es.size(); k++) {
            widthall = widthall + es.get(k).getWidth();
        }
        // When both are given, the background image is applied after the background color.
        String listbackground_image = "" + mapData.get("list:listbackground_image");
        if (!IsNullOrEmpty.isEmpty(listbackground_image)) {
            DrawableUtil.setLayoutBackground(listbackground_image, layout);
        }
        // Adds one gap of px2dip(20) between each pair of columns. Example: fixed widths 60 and 80
        // plus one flexible column, with px2dip(20) returning 10, give 140 + 10 * 2 = 160 dip.
        widthall = widthall + DisplayUtil.px2dip(activity, 20) * (es.size() - 1);
        for (int i = 0; i < es.size(); i++) {

            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(LinearLayout.VERTICAL);
            column.removeAllViews();
            column.setGravity(Gravity.TOP | Gravity.LEFT);
            column.setPadding(10, 10, 10, 10);

            LinearLayout.LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // A fixed column gets its template width converted to pixels plus 20, which equals the
            // column's left and right padding of 10 each.
            if (es.get(i).getWidth() > 0) {
                params.width = DisplayUtil.dip2px(activity, es.get(i).getWidth()) + 20;
            } else {
                // a column without a fixed width takes the space left by the others
                int widthDip = DisplayUtil.px2dip(activity, width);
                params.width = DisplayUtil.dip2px(activity, widthDip - widthall);
            }

            column.setLayoutParams(params);
            // Image columns use one of three renderers: circular image, round text or plain image.
            // Each renderer is wrapped in a RelativeLayout so that a front image from getImage can
            // be centered on top of it.
            if (es.get(i).getType().equals("image")) {
                // v_top sets vertical placement. A positive value pushes the content down by that
                // many dip plus 10 px of padding. A negative value centers the column in the row.
                // Zero keeps the default padding and also sets the whole row's gravity to top.
                if (es.get(i).getV_top() > 0) {
                    column.setGravity(Gravity.TOP | Gravity.CENTER);
                    column.setPadding(10, DisplayUtil.dip2px(activity, es.get(i).getV_top()) + 10, 5, 5);
                } else if (es.get(i).getV_top() < 0) {
                    params.gravity = Gravity.CENTER;
                    column.setLayoutParams(params);
                } else {
                    column.setPadding(10, 10, 5, 5);
                    layout.setGravity(Gravity.TOP);
                }
                if (es.get(i).isCircular()) {
                    // The overlay params0 are sized from the template's frontImage width and
                    // height and centered in the RelativeLayout. They are used only if getImage
                    // returns a view.
                    RelativeLayout relativeLayout = new RelativeLayout(activity);
                    int higth0 = es.get(i).getFrontImage_height();
                    int width0 = es.get(i).getFrontImage_width();
                    RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    params0.width = DisplayUtil.dip2px(activity, width0);
                    params0.height = DisplayUtil.dip2px(activity, higth0);
                    params0.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // The map value under the column id is passed to ImageLoader as the image URI,
                    // with the shared options.
                    final String value = "" + mapData.get(es.get(i).getId());
                    final CircularImageView img = new CircularImageView(activity);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params2.width = DisplayUtil.dip2px(activity, es.get(i).getWidth());
                    params2.height = DisplayUtil.dip2px(activity, es.get(i).getHeight());
                    params2.gravity = Gravity.CENTER;
                    img.setLayoutParams(params2);
                    // CENTER_CROP fills the circular view's box while keeping the picture's aspect
                    // ratio, unlike the FIT_XY used for plain images.
                    img.setScaleType(ScaleType.CENTER_CROP);
                    ImageLoader.getInstance().displayImage(value, img, imageLoaderOptions);
                    final ActionEntity actionEntity = es.get(i).getAction();
                    // The listener is attached only when the template has an action. On click it
                    // builds a new ActionUtil from the activity, the action, the clicked view and
                    // the item data, then calls ActionClick; the other branches follow the same
                    // pattern.
                    if (actionEntity != null) {
                        img.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (actionEntity != null) {
                                    ActionUtil actionUtil = new ActionUtil(activity, actionEntity, img, mapData, null, null);
                                    actionUtil.ActionClick();
                                }
                            }
                        });
                    }
                    ImageView frontImage = getImage(mapData, es, i);
                    // The main view is added first and the overlay second, so the front image
                    // draws on top of it.
                    relativeLayout.addView(img);
                    if (frontImage != null) relativeLayout.addView(frontImage, params0);
                    column.addView(relativeLayout);
                } else if (es.get(i).isRound_text()) {
                    RelativeLayout relativeLayout = new RelativeLayout(activity);
                    int higth0 = es.get(i).getFrontImage_height();
                    int width0 = es.get(i).getFrontImage_width();
                    RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    params0.width = DisplayUtil.dip2px(activity, width0);
                    params0.height = DisplayUtil.dip2px(activity, higth0);
                    params0.addRule(RelativeLayout.CENTER_IN_PARENT);
                    LinearLayout ll = new LinearLayout(activity);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    params2.width = DisplayUtil.dip2px(activity, es.get(i).getWidth());
                    params2.height = DisplayUtil.dip2px(activity, es.get(i).getHeight());
                    ll.setLayoutParams(params2);
                    ll.setGravity(Gravity.CENTER);
                    ll.removeAllViews();
                    final CircleTextView tv = new CircleTextView(activity);
                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    int circle_radius = es.get(i).getRadius();
                    // The circle view is a square of twice the radius: radius 20 gives a 40 dip
                    // box, while setCircleRadius below receives the radius itself.
                    params3.width = DisplayUtil.dip2px(activity, circle_radius * 2);
                    params3.height = DisplayUtil.dip2px(activity, circle_radius * 2);
                    tv.setLayoutParams(params3);
                    String value = "" + mapData.get(es.get(i).getId());
                    int text_num = es.get(i).getText_num();
                    // text_num caps how many leading characters are shown. Value "Approved" with
                    // text_num 3 shows "App", and a text_num longer than the value shows the whole
                    // value. A negative text_num makes substring throw
                    // StringIndexOutOfBoundsException.
                    if (text_num > value.length()) {
                        text_num = value.length();
                    }
                    tv.setText(value.substring(0, text_num));
                    if (es.get(i).isFont_blod()) {
                        final TextPaint tp = tv.getPaint();
                        tp.setFakeBoldText(true);
                    }

                    tv.setCircleRadius(DisplayUtil.dip2px(activity, es.get(i).getRadius()));
                    // The template color is applied first and replaced by the item's id +
                    // ":font_color" value when that is present. The template color must still
                    // parse, because it is applied before the override is checked.
                    tv.setCircleTextColor(Color.parseColor(es.get(i).getFont_color()));
                    String font_color = "" + mapData.get(es.get(i).getId() + ":font_color");
                    if (!IsNullOrEmpty.isEmpty(font_color)) {
                        tv.setCircleTextColor(Color.parseColor(font_color));
                    }
                    tv.setCircleTextSize(DisplayUtil.dip2px(activity, es.get(i).getFont_size()));

                    String tag = es.get(i).getId();

                    // The circle fill follows the same order: the template's back_ground color
                    // first, then the item's id + ":background_color" override.
                    tv.setCircleColor(Color.parseColor(es.get(i).getBack_ground()));
                    String backgroundColor = "" + mapData.get(tag + ":background_color");
                    if (!IsNullOrEmpty.isEmpty(backgroundColor)) {
                        tv.setCircleColor(Color.parseColor(backgroundColor));
                    }
                    final ActionEntity actionEntity = es.get(i).getAction();
                    if (actionEntity != null) {
                        tv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (actionEntity != null) {
                                    ActionUtil actionUtil = new ActionUtil(activity, actionEntity, tv, mapData, null, null);
                                    actionUtil.ActionClick();
                                }
                            }
                        });
                    }
                    ImageView frontImage = getImage(mapData, es, i);
                    relativeLayout.addView(tv);
                    if (frontImage != null) relativeLayout.addView(frontImage, params0);
                    column.addView(relativeLayout);
                } else {
                    // Plain images are stretched with FIT_XY to exactly the template width and
                    // height in dip, so the picture's aspect ratio is not kept.
                    RelativeLayout relativeLayout = new RelativeLayout(activity);
                    int higth0 = es.get(i).getFrontImage_height();
                    int width0 = es.get(i).getFrontImage_width();
                    RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    params0.width = DisplayUtil.dip2px(activity, width0);
                    params0.height = DisplayUtil.dip2px(activity, higth0);
                    params0.addRule(RelativeLayout.CENTER_IN_PARENT);
                    final String value = "" + mapData.get(es.get(i).getId());
                    final ImageView img = new ImageView(activity);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params2.width = DisplayUtil.dip2px(activity, es.get(i).getWidth());
                    params2.height = DisplayUtil.dip2px(activity, es.get(i).getHeight());
                    params2.gravity = Gravity.CENTER;
                    img.setLayoutParams(params2);
                    img.setScaleType(ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(value, img, imageLoaderOptions);
                    final ActionEntity actionEntity = es.get(i).getAction();
                    if (actionEntity != null) {
                        img.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (actionEntity != null) {
                                    ActionUtil actionUtil = new ActionUtil(activity, actionEntity, img, mapData, null, null);
                                    actionUtil.ActionClick();
                                }
                            }
                        });
                    }
                    ImageView frontImage = getImage(mapData, es, i);
                    relativeLayout.addView(img);
                    if (frontImage != null) relativeLayout.addView(frontImage, params0);
                    column.addView(relativeLayout);
                }
            } else if (es.get(i).getType().equals("text")) {
                // Text columns set the whole row's gravity to top, so columns of different heights
                // line up at their top edges. Each RowsEntity becomes one horizontal layout of
                // type "text", "progress" or "button"; any other type adds an empty row of the
                // same fixed height.
                column.setPadding(5, 5, 5, 5);
                layout.setGravity(Gravity.TOP);
                int row = 0;
                List<RowsEntity> rows = es.get(i).getRows();
                for (row = 0; row < rows.size(); row++) {
                    LinearLayout myLayout = new LinearLayout(activity);
                    myLayout.setGravity(Gravity.LEFT);
                    myLayout.setOrientation(LinearLayout.HORIZONTAL);
                    myLayout.removeAllViews();
                    // Each row is fixed at its font size plus 5, in dip, and at the column's pixel
                    // width. Font size 14 gives a row 19 dip high.
                    int font_max = es.get(i).getRows().get(row).getFont_size() + 5;
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params2.width = params.width;
                    params2.height = DisplayUtil.dip2px(activity, font_max);
                    myLayout.setLayoutParams(params2);
                    if (rows.get(row).getType().equals("text")) {
                        final List<UnitsEntity> units = rows.get(row).
                                getUnits();
                        // Units are laid out left to right; each one is a tag, an inline image or
                        // plain text. A spacer follows every unit except the last.
                        for (int j = 0; j < units.size(); j++) {
                            // for the last unit, measure the width taken by the other units of the row
                            int width2 = 0;
                            // Only the last unit gets the summed width of its siblings, so its
                            // available room is the column width minus that sum. For earlier
                            // units, width2 holds only the spacer total added below.
                            if (j == units.size() - 1) {
                                for (int k = 0; k < units.size(); k++) {
                                    // This condition skips the current unit itself, so only its
                                    // siblings are summed.
                                    if (k < j || k > j) {
                                        String value = "";
                                        // A unit shows its fixed text when it has any, otherwise
                                        // the map value under its id. The same rule decides what
                                        // is measured here.
                                        if (units.get(k).getText().length() > 0) {
                                            value = units.get(k).getText();
                                        } else {
                                            value = "" + mapData.get(units.get(k).getId());
                                        }
                                        // Image units count their template width only when they
                                        // have a value, in line with the rule below that adds no
                                        // image view for an empty value. Text units are measured
                                        // at their own font size, or at the row's size when theirs
                                        // is 0 or less.
                                        if (units.get(k).isImg() && !IsNullOrEmpty.isEmpty(value)) {
                                            width2 = width2 + DisplayUtil.dip2px(activity, units.get(k).getWidth());
                                        } else {
                                            int font_size = row;
                                            if (units.get(k).getFont_size() > 0) {
                                                font_size = units.get(k).getFont_size();
                                            } else {
                                                font_size = rows.get(row).getFont_size();
                                            }
                                            float textwidth = DisplayUtil.getTextWidth(activity, value, font_size);
                                            width2 = width2 + (int) textwidth;
                                        }
                                    }
                                }
                            }

                            // Spacers: n units have n - 1 gaps of px2dip(20) each. With three
                            // units and px2dip(20) returning 10, this adds 20.
                            width2 = width2 + DisplayUtil.px2dip(activity, 20) * (units.size() - 1);
                            // The anonymous click listeners can only capture effectively final
                            // locals, so the loop index is copied here.
                            final int finalJ = j;
                            // Tag units draw their text with a line color taken from the template,
                            // overridden per item. The view is sized to the measured text width
                            // and to one row font size in height.
                            if (units.get(j).is_tag()) {
                                final ItemTagView tv = new ItemTagView(activity);
                                tv.setLineColor(Color.parseColor(units.get(j).getFont_color()));
                                String font_color = "" + mapData.get(units.get(j).getId() + ":font_color");
                                if (!IsNullOrEmpty.isEmpty(font_color)) {
                                    tv.setLineColor(Color.parseColor(font_color));
                                }
                                tv.setTextSize(rows.get(row).getFont_size());

                                LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                if (units.get(j).getText().length() > 0) {
                                    tv.setText(units.get(j).getText());
                                    float textwidth = DisplayUtil.getTextWidth(activity, units.get(j).getText(), rows.get(row).getFont_size());
                                    params6.width = (int) textwidth;
                                    params6.height = DisplayUtil.dip2px(activity, rows.get(row).getFont_size());
                                    tv.setLayoutParams(params6);

                                } else {
                                    String value = "" + mapData.get(units.get(j).getId());
                                    // An empty mapped value hides the tag with GONE, so it takes
                                    // no space in the row.
                                    if (IsNullOrEmpty.isEmpty(value)) {
                                        tv.setVisibility(View.GONE);
                                    } else {
                                        tv.setText(value);
                                        float textwidth = DisplayUtil.getTextWidth(activity, value, rows.get(row).getFont_size());
                                        params6.width = (int) textwidth;
                                        params6.height = DisplayUtil.dip2px(activity, rows.get(row).getFont_size());
                                        tv.setLayoutParams(params6);
                                    }
                                }
                                // This listener looks the action up again through finalJ at click
                                // time, from the same units list.
                                if (units.get(j).getAction() != null) {
                                    tv.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ActionUtil actionUtil = new ActionUtil(activity, units.get(finalJ).getAction(), tv, mapData, null, null);
                                            actionUtil.ActionClick();
                                        }
                                    });
                                }
                                LinearLayout child = new LinearLayout(activity);
                                child.setGravity(Gravity.LEFT);
                                child.setOrientation(LinearLayout.HORIZONTAL);
                                child.removeAllViews();
                                // Right alignment stretches the wrapper across the row and pushes
                                // the tag to its right edge, with 10 dip of end padding. Center
                                // alignment gives the wrapper the row width minus width2 and
                                // centers the tag in it. Any other align leaves the wrapper with
                                // default params, left-aligned.
                                if (units.get(j).getAlign().equals("right")) {
                                    LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                    params5.gravity = Gravity.RIGHT;
                                    child.setGravity(Gravity.RIGHT);
                                    child.setLayoutParams(params5);
                                    child.setPadding(0, 0, DisplayUtil.dip2px(activity, 10), 0);
                                } else if (units.get(j).getAlign().equals("center")) {
                                    LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                    params5.gravity = Gravity.CENTER_HORIZONTAL;
                                    params5.width = params2.width - width2;
                                    child.setLayoutParams(params5);
                                    child.setGravity(Gravity.CENTER);
                                }
                                child.addView(tv);
                                myLayout.addView(child);
                            } else if (units.get(j).isImg()) {
                                String value = "" + mapData.get(units.get(j).getId());
                                final ImageView imageView = new ImageView(activity);
                                LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                params0.height = DisplayUtil.dip2px(activity, units.get(j).getHeight());
                                params0.width = DisplayUtil.dip2px(activity, units.get(j).getWidth());
                                params0.gravity = Gravity.CENTER;
                                imageView.setLayoutParams(params0);
                                imageView.setScaleType(ScaleType.FIT_XY);
                                if (!IsNullOrEmpty.isEmpty(value)) {
                                    if (value.startsWith("http")) {
                                        ImageLoader.getInstance().displayImage(value, imageView);
                                    }

                                    final ActionEntity actionEntity = units.get(j).getAction();
                                    if (actionEntity != null) {
                                        imageView.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (actionEntity != null) {
                                                    ActionUtil actionUtil = new ActionUtil(activity, actionEntity, imageView, mapData, null, null);
                                                    actionUtil.ActionClick();
                                                }
                                            }
                                        });
                                    }
                                    // Once an image is present, the whole row is centered
                                    // vertically, so text units beside it line up with the image.
                                    myLayout.setGravity(Gravity.CENTER_VERTICAL);
                                    myLayout.addView(imageView);
                                }
                            } else {
                                // Plain text units apply the template color, then the per-item
                                // override, then bold, then link styling, in that order. A link
                                // therefore always shows main_color with an underline, whatever
                                // the other colors are.
                                final TextView mtv = new TextView(activity);
                                mtv.setTextColor(Color.parseColor(units.get(j).getFont_color()));
                                String font_color = "" + mapData.get(units.get(j).getId() + ":font_color");
                                if (!IsNullOrEmpty.isEmpty(font_color)) {
                                    mtv.setTextColor(Color.parseColor(font_color));
                                }
                                if (units.get(j).isFont_bold()) {
                                    final TextPaint tp = mtv.getPaint();
                                    tp.setFakeBoldText(true);
                                }
                                if (units.get(j).isLink()) {
                                    mtv.setTextColor(activity.getResources().
                                            getColor(R.color.main_color));
                                    mtv.getPaint()
                                            .setFlags(mtv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                }
                                if (units.get(j).getAction() != null) {
                                    mtv.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ActionUtil actionUtil = new ActionUtil(activity, units.get(finalJ).getAction(), mtv, mapData, null, null);
                                            actionUtil.ActionClick();
                                        }
                                    });
                                }
                                String value = "";
                                if (units.get(j).getText().length() > 0) {
                                    value = units.get(j).getText();
                                    mtv.setText(value);
                                } else {
                                    value = "" + mapData.get(units.get(j).getId());
                                    if (IsNullOrEmpty.isEmpty(value)) {
                                        mtv.setVisibility(View.GONE);
                                    } else {
                                        mtv.setText(value);
                                    }
                                }
                                // The unit's own font size wins when it is positive; otherwise the
                                // row's size applies. This is the same fallback used when
                                // measuring sibling units above.
                                int font_size;
                                if (units.get(j).getFont_size() > 0) {
                                    font_size = units.get(j).getFont_size();
                                } else {
                                    font_size = rows.get(row).getFont_size();
                                }

                                float textwidth = DisplayUtil.getTextWidth(activity, value, font_size);
                                // If the measured text is wider than the column width minus
                                // width2, limit_wrap cuts it to one line ending in an ellipsis.
                                // Otherwise the row switches to WRAP_CONTENT, so wrapped lines can
                                // grow it past its fixed height. Example: a 300 px column with
                                // width2 of 120 leaves 180, so text measuring 200 takes this
                                // branch.
                                if (textwidth > params.width - width2) {
                                    if (es.get(i).isLimit_wrap()) {
                                        LinearLayout.LayoutParams params2_max = new LinearLayout.
                                                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                        params2_max.width = params.width - width2;
                                        mtv.setLayoutParams(params2_max);
                                        mtv.setSingleLine(true);
                                        mtv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                                    } else {
                                        LinearLayout.LayoutParams params2_max = new LinearLayout.
                                                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                        params2_max.width = params.width - width2;
                                        mtv.setLayoutParams(params2_max);
                                        myLayout.setLayoutParams(new LinearLayout.
                                                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                                    }
                                }
                                LinearLayout child = new LinearLayout(activity);
                                child.setGravity(Gravity.LEFT);
                                child.setOrientation(LinearLayout.HORIZONTAL);
                                child.removeAllViews();
                                // A positive unit font size also centers this unit's wrapper
                                // vertically in the row. setTextSize takes its value in sp.
                                if (units.get(j).getFont_size() > 0) {
                                    mtv.setTextSize(units.get(j).getFont_size());
                                    LinearLayout.LayoutParams params3 = new LinearLayout.
                                            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    params3.gravity = Gravity.CENTER_VERTICAL;
                                    child.setLayoutParams(params3);
                                } else {
                                    mtv.setTextSize(rows.get(row).getFont_size());
                                }
                                // Right-aligned text shares one params object between the wrapper
                                // and the TextView. It spans the full width, or the unit's
                                // template width in dip when that is positive, and pushes the text
                                // right with 10 dip of end padding.
                                if (units.get(j).getAlign().
                                        equals("right")) {
                                    LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                    params4.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                                    if (units.get(j).getWidth() > 0)
                                        params4.width = DisplayUtil.dip2px(activity, units.get(j).getWidth());
                                    child.setGravity(Gravity.RIGHT);
                                    child.setLayoutParams(params4);
                                    mtv.setLayoutParams(params4);
                                    mtv.setGravity(Gravity.RIGHT);
                                    mtv.setPadding(0, 0, DisplayUtil.dip2px(activity, 10), 0);
                                } else if (units.get(j).getAlign().
                                        equals("center")) {
                                    // Centered text uses the same width rule as right alignment,
                                    // but centers the text horizontally and adds no padding.
                                    LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                    params4.gravity = Gravity.CENTER;
                                    if (units.get(j).getWidth() > 0)
                                        params4.width = DisplayUtil.dip2px(activity, units.get(j).getWidth());
                                    child.setLayoutParams(params4);
                                    child.setGravity(Gravity.CENTER_HORIZONTAL);
                                    mtv.setLayoutParams(params4);
                                    mtv.setGravity(Gravity.CENTER_HORIZONTAL);
                                } else {
                                    // Any other align wraps both the wrapper and the text to their
                                    // content and centers them vertically in the row.
                                    LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    params4.gravity = Gravity.CENTER_VERTICAL;
                                    child.setLayoutParams(params4);
                                    mtv.setLayoutParams(params4);
                                }
                                child.addView(mtv);
                                myLayout.addView(child);
                            }
                            // The spacer after each unit except the last is hidden when that unit
                            // has neither a mapped value nor fixed text, so an absent unit leaves
                            // no gap behind it.
                            if (units.size() > 1 && j < units.size() - 1) {
                                TextView line = new TextView(activity);
                                line.setWidth(DisplayUtil.px2dip(activity, 20));
                                String value = "" + mapData.get(units.get(j).getId());
                                if (IsNullOrEmpty.isEmpty(value) && IsNullOrEmpty.isEmpty(units.get(j).getText())) {
                                    line.setVisibility(View.GONE);
                                }
                                myLayout.addView(line);
                            }
                        }
                    } else if (rows.get(row).getType().equals("progress")) {
                        // Progress rows show the map value under the row id on a 0 to 100 scale,
                        // drawn in the row's font color. A value that passes the emptiness test
                        // must be numeric, or Double.parseDouble throws NumberFormatException.
                        LinearLayout.LayoutParams params_porg = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        RowsEntity rowsEntity = rows.get(row);
                        ProgressTextView progressTextView = new ProgressTextView(activity);
                        progressTextView.setMaxProgress(100);
                        progressTextView.setProgressTextColor(Color.parseColor(rowsEntity.getFont_color()));
                        String v = "" + mapData.get(rowsEntity.getId());

                        if (!IsNullOrEmpty.isEmpty(v)) {

                            progressTextView.setProgress(Double.parseDouble(v));
                        }
                        myLayout.addView(progressTextView, params_porg);

                    } else if (rows.get(row).getType().equals("button")) {
                        // Button rows center their CircleButtons and set the row's height to 40
                        // dip.
                        final List<UnitsEntity> units = rows.get(row).getUnits();
                        for (int k = 0; k < units.size(); k++) {
                            myLayout.setGravity(Gravity.CENTER);
                            final CircleButton button = new CircleButton(activity);
                            button.setText(units.get(k).getText());

                            if (units.get(k).getFont_size() > 0) {

                                button.setTextSize(units.get(k).getFont_size());
                            }
                            button.setTextColor(Color.parseColor(units.get(k).getFont_color()));
                            String font_color = "" + mapData.get(units.get(k).getId() + ":font_color");
                            if (!IsNullOrEmpty.isEmpty(font_color)) {
                                button.setTextColor(Color.parseColor(font_color));
                            }
                            LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
                            buttonParams.gravity = Gravity.CENTER;
                            buttonParams.setMargins(10, 10, 10, 10);
                            button.setLayoutParams(buttonParams);
                            // Each button gets the width left after the fixed columns, divided by
                            // one more than the button count. Example: width 720 px,
                            // dip2px(widthall) of 320 px and three buttons give (720 - 320) / 4 =
                            // 100 px per button.
                            int button_number=units.size()+1;
                            button.setWidth((width - DisplayUtil.dip2px(activity, widthall))/button_number);
                            button.setGravity(Gravity.CENTER);
                            LinearLayout.LayoutParams buttonParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
                            buttonParams1.height= DisplayUtil.dip2px(activity,40);
                            buttonParams1.gravity = Gravity.CENTER;
                            myLayout.setLayoutParams(buttonParams1);
                            myLayout.addView(button);
                            // The button is made non-focusable, so it does not take focus away
                            // from the row that contains it.
                            button.setFocusable(false);
                            final int j=k;
                            button.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A click acts only when the unit names an enabled key. The
                                    // map value under that key must contain "true" for the action
                                    // to run; otherwise the button is made non-clickable for the
                                    // rest of this view's life. With no enabled key the click does
                                    // nothing. The key must be present in the map, because
                                    // toString is called on its value directly.
                                    if (units.get(j).getEnabled()!=null) {
                                        if (mapData.get(units.get(j).getEnabled()).toString().contains("true")) {
                                            ActionEntity action = units.get(j).getAction();
                                            ActionUtil actionUtil = new ActionUtil(activity, action, button, mapData, null, null);
                                            actionUtil.ActionClick();
                                        } else {
                                            button.setClickable(false);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    // Every row, whatever its type, is appended to the column, including rows
                    // whose units were all hidden.
                    column.addView(myLayout);
                }
            }
            layout.addView(column);
        }
        return layout;
    }

    /**
     * Builds the optional front-image overlay for column i from the map value under id +
     * ":frontImage". Because of the concatenation the value is never null, and null is returned
     * only when its text form is empty; an absent key becomes "null" and still yields a view. The
     * LinearLayout params set here are replaced by the RelativeLayout params that callers pass to
     * addView. The overlay carries the column's own action, so clicking it runs the same action as
     * the content beneath it.
     */
    private ImageView getImage(final Map<String, Object> mapData, List<TempleEntity> es, int i) {
        String value0 = "" + mapData.get(es.get(i).getId() + ":frontImage");
        if (value0 != null && !"".equals(value0) && value0.length() > 0) {
            final ImageView img = new ImageView(activity);
            int higth0 = es.get(i).getFrontImage_height();
            int width0 = es.get(i).getFrontImage_width();
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params2.width = DisplayUtil.dip2px(activity, width0);
            params2.height = DisplayUtil.dip2px(activity, higth0);
            params2.gravity = Gravity.CENTER;
            img.setLayoutParams(params2);
            img.setScaleType(ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(value0, img, imageLoaderOptions);
            final ActionEntity actionEntity = es.get(i).getAction();
            if (actionEntity != null) {
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionEntity != null) {
                            ActionUtil actionUtil = new ActionUtil(activity, actionEntity, img, mapData, null, null);
                            actionUtil.ActionClick();
                        }
                    }
                });
            }
            return img;
        }
        return null;
    }
}
