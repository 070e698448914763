/*
 * Reuses the grouped menu rows of ExpandableListAdapter and makes each child's check box visible,
 * so the user can pick menus. Each tick is written straight into that MenuEntity's checked flag,
 * and getSelected later reads the selection back from those flags. The check boxes keep no state
 * of their own, because every bind sets them from the entity.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.syrono.fangkehui.entity.ApplicationEntity;
import com.syrono.fangkehui.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义桌面：与应用页相同的分组菜单，每项带勾选框（初值为 checked），勾选结果由 getSelected 取出。
 */
public class CustomApplicationAdapter extends ExpandableListAdapter {

    public CustomApplicationAdapter(Activity activity, List<ApplicationEntity> entity) {
        super(activity, entity);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The parent inflates the row, binds icon, name and description, and hides the check box;
        // this method then shows it again.
        View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        final MenuEntity menu = entity.get(groupPosition).getMenu().get(childPosition);
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.cbChecked.setVisibility(View.VISIBLE);
        // A recycled check box still carries the listener of the menu it showed before. The
        // listener is removed first so that setChecked cannot write this menu's value into that
        // other menu.
        holder.cbChecked.setOnCheckedChangeListener(null);
        holder.cbChecked.setChecked(menu.isChecked());
        holder.cbChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                menu.setChecked(isChecked);
            }
        });
        return view;
    }

    /**
     * Ids of the checked menus in list order, comma separated and each once, e.g. "3,7,12"; ""
     * when none. Sent unencoded as define_ids.
     */
    public String getSelected() {
        List<String> ids = new ArrayList<String>();
        // A null group list, or a group whose menu list is null, adds nothing rather than failing.
        for (int i = 0; entity != null && i < entity.size(); i++) {
            List<MenuEntity> menu = entity.get(i).getMenu();
            for (int j = 0; menu != null && j < menu.size(); j++) {
                // An id that appears under more than one group keeps the place of its first
                // occurrence.
                if (menu.get(j).isChecked() && !ids.contains(menu.get(j).getId())) {
                    ids.add(menu.get(j).getId());
                }
            }
        }
        StringBuilder selected = new StringBuilder();
        for (String id : ids) {
            // The comma is added only once the builder already holds an id, so the string never
            // starts with a separator.
            selected.append(selected.length() > 0 ? "," : "").append(id);
        }
        return selected.toString();
    }
}
