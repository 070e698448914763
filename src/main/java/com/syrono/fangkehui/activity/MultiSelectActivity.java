package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.SelectAdapter;
import com.syrono.fangkehui.module.Global;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：多选页面
 */
public class MultiSelectActivity extends Activity
{
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.bt_clear)
    Button btClear;
    @InjectView(R.id.ll_title)
    LinearLayout llTitle;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.lv_select)
    ListView lvSelect;
    @InjectView(R.id.selectboxll)
    LinearLayout selectboxll;
    private String TAG = "MultiSelectActivity";

    //根据原始数据生成list数组
    private List<String> getData;
    private String multiselect;
    private String saveId;
    private String name;
    private String placeHolder;
    private List<String> selectStr;
    private SelectAdapter selectAdapter;
    @InjectView(R.id.searchKeyET)
    EditText searchKeyET;

    //从详情页面带过来的数据
    private String original;
    //默认选中的值
    private String defaul = "";
    //是否全选
    private String selectall = "";

    /**
     * Views must be injected and initview must run before the adapter is built, because the
     * adapter uses getData and original, which initview sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mul_select);
        ButterKnife.inject(this);
        initview();
        selectAdapter = new SelectAdapter(this, getData, false, original);
        lvSelect.setAdapter(selectAdapter);
        //点击清除按钮事件
        btClear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Clearing also empties original, so no adapter the search box builds later ticks
                // the cleared rows again.
                for (int i = 0; i < getData.size(); i++)
                {
                    original="";
                    selectAdapter.clearAll();
                }
            }
        });
    }

    private void initview()
    {
        // The "multiselect" extra is required; if it is missing, getData is null and addAll below
        // throws. Callers put any Serializable list (e.g. Arrays.asList), so it is read as one.
        getData = (List<String>) getIntent().getSerializableExtra("multiselect");
        saveId = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        placeHolder = getIntent().getStringExtra("placeHolder");
        //生成数据源
        selectStr = new ArrayList<String>();
        selectStr.addAll(getData);
        llBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });
        tvTitle.setText(getResources().getString(R.string.multiselect));
        tvRight.setText(getResources().getString(R.string.confirm));
        original =getIntent().getStringExtra(Global.KEY_MULTI_SELECTED);
        tvRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                multiselect = "";
                // The adapter shows getData, or selectStr after a search, and both match selectStr
                // row for row, so index i refers to the same entry in each. E.g. rows A, B, C with
                // A and C ticked build "A;C;".
                for (int i = 0; i < selectStr.size(); i++)
                {
                    if (selectAdapter.getIsSelected().get(i))
                    {
                        multiselect += selectStr.get(i) + ";";
                    }
                }
                // value keeps the trailing semicolon ("A;C;") and json has it stripped ("A;C").
                // With nothing ticked both are "".
                String value = multiselect;
                //判断如果多选的值最后一个是分号的话，去掉
                if (multiselect.endsWith(";"))
                {
                    multiselect = multiselect.substring(0, multiselect.length() - 1);
                }
                Intent intent = new Intent();
                intent.putExtra("value", value);
                intent.putExtra("json", multiselect);
                intent.putExtra("id", saveId);
                intent.putExtra("name", name);
                intent.putExtra("placeHolder", placeHolder);
                setResult(Global.MULTI_SELECT_RESULT, intent);
                finish();
            }
        });
        searchKeyET.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Matching is a case-sensitive substring test. An empty key matches every entry,
                // so clearing the search box restores the full list.
                // The ticks of the rows shown so far are written into original, so the new adapter
                // keeps them; ticks of rows an earlier search hid stay in original as they were.
                List<String> ticked = new ArrayList<String>(Arrays.asList(original == null ? new String[0] : original.split(";")));
                for (int i = 0; i < selectStr.size(); i++)
                {
                    ticked.remove(selectStr.get(i));
                    if (selectAdapter.getIsSelected().get(i))
                    {
                        ticked.add(selectStr.get(i));
                    }
                }
                original = TextUtils.join(";", ticked);
                selectStr.clear();
                String  searchKey = searchKeyET.getText().toString();
                for (int i = 0; i < getData.size(); i++)
                {
                    String key = getData.get(i);
                    if (key.contains(searchKey))
                    {
                        selectStr.add(key);
                    }
                }
                // A new adapter is built on every change so that its positions follow the filtered
                // selectStr, ticked from original.
                selectAdapter = new SelectAdapter(MultiSelectActivity.this, selectStr, false, original);
                lvSelect.setAdapter(selectAdapter);
            }
        });
    }
}
