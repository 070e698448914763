/*
 * Lets the user pick a department, either from lists that start at the top-level departments or by
 * typing a search. The choice goes back to the caller through setResult with
 * Global.DEPARTMENT_SELECT_RESULT. onCreate reads the cached userinfo JSON from shared
 * preferences, and initAdapter places the first-level list at the front of llContainer. The
 * confirm button sends the selection held in DepartmentAdapter's static department_id and
 * adapter_value. Typing replaces the browse view with a filtered list of matches, and tapping a
 * match returns it at once. Both exits send the chosen id and name as json and value, plus id,
 * name and placeHolder passed back from the launching intent.
 */
package com.syrono.fangkehui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.DepartmentAdapter;
import com.syrono.fangkehui.adapter.DepartmentSearchAdapter;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.DepartmentEntity;
import com.syrono.fangkehui.entity.DepartmentUserEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentActivity extends BaseActivity {

    private String TAG = "DepartmentActivity";

    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.et_search)
    EditText etSearch;
    @InjectView(R.id.lv_searchresult)
    ListView lvSearchresult;
    @InjectView(R.id.ll_search)
    LinearLayout llSearch;
    @InjectView(R.id.ll_baseview)
    LinearLayout llBaseview;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.scroll_view)
    HorizontalScrollView scrollView;
    @InjectView(R.id.ll_container)
    LinearLayout llContainer;
    @InjectView(R.id.tv_department)
    TextView tvDepartment;

    UrlManager urlManager;
    /**
     * Raw userinfo JSON; it is also passed to DepartmentAdapter.
     */
    private String jsonobject;
    /**
     * Display width in pixels, set in initView and passed to DepartmentAdapter.
     */
    private int width;
    DepartmentUserEntity entity;
    /**
     * Every department from userinfo; the search filters this list.
     */
    List<DepartmentEntity> entities;
    DepartmentSearchAdapter searchAdapter;
    /**
     * Current search matches. The result list's row positions index into this list.
     */
    List<DepartmentEntity> newEntities;
    /**
     * Created empty in initView and handed to the first DepartmentAdapter.
     */
    List<String> displayList;

    DepartmentAdapter oneAdapter;
    /**
     * saveId, name and placeHolder are read from the launching intent and sent back unchanged in
     * every result.
     */
    private String saveId;
    private String name;
    private String placeHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_department);
        ButterKnife.inject(this);
        // initView must run before initAdapter, because it sets width and displayList, which
        // initAdapter passes to the adapter.
        initView();
        initSharePrefrence();
        // Mode 0 is Context.MODE_PRIVATE, and the file name is derived from baseUriA. If nothing
        // is stored, no list is built and entities stays null, so a search finds nothing.
        jsonobject = getSharedPreferences(Utils.dealBaseUri(baseUriA), 0).getString("userinfo", null);
        if (!IsNullOrEmpty.isEmpty(jsonobject)) {
            // 将json转换为bean
            entity = JSON.parseObject(jsonobject, DepartmentUserEntity.class);
            if (entity != null) {
                initAdapter();
            }
        }
        lvSearchresult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes newEntities, the list given to the current search adapter, so
                // it is the row that was tapped.
                String department = newEntities.get(position).getDepartment();
                JSONObject object = new JSONObject();
                try {
                    object.put("department_id", newEntities.get(position).getId());
                    object.put("department", department);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.putExtra("json", object.toString());
                intent.putExtra("value", department);
                intent.putExtra("id", saveId);
                intent.putExtra("name", name);
                intent.putExtra("placeHolder", placeHolder);
                setResult(Global.DEPARTMENT_SELECT_RESULT, intent);

                finish();
            }
        });
    }

    private void initAdapter() {
        // getDepartment holds the full flat list. A department is on the first level when its pid
        // equals getDepartment_start().
        entities = entity.getDepartment();

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_lvbase, null);
        ListView listView = (ListView) linearLayout.findViewById(R.id.lv_base);

        List<DepartmentEntity> baseEntity = new ArrayList<DepartmentEntity>();
        // For example, with start "0" and departments A (pid "0"), B (pid "0") and C (pid equal to
        // A's id), only A and B enter baseEntity.
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getPid().equals(entity.getDepartment_start())) {
                baseEntity.add(entities.get(i));
            }
        }
        oneAdapter = new DepartmentAdapter(this, baseEntity, linearLayout, width, tvDepartment,
                "", jsonobject, scrollView, displayList, 0);
        // These statics are shared by every instance. Clearing them here keeps confirm from
        // sending a selection left over from an earlier visit.
        DepartmentAdapter.department_id = "";
        DepartmentAdapter.adapter_value = "";
        listView.setAdapter(oneAdapter);
        // Index 0 puts this list first in llContainer.
        llContainer.addView(linearLayout, 0);
    }

    private void initView() {

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.confirm));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 输出选中的value值和JSON值
                String adapterValue = DepartmentAdapter.adapter_value;
                JSONObject object = new JSONObject();
                try {
                    object.put("department_id", DepartmentAdapter.department_id);
                    object.put("department", adapterValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.putExtra("json", object.toString());
                intent.putExtra("value", adapterValue);
                intent.putExtra("id", saveId);
                intent.putExtra("name", name);
                intent.putExtra("placeHolder", placeHolder);
                setResult(Global.DEPARTMENT_SELECT_RESULT, intent);

                finish();
            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        urlManager = new UrlManager(this);
        // Display.getWidth gives the default display's width in pixels.
        width = getWindowManager().getDefaultDisplay().getWidth();
        saveId = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        placeHolder = getIntent().getStringExtra("placeHolder");
        tvDepartment.setVisibility(View.GONE);
        etSearch.addTextChangedListener(watcher);
        // Places the cursor at the end of any existing text.
        etSearch.setSelection(etSearch.getText().length());
        // Created here, before initAdapter passes it to the first adapter.
        displayList = new ArrayList<String>();
    }

    /**
     * 输入框的监听
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself rather than s; both hold the same text here.
            int num = etSearch.getText().length();
            // Any non-empty text shows the search list and hides the browse view. Clearing the
            // text switches back, and the browse lists are left as they were.
            if (num > 0) {
                llSearch.setVisibility(View.VISIBLE);
                llBaseview.setVisibility(View.GONE);
                newEntities = new ArrayList<DepartmentEntity>();
                String department = etSearch.getText().toString();
                // Matching is a case-sensitive substring test: "Sales" matches "East Sales" but
                // not "sales". Each match is copied with only its id, pid and department.
                for (int i = 0; entities != null && i < entities.size(); i++) {
                    if (entities.get(i).getDepartment().contains(department)) {
                        DepartmentEntity e = new DepartmentEntity();
                        e.setId(entities.get(i).getId());
                        e.setPid(entities.get(i).getPid());
                        e.setDepartment(entities.get(i).getDepartment());
                        newEntities.add(e);
                    }
                }
                // An empty match set still gets a new adapter, which clears the previous results
                // from the list.
                if (newEntities != null && newEntities.size() > 0) {
                    searchAdapter = new DepartmentSearchAdapter(DepartmentActivity.this, newEntities);
                    lvSearchresult.setAdapter(searchAdapter);
                    searchAdapter.notifyDataSetChanged();
                } else {
                    newEntities = new ArrayList<>();
                    searchAdapter = new DepartmentSearchAdapter(DepartmentActivity.this, newEntities);
                    lvSearchresult.setAdapter(searchAdapter);
                    searchAdapter.notifyDataSetChanged();
                }
            } else {
                // The last search adapter stays on lvSearchresult but is hidden.
                llSearch.setVisibility(View.GONE);
                llBaseview.setVisibility(View.VISIBLE);
            }
        }
    };
}
