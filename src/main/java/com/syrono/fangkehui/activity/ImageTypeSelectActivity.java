/*
 * Shows the image type names from the "imagetypes" extra as a list and returns the tapped one to
 * the caller. Tapping a row sets a result with code Global.IMAGESELECT_RESULT that carries the
 * chosen type and the "position" extra echoed back as "positionId", then finishes. The list is
 * filled by a plain ArrayAdapter. MyListAdapter renders the same imagetypes list into
 * item_district_text rows through a tag-held ViewHolder.
 */
package com.syrono.fangkehui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.module.Global;

import java.util.List;

public class ImageTypeSelectActivity extends BaseActivity {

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
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.lv_imageselect)
    ListView lvImageselect;

    List<String> imagetypes;
    private MyListAdapter adapter;
    private String positionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageselect);
        ButterKnife.inject(this);
        initTitleBar("图片类型选择");
        initSharePrefrence();
        // Precondition: the "imagetypes" extra holds a list of strings. The cast is unchecked, and
        // each entry becomes one row in order.
        imagetypes = (List<String>) getIntent().getSerializableExtra("imagetypes");
        positionId = getIntent().getStringExtra("position");
        // ArrayAdapter writes each entry's toString into item_imageselect. Since no text view id
        // is given, that layout's root must be a TextView.
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, R.layout.item_imageselect, imagetypes);
        lvImageselect.setAdapter(arrayAdapter);
        lvImageselect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.putExtra("imagetype", imagetypes.get(i));
                intent.putExtra("positionId", positionId);
                // The result code is Global.IMAGESELECT_RESULT rather than RESULT_OK, so the
                // caller must test for that value. positionId is returned unchanged from the
                // "position" extra.
                setResult(Global.IMAGESELECT_RESULT, intent);
                finish();
            }
        });
    }


    /**
     * BaseAdapter over imagetypes that uses the row position as the item id.
     */
    public class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imagetypes.size();
        }

        @Override
        public Object getItem(int i) {
            return imagetypes.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated and bound only when no recycled view is offered; otherwise the
            // holder kept in the tag saves the id lookups.
            if (convertView == null) {
                // Inflated with a null parent, so layout params declared on the row's root in XML
                // are not applied.
                convertView = LayoutInflater.from(ImageTypeSelectActivity.this).inflate(R.layout.item_district_text, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvText.setText(imagetypes.get(position));
            return convertView;
        } class ViewHolder {

            @InjectView(R.id.tv_text)
            TextView tvText;
            @InjectView(R.id.ll_itemview)
            LinearLayout llItemview;

            /**
             * Fills tvText and llItemview from the row view through ButterKnife.
             */
            ViewHolder(View view) {

                ButterKnife.inject(this, view);
            }
        }
    }
}
