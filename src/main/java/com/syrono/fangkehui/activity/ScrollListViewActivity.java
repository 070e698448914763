/*
 * Shows a cascading picker built from side-by-side lists, each a third of the screen wide, and
 * returns the chosen path to the caller. get() posts the request parameters, and on success the
 * top-level items are parsed into LinkageEntity objects and a handler message adds the first
 * column. Each click in a column drops every column to its right, records the clicked item in map
 * under that column's index, and adds a new column when the item has children. The confirm button
 * turns map into a JSON array and finishes with it as the result, along with the id and name
 * passed in.
 */
package com.syrono.fangkehui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.ScrollListViewAdapter;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.LinkageEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.NetTool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollListViewActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.ll_listScroll)
    LinearLayout ll_listScroll;
    /**
     * Message code sent to handler once the top-level list has been parsed into paser.
     */
    private static final int DATA_SUCCESS = 100;
    ArrayList<LinkageEntity> paser;
    /**
     * One adapter per column, in the same order as the ListViews added to ll_listScroll;
     * onItemClick removes the adapter and the view at the same index so the two stay aligned.
     */
    ArrayList<ScrollListViewAdapter> adapterArrayList = new ArrayList<>();
    /**
     * Index given to the next column's adapter: it starts at 0 for the first column, is reset to
     * the clicked column when columns are dropped, and is incremented before each new column is
     * added.
     */
    int conut = 0; //记录第几个listview
    /**
     * Pixel width of the screen; every column is a third of it, e.g. a width of 1080 gives
     * 360-pixel columns.
     */
    int screenWidth;
    String uri;
    String uri_param;
    String id;
    String name;
    /**
     * Selected item of each column as a key/value/label JSON object, keyed by column index; the
     * sorted keys let mapToJsonArray read them back in column order.
     */
    private TreeMap<Integer, JSONObject> map = new TreeMap<>();
    /**
     * Extra request parameters from the launching intent; get() casts every value to String, so
     * non-String values throw there.
     */
    Map postMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.horizontal_listview);
        // Must follow setContentView, since the injected views are looked up in the layout that
        // call sets.
        ButterKnife.inject(this);
        initSharePrefrence();
        // init() starts the request, so the views it touches must already be injected; screenWidth
        // is read only when a column is built after the response arrives.
        init();
        screenWidth= DisplayUtil.getScreenWidth(this);
    }




    private void init() {
        // id and name are only handed back on confirm, while uri, uri_param and postMap shape the
        // request in get().
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        uri_param = intent.getStringExtra("uri_param");
        tvRight.setText("确定");
        postMap = (Map) intent.getSerializableExtra("postMap");
        uri = intent.getStringExtra("uri");
        get();
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the selections as a JSON array under "json" with result code
                // Global.AREA_SELECT_RESULT; a column that was never clicked adds no entry.
                String json = mapToJsonArray();
                Intent intent = new Intent();
                intent.putExtra("json", json);
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                setResult(Global.AREA_SELECT_RESULT, intent);
                finish();
            }
        });
        // Back finishes without calling setResult, so the caller receives the default canceled
        // result.
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initSharePrefrence() {
        // Reads the stored server base addresses and tokens into the base-class fields, with an
        // empty string when a key is missing; get() uses baseUri for the URL and token as a
        // request parameter.
        sharedPreferences = getSharedPreferences("token", MODE_PRIVATE);
        baseUri = sharedPreferences.getString("baseuri", "");
        baseUriA = sharedPreferences.getString("baseuriA", "");
        baseUriB = sharedPreferences.getString("baseuriB", "");
        token = sharedPreferences.getString("token", "");
        tokenA = sharedPreferences.getString("tokenA", "");
        tokenB = sharedPreferences.getString("tokenB", "");
    }

    /**
     * 列表拉取数据
     */
    public void get() {
        // The dialog is dismissed in both callbacks, including when the response body is null.
        dialog.show();
        NetworkFactory okhttpFactory = OkhttpFactory.getInstance();
        SuccessfulCallback sc = new SuccessfulCallback() {
            @Override
            public void success(final String data) {
                dialog.dismiss();
                if (data == null) return;
                // The body is parsed only when CodeException.DealCode accepts it; a code other
                // than 0 is ignored without any message.
                if (CodeException.DealCode(ScrollListViewActivity.this, data)) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(data);
                        int code = obj.optInt("code");
                        if (code == 0) {
                            JSONObject data2 = obj.optJSONObject("data");
                            String title = data2.optString("title");
                            tvTitle.setText(title);
                            // The nested data array holds the first column's items; parsing them
                            // before sending DATA_SUCCESS ensures paser is set when handler builds
                            // the column.
                            JSONArray data3 = data2.optJSONArray("data");

                            try {
                                paser = paser(data3.toString());
                                Message msg = Message.obtain();
                                msg.what = DATA_SUCCESS;
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        // A body that is not valid JSON is shown to the user through the exception
                        // dialog.
                        NetTool.showExceptionDialog(ScrollListViewActivity.this, data);
                    }
                }
            }

            @Override
            public void success(InputStream is, long length) {
            }
        };
        FailCallback fc = new FailCallback() {
            @Override
            public void fail(String error) {
                NetTool.showExceptionDialog(ScrollListViewActivity.this, error);
                dialog.dismiss();
            }
        };
        // Parameters are merged in order: uri_param keys, then postMap entries, then the fixed
        // token and device fields, so a later put replaces an earlier one with the same key.
        Map m = new HashMap();
        if (uri_param != null && uri_param.length() > 0) {
            JSONObject jn = null;
            try {
                // uri_param must be a JSON object whose values are read as strings; a parse error
                // leaves m with whatever keys were added before it.
                jn = new JSONObject(uri_param);
                //先得到key的迭代器  （jn.keys()）
                Iterator it1 = jn.keys();
                while (it1.hasNext()) {
                    String key = (String) it1.next();
                    m.put(key, jn.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (postMap != null && postMap.size() > 0) {
            Set s = postMap.entrySet();
            for (Object obj : s) {
                Map.Entry entry = (Map.Entry) obj;
                // Values that look like a JSON object or array are sent unchanged unless they are
                // exactly "{}": "[1,2]" is kept and "{}" is dropped. Plain values are kept only
                // when IsNullOrEmpty does not report them empty.
                if (((((String) entry.getValue()).startsWith("{") && ((String) entry.getValue()).endsWith("}"))) || (((String) entry.getValue()).startsWith("[") && ((String) entry.getValue()).endsWith("]"))) {
                    if (!((String) entry.getValue()).equals("{}")) {
                        m.put(entry.getKey(), entry.getValue());
                    }
                    continue;
                }
                if (!IsNullOrEmpty.isEmpty((String) entry.getValue())) {
                    m.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // These session and device fields go into every request and override any same-named key
        // from uri_param or postMap.
        m.put("token", token);
        m.put("b_v", urlManager.getVersion());
        m.put("b_p", "android");
        m.put("udid", urlManager.getUdId());
        m.put("b_w", "" + UrlManager.getScreenWidth(this));
        String myuri;
        if (!IsNullOrEmpty.isEmpty("")) {
            myuri = "" + uri;
        } else {
            myuri = baseUri + uri;
        }
        try {
            // Exceptions thrown while starting the request are shown in the exception dialog;
            // failures reported later arrive through fc.
            okhttpFactory.start(NetworkFactory.POST, myuri, m, sc, fc);
        } catch (Exception e) {
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds the first column on the thread whose looper this Handler uses, which is the thread
     * that constructs the activity, since the Handler is a field initializer.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DATA_SUCCESS) {
                // Column 0 gets adapter index conut, still 0 here, and becomes entry 0 of
                // adapterArrayList.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 3, LinearLayout.LayoutParams.MATCH_PARENT);
                ListView listView = new ListView(ScrollListViewActivity.this);
                listView.setLayoutParams(layoutParams);
                ll_listScroll.addView(listView);
                ScrollListViewAdapter scrollListViewAdapter = new ScrollListViewAdapter(ScrollListViewActivity.this, paser, conut);
                listView.setAdapter(scrollListViewAdapter);
                adapterArrayList.add(scrollListViewAdapter);
                listView.setOnItemClickListener(ScrollListViewActivity.this);
            }
        }
    };


    /**
     * 解析数据
     */

    private ArrayList<LinkageEntity> paser(String string) throws JSONException {
        // Turns an array of {key, value, label, children} objects into LinkageEntity items.
        // optString gives "" for missing text fields, and optJSONArray gives null children when
        // there is no array, which onItemClick treats as a leaf.
        ArrayList<LinkageEntity> data2 = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(string);
        for (int i = 0; i < jsonArray.length(); i++) {
            LinkageEntity linkageEntity = new LinkageEntity();
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            String key = jsonObject.optString("key");
            String value = jsonObject.optString("value");
            String label = jsonObject.optString("label");
            JSONArray children = jsonObject.optJSONArray("children");
            linkageEntity.setKey(key);
            linkageEntity.setValue(value);
            linkageEntity.setLabel(label);
            linkageEntity.setChildren(children);
            data2.add(linkageEntity);
        }
        return data2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view's tag is taken as the index of the column the click came from and is used
        // to index adapterArrayList and map.
        int tag = (int) view.getTag();
        // Clicking in a column drops every column to its right: with columns 0, 1 and 2 and a
        // click in column 0, the loop removes index 2 and then 1 from map, ll_listScroll and
        // adapterArrayList, leaving one column, and conut becomes 0.
        if (tag < adapterArrayList.size()) {
            // Runs from the last index downward so each removeViewAt and remove still refers to
            // the intended column.
            for (int i = adapterArrayList.size() - 1; i > tag; i--) {
                map.remove(i);
                ll_listScroll.removeViewAt(i);
                ScrollListViewAdapter remove = adapterArrayList.remove(i);
            }
            conut = tag;
        }
        ScrollListViewAdapter scrollListViewAdapter = adapterArrayList.get(tag);
        // Marks the clicked row, then reads the clicked item from the adapter's data to decide
        // whether a further column is needed.
        scrollListViewAdapter.setSelectItem(position);

        LinkageEntity linkageEntity = scrollListViewAdapter.getData().get(position);
        JSONArray children = linkageEntity.getChildren();

        // When a next column already exists, an item with children replaces that column's data in
        // place, and a leaf only records the selection.
        if (tag + 1 < adapterArrayList.size()) {
            ScrollListViewAdapter scrollListViewAdapterNext = adapterArrayList.get(tag + 1);
            if (children != null) {
                try {
                    map.remove(tag);
                    JSONObject jsonObject = toJson(linkageEntity);
                    map.put(tag, jsonObject);
                    scrollListViewAdapter = scrollListViewAdapterNext;
                    scrollListViewAdapter.setData(paser(children.toString()));
                    scrollListViewAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                JSONObject jsonObject = toJson(linkageEntity);
                map.put(tag, jsonObject);
            }
        } else {
            // When the clicked column is the last one, an item with children gets a new column of
            // the same width holding its children, with adapter index conut + 1; a leaf only
            // records the selection.
            if (children != null) {
                JSONObject jsonObject = toJson(linkageEntity);
                map.put(tag, jsonObject);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 3, LinearLayout.LayoutParams.MATCH_PARENT);
                ListView listView = new ListView(ScrollListViewActivity.this);
                listView.setLayoutParams(layoutParams);
                ll_listScroll.addView(listView);
                ArrayList<LinkageEntity> parse = null;
                try {
                    // If parsing the children fails, the new column's adapter receives a null
                    // list.
                    parse = paser(children.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ++conut;
                ScrollListViewAdapter scrollListViewAdapterNew = new ScrollListViewAdapter(ScrollListViewActivity.this, parse, conut);
                listView.setAdapter(scrollListViewAdapterNew);
                adapterArrayList.add(scrollListViewAdapterNew);
                listView.setOnItemClickListener(ScrollListViewActivity.this);
            } else {
                JSONObject jsonObject = toJson(linkageEntity);
                map.put(tag, jsonObject);

            }
        }
        Log.e("onItemClick", map.toString());
    }

    /**
     * Copies only key, value and label, leaving children out; a JSONException is printed and the
     * partly filled object is returned.
     */
    private JSONObject toJson(LinkageEntity linkageEntity) {
        JSONObject object = new JSONObject();
        try {
            object.put("key", linkageEntity.getKey());
            object.put("value", linkageEntity.getValue());
            object.put("label", linkageEntity.getLabel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Reads map.get(0) through map.get(size - 1) into the same array positions, so selections in
     * columns 0 and 1 give [column 0 item, column 1 item].
     */
    private String mapToJsonArray() {
        JSONArray object = new JSONArray();
        for (int i = 0; i < map.size(); i++) {
            try {
                object.put(i, map.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("mapToJsonArray",object.toString());
        return object.toString();
    }

}
