/*
 * Shows a single-choice list and returns the picked option to the caller. Options arrive as a
 * serialized list of strings. Plain strings are shown as they are, while strings starting with {
 * are read as JSON and shown by their text field. texts stays in the same order as options, so one
 * list position indexes both. Tapping a row builds a result intent with the shown text, a
 * normalized json and the caller's id, name and placeHolder echoed back, then finishes.
 */
package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.module.Global;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单选页面：选项为文字或 {"text","value"} 的 JSON 字符串，点选即返回
 * value（显示文字）、json（提交值）、id、name、placeHolder。extra image 时（SingleSelectImage）
 * 以 2152 返回，value 为所选项的 url。
 */
public class SingleSelectActivity extends Activity {

    /**
     * Raw options, index-aligned with texts. A missing extra becomes an empty list, so the screen
     * opens with no rows.
     */
    private List<String> options;
    private final List<String> texts = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_select);
        options = (List<String>) getIntent().getSerializableExtra(Global.KEY_SINGLE_SELECT);
        if (options == null) {
            options = new ArrayList<String>();
        }
        String selected = getIntent().getStringExtra(Global.KEY_SINGLE_SELECTED);
        for (String option : options) {
            // Any option starting with { is parsed. Unparseable JSON becomes an empty object, so
            // that row shows no text.
            texts.add(option.startsWith("{") ? toJson(option).optString("text") : option);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.single_select_title));
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lvSelect = (ListView) findViewById(R.id.lv_select);
        lvSelect.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSelect.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, texts));
        // The preselected entry is matched by display text, so the first row with that text is
        // checked. No match leaves every row unchecked.
        if (texts.indexOf(selected) >= 0) {
            lvSelect.setItemChecked(texts.indexOf(selected), true);
        }
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String option = options.get(position);
                String json = option;
                if (option.startsWith("{")) {
                    // 与 DefineSingleSelect 预置值相同的格式
                    JSONObject object = toJson(option);
                    // The JSON is rebuilt with only text and value, both quoted by
                    // JSONObject.quote, so any other fields are dropped. For example,
                    // {"text":"A","value":"1","x":2} returns {"text":"A","value":"1"}. Plain
                    // options are returned unchanged.
                    json = "{\"text\":" + JSONObject.quote(object.optString("text")) + ",\"value\":" + JSONObject.quote(object.optString("value")) + "}";
                }
                Intent intent = new Intent();
                // id, name and placeHolder are copied from the launching intent so the caller can
                // route the result, as onPicked does with id.
                intent.putExtra("value", texts.get(position));
                intent.putExtra("json", json);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("name", getIntent().getStringExtra("name"));
                intent.putExtra("placeHolder", getIntent().getStringExtra("placeHolder"));
                if (getIntent().getBooleanExtra("image", false)) {
                    // SingleSelectImage (Single_NetImageView): the chosen image's url is shown
                    intent.putExtra("value", toJson(option).optString("url"));
                    setResult(2152, intent);
                } else {
                    setResult(Global.SINGLE_SELECT_RESULT, intent);
                }
                finish();
            }
        });
    }

    /**
     * Never throws: malformed input gives an empty JSONObject, so the callers' optString calls
     * fall back to their defaults.
     */
    private static JSONObject toJson(String option) {
        try {
            return new JSONObject(option);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
