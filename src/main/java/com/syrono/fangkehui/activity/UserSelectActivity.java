/*
 * Lets the user pick a person from a locally cached user and department list by typing part of a
 * name, and hands the choice back to the screen that started it. onCreate reads the cached
 * userinfo JSON and, through initSelectUser, builds selectUser, where each user carries its
 * department name. Each edit of the search box filters that list with getmDataSub into newData and
 * rebinds the ListView. Tapping a row or the cancel text returns Global.USER_SELECT_RESULT with
 * the caller's id, name and placeHolder echoed back, then finishes.
 */
package com.syrono.fangkehui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.UserSelectAdapter;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.DepartmentEntity;
import com.syrono.fangkehui.entity.DepartmentUserEntity;
import com.syrono.fangkehui.entity.UserEntity;
import com.syrono.fangkehui.entity.UserSelectEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSelectActivity extends BaseActivity {
    private String TAG = "UserSelectActivity";
    @InjectView(R.id.tv_cancel)
    TextView tvCancel;
    @InjectView(R.id.et_userfuzzyquery)
    EditText etUserfuzzyquery;
    @InjectView(R.id.lv_userfuzzyquery)
    ListView lvUserfuzzyquery;
    private String saveId;
    private String name;
    private String placeHolder;
    UrlManager urlManager;
    /**
     * Full candidate list built from the cache; it stays null when the cache has no users or no
     * userinfo string, and filtering then yields nothing.
     */
    List<UserSelectEntity> selectUser;
    /**
     * Filtered list last given to the adapter, so a row position indexes straight into it.
     */
    List<UserSelectEntity> newData;
    private UserSelectAdapter adapter;
    DepartmentUserEntity entity;
    SharedPreferences sharedPreferences;
    private String jsonobject;
    private JSONObject json_category;
    private String Jposition;
    private String Idposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_usernameselect);
        ButterKnife.inject(this);
        initSharePrefrence();
        init();
        // The preferences file is named from Utils.dealBaseUri(baseUriA); VerifyActivity reads the
        // same userinfo key from the same file name after login.
        sharedPreferences = this.getSharedPreferences(Utils.dealBaseUri(baseUriA), MODE_PRIVATE);
        jsonobject = sharedPreferences.getString("userinfo", null);
        if (IsNullOrEmpty.isEmpty(jsonobject)) {
            // In this branch initSelectUser is not called, so selectUser stays null and every
            // search shows an empty list.
            entity = getBaseDepartment();

        } else {
            entity = JSON.parseObject(jsonobject, DepartmentUserEntity.class);
            if (entity != null) {
                initSelectUser();
            }

        }

        //对输入框做监听
        set_eSearch_TextChanged();
        //点击list
        lvUserfuzzyquery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                // Rows exist only after afterTextChanged has set an adapter, so newData is already
                // assigned when a row can be tapped.
                intent.putExtra("value", newData.get(position).getUsername());
                // saveId, name and placeHolder come unchanged from the starting Intent, so the
                // caller can tell which of its fields this result belongs to.
                intent.putExtra("id", saveId);
                intent.putExtra("placeHolder", placeHolder);
                JSONObject json = new JSONObject();
                try {
                    json.put("department_id", newData.get(position).getDepartment_id());
                    json.put("user_id", newData.get(position).getId());
                    json.put("username", newData.get(position).getUsername());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("json", json.toString());
                intent.putExtra("name", name);
                setResult(Global.USER_SELECT_RESULT, intent);
                etUserfuzzyquery.clearFocus();
                UserSelectActivity.this.finish();
            }
        });

        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Cancel still returns USER_SELECT_RESULT, with empty value and empty JSON fields,
                // so the caller gets the same result code as for a pick and receives blanks.
                intent.putExtra("value", "");
                JSONObject json = new JSONObject();
                try {
                    json.put("department_id", "");
                    json.put("user_id", "");
                    json.put("username", "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("json", json.toString());
                intent.putExtra("id", saveId);
                intent.putExtra("name", name);
                intent.putExtra("placeHolder", placeHolder);
                setResult(Global.USER_SELECT_RESULT, intent);
                etUserfuzzyquery.clearFocus();
                UserSelectActivity.this.finish();
            }
        });
    }

    private void init() {
        saveId = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        placeHolder = getIntent().getStringExtra("placeHolder");
    }

    /**
     * For each cached user, copies id, username and department_id, then scans the departments for
     * one whose id equals that department_id and copies its name. For example, department_id "3"
     * against departments with ids "1" and "3" takes the name of the second. If several match, the
     * last one wins; if none match, the name stays unset. A null or empty user list sets
     * selectUser to null rather than an empty list.
     */
    private void initSelectUser() {
        selectUser = new ArrayList<>();

        if (entity.getUser() != null && entity.getUser().size() > 0) {
            for (int i = 0; i < entity.getUser().size(); i++) {
                UserSelectEntity userene = new UserSelectEntity();
                userene.setId(entity.getUser().get(i).getId());
                userene.setUsername(entity.getUser().get(i).getUsername());
                userene.setDepartment_id(entity.getUser().get(i).getDepartment_id());
                if (entity.getDepartment() != null && entity.getDepartment().size() > 0) {
                    for (int j = 0; j < entity.getDepartment().size(); j++) {
                        if (entity.getDepartment().get(j).getId().equals(entity.getUser().get(i).getDepartment_id())) {
                            userene.setDepartment(entity.getDepartment().get(j).getDepartment());
                        }
                    }

                }

                selectUser.add(userene);
            }

        } else {
            selectUser = null;
        }

    }

    private void set_eSearch_TextChanged() {
        etUserfuzzyquery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputString = etUserfuzzyquery.getText().toString();
                // Empty input gives an empty list, so clearing the box hides all users instead of
                // showing the whole list.
                if (inputString.length() == 0) {
                    newData = new ArrayList<>();
                } else {
                    newData = new ArrayList<>();
                    // The ArrayList made on the line above is replaced at once by the filtered
                    // result.
                    newData = getmDataSub(inputString);
                }

                // A fresh adapter is built and attached on every edit, so the ListView always
                // reflects the latest newData.
                adapter = new UserSelectAdapter(UserSelectActivity.this, newData);
                lvUserfuzzyquery.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });

    }

    //  根据输入框中的关键字,然后去源数据中去匹配，返回给筛选过后的list
    private List<UserSelectEntity> getmDataSub(String string) {
        UserSelectEntity select = null;
        // 存放筛选后的用户信息
        List<UserSelectEntity> selected_list = new ArrayList<>();
        // 没有本地用户数据时不做筛选
        if (selectUser == null) {
            return selected_list;
        }

        // Keeps users whose username contains the input as a case-sensitive substring. For
        // example, "an" keeps "Dana" but not "ANNE". The kept entries are the same objects held in
        // selectUser, in their original order.
        for (int i = 0; i < selectUser.size(); i++) {
            select = new UserSelectEntity();
            //进行筛选
            if (selectUser.get(i).getUsername().contains(string)) {
                //加入集合
                selected_list.add(selectUser.get(i));
            }
        }
        // Returns an empty list when nothing matches, so the adapter still gets a non-null list.
        return selected_list;
    }
}
