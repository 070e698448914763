/*
 * Lets the user choose a numeric range, either by tapping a preset in the grid or by typing a
 * minimum and maximum. The choice goes back to the caller with result code Global.BOUND_RESULT.
 * initView reads the caller's id, name, placeHolder, unit, preset list and any prefilled bounds
 * from the intent. Both paths finish with a display value and a json string of the form
 * {"max":"…","min":"…"} holding the bounds as strings.
 */
package com.syrono.fangkehui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.BoundAdapter;
import com.syrono.fangkehui.entity.BoundEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 差值选择页面
 */
public class BoundActivity extends BaseActivity {

    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.gv_bounds)
    GridView gvBounds;
    @InjectView(R.id.et_min)
    EditText etMin;
    @InjectView(R.id.et_max)
    EditText etMax;
    /**
     * Replaced in initView by the intent's "boundData" list, or by a new empty list when that is
     * absent or empty, so the grid click handler never sees null.
     */
    List<BoundEntity> boundEntities = new ArrayList<>();
    private BoundAdapter adapter;
    private String name;
    private String saveId;
    private String unit;
    private String placeHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which is why it precedes the rest of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound);
        ButterKnife.inject(this);
        initSharePrefrence();
        initView();
        gvBounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This local name shadows the field, so the field is reached as
                // BoundActivity.this.name below.
                String name = boundEntities.get(position).getName();
                String json = "";
                // A blank name or the "不限" entry sends an empty value and a json with both bounds
                // set to "".
                if(IsNullOrEmpty.isEmpty(name) || name.equals("不限")){
                    name = "";
                    json = "{" + "\"max\":" + "\"" + "" + "\"" + "," + "\"min\":" + "\"" + "" + "\"" + "}";
                }else {
                    // A preset with min 50 and max 100 gives {"max":"100","min":"50"}, and the
                    // value is the preset's name.
                    json = "{" + "\"max\":" + "\"" + boundEntities.get(position).getMax() + "\"" + "," + "\"min\":" + "\"" + boundEntities.get(position).getMin() + "\"" + "}";
                }
                Intent intent = new Intent();
                intent.putExtra("value", name);
                intent.putExtra("json", json);
                intent.putExtra("name", BoundActivity.this.name);
                intent.putExtra("id", saveId);
                intent.putExtra("placeHolder",placeHolder);
                setResult(Global.BOUND_RESULT, intent);
                BoundActivity.this.finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String min = etMin.getText().toString();
                String max = etMax.getText().toString();
                // Both fields must be non-empty and max must not be below min; equal values pass.
                // For example, min 80 with max 60 shows the range error toast.
                if (IsNullOrEmpty.isEmpty(min))
                    Toast.makeText(BoundActivity.this, "最小值不能为空", Toast.LENGTH_SHORT).show();
                else if (IsNullOrEmpty.isEmpty(max))
                    Toast.makeText(BoundActivity.this, "最大值不能为空", Toast.LENGTH_SHORT).show();
                else if (Double.parseDouble(max) < Double.parseDouble(min)) {
                    Toast.makeText(BoundActivity.this, "请输入正确的范围区间", Toast.LENGTH_SHORT).show();
                } else {
                    // Min 50, max 100 and unit "m" give the value "50-100m" and json
                    // {"max":"100","min":"50"}; the unit appears only in the display value.
                    String json = "{" + "\"max\":" + "\"" + max + "\"" + "," + "\"min\":" + "\"" + min + "\"" + "}";
                    String values = min + "-" + max +unit;
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("json", json);
                    intent.putExtra("value", values);
                    intent.putExtra("id",saveId);
                    intent.putExtra("placeHolder",placeHolder);
                    setResult(Global.BOUND_RESULT, intent);
                    BoundActivity.this.finish();
                }
            }
        });
    }

    private void initView() {
        Utils.TextChangedListener(etMax);
        Utils.TextChangedListener(etMin);
        initTitleBar(getString(R.string.selectbound));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.confirm));
        saveId = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        placeHolder = getIntent().getStringExtra("placeHolder");
        unit = getIntent().getStringExtra("unit");
        // The optional min and max extras prefill the inputs after filtering.
        String min = getIntent().getStringExtra("min");
        String max = getIntent().getStringExtra("max");
        if (!IsNullOrEmpty.isEmpty(min)){
            // Splitting on "" yields one-character pieces, and only those Utils.isNumeric accepts
            // are joined back in order, so other characters in the prefill are dropped.
            String[] mins = min.split("");
            String value = "";
            for (int i = 0; i < mins.length; i++) {
                if(Utils.isNumeric(mins[i]))
                    value = value+mins[i];
            }
            etMin.setText(value);
        }
        if(!IsNullOrEmpty.isEmpty(max)){
            String[] maxs = max.split("");
            String value = "";
            for (int i = 0; i < maxs.length; i++) {
                if(Utils.isNumeric(maxs[i]))
                    value = value + maxs[i];
            }
            etMax.setText(value);
        }
        // A colour of 0x0000 has zero alpha, so the grid draws no visible selection highlight.
        gvBounds.setSelector(new ColorDrawable(0x0000));
        // The serialized extra is cast to a list; a null or empty result falls through to an empty
        // adapter.
        boundEntities = (List) getIntent().getSerializableExtra("boundData");
        if (boundEntities != null && boundEntities.size() > 0) {
            adapter = new BoundAdapter(this, boundEntities);
            gvBounds.setAdapter(adapter);
        } else {
            boundEntities = new ArrayList<BoundEntity>();
            adapter = new BoundAdapter(this, boundEntities);
            gvBounds.setAdapter(adapter);
        }
    }


}
