/*
 * Lets the user pick a zuodong, danyuan and menpaihao, either by tapping through three linked
 * lists loaded from the room code endpoint or, when the server allows it, by typing. onCreate
 * binds the views, reads the intent extras and prefills the three fields from a previous
 * selection, then starts the request. The request's success handler stores the parsed
 * RoomCodeEntity and fills the first list. Each list click fills the next list and clears
 * everything below it, keeping block_id and unit_id in step with the text. The confirm action
 * packs the fields into a display string and a JSON string and returns them with the caller's id
 * and name.
 */
package com.syrono.fangkehui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.BlockAdapter;
import com.syrono.fangkehui.adapter.RoomCodeAdapter;
import com.syrono.fangkehui.adapter.UnitAdapter;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.RoomCodeEntity;
import com.syrono.fangkehui.entity.RoomCodeSelectEntity;
import com.syrono.fangkehui.entity.UnitRoomEntity;
import com.syrono.fangkehui.exception.EallcnNetworkDisableException;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.NetTool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomCodeActivity extends BaseActivity {
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.et_zuodong)
    EditText etZuodong;
    @InjectView(R.id.et_danyuan)
    EditText etDanyuan;
    @InjectView(R.id.et_menpaihao)
    EditText etMenpaihao;
    @InjectView(R.id.lv_zuodong)
    ListView lvZuodong;
    @InjectView(R.id.lv_danyuan)
    ListView lvDanyuan;
    @InjectView(R.id.lv_menpaihao)
    ListView lvMenpaihao;
    private String TAG = "RoomCodeActivity";
    /**
     * Parsed server response. It stays null until a load succeeds with code 0, and while it is
     * null the confirm action returns no result.
     */
    RoomCodeEntity entity;
    BlockAdapter blockAdapter;
    UnitAdapter unitAdapter;
    RoomCodeAdapter roomCodeAdapter;
    /**
     * Room codes shown in lvMenpaihao. The lvMenpaihao click handler reads this list by position,
     * so it must always be replaced together with roomCodeAdapter.
     */
    List<String> list;
    /**
     * Units of the block last clicked in lvZuodong; positions in lvDanyuan index into this list.
     */
    List<UnitRoomEntity> unitRoomEntities;
    /**
     * Previous selection in the form zuodong-danyuan-menpaihao, used to prefill the fields.
     */
    private String selectedStr;
    private String saveId;
    /**
     * Query text appended as-is to the room code URL.
     */
    private String postStr;
    private String name;

    /**
     * Ids of the picked block and unit. An empty string means nothing was picked, and that decides
     * which keys the confirm JSON carries.
     */
    private String block_id = "";
    private String unit_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_roomcode);
        // Views must be inflated before injection. initView needs the injected fields and sets
        // postStr, which the request then uses.
        ButterKnife.inject(this);
        initSharePrefrence();
        initView();
        getRoomCodeData();

        //设置listView的点击事件
        lvZuodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into entity's select list, which is the list BlockAdapter
                // shows, so entity is non-null whenever this list has rows.
                unitRoomEntities = entity.getSelect().get(position).getUnit();
                unitAdapter = new UnitAdapter(RoomCodeActivity.this, unitRoomEntities);
                lvDanyuan.setAdapter(unitAdapter);
                unitAdapter.notifyDataSetChanged();
                etZuodong.setText(entity.getSelect().get(position).getBlock());
                // A new block invalidates any unit and room picked before, so their text, unit_id
                // and the room list are cleared.
                etDanyuan.setText("");
                etMenpaihao.setText("");

                block_id = entity.getSelect().get(position).getBlock_id();
                unit_id = "";

                // The empty list clears lvMenpaihao, so no room can be tapped until a unit is
                // picked.
                list = new ArrayList<String>();
                roomCodeAdapter = new RoomCodeAdapter(RoomCodeActivity.this, list);
                lvMenpaihao.setAdapter(roomCodeAdapter);
                roomCodeAdapter.notifyDataSetChanged();
            }
        });

        lvDanyuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = unitRoomEntities.get(position).getRoom_code();
                // Room_code holds a bracketed list of quoted strings. For example ["101","102"]
                // loses its first and last characters, splits on commas into "101" and "102", and
                // the loop strips the quotes to leave 101 and 102. The value needs at least two
                // characters for the substring.
                String code = str.substring(1, str.length() - 1);
                list = new ArrayList<String>();
                // Arrays.asList gives a fixed-size list backed by the array, so set works in the
                // loop but add or remove would throw.
                list = Arrays.asList(code.split(","));
                for (int i = 0; i < list.size(); i++) {
                    list.set(i, list.get(i).replace("\"", ""));
                }

                unit_id = unitRoomEntities.get(position).getUnit_id();

                roomCodeAdapter = new RoomCodeAdapter(RoomCodeActivity.this, list);
                lvMenpaihao.setAdapter(roomCodeAdapter);
                roomCodeAdapter.notifyDataSetChanged();
                etDanyuan.setText(unitRoomEntities.get(position).getUnit());
                etMenpaihao.setText("");
            }
        });

        lvMenpaihao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list is the same object handed to the current roomCodeAdapter, so position
                // matches the tapped row.
                etMenpaihao.setText(list.get(position));
            }
        });
    }

    private void initView() {
        initTitleBar("\u5ea7\u680b");
        selectedStr = getIntent().getStringExtra("selectedStr");
        saveId = getIntent().getStringExtra("id");
        postStr = getIntent().getStringExtra("post");
        name = getIntent().getStringExtra("name");
        // getStringExtra returns null when the caller sent no selectedStr, so that extra is
        // required here. Only an exact three-part split fills the fields: 7-2-301 fills all three,
        // while 7-2, or 7-2- (String.split drops the trailing empty part), leaves them unchanged.
        if (selectedStr.contains("-")) {
            String[] selectStrs = selectedStr.split("-");
            if (selectStrs.length == 3) {
                etZuodong.setText(selectStrs[0]);
                etDanyuan.setText(selectStrs[1]);
                etMenpaihao.setText(selectStrs[2]);
            }
        }
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.confirm));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded entity the screen closes without setting a result.
                if (entity != null) {
                    String block = etZuodong.getText().toString();
                    String unit = etDanyuan.getText().toString();
                    String code = etMenpaihao.getText().toString();
                    String json = "";
                    // When choosing from the lists is enforced, the ids are attached as far as
                    // they were picked: both ids, block_id only, or none. For block A, an empty
                    // unit, room 101, block_id 7 and no unit id, the JSON is
                    // {"block":"A","unit":"","room_code":"101","block_id":"7"}.
                    if (entity.isChoose()) {
                        if (!IsNullOrEmpty.isEmpty(block_id)) {
                            if (!IsNullOrEmpty.isEmpty(unit_id)) {
                                json = "{" + "\"block" + "\"" + ":" + JSONObject.quote(block) + "," + "\"unit\"" + ":" + JSONObject.quote(unit) + "," + "\"room_code" + "\"" + ":" + JSONObject.quote(code) + "," + "\"block_id\"" + ":" + "\"" + block_id + "\"" + "," + "\"unit_id\"" + ":" + "\"" + unit_id + "\"" + "}";
                            } else {
                                json = "{" + "\"block" + "\"" + ":" + JSONObject.quote(block) + "," + "\"unit\"" + ":" + JSONObject.quote(unit) + "," + "\"room_code" + "\"" + ":" + JSONObject.quote(code) + "," + "\"block_id\"" + ":" + "\"" + block_id + "\"" + "}";
                            }
                        } else {
                            json = "{" + "\"block" + "\"" + ":" + JSONObject.quote(block) + "," + "\"unit\"" + ":" + JSONObject.quote(unit) + "," + "\"room_code" + "\"" + ":" + JSONObject.quote(code) + "}";
                        }
                    } else {
                        json = "{" + "\"block" + "\"" + ":" + JSONObject.quote(block) + "," + "\"unit\"" + ":" + JSONObject.quote(unit) + "," + "\"room_code" + "\"" + ":" + JSONObject.quote(code) + "}";
                    }
                    Intent intent = new Intent();
                    // The display value joins the three texts with hyphens, the same format that
                    // initView splits from selectedStr.
                    intent.putExtra("value", block + "-" + unit + "-" + code);
                    // saveId and name go back exactly as they were received from the intent.
                    intent.putExtra("id", saveId);
                    intent.putExtra("json", json);
                    intent.putExtra("name", name);
                    setResult(Global.ROOM_CODE_RESULT, intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    private void getRoomCodeData() {
        NetworkFactory networkFactory = OkhttpFactory.getInstance();
        SuccessfulCallback successCallBack = new SuccessfulCallback() {
            @Override
            public void success(InputStream is, long tagId) {

            }

            @Override
            public void success(String reString) {
                // The progress dialog shown before the request is dismissed first on every path. A
                // null body returns right away, which also skips checkVersion.
                dialog.dismiss();
                if (reString == null) {
                    return;
                }
                // entity is parsed only when CodeException.DealCode accepts the response and code
                // is 0. Any other code leaves entity as it was.
                if (CodeException.DealCode(RoomCodeActivity.this, reString)) {
                    try {
                        JSONObject json = new JSONObject(reString);
                        int code = json.optInt("code");
                        if (code == 0) {
                            entity = JsonPaser.parseRoomCode(RoomCodeActivity.this, reString);
                            if (entity != null) {
                                blockAdapter = new BlockAdapter(RoomCodeActivity.this, entity.getSelect());
                                lvZuodong.setAdapter(blockAdapter);
                                // isChoose locks the three fields so their values come only from
                                // list taps. Otherwise they stay editable for free typing.
                                if (entity.isChoose()) {
                                    etZuodong.setEnabled(false);
                                    etDanyuan.setEnabled(false);
                                    etMenpaihao.setEnabled(false);
                                } else {
                                    etZuodong.setEnabled(true);
                                    etDanyuan.setEnabled(true);
                                    etMenpaihao.setEnabled(true);
                                }

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // When DealCode rejects the response, the three text fields are hidden and
                    // entity is not set here.
                    etZuodong.setVisibility(View.GONE);
                    etDanyuan.setVisibility(View.GONE);
                    etMenpaihao.setVisibility(View.GONE);
                }
                // Runs for every non-null response, whatever DealCode returned.
                checkVersion(reString);
            }
        };

        FailCallback failCallBack = new FailCallback() {
            @Override
            public void fail(String msg) {
                // After a network failure entity stays null, so confirm afterwards only closes the
                // screen.
                dialog.dismiss();
                NetTool.showExceptionDialog(RoomCodeActivity.this, msg);
            }
        };
        //默认显示进度条
        dialog.show();

        UrlManager urlManager = new UrlManager(this);
        try {
            //拼接房号接口地址与参数并发起请求
            networkFactory.start(NetworkFactory.GET, urlManager.getRoomCode() + postStr, null, successCallBack, failCallBack);
            Log.i(TAG, urlManager.getRoomCode() + postStr);
        } catch (EallcnNetworkDisableException e) {
            // If the network is disabled the request is never sent, and the exception message is
            // shown instead.
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }
}
