/*
 * Shows a list of options, each drawn from image and text units, with a marker that acts as a
 * single choice or, when is_mul is true, as a multiple choice. booleanList holds one checked flag
 * per option. The constructor seeds it from each entry's isChecked, and every marker click updates
 * it, redraws the list and writes the selection into mMap under id. In multi mode the stored value
 * is the selected values joined by ";" in list order; in single mode it is the single chosen
 * value. getValues returns the flag list.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.RadioDataEntity;
import com.syrono.fangkehui.entity.RadioUnitsEntity;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailRadioAdapter extends BaseAdapter {
    private Activity activity;
    private List<RadioDataEntity> data;
    private boolean is_mul;
    private int height;
    private DisplayImageOptions imageLoaderOptions;
    private List<Boolean> booleanList;
    private String id;
    /**
     * mMap belongs to the caller; this adapter only ever writes the key id.
     */
    private Map mMap;

    public DetailRadioAdapter(Activity activity, List<RadioDataEntity> data, boolean is_mul, int height, String id, Map mMap) {
        this.activity = activity;
        this.data = data;
        this.is_mul = is_mul;
        this.height = height;
        this.id = id;
        this.mMap = mMap;
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.no)
                .showImageForEmptyUri(R.drawable.no)
                .showImageOnFail(R.drawable.no)
                .build();
        booleanList = new ArrayList<>();
        // booleanList index i always matches data index i; every later lookup by position relies
        // on this.
        for (int i = 0; data != null && i < data.size(); i++) {
            if (data.get(i).isChecked())
                booleanList.add(i, true);
            else
                booleanList.add(i, false);
        }
        // The initial selection is written to mMap before any click. Example: values "a","b","c"
        // with the first and third checked give "a;c", and none checked gives "".
        if (is_mul) {
            String value = "";
            for (int i = 0; i < data.size(); i++) {
                if (booleanList.get(i)) {
                    if (value.equals(""))
                        value = data.get(i).getValue();
                    else
                        value += ";" + data.get(i).getValue();
                }
            }
            mMap.put(id, value);
        } else {
            // In single mode each checked entry overwrites the previous one, so the last
            // preselected value wins; with none checked, mMap is left unchanged.
            for (int i = 0; i < data.size(); i++) {
                if (booleanList.get(i)) {
                    String value = data.get(i).getValue();
                    mMap.put(id, value);
                }
            }
        }
    }

    public List<Boolean> getValues() {
        return booleanList;
    }

    @Override
    public int getCount() {
        if (data == null)
            return 0;
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        @InjectView(R.id.cb_radio)
        View cbRadio;
        @InjectView(R.id.ll_radiocontainer)
        LinearLayout llRadiocontainer;
        @InjectView(R.id.rl_container)
        RelativeLayout rlContainer;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_detailradio, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        List<RadioUnitsEntity> units = data.get(position).getUnits();
        // The container is emptied before a fresh unit row is added, because a recycled row still
        // holds the previous option's units.
        holder.llRadiocontainer.removeAllViews();
        View vew = drawUnits(units);
        holder.llRadiocontainer.addView(vew);
        if (is_mul) {
            // In multi mode a click toggles only this row's flag, then rebuilds the ";"-joined
            // value from all flags, just as the constructor does.
            holder.cbRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (booleanList.get(position))
                        booleanList.set(position, false);
                    else
                        booleanList.set(position, true);
                    notifyDataSetChanged();
                    String value = "";
                    for (int i = 0; i < data.size(); i++) {
                        if (booleanList.get(i)) {
                            if (value.equals(""))
                                value = data.get(i).getValue();
                            else
                                value += ";" + data.get(i).getValue();
                        }
                    }
                    mMap.put(id, value);
                }
            });
        } else {
            holder.cbRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In single mode the flags are replaced by a new all-false list with only the
                    // clicked row set. A list returned earlier by getValues keeps the old flags.
                    booleanList = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        booleanList.add(i, false);
                    }
                    booleanList.set(position, true);
                    notifyDataSetChanged();
                    String value = data.get(position).getValue();
                    mMap.put(id, value);
                }
            });
        }
        // The marker's drawable follows the row's flag, so the notifyDataSetChanged calls in the
        // listeners refresh every marker.
        if (booleanList.get(position))
            holder.cbRadio.setBackgroundResource(R.drawable.image_select_icon);
        else
            holder.cbRadio.setBackgroundResource(R.drawable.btn_uncheck);
        return view;
    }

    /**
     * Builds a horizontal row from the units in order. Its height is height dp converted to pixels
     * when height is positive; otherwise it wraps its content. Units of type "image" become
     * ImageViews sized in dp and loaded from their url, units of type "text" become TextViews, and
     * other types are skipped. Each unit's getType must be non-null.
     */
    private View drawUnits(List<RadioUnitsEntity> units) {
        LinearLayout lay = new LinearLayout(activity);
        lay.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_VERTICAL;
        if (height > 0)
            param.height = DisplayUtil.dip2px(activity, height);
        lay.setGravity(Gravity.CENTER_VERTICAL);
        lay.setLayoutParams(param);
        lay.removeAllViews();
        if (units != null && units.size() > 0)
            for (int i = 0; i < units.size(); i++) {
                String type = units.get(i).getType();
                if (type.equals("image")) {
                    ImageView image = new ImageView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.width = DisplayUtil.dip2px(activity, units.get(i).getWidth());
                    params.height = DisplayUtil.dip2px(activity, units.get(i).getHeight());
                    params.gravity = Gravity.CENTER;
                    image.setLayoutParams(params);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(units.get(i).getUrl(), image, imageLoaderOptions);
                    lay.addView(image);
                } else if (type.equals("text")) {
                    TextView t = new TextView(activity);
                    t.setText(units.get(i).getText());
                    String font_color = units.get(i).getFont_color();
                    // A color is applied only when it starts with "#" and is longer than 6
                    // characters; for example "#FF0000" passes and "#F00" does not.
                    // Color.parseColor accepts #RRGGBB and #AARRGGBB.
                    if (!IsNullOrEmpty.isEmpty(font_color) && font_color.startsWith("#") && font_color.length() > 6) {
                        t.setTextColor(Color.parseColor(font_color));
                    }
                    // The single-argument setTextSize reads the size in sp.
                    t.setTextSize(units.get(i).getFont_size());
                    lay.addView(t);
                }
            }
        return lay;
    }
}
