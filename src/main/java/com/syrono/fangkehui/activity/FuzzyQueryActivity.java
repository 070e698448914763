/*
 * Shows a search box over a list of keys and lets the user pick one for the typed text. Each text
 * change rebuilds the adapter from the stored keys and the current text, and the list is hidden
 * when the box is empty. A picked row becomes a JSON pair of key and text. Depending on flag, that
 * pair is either URL-encoded and passed to the action the caller gave, or returned to the caller
 * with the extras it sent. The cancel row returns empty values under the same result code.
 */
package com.syrono.fangkehui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.FuzzyQueryAdapter;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 模糊查询界面
 */

public class FuzzyQueryActivity extends BaseActivity {

    private String TAG = "FuzzyQueryActivity";
    @InjectView(R.id.ll_cancel)
    LinearLayout llCancel;
    @InjectView(R.id.lv_query)
    ListView lvQuery;
    @InjectView(R.id.et_fuzzyquery)
    EditText etFuzzyquery;
    /**
     * Keys offered in the list; row positions index into it directly.
     */
    List<String> getQueryKey;
    FuzzyQueryAdapter adapter;
    private boolean flag = false;
    private ActionEntity actionEntity;
    private String param_name;
    private boolean isSearch = false;
    private String saveId;
    private String name;
    /**
     * Prefill text for the box, read only when flag is false.
     */
    private String filed;
    /**
     * Kept as a string and returned under the key position, only in search mode.
     */
    private String position;
    private String placeHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fuzzyquery);
        ButterKnife.inject(this);
        initView();
        // Added after initView sets any prefill, so the prefill alone does not build or show the
        // list.
        etFuzzyquery.addTextChangedListener(watcher);
        // Puts the cursor after any prefilled text.
        etFuzzyquery.setSelection(etFuzzyquery.getText().length());
        lvQuery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (flag) {
                    if (actionEntity != null) {
                        String field = etFuzzyquery.getText().toString();
                        // JSONObject.quote escapes both values, so picking name with the typed
                        // text li gives {"keyword":"name","field":"li"}.
                        String json = "{\"keyword\":" + JSONObject.quote(getQueryKey.get(position)) + ",\"field\":" + JSONObject.quote(field) + "}";
                        try {
                            Map<String, String> params = new HashMap<String, String>();
                            // The whole JSON is URL-encoded and sent as the single parameter named
                            // by param_name; on an encoding error no action runs.
                            params.put(param_name, URLEncoder.encode(json, "UTF-8"));
                            new ActionUtil(FuzzyQueryActivity.this, actionEntity, lvQuery, null, params, null).ActionClick();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // value joins key and text with a colon, e.g. name:li, and is sent alongside
                    // the same JSON as in action mode.
                    String value = getQueryKey.get(position) + ":" + etFuzzyquery.getText().toString();
                    String field = etFuzzyquery.getText().toString();
                    String json = "{\"keyword\":" + JSONObject.quote(getQueryKey.get(position)) + ",\"field\":" + JSONObject.quote(field) + "}";
                    Intent intent = new Intent();
                    intent.putExtra("json", json);
                    intent.putExtra("value", value);
                    // id, name and placeHolder are returned as the caller sent them.
                    intent.putExtra("id", saveId);
                    intent.putExtra("name", name);
                    intent.putExtra("placeHolder", placeHolder);
                    if (isSearch) {
                        intent.putExtra("isSearch", true);
                        // The row index parameter shadows the field, so the String field is named
                        // explicitly; the cancel path sends the same field under the same key.
                        intent.putExtra("position", FuzzyQueryActivity.this.position);
                    } else {
                        intent.putExtra("isSearch", false);
                    }

                    // The pick and cancel paths share FUZZY_QUERY_RESULT; only cancel sends empty
                    // json and value.
                    setResult(Global.FUZZY_QUERY_RESULT, intent);
                    finish();
                }
            }

        });
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns empty json and value together with the same returned extras.
                Intent intent = new Intent();
                intent.putExtra("json", "");
                intent.putExtra("value", "");
                intent.putExtra("id", saveId);
                intent.putExtra("name", name);
                intent.putExtra("placeHolder", placeHolder);
                if (isSearch) {
                    intent.putExtra("isSearch", true);
                    // Inside this listener, position refers to the String field read from
                    // Jposition.
                    intent.putExtra("position", position);
                } else {
                    intent.putExtra("isSearch", false);
                }

                setResult(Global.FUZZY_QUERY_RESULT, intent);
                finish();
            }
        });
    }

    private void initView() {

        // flag picks the mode: true runs the passed action with param_name, false returns the
        // choice to the caller.
        // Callers put any Serializable list (e.g. Arrays.asList), so it is read as one.
        getQueryKey = (List<String>) getIntent().getSerializableExtra("fuzzyQueryData");
        // A missing flag extra defaults to false, which is the return mode.
        flag = getIntent().getBooleanExtra("flag", false);
        if (flag) {
            actionEntity = (ActionEntity) getIntent().getSerializableExtra("action");

            param_name = getIntent().getStringExtra("param_name");
        } else {
            isSearch = getIntent().getBooleanExtra("isSearch", false);
            saveId = getIntent().getStringExtra("id");
            name = getIntent().getStringExtra("name");
            // The prefill is read under the key filed and the position under Jposition, while the
            // result sends the position under the key position.
            filed= getIntent().getStringExtra("filed");
            position = getIntent().getStringExtra("Jposition");
            placeHolder = getIntent().getStringExtra("placeHolder");
        }
        // In action mode filed stays null, so the box gets no prefill.
        if (!IsNullOrEmpty.isEmpty(filed)) {
            etFuzzyquery.setText(filed);
        }

    }

    /**
     * All three callbacks do the same work. beforeTextChanged sees the old text and the other two
     * see the new text, so the last rebuild, in afterTextChanged, matches the final text.
     */
    private TextWatcher watcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text hides the list; any other text shows it with a fresh adapter built from
            // all keys and the current text.
            if (etFuzzyquery.getText().toString().length() == 0) {
                lvQuery.setVisibility(View.GONE);
            } else {
                lvQuery.setVisibility(View.VISIBLE);
                adapter = new FuzzyQueryAdapter(FuzzyQueryActivity.this, getQueryKey, etFuzzyquery.getText().toString());
                lvQuery.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (etFuzzyquery.getText().toString().length() == 0) {
                lvQuery.setVisibility(View.GONE);
            } else {
                lvQuery.setVisibility(View.VISIBLE);
                adapter = new FuzzyQueryAdapter(FuzzyQueryActivity.this, getQueryKey, etFuzzyquery.getText().toString());
                lvQuery.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

        public void afterTextChanged(Editable s) {
            if (etFuzzyquery.getText().toString().length() == 0) {
                lvQuery.setVisibility(View.GONE);
            } else {
                lvQuery.setVisibility(View.VISIBLE);
                adapter = new FuzzyQueryAdapter(FuzzyQueryActivity.this, getQueryKey, etFuzzyquery.getText().toString());
                lvQuery.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    };
}
