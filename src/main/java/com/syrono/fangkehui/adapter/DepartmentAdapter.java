/*
 * Lists one level of a department tree and, when a row is clicked, adds a new column for that
 * department's children to a horizontal container, building a hyphen-joined path of the chosen
 * names. The constructor parses the whole flat department list from the JSON string. A click keeps
 * the entries whose parent id equals the clicked id, gives them to a nested DepartmentAdapter one
 * depth deeper, and scrolls the HorizontalScrollView through the handler after a short delay.
 * displaylist is shared by every level and holds one name per depth. department_id and
 * adapter_value are static, so all instances share the latest choice.
 */
package com.syrono.fangkehui.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.DepartmentActivity;
import com.syrono.fangkehui.entity.DepartmentEntity;
import com.syrono.fangkehui.entity.DepartmentUserEntity;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends BaseAdapter {
    private DepartmentActivity mContext;
    private List<DepartmentEntity> entities;
    private LinearLayout linearLayout;
    private LinearLayout layout;
    private TextView tv_selected;
    public static String department_id;
    public static String adapter_value;
    private String jsonobjct;
    private HorizontalScrollView scrollView;
    private List<DepartmentEntity> newDepartmentEntities;
    List<String> displaylist;
    int viewPosition;
    List<DepartmentEntity> data;
    private ListView listview;
    private int selectItem = -1;
    private int width;
    private DepartmentAdapter oneAdapter;
    private Handler handler;

    public DepartmentAdapter(DepartmentActivity context, List<DepartmentEntity> entities,
                             LinearLayout linearLayout, int width,
                             TextView tv_selected, String department_id,
                             String jsonobjct,
                             HorizontalScrollView scrollView,
                             List<String> displaylist, int viewPosition) {
        this.mContext = context;
        this.entities = entities;
        this.linearLayout = linearLayout;
        this.width = width;
        this.tv_selected = tv_selected;
        // department_id is static, so each new adapter, including every nested one built on a
        // click, overwrites the id that all instances see.
        this.department_id = department_id;
        this.jsonobjct = jsonobjct;
        this.scrollView = scrollView;
        this.viewPosition = viewPosition;
        this.displaylist = displaylist;
        data = new ArrayList<>();
        DepartmentUserEntity departmentUserEntity = new DepartmentUserEntity();
        departmentUserEntity = JSON.parseObject(jsonobjct, DepartmentUserEntity.class);
        // newDepartmentEntities keeps the full flat list for every level; each click searches it
        // by parent id instead of walking a tree.
        newDepartmentEntities = departmentUserEntity.getDepartment();

        // The handler runs on the thread that built the adapter, so the scroll happens there.
        // Message 1 scrolls the strip right by width pixels.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    scrollView.smoothScrollBy(width, 0);
                }
            }
        };


    }

    @Override
    public int getCount() {
        if (entities == null)
            return 0;
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        @InjectView(R.id.cb_text)
        CheckBox cbText;
        @InjectView(R.id.tv_text)
        TextView tvText;
        @InjectView(R.id.ll_itemview)
        LinearLayout llItemview;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_district, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvText.setText(entities.get(position).getDepartment());
        holder.cbText.setVisibility(View.GONE);
        if (position == selectItem) {
            //如果点击的是当前的项，点击事件为选中背景色
            holder.llItemview.setBackgroundColor(mContext.getResources().getColor(R.color.lineColor));
        } else {
            //其他状态的项，恢复为原背景色
            holder.llItemview.setBackgroundColor(0);
        }

        {

            holder.llItemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Drops the child column this adapter added on an earlier click. Each nested
                    // adapter adds its own columns inside the layout it was given, so removing
                    // this one also removes every deeper column.
                    linearLayout.removeView(layout);
                    tv_selected.setVisibility(View.VISIBLE);
                    // add inserts the name at this depth and shifts later entries, and set writes
                    // the same name again. Example: displaylist ["A"], viewPosition 0, clicking
                    // "B" gives ["B","A"], and the path below reads only index 0. viewPosition
                    // must not exceed the list's size.
                    displaylist.add(viewPosition, entities.get(position).getDepartment());
                    displaylist.set(viewPosition, entities.get(position).getDepartment());
                    department_id = entities.get(position).getId();
                    adapter_value = entities.get(position).getDepartment();
                    data = new ArrayList<>();
                    // Children are the entries whose getPid equals the clicked id. Each entry's
                    // getPid must be non-null for equals to be called.
                    for (int j = 0; j < newDepartmentEntities.size(); j++) {
                        if (newDepartmentEntities.get(j).getPid().equals(entities.get(position).getId())) {
                            data.add(newDepartmentEntities.get(j));
                        }
                    }
                    // A new column is built only when the clicked department has children; a leaf
                    // only updates the path and the highlight.
                    if (data != null && data.size() > 0) {

                        layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_lvbase, null);
                        listview = (ListView) layout.findViewById(R.id.lv_base);
                        // The nested adapter receives the new column as its container and
                        // viewPosition + 1, so its clicks write one slot further into displaylist.
                        oneAdapter = new DepartmentAdapter(mContext, data, layout, width, tv_selected, department_id,
                                jsonobjct, scrollView, displaylist, viewPosition + 1);
                        listview.setAdapter(oneAdapter);
                        linearLayout.addView(layout);
                        // The background thread waits 300 ms and then posts message 1, so the
                        // scroll is requested after the new column has been added.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(300);
                                    handler.sendEmptyMessage(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }

                    // Joins displaylist entries 0..viewPosition with "-" and cuts the trailing
                    // hyphen. Example: ["Sales","East"] at viewPosition 1 gives "Sales-East-",
                    // then "Sales-East".
                    String tag = "";
                    for (int i = 0; i <= viewPosition; i++) {
                        tag += displaylist.get(i) + "-";
                    }

                    if (tag.length() > 0) {
                        tag = tag.substring(0, tag.length() - 1);
                    }
                    tv_selected.setText(tag);
                    // Recording the clicked position and redrawing gives that row the lineColor
                    // background and resets every other row.
                    setSelectItem(position);
                    notifyDataSetChanged();

                }
            });
        }

        return view;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}
