/*
 * Builds an inflated keyword-search box for one widget and links it to a fuzzy-query screen. The
 * class is a builder, not a View, and initKeyWordSearchView must run before refreshView because it
 * assigns textView. The widget's value is shown as "keyword:field" when it is a JSON object, or as
 * plain text otherwise. The map entry under the widget id is stored as a JSON string with keyword
 * and field. Tapping opens FuzzyQueryActivity for a result, passing the '#'-separated select
 * options and the current field; refreshView then updates the label.
 */
package com.syrono.fangkehui.controlview;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.FuzzyQueryActivity;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键字查询
 * <p>
 * 可配置字段：select,value
 * select配置关键字查询可配置字段，以#隔开
 * value配置关键字查询初始值，JSON格式，含keyword和field
 */

public class KeyWordSearchView{
    private int width = 0;
    private Map map;
    private List<WidgetEntity> widgetEntity;
    private TextView textView;
    private Activity mContext;
    private int position;
    private InitNavigation initNavigation;

    public KeyWordSearchView(Activity context, int position, List<WidgetEntity> widgetEntity, Map map, InitNavigation initNavigation) {
        this.mContext = context;
        this.widgetEntity = widgetEntity;
        this.position = position;
        this.map = map;
        this.initNavigation = initNavigation;
        WindowManager wm = context.getWindowManager();
        // Usable width is the screen less 10 dp, later split evenly among the widgets in the row.
        width = wm.getDefaultDisplay().getWidth() - DisplayUtil.dip2px(mContext, 10);
    }

    public View initKeyWordSearchView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_keywordsearch, null);
        final LinearLayout ll_keywordsearch = view.findViewById(R.id.ll_keywordsearch);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // Each box gets an equal share: 3 widgets on a 1070 px usable width get 356 px, with 5 dp
        // margins on every side.
        linearLayoutParams.width = width / widgetEntity.size();
        int dp5 = DisplayUtil.dip2px(mContext, 5);
        linearLayoutParams.setMargins(dp5, dp5, dp5, dp5);
        ll_keywordsearch.setLayoutParams(linearLayoutParams);

        textView = view.findViewById(R.id.tv_keyword);
        String filed = "";
        String keyword = "";
        if (!IsNullOrEmpty.isEmpty(widgetEntity.get(position).getValue())) {
            // A value like {"keyword":"abc","field":"name"} is shown as "abc:name", but only when
            // both parts are non-empty. Malformed JSON is logged and leaves the label unset.
            if (widgetEntity.get(position).getValue().startsWith("{") && widgetEntity.get(position).getValue().endsWith("}")) {
                try {
                    JSONObject jsonObject = new JSONObject(widgetEntity.get(position).getValue());
                    keyword = jsonObject.optString("keyword");
                    filed = jsonObject.optString("field");
                    if (!IsNullOrEmpty.isEmpty(keyword) && !IsNullOrEmpty.isEmpty(filed)) {
                        textView.setText(keyword + ":" + filed);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (!widgetEntity.get(position).getValue().startsWith("{") && !widgetEntity.get(position).getValue().endsWith("}")) {
                textView.setText(widgetEntity.get(position).getValue());
            }
            // In this branch the entry is written as a JSON object. For a plain-text value,
            // keyword and field stay empty, and JSONObject.quote escapes quotes inside the parts.
            map.put(widgetEntity.get(position).getId(), "{\"keyword\":" + JSONObject.quote(keyword) + ",\"field\":" + JSONObject.quote(filed) + "}");
            initNavigation.updateMap(map);
            textView.setTextColor(mContext.getResources().getColor(R.color.main_color));
        } else if (!IsNullOrEmpty.isEmpty(widgetEntity.get(position).getName())) {
            textView.setText(widgetEntity.get(position).getName());
            textView.setTextColor(mContext.getResources().getColor(R.color.searchHintColor));
        }
        ll_keywordsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String select = widgetEntity.get(position).getSelect();
                // A select of "name#phone" yields the options [name, phone], and a null select
                // throws here. Arrays.asList returns a serializable list, which lets it travel in
                // the intent.
                List<String> asList = Arrays.asList(select.split("#"));
                // Reads the field back from the map entry. If there is no entry, the content is
                // the text "null", parsing fails and field stays empty.
                String content = String.valueOf(map.get(widgetEntity.get(position).getId()));
                String field = "";
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    field = jsonObject.optString("field");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(mContext, FuzzyQueryActivity.class);
                intent.putExtra("fuzzyQueryData", (Serializable) asList);
                intent.putExtra("id", widgetEntity.get(position).getId());
                // position goes out as a string, and the result comes back to the activity's
                // onActivityResult under request code Global.INTENT_SEND.
                intent.putExtra("Jposition", "" + position);
                intent.putExtra("name", widgetEntity.get(position).getName());
                intent.putExtra("filed", field);
                intent.putExtra("isSearch", true);
                mContext.startActivityForResult(intent, Global.INTENT_SEND);
            }
        });
        return view;
    }

    /**
     * Shows a chosen text in the main color, or for null or empty input falls back to the name in
     * the hint color; the map is left unchanged.
     */
    public void refreshView(String s) {
        if (!IsNullOrEmpty.isEmpty(s)) {
            textView.setText(s);
            textView.setTextColor(mContext.getResources().getColor(R.color.main_color));
        } else {
            textView.setText(widgetEntity.get(position).getName());
            textView.setTextColor(mContext.getResources().getColor(R.color.searchHintColor));
        }
    }

}
