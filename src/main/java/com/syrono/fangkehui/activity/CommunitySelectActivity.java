/*
 * Lets the user choose a district, region and community, either through the adapters on the lvOne,
 * lvTwo and lvThree lists or by typing into a search box, and hands the choice back to the calling
 * screen. onCreate reads the incoming extras and loads a cached district tree from shared
 * preferences as JSON. It then flattens that tree into a searchable list and builds the list
 * adapters. Typing filters the flat list by its spell field. Confirming, tapping a search hit or
 * clearing each packs the choice as a JSON string plus a display value into a result intent under
 * Global.COMMUNITY_SELECT_RESULT, then finishes.
 */
package com.syrono.fangkehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.adapter.AreaAdapter;
import com.syrono.fangkehui.adapter.CommunityAdapter;
import com.syrono.fangkehui.adapter.CommunitySearchAdapter;
import com.syrono.fangkehui.adapter.RegionAdapter;
import com.syrono.fangkehui.adapter.SelectedAdapter;
import com.syrono.fangkehui.entity.CommunityEntity;
import com.syrono.fangkehui.entity.CommunityPostEntity;
import com.syrono.fangkehui.entity.CommunitySearchEntity;
import com.syrono.fangkehui.entity.DistrictEntity;
import com.syrono.fangkehui.entity.RegionEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySelectActivity extends BaseActivity {

	@InjectView(R.id.rl_topcontainer)
	RelativeLayout rlTopcontainer;
	@InjectView(R.id.tv_selected)
	TextView tvSelected;
	@InjectView(R.id.ll_data)
	LinearLayout llData;
	@InjectView(R.id.et_search)
	EditText etSearch;
	@InjectView(R.id.lv_searchresult)
	ListView lvSearchresult;
	@InjectView(R.id.ll_search)
	LinearLayout llSearch;

	@InjectView(R.id.bt_clear)
	Button btClear;
	@InjectView(R.id.tv_line)
	TextView tvLine;
	@InjectView(R.id.ll_back)
	LinearLayout llBack; // 返回
	@InjectView(R.id.iv_right)
	ImageView ivRight;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.lv_one)
	ListView lvOne;
	@InjectView(R.id.lv_two)
	ListView lvTwo;
	@InjectView(R.id.lv_three)
	ListView lvThree;
	@InjectView(R.id.lv_selected)
	ListView lvSelected;
	@InjectView(R.id.ll_selected)
	LinearLayout llSelected;

	/**
	 * Every community in the cached tree as one flat row that carries its district and region
	 * names and ids. initSearchData builds it once, and the search watcher only reads it.
	 */
	private List<CommunitySearchEntity> searchEntity;
	/**
	 * Holds the current search matches. The result list's adapter is built from this same list, so
	 * a clicked position indexes straight into it. It starts empty in initView and is replaced on
	 * each non-empty edit.
	 */
	private List<CommunitySearchEntity> newSearchEntity;
	/**
	 * Static, so one object is shared by all instances of the activity and can be reached from
	 * other classes. initView replaces it with a fresh object on each creation, and the confirm
	 * button reads whatever it holds at click time.
	 */
	public static CommunityPostEntity postEntity;

	private String TAG = "CommunitySelectActivity";
	/**
	 * saveId, name and placeHolder come from the launching intent. They are echoed unchanged into
	 * every result intent and are also passed to the adapters.
	 */
	private String saveId;
	DistrictEntity entity;
	List<String> selectedData;
	AreaAdapter areaAdapter;
	RegionAdapter regionAdapter;
	CommunityAdapter communityAdapter;
	SelectedAdapter selectedAdapter;
	private String name;
	private String placeHolder;
	CommunitySearchAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_communityselect);
		ButterKnife.inject(this);
		initSharePrefrence();
		initView();
		// Read only after initView has filled saveId, name and placeHolder, because initAdapter
		// hands those values to the adapters. The preferences file is named from baseUriA through
		// Utils.dealBaseUri, and its "district" key holds the district tree as JSON.
		String ss = getSharedPreferences(
				Utils.dealBaseUri(baseUriA),
				Context.MODE_PRIVATE).getString("district", null);
		if (!IsNullOrEmpty.isEmpty(ss)) {
			// 拿到数据
			entity = JSON.parseObject(ss, DistrictEntity.class);
		}
		// Without a parsed tree that has at least one district, no search data or adapters are
		// built. lvOne then stays empty, and typing finds nothing because searchEntity remains
		// null.
		if (entity != null) {
			if (entity.getData() != null && entity.getData().size() > 0) {
				initSearchData();
				initAdapter();
			}
		}
		tvRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// On confirm, the JSON carries all six name and id fields even when some are
				// unset. The display value from getSendValue, by contrast, stops at the first
				// empty level.
				Intent intent = new Intent();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("district", postEntity.getDistrict());
					jsonObject.put("district_id", postEntity.getDistrict_id());
					jsonObject.put("region", postEntity.getRegion());
					jsonObject.put("region_id", postEntity.getRegion_id());
					jsonObject.put("community", postEntity.getCommunity());
					jsonObject
							.put("community_id", postEntity.getCommunity_id());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				intent.putExtra("json", jsonObject.toString());
				String sendValue = getSendValue(postEntity);
				intent.putExtra("value", sendValue);
				intent.putExtra("id", saveId);
				intent.putExtra("name", name);
				intent.putExtra("placeHolder", placeHolder);
				setResult(Global.COMMUNITY_SELECT_RESULT, intent);
				finish();
			}
		});
		lvSearchresult.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each search row comes from a community, so unlike confirm the display value
				// joins all three names. For example, district A, region B and community C give
				// "A-B-C".
				Intent intent = new Intent();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject
							.put("district", newSearchEntity.get(position)
									.getDistrict());
					jsonObject.put("district_id", newSearchEntity
							.get(position).getDistrict_id());
					jsonObject
							.put("region", newSearchEntity.get(position)
									.getRegion());
					jsonObject.put("region_id", newSearchEntity.get(position)
							.getRegion_id());
					jsonObject
							.put("community", newSearchEntity.get(position)
									.getCommunity());
					jsonObject.put("community_id", newSearchEntity
							.get(position).getCommunity_id());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				intent.putExtra(
						"value",
						newSearchEntity.get(position).getDistrict()
								+ "-"
								+ newSearchEntity.get(position)
										.getRegion()
								+ "-"
								+ newSearchEntity.get(position)
										.getCommunity());
				intent.putExtra("json", jsonObject.toString());
				intent.putExtra("id", saveId);
				intent.putExtra("name", name);
				intent.putExtra("placeHolder", placeHolder);
				setResult(Global.COMMUNITY_SELECT_RESULT, intent);
				finish();
			}
		});

		etSearch.addTextChangedListener(watcher);
	}

	/**
	 * Builds the display text by joining levels with "-" from the district down, stopping at the
	 * first empty one. District "A", region "B" and an empty community give "A-B". An empty region
	 * gives "A" even if a community is set, and an empty district gives the empty string.
	 */
	private String getSendValue(CommunityPostEntity postEntity) {
		String result = "";
		if (!IsNullOrEmpty.isEmpty(postEntity.getDistrict())) {
			if (!IsNullOrEmpty.isEmpty(postEntity.getRegion())) {
				if (!IsNullOrEmpty.isEmpty(postEntity.getCommunity())) {
					result = postEntity.getDistrict() + "-"
							+ postEntity.getRegion() + "-"
							+ postEntity.getCommunity();
				} else {
					result = postEntity.getDistrict() + "-"
							+ postEntity.getRegion();
				}
			} else {
				result = postEntity.getDistrict();
			}
		}

		return result;

	}

	/**
	 * The same selectedData list and selectedAdapter instance are passed to AreaAdapter, so both
	 * adapters share one list of selections. AreaAdapter also receives lvTwo, lvThree and
	 * tvSelected.
	 */
	private void initAdapter() {

		selectedData = new ArrayList<>();

		selectedAdapter = new SelectedAdapter(this, selectedData, areaAdapter,
				regionAdapter, communityAdapter, entity, saveId, true,
				placeHolder, name);
		lvSelected.setAdapter(selectedAdapter);

		if (entity.getData() != null) {
			areaAdapter = new AreaAdapter(this, entity.getData(), lvTwo,
					lvThree, selectedData, selectedAdapter, true, saveId, true,
					tvSelected, placeHolder, name);
			lvOne.setAdapter(areaAdapter);
			areaAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Must run before the district data is loaded. It reads the intent extras that the adapters
	 * need and creates postEntity and the empty newSearchEntity that the click handlers use.
	 */
	private void initView() {
		saveId = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		placeHolder = getIntent().getStringExtra("placeHolder");
		llBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvRight.setText(getResources().getString(R.string.confirm));
		newSearchEntity = new ArrayList<>();
		// The search panel stays hidden until the watcher sees text.
		llSearch.setVisibility(View.GONE);
		postEntity = new CommunityPostEntity();

		btClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear returns the same result code and keys as confirm, but with every field and
				// the display value set to empty strings, so the caller receives an explicitly
				// empty selection.
				Intent intent = new Intent();
				intent.putExtra("id", saveId);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("district", "");
					jsonObject.put("district_id", "");
					jsonObject.put("region", "");
					jsonObject.put("region_id", "");
					jsonObject.put("community", "");
					jsonObject.put("community_id", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				intent.putExtra("json", jsonObject.toString());
				intent.putExtra("value", "");
				intent.putExtra("name", name);
				intent.putExtra("placeHolder", placeHolder);
				setResult(Global.COMMUNITY_SELECT_RESULT, intent);
				finish();
			}
		});

		etSearch.setHint(getString(R.string.searchcommunityhint));
		// Places the cursor after any text the field already holds.
		etSearch.setSelection(etSearch.getText().length());
	}

	/**
	 * Walks each district, then each of its relevance_region entries, then each region's
	 * relevance_community entries, producing one row per community. For example, two districts
	 * with three and one regions, each region holding two communities, yield eight rows. A
	 * district or region with no communities adds no rows.
	 */
	private void initSearchData() {
		searchEntity = new ArrayList<CommunitySearchEntity>();
		if (entity.getData() != null) {
			if (entity.getData().size() > 0) {
				for (int i = 0; i < entity.getData().size(); i++) {
					String district = entity.getData().get(i).getDistrict();
					String districtId = entity.getData().get(i).getId();
					List<RegionEntity> relevance_region = entity.getData()
							.get(i).getRelevance_region();
					for (int j = 0; j < relevance_region.size(); j++) {
						String region = relevance_region.get(j).getRegion();
						String regionId = relevance_region.get(j).getId();
						List<CommunityEntity> relevance_community = relevance_region
								.get(j).getRelevance_community();
						for (int k = 0; k < relevance_community.size(); k++) {
							CommunitySearchEntity communityentity = new CommunitySearchEntity();
							String community = relevance_community.get(k)
									.getCommunity();
							String communityId = relevance_community.get(k)
									.getId();
							String spell = relevance_community.get(k).getSpell();
							communityentity.setDistrict(district);
							communityentity.setDistrict_id(districtId);
							communityentity.setRegion(region);
							communityentity.setRegion_id(regionId);
							communityentity.setCommunity(community);
							communityentity.setCommunity_id(communityId);
							communityentity.setSpell(spell);
							searchEntity.add(communityentity);
						}
					}

				}
			}
		}
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// The Editable parameter shadows the etSearch field, so the field is reached through
		// CommunitySelectActivity.this. Empty text shows the list panel again and returns early,
		// which leaves the previous matches and adapter in place.
		@Override
		public void afterTextChanged(Editable etSearch) {
			int length = CommunitySelectActivity.this.etSearch.getText()
					.length();
			if (length > 0) {
				llSearch.setVisibility(View.VISIBLE);
				llData.setVisibility(View.GONE);
			} else {
				llSearch.setVisibility(View.GONE);
				llData.setVisibility(View.VISIBLE);
				return;
			}

			newSearchEntity = new ArrayList<>();
			String pinyin = CommunitySelectActivity.this.etSearch.getText()
					.toString();
			if (searchEntity != null && searchEntity.size() > 0) {
				for (int i = 0; i < searchEntity.size(); i++) {
					String str = searchEntity.get(i).getSpell();
					// This is a case-sensitive substring match on spell: typed "bc" matches
					// "abcd", but "BC" does not. Each match is copied into a new entity rather
					// than shared with searchEntity.
					if (str.contains(pinyin)) {
						CommunitySearchEntity entity = new CommunitySearchEntity();
						entity.setCommunity(searchEntity.get(i).getCommunity());
						entity.setDistrict(searchEntity.get(i).getDistrict());
						entity.setDistrict_id(searchEntity.get(i)
								.getDistrict_id());
						entity.setRegion(searchEntity.get(i).getRegion());
						entity.setRegion_id(searchEntity.get(i).getRegion_id());
						entity.setCommunity(searchEntity.get(i).getCommunity());
						entity.setCommunity_id(searchEntity.get(i)
								.getCommunity_id());
						entity.setSpell(searchEntity.get(i).getSpell());
						newSearchEntity.add(entity);
					}
				}
			}
			// Both branches attach a fresh adapter, so a query with no matches replaces earlier
			// results with an empty list instead of leaving them on screen.
			if (newSearchEntity != null && newSearchEntity.size() > 0) {

				searchAdapter = new CommunitySearchAdapter(
						CommunitySelectActivity.this, newSearchEntity);
				lvSearchresult.setAdapter(searchAdapter);
				searchAdapter.notifyDataSetChanged();

			} else {
				newSearchEntity = new ArrayList<>();
				searchAdapter = new CommunitySearchAdapter(
						CommunitySelectActivity.this, newSearchEntity);
				lvSearchresult.setAdapter(searchAdapter);
				searchAdapter.notifyDataSetChanged();
			}
		}
	};
}
