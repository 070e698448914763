/*
 * Turns JSON response text from the server into the app's entity objects for the desktop,
 * application menus, departments, districts, lists, detail pages, navigation bars, reports, exams,
 * maps and login. Most entry points take the raw response string, pass it through
 * CodeException.DealCode with the Activity, parse it with org.json, and fill the result only when
 * the top-level "code" is 0. On a JSONException they call NetTool.showExceptionDialog and then
 * return an empty entity, an empty list or null, depending on the method. Shared helpers do the
 * nested work: parseAction builds the ActionEntity attached to most elements, while parseUnits,
 * parseWidget and parseTemple build reusable pieces. dealDetailData dispatches each detail element
 * by its "type" and recurses for nested detail arrays; all methods are static and the class keeps
 * no fields.
 */
package com.syrono.fangkehui.util;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.ActionDataEntity;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.ApplicationEntity;
import com.syrono.fangkehui.entity.AreaEntity;
import com.syrono.fangkehui.entity.BaseConfigEntity;
import com.syrono.fangkehui.entity.BaseDepartmentEntity;
import com.syrono.fangkehui.entity.BlockEntity;
import com.syrono.fangkehui.entity.BottomBarEntity;
import com.syrono.fangkehui.entity.BottomListBarEntity;
import com.syrono.fangkehui.entity.ButtonEntity;
import com.syrono.fangkehui.entity.CommunityEntity;
import com.syrono.fangkehui.entity.DefineRowEntity;
import com.syrono.fangkehui.entity.DepartmentEntity;
import com.syrono.fangkehui.entity.DepartmentUserEntity;
import com.syrono.fangkehui.entity.DeskMenuEntity;
import com.syrono.fangkehui.entity.DeskSearchEntity;
import com.syrono.fangkehui.entity.DeskTopEntity;
import com.syrono.fangkehui.entity.DetailDataEntity;
import com.syrono.fangkehui.entity.DetailEntity;
import com.syrono.fangkehui.entity.DetailTextEntity;
import com.syrono.fangkehui.entity.DistrictEntity;
import com.syrono.fangkehui.entity.ExamDataEntity;
import com.syrono.fangkehui.entity.ExamEntity;
import com.syrono.fangkehui.entity.GalleryEntity;
import com.syrono.fangkehui.entity.IMEntity;
import com.syrono.fangkehui.entity.ImageEntity;
import com.syrono.fangkehui.entity.LabelEntity;
import com.syrono.fangkehui.entity.LeftTabEntity;
import com.syrono.fangkehui.entity.LineDataEntity;
import com.syrono.fangkehui.entity.ListHeadEntity;
import com.syrono.fangkehui.entity.ListOtherEntity;
import com.syrono.fangkehui.entity.LoginResultEntity;
import com.syrono.fangkehui.entity.MapConDataEntity;
import com.syrono.fangkehui.entity.MapConstructionEntity;
import com.syrono.fangkehui.entity.MapDataMapEntity;
import com.syrono.fangkehui.entity.MapHouseEntity;
import com.syrono.fangkehui.entity.MeEntity;
import com.syrono.fangkehui.entity.MeMenuEntity;
import com.syrono.fangkehui.entity.MenuEntity;
import com.syrono.fangkehui.entity.MixedListDataEntity;
import com.syrono.fangkehui.entity.MixedListEntity;
import com.syrono.fangkehui.entity.MyListDataEntity;
import com.syrono.fangkehui.entity.MyListEntity;
import com.syrono.fangkehui.entity.NavigationEntity;
import com.syrono.fangkehui.entity.NearByMapEntity;
import com.syrono.fangkehui.entity.PhotosEntity;
import com.syrono.fangkehui.entity.PopEntity;
import com.syrono.fangkehui.entity.RadioDataEntity;
import com.syrono.fangkehui.entity.RadioUnitsEntity;
import com.syrono.fangkehui.entity.RegionEntity;
import com.syrono.fangkehui.entity.ReportDataColsEntity;
import com.syrono.fangkehui.entity.ReportDataEntity;
import com.syrono.fangkehui.entity.ReportDataTitleEntity;
import com.syrono.fangkehui.entity.ReportEntity;
import com.syrono.fangkehui.entity.ReportRowsEntity;
import com.syrono.fangkehui.entity.ReportRowsUserEntity;
import com.syrono.fangkehui.entity.ReportUnitsEntity;
import com.syrono.fangkehui.entity.RightBtnEntity;
import com.syrono.fangkehui.entity.RoomCodeEntity;
import com.syrono.fangkehui.entity.RoomCodeSelectEntity;
import com.syrono.fangkehui.entity.RowsEntity;
import com.syrono.fangkehui.entity.SelectHouseEntity;
import com.syrono.fangkehui.entity.SwipeEntity;
import com.syrono.fangkehui.entity.TableEntity;
import com.syrono.fangkehui.entity.TempleEntity;
import com.syrono.fangkehui.entity.TestEntity;
import com.syrono.fangkehui.entity.TestViewEntity;
import com.syrono.fangkehui.entity.TextAreaEntity;
import com.syrono.fangkehui.entity.ToolBarEntity;
import com.syrono.fangkehui.entity.UnitRoomEntity;
import com.syrono.fangkehui.entity.UnitsEntity;
import com.syrono.fangkehui.entity.UserEntity;
import com.syrono.fangkehui.entity.VersionEntity;
import com.syrono.fangkehui.entity.WidgetEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPaser {
	/**
	 * Reads the whole stream as UTF-8, one line at a time, and appends "\n" after every line,
	 * including the last. Because readLine strips line endings, input "a\r\nb" comes back as
	 * "a\nb\n". The reader is closed in the finally block, which also closes the wrapped stream.
	 * An IOException during reading is only printed, and the text gathered up to that point is
	 * returned.
	 */
	public static String intostring(InputStream is) {
		BufferedReader bReader = null;
		try {
			bReader = new BufferedReader(new InputStreamReader(is, "UTF8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String line = "";
		StringBuffer sb = new StringBuffer();
		try {
			while ((line = bReader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	/**
	 * Builds an ActionEntity by copying each flat field with the opt getters, so a missing key
	 * becomes "", 0 or false instead of an error. The argument must be a non-null object, because
	 * every getter is called on it directly. The method recurses in two places: once for the
	 * "action" of each "data" entry and once for a nested top-level "action".
	 */
	public static ActionEntity parseAction(JSONObject json_action) {
		ActionEntity action = new ActionEntity();
		action.setBaseUrl(json_action.optString("baseUrl"));
		action.setToken(json_action.optString("token"));
		action.setType(json_action.optString("type"));
		action.setUri(json_action.optString("uri"));
		action.setBack_index(json_action.optInt("back_index"));
		action.setShow_value(json_action.optString("show_value"));
		action.setPost(json_action.optBoolean("post"));
		action.setMsg(json_action.optString("msg"));
		action.setParam(json_action.optString("param"));
		action.setUri_param(json_action.optString("uri_param"));
		action.setTitle(json_action.optString("title"));
		action.setUrl(json_action.optString("url"));
		action.setContent(json_action.optString("content"));
		action.setImage(json_action.optString("image"));
		action.setRefresh(json_action.optBoolean("refresh"));
		action.setLatitude(json_action.optString("latitude"));
		action.setLongitude(json_action.optString("longitude"));
		action.setSelect(json_action.optString("select"));
		action.setIm_user(json_action.optString("im_user"));
		action.setWater_url(json_action.optString("water_url"));
		action.setWater_pos(json_action.optInt("water_pos"));
		action.setWidth(json_action.optInt("width"));
		action.setWater_tm(json_action.optString("water_tm"));
		action.setImage_width(json_action.optInt("image_width"));
		action.setIsLocation(json_action.optBoolean("isLocation"));
		// The JSON key is "default", but the value is stored through setDefaults.
		action.setDefaults(json_action.optString("default"));
		action.setWidget_id(json_action.optString("widget_id"));
		action.setPlace_hold(json_action.optString("place_hold"));
		action.setForbid_album(json_action.optBoolean("forbid_album"));
		action.setCall_back(json_action.optString("call_back"));
		action.setNo_cut(json_action.optBoolean("no_cut"));
		action.setModalImage(json_action.optString("modalImage"));
		action.setScene(json_action.optInt("scene"));
		action.setTemplate_id(json_action.optString("template_id"));
		action.setReserved(json_action.optString("reserved"));
		action.setOnlyWechat(json_action.optBoolean("onlyWechat"));
		// Both "tels" and "imageArray" go through getList, so these two fields get a non-null list
		// that is empty when the key is missing.
		JSONArray jsonArray = json_action.optJSONArray("imageArray");
		JSONArray tels = json_action.optJSONArray("tels");
		action.setTels(getList(tels));
		action.setImageArray(getList(jsonArray));
		// Each "data" element becomes an ActionDataEntity whose own "action" object is passed
		// straight to parseAction, so every entry is expected to carry one. The list is null when
		// the key is absent and empty when the array exists but has no elements.
		JSONArray data = json_action.optJSONArray("data");
		List<ActionDataEntity> entities = new ArrayList<ActionDataEntity>();
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				JSONObject jasonObject = data.optJSONObject(i);
				ActionDataEntity entity = new ActionDataEntity();
				entity.setName(jasonObject.optString("name"));
				entity.setTitle(jasonObject.optString("title"));
				entity.setPost(jasonObject.optBoolean("post"));
				JSONObject object = jasonObject.optJSONObject("action");
				ActionEntity action_value = parseAction(object);
				entity.setAction(action_value);
				entities.add(entity);
			}
		} else {
			entities = null;
		}
		action.setData(entities);
		ActionEntity action_another = null;
		// optString returns the JSON text of a nested object, and that text is parsed again into a
		// JSONObject. If the text is malformed, the exception is printed and the nested action
		// stays null. Recursion stops at the first level that has no "action" key.
		if (!IsNullOrEmpty.isEmpty(json_action.optString("action"))) {
			try {
				JSONObject json_action2 = new JSONObject(
						json_action.optString("action"));
				action_another = parseAction(json_action2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		action.setAction(action_another);
		List<PhotosEntity> photo_list = new ArrayList<PhotosEntity>();
		// Unlike "data", an empty "photos" array also yields null. For example, "photos":[] stores
		// null, while "data":[] stores an empty list.
		JSONArray photos = json_action.optJSONArray("photos");
		if (photos != null && photos.length() > 0) {
			for (int i = 0; i < photos.length(); i++) {
				PhotosEntity entity = new PhotosEntity();
				JSONObject jasonObject = photos.optJSONObject(i);
				entity.setBig_url(jasonObject.optString("big_url"));
				entity.setDesc(jasonObject.optString("desc"));
				photo_list.add(entity);
			}
		} else {
			photo_list = null;
		}
		action.setPhotos(photo_list);
		return action;
	}

	/**
	 * Turns each array element into text with optString, so a number such as 5 becomes "5" and a
	 * nested object becomes its JSON text. A null array gives an empty list, not null.
	 */
	public static ArrayList<String> getList(JSONArray jsonArray) {
		ArrayList<String> list = new ArrayList<String>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(jsonArray.optString(i));
			}
		}
		return list;
	}

	/**
	 * Collects the name/value pairs from the "data" array of a config response. The result is an
	 * empty list when DealCode rejects the response, when code is non-zero or when the array is
	 * empty. getJSONArray throws if "data" is missing or is not an array; that case goes to the
	 * catch, shows the dialog and returns an empty list, so callers get a list in every path.
	 */
	public static ArrayList<BaseConfigEntity> getBaseConfig(
			Activity context, String data) {
		ArrayList<BaseConfigEntity> configEntities = new ArrayList<BaseConfigEntity>();
		try {
			if (CodeException.DealCode(context, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONArray jsonData = jsonObject.getJSONArray("data");
					if (jsonData != null && jsonData.length() > 0) {
						for (int i = 0; i < jsonData.length(); i++) {
							JSONObject jsonArray = jsonData.optJSONObject(i);
							BaseConfigEntity configEntity = new BaseConfigEntity();
							configEntity.setName(jsonArray.optString("name"));
							configEntity.setValue(jsonArray.optString("value"));
							configEntities.add(configEntity);
						}
					}
				}
			}
			return configEntities;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(context, data, "数据异常");
			e.printStackTrace();
		}
		return new ArrayList<BaseConfigEntity>();
	}

	/**
	 * Fills a DeskTopEntity from the "data" object: search entries, menu entries, the sign and ad
	 * actions, the bell flag and the IM contacts. When DealCode fails, code is non-zero or "data"
	 * is missing, the returned entity is new and nothing has been set on it.
	 */
	public static DeskTopEntity parseDeskTop(Activity context, String data) {
		DeskTopEntity deskTopEntity = new DeskTopEntity();
		try {
			if (CodeException.DealCode(context, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONObject object = jsonObject.optJSONObject("data");
					if (object != null) {
						// Each search entry gets a null action when its "action" is missing or is
						// the empty object "{}"; only a non-empty object goes to parseAction.
						JSONArray jsonArraySearch = object.optJSONArray("search");
						List<DeskSearchEntity> deskSearchObjects = new ArrayList<DeskSearchEntity>();
						if (jsonArraySearch != null && jsonArraySearch.length() > 0) {
							for (int i = 0; i < jsonArraySearch.length(); i++) {
								JSONObject object2 = jsonArraySearch.optJSONObject(i);
								DeskSearchEntity search = new DeskSearchEntity();
								search.setType(object2.optString("type"));
								search.setParam_name(object2.optString("param_name"));
								search.setSelect(object2.optString("select"));
								ActionEntity action = new ActionEntity();
								JSONObject json_action = object2.optJSONObject("action");
								if (json_action != null && json_action.length() > 0) {
									action = parseAction(json_action);
								} else {
									action = null;
								}
								search.setAction(action);
								deskSearchObjects.add(search);
							}
						}
						// The search and menu lists are set even when no entries were read, so
						// these two fields hold empty lists rather than null.
						deskTopEntity.setSearch(deskSearchObjects);
						JSONArray jsonArrayMenu = object.optJSONArray("menu");
						List<DeskMenuEntity> menuObjects = new ArrayList<DeskMenuEntity>();
						if (jsonArrayMenu != null && jsonArrayMenu.length() > 0) {
							for (int j = 0; j < jsonArrayMenu.length(); j++) {
								JSONObject deskMenu = jsonArrayMenu.optJSONObject(j);
								DeskMenuEntity menu = new DeskMenuEntity();
								menu.setId(deskMenu.optString("id"));
								menu.setName(deskMenu.optString("name"));
								menu.setDesc(deskMenu.optString("desc"));
								menu.setIcon(deskMenu.optString("icon"));
								ActionEntity action = new ActionEntity();
								JSONObject json_action = deskMenu.optJSONObject("action");
								if (json_action != null && json_action.length() > 0) {
									action = parseAction(json_action);
								} else {
									action = null;
								}
								menu.setAction(action);
								menuObjects.add(menu);
							}
						}
						deskTopEntity.setMenu(menuObjects);
						ActionEntity sign_action = new ActionEntity();
						JSONObject json_action = object.optJSONObject("sign_action");
						if (json_action != null && json_action.length() > 0) {
							sign_action = parseAction(json_action);
						} else {
							sign_action = null;
						}
						deskTopEntity.setSign_action(sign_action);
						ActionEntity bell_action = new ActionEntity();
						// "showbell" is a plain flag. The action stored with setAd_action comes
						// from the "ad_action" key, and it is null when that object is missing or
						// empty.
						deskTopEntity.setShowbell(object.optBoolean("showbell"));
						JSONObject json_action2 = object.optJSONObject("ad_action");
						if (json_action2 != null && json_action2.length() > 0) {
							bell_action = parseAction(json_action2);
						} else {
							bell_action = null;
						}
						deskTopEntity.setAd_action(bell_action);
						// The IM contact list is set to null when "im" is missing or empty, unlike
						// search and menu, which stay as empty lists.
						JSONArray im_array = object.optJSONArray("im");
						List<IMEntity> im_objects = new ArrayList<IMEntity>();
						if (im_array != null && im_array.length() > 0) {
							for (int j = 0; j < im_array.length(); j++) {
								JSONObject json_action3 = im_array.optJSONObject(j);
								IMEntity im_object = new IMEntity();
								im_object.setAvatar(json_action3.optString("avatar"));
								im_object.setIm_user(json_action3.optString("im_user"));
								im_object.setUsername(json_action3.optString("username"));
								im_objects.add(im_object);
							}
						} else {
							im_objects = null;
						}
						deskTopEntity.setIm(im_objects);
					}
				}
			}
			return deskTopEntity;
		} catch (JSONException e) {
			// A parse failure shows the dialog and returns a fresh DeskTopEntity. Callers can only
			// notice the failure from the empty fields.
			NetTool.showExceptionDialog(context, data, "数据异常");
		}
		return new DeskTopEntity();
	}

	/**
	 * Reads a top-level "data" array of menu groups without calling DealCode and without checking
	 * "code". Each group has a title and a "menu" array. A group's menu list is null when that
	 * array is missing or empty, and the result is an empty list when there are no groups at all.
	 */
	public static List<ApplicationEntity> parseApplication(Activity context,
			String data) {
		List<ApplicationEntity> applicationEntities = new ArrayList<ApplicationEntity>();
		try {
			JSONObject jsonObjectData = new JSONObject(data);
			JSONArray jsonArrayData = jsonObjectData.optJSONArray("data");
			if (jsonArrayData != null && jsonArrayData.length() > 0) {
				for (int i = 0; i < jsonArrayData.length(); i++) {
					JSONObject datas = jsonArrayData.optJSONObject(i);
					ApplicationEntity applicationEntity = new ApplicationEntity();
					applicationEntity.setTitle(datas.optString("title"));
					List<MenuEntity> menuEntityObjects = new ArrayList<MenuEntity>();
					JSONArray jsonArrayMenu = datas.optJSONArray("menu");
					if (jsonArrayMenu != null && jsonArrayMenu.length() > 0) {
						for (int j = 0; j < jsonArrayMenu.length(); j++) {
							JSONObject menu = jsonArrayMenu.optJSONObject(j);
							MenuEntity menuEntity = new MenuEntity();
							menuEntity.setChecked(menu.optBoolean("checked"));
							menuEntity.setIcon(menu.optString("icon"));
							// The item's display name is read from the key "menu", not "name".
							menuEntity.setName(menu.optString("menu"));
							menuEntity.setId(menu.optString("id"));
							menuEntity.setDesc(menu.optString("desc"));
							ActionEntity action = new ActionEntity();
							JSONObject json_action = menu.optJSONObject("action");
							if (json_action != null && json_action.length() > 0) {
								action = parseAction(json_action);
							} else {
								action = null;
							}
							menuEntity.setAction(action);
							menuEntityObjects.add(menuEntity);
						}
					} else {
						menuEntityObjects = null;
					}
					applicationEntity.setMenu(menuEntityObjects);
					applicationEntities.add(applicationEntity);
				}
			}
			return applicationEntities;
		} catch (JSONException e) {
			// This method uses the two-argument showExceptionDialog, with no message text, unlike
			// most other parsers here.
			NetTool.showExceptionDialog(context, data);
			e.printStackTrace();
		}
		return new ArrayList<ApplicationEntity>();
	}

	/**
	 * Reads departments from the nested path data.data, and each element becomes a
	 * BaseDepartmentEntity. The method has three outcomes: the filled list on success, null when
	 * DealCode fails or code is non-zero, and an empty list when getJSONObject or getJSONArray
	 * throws because a level is missing.
	 */
	public static List<BaseDepartmentEntity> parseDataDepartment(
			Activity context, String data) {
		try {
			if (CodeException.DealCode(context, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					JSONArray jsonArray = jsonData.getJSONArray("data");
					List<BaseDepartmentEntity> departmentEntities = new ArrayList<BaseDepartmentEntity>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject department = jsonArray.getJSONObject(i);
						String depatmentName = department.optString("department");
						String category = department.optString("category");
						String department_id = department.optString("department_id");
						departmentEntities.add(new BaseDepartmentEntity(depatmentName,
								category, department_id));
					}
					return departmentEntities;
				}
			}
			return null;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(context, data, "数据异常");
		}
		return new ArrayList<BaseDepartmentEntity>();
	}

	/**
	 * Builds a DepartmentUserEntity from "department_start", the "department" array and the "user"
	 * array. "department" is read with getJSONArray, so a missing key throws and leads to the
	 * dialog and an empty entity. "user" is read with optJSONArray, but its length is taken
	 * directly, so the response is expected to contain that array. The method returns null when
	 * DealCode fails or code is non-zero.
	 */
	public static DepartmentUserEntity parseDepartmentUser(Activity context,
			String data) {
		try {
			if (CodeException.DealCode(context, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					DepartmentUserEntity departmentUserEntity = new DepartmentUserEntity();
					departmentUserEntity.setDepartment_start(jsonData.optString("department_start"));
					JSONArray jsonArrayDepartment = jsonData.getJSONArray("department");
					List<DepartmentEntity> departmentEntities = new ArrayList<DepartmentEntity>();
					if (jsonArrayDepartment != null && jsonArrayDepartment.length() > 0) {
						for (int i = 0; i < jsonArrayDepartment.length(); i++) {
							JSONObject jsonDepartment = jsonArrayDepartment.optJSONObject(i);
							DepartmentEntity departmentEntity = new DepartmentEntity();
							departmentEntity.setId(jsonDepartment.optString("id"));
							departmentEntity.setPid(jsonDepartment.optString("pid"));
							departmentEntity.setDepartment(jsonDepartment.optString("department"));
							departmentEntities.add(departmentEntity);
						}
					}
					departmentUserEntity.setDepartment(departmentEntities);
					JSONArray jsonArrayUser = jsonData.optJSONArray("user");
					List<UserEntity> userEntities = new ArrayList<UserEntity>();
					for (int j = 0; j < jsonArrayUser.length(); j++) {
						JSONObject userjson = jsonArrayUser.optJSONObject(j);
						UserEntity userEntity = new UserEntity();
						userEntity.setId(userjson.optString("id"));
						userEntity.setDepartment_id(userjson.optString("department_id"));
						userEntity.setUsername(userjson.optString("username"));
						userEntity.setTel(userjson.optString("tel"));
						userEntity.setAvatar(userjson.optString("avatar"));
						userEntity.setIm_user(userjson.optString("im_user"));
						userEntities.add(userEntity);
					}
					departmentUserEntity.setUser(userEntities);
					return departmentUserEntity;
				}
			}
			return null;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(context, data, "数据异常");
		}
		return new DepartmentUserEntity();
	}

	/**
	 * Parses room codes. The "select" blocks are read only when "choose" is true; otherwise the
	 * select list stays empty. Each block carries "block", "block_id" and a "unit" array, and
	 * every unit keeps its own "room_code". The method returns null when DealCode fails or code is
	 * non-zero, and a fresh RoomCodeEntity after a parse error.
	 */
	public static RoomCodeEntity parseRoomCode(Activity context, String data) {
		try {
			if (CodeException.DealCode(context, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONObject jsonData = jsonObject.optJSONObject("data");
					RoomCodeEntity roomCodeEntity = new RoomCodeEntity();
					boolean choose = jsonData.optBoolean("choose");
					roomCodeEntity.setChoose(choose);
					List<RoomCodeSelectEntity> selectEntities = new ArrayList<RoomCodeSelectEntity>();
					if (choose) {
						JSONArray jsonArraySelect = jsonData.optJSONArray("select");
						if (jsonArraySelect != null && jsonArraySelect.length() > 0) {
							for (int i = 0; i < jsonArraySelect.length(); i++) {
								RoomCodeSelectEntity selectEntity = new RoomCodeSelectEntity();
								JSONObject jsonSelect = jsonArraySelect.optJSONObject(i);
								String block = jsonSelect.optString("block");
								String block_id = jsonSelect.optString("block_id");
								List<UnitRoomEntity> unitRoomEntities = new ArrayList<UnitRoomEntity>();
								JSONArray jsonArrayUnit = jsonSelect.optJSONArray("unit");
								if (jsonArrayUnit != null && jsonArrayUnit.length() > 0) {
									for (int j = 0; j < jsonArrayUnit.length(); j++) {
										UnitRoomEntity unitRoomEntity = new UnitRoomEntity();
										JSONObject jsonUnit = jsonArrayUnit.optJSONObject(j);
										String unit = jsonUnit.optString("unit");
										String unit_id = jsonUnit.optString("unit_id");
										unitRoomEntity.setRoom_code(jsonUnit.optString("room_code"));
										unitRoomEntity.setUnit_id(unit_id);
										unitRoomEntity.setUnit(unit);
										unitRoomEntities.add(unitRoomEntity);
									}
								}
								selectEntity.setBlock(block);
								selectEntity.setBlock_id(block_id);
								selectEntity.setUnit(unitRoomEntities);
								selectEntities.add(selectEntity);
							}
						}
					}
					roomCodeEntity.setSelect(selectEntities);
					return roomCodeEntity;
				}
			}
			return null;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(context, data, "数据异常");
		}
		return new RoomCodeEntity();
	}

	public static DistrictEntity parseDistrict(Activity context, String data) {
		try {
			if (CodeException.DealCode(context, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					// Chains optJSONObject("data").optJSONArray("data"), so the outer "data"
					// object has to exist for this call chain to run. Only the inner array may be
					// missing, in which case the area list stays empty.
					JSONArray jsonData = jsonObject.optJSONObject("data").optJSONArray("data");
					List<AreaEntity> areaEntities = new ArrayList<AreaEntity>();
					DistrictEntity districtEntity = new DistrictEntity();
					if (jsonData != null && jsonData.length() > 0) {
						// The tree has three levels: district, then "relevance_region", then
						// "relevance_community". For example, one district with two regions, each
						// holding three communities, gives one AreaEntity with two RegionEntity
						// objects, each holding three CommunityEntity objects. Empty or missing
						// arrays at any level leave empty lists, not null.
						for (int i = 0; i < jsonData.length(); i++) {
							AreaEntity areaEntity = new AreaEntity();
							JSONObject jsonQu = jsonData.getJSONObject(i);
							String id = jsonQu.optString("id");
							String district = jsonQu.optString("district");
							areaEntity.setId(id);
							areaEntity.setDistrict(district);
							JSONArray jsonArrayRegion = jsonQu.optJSONArray("relevance_region");
							List<RegionEntity> regionEntities = new ArrayList<RegionEntity>();
							if (jsonArrayRegion != null && jsonArrayRegion.length() > 0) {
								for (int j = 0; j < jsonArrayRegion.length(); j++) {
									RegionEntity regionEntity = new RegionEntity();
									JSONObject jsonRegion = jsonArrayRegion.optJSONObject(j);
									String region_id = jsonRegion.optString("id");
									String district_id = jsonRegion.optString("district_id");
									String region = jsonRegion.optString("region");
									regionEntity.setId(region_id);
									regionEntity.setDistrict_id(district_id);
									regionEntity.setRegion(region);
									JSONArray jsonArrayCommunity = jsonRegion.optJSONArray("relevance_community");
									List<CommunityEntity> communityEntities = new ArrayList<CommunityEntity>();
									if (jsonArrayCommunity != null && jsonArrayCommunity.length() > 0) {
										for (int k = 0; k < jsonArrayCommunity.length(); k++) {
											CommunityEntity communityEntity = new CommunityEntity();
											JSONObject jsonCommunity = jsonArrayCommunity.optJSONObject(k);
											communityEntity.setId(jsonCommunity.optString("id"));
											communityEntity.setCommunity(jsonCommunity.optString("community"));
											communityEntity.setRegion_id(jsonCommunity.optString("region_id"));
											communityEntity.setIf_start(jsonCommunity.optString("if_start"));
											communityEntity.setSpell(jsonCommunity.optString("spell"));
											communityEntities.add(communityEntity);
										}
									}
									regionEntity.setRelevance_community(communityEntities);
									regionEntities.add(regionEntity);
								}
							}
							areaEntity.setRelevance_region(regionEntities);
							areaEntities.add(areaEntity);
						}
					}
					districtEntity.setData(areaEntities);
					return districtEntity;
				}
			}
			return null;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(context, data, "数据异常");
		}
		return new DistrictEntity();
	}

	/**
	 * Unlike parseDataDepartment, the input here is a bare JSON array and is not wrapped in a
	 * code/data envelope, so DealCode is not called. A non-array input or a non-object element
	 * throws, shows the dialog and returns an empty list.
	 */
	public static List<BaseDepartmentEntity> parseDepartment(Context context,
			String data) {
		try {
			JSONArray jsonArray = new JSONArray(data);
			List<BaseDepartmentEntity> departmentEntities = new ArrayList<BaseDepartmentEntity>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsondata = jsonArray.getJSONObject(i);
				String department = jsondata.optString("department");
				String category = jsondata.optString("category");
				String department_id = jsondata.optString("department_id");
				departmentEntities.add(new BaseDepartmentEntity(department,
						category, department_id));
			}
			return departmentEntities;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(context, data, "数据异常");
		}
		return new ArrayList<BaseDepartmentEntity>();
	}

	/**
	 * 测试数据
	 * 
	 * @param data
	 * @return
	 */
	public static TestEntity parseTestEntity(Activity activity, String data) {
		// The code and remind flags, the widget groups, the navigation and the version are set
		// only when DealCode passes and code is 0; otherwise an empty TestEntity is returned.
		// Navigation is parsed only when its text is non-empty and is null otherwise. Version is
		// always handed to parseVersion, which copes with empty text itself.
		TestEntity tmEntity = new TestEntity();
		List<TestViewEntity> tEntities = new ArrayList<TestViewEntity>();
		NavigationEntity navigationEntity = new NavigationEntity();
		VersionEntity versionEntity = new VersionEntity();
		try {
			if (CodeException.DealCode(activity, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					boolean remind = jsonObject.optBoolean("remind");
					tmEntity.setCode(code);
					tmEntity.setRemind(remind);
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						// Only a non-empty "data" array goes to parseData; otherwise the entity
						// keeps the empty list created above.
						tEntities = parseData(jsonArray);
					}
					tmEntity.setData(tEntities);
					String navigation_string = jsonObject.optString("Navigation");
					if (!IsNullOrEmpty.isEmpty(navigation_string)) {
						navigationEntity = parseNavigation(activity,
								jsonObject.optString("Navigation"));
					} else {
						navigationEntity = null;
					}
					tmEntity.setNavigation(navigationEntity);
					versionEntity = parseVersion(activity,
							jsonObject.optString("version"));
					tmEntity.setVersion(versionEntity);
				}
			}

		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, data, "数据异常");
			tmEntity = new TestEntity();
		}
		return tmEntity;
	}

	/**
	 * 单个widget数据
	 * 
	 * @param object
	 * @return
	 */
	public static WidgetEntity parseSingleWidget(JSONObject object) {
		// Turns one widget object into a WidgetEntity, and a null argument returns null. Missing
		// strings become "", missing numbers 0 and missing flags false. The "action" becomes null
		// unless it is a non-empty object.
		WidgetEntity wEntity = new WidgetEntity();
		if (object != null) {
			String id = object.optString("id");
			String widget = object.optString("widget");
			String rule = object.optString("rule");
			String gap = object.optString("gap");
			String unit = object.optString("unit");
			String placeholder = object.optString("placeholder");
			String value = object.optString("value");
			boolean is_must = object.optBoolean("is_must");
			boolean is_auto = object.optBoolean("is_auto");
			String select = object.optString("select");
			int height = object.optInt("height");
			String uri = object.optString("uri");
			String name = object.optString("name");
			String uri_param = object.optString("uri_param");
			int img_nm = object.optInt("image_num");
			int width = object.optInt("width");
			// An "image_num" of 0, including a missing key, is stored as 1, so a widget asks for
			// at least one image. For example, an absent key gives 1, while 3 is kept as 3.
			if (img_nm == 0) {
				img_nm = 1;
			}
			int image_width = object.optInt("image_width");
			boolean forbid_album = object.optBoolean("forbid_album");
			JSONObject jsonObject = object.optJSONObject("action");
			ActionEntity action = new ActionEntity();
			if (jsonObject != null && jsonObject.length() > 0) {
				action = parseAction(jsonObject);
			} else {
				action = null;
			}
			wEntity.setWidth(width);
			wEntity.setId(id);
			wEntity.setWidget(widget);
			wEntity.setRule(rule);
			wEntity.setGap(gap);
			wEntity.setUnit(unit);
			wEntity.setPlaceholder(placeholder);
			wEntity.setValue(value);
			wEntity.setIs_must(is_must);
			wEntity.setIs_auto(is_auto);
			wEntity.setSelect(select);
			wEntity.setHeight(height);
			wEntity.setUri(uri);
			wEntity.setName(name);
			wEntity.setUri_param(uri_param);
			wEntity.setImage_num(img_nm);
			wEntity.setForbid_album(forbid_album);
			wEntity.setImage_width(image_width);
			wEntity.setAction(action);
		} else {
			wEntity = null;
		}
		return wEntity;
	}

	/**
	 * 获取多个widget数据
	 * 
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	public static List<WidgetEntity> parseWidget(JSONArray jsonArray)
			throws JSONException {
		// Returns null, not an empty list, when the array is missing or empty, so callers that
		// store the result directly (such as SearchBar) get null in that case. getJSONObject
		// throws if an element is not an object, and that exception goes to the caller.
		List<WidgetEntity> widgetEntities = null;
		if (jsonArray != null && jsonArray.length() > 0) {
			widgetEntities = new ArrayList<WidgetEntity>();
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject object = jsonArray.getJSONObject(j);
				WidgetEntity wEntity = parseSingleWidget(object);
				widgetEntities.add(wEntity);
			}
		}
		return widgetEntities;
	}

	/**
	 * 获取units数据
	 * 
	 * @param jsonArray_units
	 * @return
	 * @throws JSONException
	 */
	public static List<UnitsEntity> parseUnits(JSONArray jsonArray_units)
			throws JSONException {
		// Builds display units for rows, menus and detail elements. Like parseWidget, it returns
		// null when the array is missing or empty. A null or empty "action" gives a null action on
		// the unit.
		List<UnitsEntity> unitsEntities = null;
		if (jsonArray_units != null && jsonArray_units.length() > 0) {
			unitsEntities = new ArrayList<UnitsEntity>();
			for (int j = 0; j < jsonArray_units.length(); j++) {
				JSONObject object = jsonArray_units.getJSONObject(j);
				String id = object.optString("id");
				String text = object.optString("text");
				boolean link = object.optBoolean("link");
				boolean bold = object.optBoolean("font_bold");
				int font_size = object.optInt("font_size");
				int width = object.optInt("width");
				int height = object.optInt("height");
				boolean full_width = object.optBoolean("full_width");
				String font_color = object.optString("font_color");
				// Any color that is not exactly "#" plus six characters is replaced with
				// "#4a4a4a". For example, "#fff" and "red" are replaced, while "#1a2b3c" is kept.
				if (font_color.equals("") || !font_color.startsWith("#")
						|| font_color.length() != 7) {
					font_color = "#4a4a4a";
				}
				String align = object.optString("align");
				// An empty "align" defaults to "left".
				if (align.equals("")) {
					align = "left";
				}
				boolean is_tag = object.optBoolean("is_tag");
				// "enabled" stays null unless the unit's serialized JSON contains the text
				// "enabled" anywhere, including inside values of other keys. This keeps "absent"
				// (null) apart from "present but empty" (""). dealTempleKey later reads this value
				// for button rows.
				String enabled = null;
				if (object.toString().contains("enabled")) {
					enabled = object.optString("enabled");
				}
				int icon_width = object.optInt("icon_width");
				String icon_uri = object.optString("icon_uri");
				boolean icon = object.optBoolean("icon");
				boolean img = object.optBoolean("img");
				JSONObject json_action = object.optJSONObject("action");
				ActionEntity action = new ActionEntity();
				if (json_action != null && json_action.length() > 0) {
					action = parseAction(json_action);
				} else {
					action = null;
				}
				// The UnitsEntity constructor is positional. Any change to its parameter order
				// must be mirrored here, because many arguments share the same type and a swap
				// would still compile.
				unitsEntities.add(new UnitsEntity(font_color, id, align, text,
						action, is_tag, enabled, link, font_size, full_width,
						width, height, bold, icon, icon_width, icon_uri, img));
			}
		}
		return unitsEntities;
	}

	/**
	 * 输入控件分组数据
	 * 
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	public static List<TestViewEntity> parseData(JSONArray jsonArray)
			throws JSONException {
		// Each group's "widget" value is read as text and parsed again into an array. A group
		// without "widget" gives "", which new JSONArray rejects with a JSONException that goes to
		// the caller. Groups with an empty widget array get a null widget list from parseWidget.
		List<WidgetEntity> widgetEntities = new ArrayList<WidgetEntity>();
		List<UnitsEntity> unitsEntities = new ArrayList<UnitsEntity>();
		List<TestViewEntity> viewEntities = new ArrayList<TestViewEntity>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			String title = json.optString("title");
			String gap = json.optString("gap");
			JSONArray jsonArray_widget = new JSONArray(json.optString("widget"));
			widgetEntities = parseWidget(jsonArray_widget);
			viewEntities.add(new TestViewEntity(title, gap, widgetEntities));
		}
		return viewEntities;
	}

	/**
	 * 我的列表数据
	 * 
	 * @param data
	 * @return
	 */
	public static MyListEntity parseMyList(Context context, String data) {
		// Does not call DealCode; it stores "code" and "remind" whatever their values. The list
		// data comes from parseMylistData, which parses the same response text again. Navigation
		// is null when its text is empty. SearchBar is null when the key is missing, because
		// parseWidget returns null. A JSONException shows the dialog and returns a fresh
		// MyListEntity.
		MyListEntity myListEntity = new MyListEntity();
		MyListDataEntity listDataEntity = new MyListDataEntity();
		NavigationEntity navigationEntity = new NavigationEntity();
		VersionEntity versionEntity = new VersionEntity();
		List<WidgetEntity> searchBar = new ArrayList<WidgetEntity>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			//返回码
			int code = jsonObject.optInt("code");
			//弹窗提示
			boolean remind = jsonObject.optBoolean("remind");
			myListEntity.setCode(code);
			myListEntity.setRemind(remind);
			
			listDataEntity = parseMylistData(context, data);
			myListEntity.setData(listDataEntity);
			String navigation_string = jsonObject.optString("Navigation");
			if (!IsNullOrEmpty.isEmpty(navigation_string)) {
				navigationEntity = parseNavigation(context,
						jsonObject.optString("Navigation"));
			} else {
				navigationEntity = null;
			}
			myListEntity.setNavigation(navigationEntity);
			versionEntity = parseVersion(context, jsonObject.optString("version"));
			myListEntity.setVersion(versionEntity);
			
			JSONArray search_array = jsonObject.optJSONArray("SearchBar");
			searchBar = parseWidget(search_array);
			myListEntity.setSearchBar(searchBar);
		} catch (JSONException e) {
			NetTool.showExceptionDialog(context, data, "数据异常");
			myListEntity = new MyListEntity();
		}
		return myListEntity;
	}

	/**
	 * 混合列表数据
	 * 
	 * @param activity
	 * @param data
	 * @return
	 */
	public static MixedListEntity parseMixedList(Activity activity, String data) {
		// Follows the same order as parseMyList but keeps no "remind" flag and builds its data
		// with parseMixedDataList. After a JSONException this method returns null, not an empty
		// entity, so callers must check for null.
		List<WidgetEntity> searchBar = new ArrayList<WidgetEntity>();
		MixedListEntity mixedListEntity = new MixedListEntity();
		try {
			JSONObject jsonObject = new JSONObject(data);
			//返回码
			int code =  jsonObject.optInt("code");
			mixedListEntity.setCode(code);
			
			MixedListDataEntity listDataEntity = parseMixedDataList(activity, data);
			mixedListEntity.setData(listDataEntity);
			
			String navigation_string = jsonObject.optString("Navigation");
			NavigationEntity navigationEntity = null;
			if (!IsNullOrEmpty.isEmpty(navigation_string)) {
				navigationEntity =parseNavigation(activity, jsonObject.optString("Navigation"));
			}
			mixedListEntity.setNavigation(navigationEntity);
			
			VersionEntity versionEntity = parseVersion(activity, jsonObject.optString("version"));
			mixedListEntity.setVersion(versionEntity);
			
			JSONArray search_array = jsonObject.optJSONArray("SearchBar");
			searchBar = parseWidget(search_array);
			mixedListEntity.setSearchBar(searchBar);
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, data, "数据异常");
			mixedListEntity = null;
		}
		return mixedListEntity;
	}

	/**
	 * 处理template 模板格式
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static List<List<TempleEntity>> dealTemple(Context context,
			JSONObject jsonObject) throws JSONException {
		// Collects up to five template groups from the keys "temple" through "temple5". The first
		// group is added unconditionally, even when parseTemple returns null. Each later key is
		// read only if the one before it produced a non-empty list. For example, with "temple",
		// "temple2" and "temple4" present but "temple3" missing, the result holds two groups and
		// "temple4" is never read.
		List<List<TempleEntity>> templeEntities = new ArrayList<List<TempleEntity>>();
		JSONArray jsonArray = jsonObject.optJSONArray("temple");
		List<TempleEntity> templeEntity = new ArrayList<TempleEntity>();
		// The Context is cast to Activity for parseTemple, so callers must pass an Activity or a
		// ClassCastException follows.
		templeEntity = parseTemple((Activity) context, jsonArray);
		templeEntities.add(templeEntity);
		JSONArray jsonArray2 = jsonObject.optJSONArray("temple2");
		List<TempleEntity> templeEntity2 = new ArrayList<TempleEntity>();
		templeEntity2 = parseTemple((Activity) context, jsonArray2);
		if (templeEntity2 != null && templeEntity2.size() > 0) {
			templeEntities.add(templeEntity2);
			JSONArray jsonArray3 = jsonObject.optJSONArray("temple3");
			List<TempleEntity> templeEntity3 = new ArrayList<TempleEntity>();
			templeEntity3 = parseTemple((Activity) context, jsonArray3);
			if (templeEntity3 != null && templeEntity3.size() > 0) {
				templeEntities.add(templeEntity3);
				JSONArray jsonArray4 = jsonObject.optJSONArray("temple4");
				List<TempleEntity> templeEntity4 = new ArrayList<TempleEntity>();
				templeEntity4 = parseTemple((Activity) context, jsonArray4);
				if (templeEntity4 != null && templeEntity4.size() > 0) {
					templeEntities.add(templeEntity4);
					JSONArray jsonArray5 = jsonObject.optJSONArray("temple5");
					List<TempleEntity> templeEntity5 = new ArrayList<TempleEntity>();
					templeEntity5 = parseTemple((Activity) context, jsonArray5);
					if (templeEntity5 != null && templeEntity5.size() > 0) {
						templeEntities.add(templeEntity5);
					}
				}
			}
		}
		return templeEntities;
	}

	/**
	 * 混合列表数据
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	private static MixedListDataEntity parseMixedDataList(
			Context context, String data) {
		// The response's "data" value is read as text and parsed again, so it must be a JSON
		// object. When "frame_line_color" is empty, the default is the R.color.lineColor resource;
		// its int value is stored as decimal text, not as a "#rrggbb" string. A JSONException
		// shows the dialog and returns null, and parseMixedList stores that null as its data.
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONObject object = new JSONObject(jsonObject.optString("data"));
			MixedListDataEntity listDataEntity = new MixedListDataEntity();
			listDataEntity.setUri(object.optString("uri"));
			listDataEntity.setUri_param(object.optString("uri_param"));
			listDataEntity.setFrame_background_color(object.optString("frame_background_color"));
			if (!IsNullOrEmpty.isEmpty(object.optString("frame_line_color"))) {
				listDataEntity.setFrame_line_color(object
						.optString("frame_line_color"));
			} else {
				listDataEntity.setFrame_line_color(context.getResources()
						.getColor(R.color.lineColor) + "");
			}
			listDataEntity.setGap_left(object.optInt("gap_left"));
			listDataEntity.setGap_top(object.optInt("gap_top"));
			listDataEntity.setIs_frame(object.optBoolean("is_frame"));
			listDataEntity.setPage(object.optInt("page"));
			listDataEntity.setPage_size(object.optInt("page_size"));
			// The presence test is a substring match over the whole data object text. When that
			// text contains "swipe" but the array is missing or empty, setSwipe is not called at
			// all; setSwipe(null) is called only when the text has no "swipe" anywhere.
			if (object.toString().contains("swipe")) {
				JSONArray swipe_array = object.optJSONArray("swipe");
				if (swipe_array != null && swipe_array.length() > 0) {
					ArrayList<SwipeEntity> swipes = new ArrayList<SwipeEntity>();
					for (int i = 0; i < swipe_array.length(); i++) {
						JSONObject jasonObject = swipe_array.getJSONObject(i);
						SwipeEntity swipeEntity = new SwipeEntity();
						swipeEntity.setTitle(jasonObject.optString("title"));
						// Each swipe item's "action" is passed straight to parseAction, so every
						// swipe item must carry an action object. A missing background color
						// defaults to "#ff0000" and a missing font color to "#ffffff".
						ActionEntity action = parseAction(jasonObject
								.optJSONObject("action"));
						swipeEntity.setAction(action);
						if (!IsNullOrEmpty.isEmpty(jasonObject
								.optString("background_color"))) {
							swipeEntity.setBackground_color(jasonObject
									.optString("background_color"));
						} else {
							swipeEntity.setBackground_color("#ff0000");
						}
						if (!IsNullOrEmpty.isEmpty(jasonObject
								.optString("font_color"))) {
							swipeEntity.setFont_color(jasonObject
									.optString("font_color"));
						} else {
							swipeEntity.setFont_color("#ffffff");
						}
						swipes.add(swipeEntity);
					}
					listDataEntity.setSwipe(swipes);
				}
			} else {
				listDataEntity.setSwipe(null);
			}
			JSONObject jsonObject_click = object.optJSONObject("click");
			if (jsonObject_click != null && jsonObject_click.length() > 0) {
				// The click action is taken from the nested "action" object inside "click", not
				// from "click" itself. It is parsed only when "click" is a non-empty object.
				ActionEntity action = parseAction(jsonObject_click
						.optJSONObject("action"));
				listDataEntity.setClick(action);
			} else {
				listDataEntity.setClick(null);
			}
			return listDataEntity;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(context, data, "数据异常");
			return null;
		}
	}

	/**
	 * 我的列表数据
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	private static MyListDataEntity parseMylistData(
			Context context, String data) {
		// Mirrors parseMixedDataList but also fills the template groups through dealTemple and has
		// no frame or paging fields. On a JSONException it returns an empty MyListDataEntity, not
		// null.
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONObject object = new JSONObject(jsonObject.optString("data"));
			MyListDataEntity listDataEntity = new MyListDataEntity();
			listDataEntity.setUri(object.optString("uri"));
			listDataEntity.setUri_param(object.optString("uri_param"));
			List<List<TempleEntity>> templeEntities = dealTemple(context, object);
			listDataEntity.setTemples(templeEntities);
			if (object.toString().contains("swipe")) {
				JSONArray jsonArray_swipe = object.optJSONArray("swipe");
				if (jsonArray_swipe != null && jsonArray_swipe.length() > 0) {
					ArrayList<SwipeEntity> list = new ArrayList<SwipeEntity>();
					for (int i = 0; i < jsonArray_swipe.length(); i++) {
						JSONObject jasonObject = jsonArray_swipe
								.getJSONObject(i);
						SwipeEntity swipeEntity = new SwipeEntity();
						swipeEntity.setTitle(jasonObject.optString("title"));
						ActionEntity action = new ActionEntity();
						action = parseAction(jasonObject
								.optJSONObject("action"));
						swipeEntity.setAction(action);
						if (!IsNullOrEmpty.isEmpty(jasonObject
								.optString("background_color"))) {
							swipeEntity.setBackground_color(jasonObject
									.optString("background_color"));
						} else {
							swipeEntity.setBackground_color("#ff0000");
						}
						if (!IsNullOrEmpty.isEmpty(jasonObject
								.optString("font_color"))) {
							swipeEntity.setFont_color(jasonObject
									.optString("font_color"));
						} else {
							swipeEntity.setFont_color("#ffffff");
						}
						list.add(swipeEntity);
					}
					listDataEntity.setSwipe(list);
				}
			} else {
				listDataEntity.setSwipe(null);
			}
			JSONObject click = object.optJSONObject("click");
			if (click != null && click.length() > 0) {
				ActionEntity action = new ActionEntity();
				action = parseAction(click.optJSONObject("action"));
				listDataEntity.setClick(action);
			} else {
				listDataEntity.setClick(null);
			}
			return listDataEntity;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(context, data, "数据异常");
		}
		return new MyListDataEntity();
	}

	/**
	 * 处理template 模板格式
	 * 
	 * @param jsonArray_temple
	 * @return
	 */
	public static List<TempleEntity> parseTemple(Activity activity,
			JSONArray jsonArray_temple) throws JSONException {
		// Returns null, not an empty list, when the array is missing or empty; dealTemple relies
		// on this to stop. Only templates whose "type" is "text" get rows; every other type gets
		// null rows. A non-object element makes getJSONObject throw, and that exception goes to
		// the caller.
		List<TempleEntity> templeEntities = new ArrayList<TempleEntity>();
		if (jsonArray_temple != null && jsonArray_temple.length() != 0) {
			for (int i = 0; i < jsonArray_temple.length(); i++) {
				JSONObject template_object = jsonArray_temple.getJSONObject(i);
				// type： text,image
				String type = template_object.optString("type");
				// full_width,占满一行
				boolean full_width = template_object.optBoolean("full_width");
				boolean limit_wrap = template_object.optBoolean("limit_wrap");
				// 宽度
				int width = template_object.optInt("width");
				// 文字行数，默认为1
				int text_num = template_object.optInt("text_num");
				// A "text_num" of 0 or below, including a missing key, becomes 1, so a text
				// template shows at least one line.
				if (text_num <= 1) {
					text_num = 1;
				}
				// 高度
				int height = template_object.optInt("height");
				// 前景图的宽度
				int frontImageWidth = template_object.optInt("frontImage_width");
				// 前景图的高度
				int frontImageHeight = template_object.optInt("frontImage_height");
				// id，当type为image时使用
				String id = template_object.optString("id");
				// 是否使用图片圆角
				boolean circular = template_object.optBoolean("circular");
				// true 表示圆形，false表示文字水平垂直居中
				boolean round_text = template_object.optBoolean("round_text");
				// 背景颜色
				String back_ground = template_object.optString("back_ground");
				// 文字大小
				int font_size = template_object.optInt("font_size");
				// A font size of 0 or a missing font size becomes 16, and an empty font color
				// becomes "#ffffff".
				if (IsNullOrEmpty.isEmpty(font_size + "") || font_size == 0) {
					font_size = 16;
				}
				// 文字颜色
				String font_color = template_object.optString("font_color");
				if (IsNullOrEmpty.isEmpty(font_color)) {
					font_color = "#ffffff";
				}
				// true 表示加粗展示文字
				boolean font_blod = template_object.optBoolean("font_blod");
				// 圆形时为半径，非圆形时为圆角
				int radius = template_object.optInt("radius");
				int v_top = template_object.optInt("v_top");
				List<RowsEntity> rowsEntities = new ArrayList<RowsEntity>();
				// action
				ActionEntity action = new ActionEntity();
				JSONObject json_action = template_object.optJSONObject("action");
				if (json_action != null && json_action.length() > 0) {
					action = parseAction(json_action);
				} else {
					action = null;
				}
				// A "text" template is expected to carry a "rows" array, because its length is
				// read without a null check.
				if (type.equals("text")) {
					JSONArray jsonArray_rows = template_object
							.optJSONArray("rows");
					// 处理rows
					for (int j = 0; j < jsonArray_rows.length(); j++) {
						JSONObject rows_object = jsonArray_rows.getJSONObject(j);
						int rows_font_size = rows_object.optInt("font_size");
						if (IsNullOrEmpty.isEmpty(rows_font_size + "")
								|| rows_font_size == 0) {
							rows_font_size = 16;
						}
						boolean is_progress = rows_object
								.optBoolean("is_progress");
						String rows_font_color = rows_object
								.optString("font_color");
						String rows_id = rows_object.optString("id");
						boolean can_wrap = false;
						// "can_wrap" is read only if the row's JSON text contains that word;
						// otherwise it stays false. The same row font default of 16 applies for 0.
						if (rows_object.toString().contains("can_wrap")) {
							can_wrap = rows_object.optBoolean("can_wrap");
						}
						String rows_type = rows_object.optString("type");
						// An empty row type becomes "text". dealTempleKey gives special treatment
						// to rows typed "button" and "progress".
						if (rows_type.equals("")) {
							rows_type = "text";
						}
						JSONArray jsonArray_units = rows_object
								.optJSONArray("units");
						List<UnitsEntity> units = new ArrayList<UnitsEntity>();
						units = parseUnits(jsonArray_units);
						rowsEntities.add(new RowsEntity(rows_font_size,
								can_wrap, rows_type, rows_id, rows_font_color,
								is_progress, units));
					}
				} else {
					rowsEntities = null;
				}
				// The TempleEntity constructor is positional, with many int and boolean arguments
				// next to each other, so any change to its order must be mirrored here.
				templeEntities.add(new TempleEntity(text_num, type, full_width,
						rowsEntities, width, height, id, circular, round_text,
						back_ground, font_size, font_blod, radius, limit_wrap,
						v_top, font_color, action,frontImageWidth,frontImageHeight));
			}
			return templeEntities;
		}
		return null;
	}

	/**
	 * Reads data.data as an array of arrays, and each inner array becomes one list through
	 * dealDetailData. The outer "data" value is skipped when it is empty or exactly "{}". The
	 * method returns an empty list when DealCode fails or code is non-zero, and null after a
	 * JSONException.
	 */
	public static List<List<DetailDataEntity>> parseMixedListData(
			Activity context, String data) {
		List<List<DetailDataEntity>> listDetailDatas = new ArrayList<List<DetailDataEntity>>();
		try {
			if (CodeException.DealCode(context, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					String data_string = jsonObject.optString("data");
					if (!IsNullOrEmpty.isEmpty(data_string)
							&& !data_string.equals("{}")) {
						JSONObject jData = jsonObject.optJSONObject("data");
						JSONArray jsonArray = jData.optJSONArray("data");
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								listDetailDatas.add(dealDetailData(context,
										jsonArray.optJSONArray(i)));
							}
						}
					}

				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(context, data, "数据异常");
			e.printStackTrace();
			return null;
		}
		return listDetailDatas;
	}

	/**
	 * 按keys把列表数据解析为map
	 * 
	 * @param data
	 * @param keys
	 * @return
	 */
	public static List<Map<String, Object>> parseListMap(Activity context,
			String data, List<String> keys) {
		// Turns each element of data.data into a map. Every requested key maps to its string
		// value, or "" when missing, and three button flags are added as Booleans. For example,
		// with keys ["name","id"] and the element {"name":"A","btn_delete":true}, the map is
		// name="A", id="", btn_confirm=false, btn_cancel=false, btn_delete=true.
		try {
			if (CodeException.DealCode(context, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONObject jData = jsonObject.optJSONObject("data");
					if (jData != null) {
						JSONArray jsonArray_data = jData.optJSONArray("data");
						List<Map<String, Object>> mapLists = new ArrayList<Map<String, Object>>();
						// The inner "data" array is expected when the "data" object exists,
						// because its length is read without a check.
						for (int i = 0; i < jsonArray_data.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							JSONObject json2 = jsonArray_data.optJSONObject(i);
							for (int j = 0; j < keys.size(); j++) {
								map.put(keys.get(j), json2.optString(keys.get(j)));
							}
							map.put("btn_confirm",
									json2.optBoolean("btn_confirm"));
							map.put("btn_cancel",
									json2.optBoolean("btn_cancel"));
							map.put("btn_delete",
									json2.optBoolean("btn_delete"));
							mapLists.add(map);
						}
						return mapLists;
					}
				}

			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(context, data, "数据异常");
			return new ArrayList<Map<String, Object>>();
		}
		// Null is returned when DealCode fails, code is non-zero or "data" is not an object; an
		// empty list is returned only after a parse error.
		return null;
	}

	/**
	 * 按keys把数组数据解析为map
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> parseListMap(Activity context,
			JSONArray jsonArray_data, List<String> keys) {
		// Works like the string overload but takes the array directly, so it does no code check
		// and does not show a dialog. A null or empty array gives an empty list, and each element
		// must be an object because optJSONObject results are used without a check.
		List<Map<String, Object>> mapLists = new ArrayList<Map<String, Object>>();
		if (jsonArray_data != null && jsonArray_data.length() > 0) {
			for (int i = 0; i < jsonArray_data.length(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject json2 = jsonArray_data.optJSONObject(i);
				for (int j = 0; j < keys.size(); j++) {
					map.put(keys.get(j), json2.optString(keys.get(j)));
				}
				map.put("btn_confirm", json2.optBoolean("btn_confirm"));
				map.put("btn_cancel", json2.optBoolean("btn_cancel"));
				map.put("btn_delete", json2.optBoolean("btn_delete"));
				mapLists.add(map);
			}
		}
		return mapLists;
	}

	/**
	 * 按keys把单个对象解析为map
	 * 
	 * @param data
	 * @param keys
	 * @return
	 */
	public static Map<String, Object> parseMap(String data, List<String> keys) {
		// Builds one flat map of string values for the given keys, with "" for any key that is
		// missing. Invalid JSON is only printed, with no dialog, and the map returned then holds
		// whatever was filled before the failure, usually nothing.
		JSONObject jsonObject = null;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			jsonObject = new JSONObject(data);
			for (int i = 0; i < keys.size(); i++) {
				map.put(keys.get(i), jsonObject.optString(keys.get(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Builds the navigation bar from its JSON text: title, colors, the back-limit and hidden-line
	 * flags, the back action and an optional right button. An empty background color defaults to
	 * "#fafafa". A JSONException shows the dialog and returns a fresh NavigationEntity, not null.
	 */
	public static NavigationEntity parseNavigation(Context context,
			String data) {
		NavigationEntity nEntity = new NavigationEntity();
		RightBtnEntity rEntity = new RightBtnEntity();
		ActionEntity action = new ActionEntity();
		List<BottomBarEntity> bottomBarEntities = new ArrayList<BottomBarEntity>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			String title = jsonObject.optString("title");
			String background_color = jsonObject
					.optString("background_color");
			if (IsNullOrEmpty.isEmpty(background_color)) {
				background_color = "#fafafa";
			}
			nEntity.setBackground_color(background_color);
			String main_color = jsonObject.optString("main_color");
			nEntity.setMain_color(main_color);
			boolean limit_back = jsonObject.optBoolean("limit_back");
			nEntity.setTitle(title);
			nEntity.setLimit_back(limit_back);
			boolean hidden_line = jsonObject.optBoolean("hidden_line");
			nEntity.setHidden_line(hidden_line);
			JSONObject back_action = jsonObject.optJSONObject("back_action");
			action = new ActionEntity();
			if (back_action != null && back_action.length() > 0) {
				action = parseAction(back_action);
			} else {
				action = null;
			}
			nEntity.setBack_action(action);
			// Whether a right button exists is decided by a substring match for "rightBtn" over
			// the whole navigation text. When it matches, "rightBtn" is read as text and parsed
			// again, so it has to be a JSON object.
			if (jsonObject.toString().contains("rightBtn")) {
				JSONObject jsonObject_rightBtn = new JSONObject(
						jsonObject.optString("rightBtn"));
				rEntity.setTitle(jsonObject_rightBtn.optString("title"));
				rEntity.setIcon(jsonObject_rightBtn.optString("icon"));
				// If the button's text contains "action", that value is parsed as the button's
				// action. Otherwise an ActionEntity is built that holds only the button's "uri".
				if (jsonObject_rightBtn.toString().contains("action")) {
					rEntity.setAction(parseAction(new JSONObject(
							jsonObject_rightBtn.optString("action"))));
				} else {
					// optString returns "" rather than null for a missing key, so a button without
					// an action still gets an ActionEntity, with an empty uri when "uri" is
					// absent.
					if (jsonObject_rightBtn.optString("uri") != null) {
						ActionEntity action_rightBtn = new ActionEntity();
						action_rightBtn.setUri(jsonObject_rightBtn.optString("uri"));
						rEntity.setAction(action_rightBtn);
					} else {
						rEntity.setAction(null);
					}
				}
				nEntity.setRightBtn(rEntity);
			} else {
				nEntity.setRightBtn(null);
			}
			return nEntity;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(context, data, "数据异常");
		}
		return new NavigationEntity();
	}

	/**
	 * 版本信息
	 * 
	 * @param data
	 * @return
	 */
	public static VersionEntity parseVersion(Context context, String data) {
		// Copies the three version strings "community", "config" and "department". Empty input
		// returns a fresh VersionEntity without showing a dialog. Malformed text shows the dialog
		// and also returns a fresh VersionEntity.
		VersionEntity versionEntity = new VersionEntity();
		if (!IsNullOrEmpty.isEmpty(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				versionEntity.setCommunity(jsonObject.optString("community"));
				versionEntity.setConfig(jsonObject.optString("config"));
				versionEntity.setDepartment(jsonObject.optString("department"));
				return versionEntity;
			} catch (JSONException e) {
				NetTool.showExceptionDialog(context, data, "数据异常");
			}
		}
		return new VersionEntity();
	}

	/**
	 * 处理模板keys问题
	 * 
	 * @param templeEntities
	 * @return
	 */
	public static List<String> dealTempleKey(List<TempleEntity> templeEntities) {
		// Derives the list of keys that parseListMap should read from each list item, based on the
		// ids used by one template group. Text templates give each unit id plus id +
		// ":font_color", and also the params of a unit's action. Button rows add each unit's
		// "enabled" value, progress rows add the row id, and image templates add the id with three
		// suffixed variants. Duplicates are kept and order follows the templates.
		List<String> list_key = new ArrayList<String>();
		for (int i = 0; i < templeEntities.size(); i++) {
			if (templeEntities.get(i).getType().equals("text")) {
				// Text templates always have a non-null rows list from parseTemple, so getRows()
				// can be sized directly here.
				for (int j = 0; j < (templeEntities.get(i).getRows()).size(); j++) {
					if (templeEntities.get(i).getRows().get(j).getUnits() != null
							&& templeEntities.get(i).getRows().get(j)
									.getUnits().size() > 0) {
						for (int k = 0; k < templeEntities.get(i).getRows()
								.get(j).getUnits().size(); k++) {
							String id = templeEntities.get(i).getRows().get(j)
									.getUnits().get(k).getId();
							list_key.add(id);
							list_key.add(id + ":font_color");
							if (templeEntities.get(i).getRows().get(j)
									.getUnits().get(k).getAction() != null) {
								ActionEntity actionEntity = templeEntities
										.get(i).getRows().get(j).getUnits()
										.get(k).getAction();
								if (!IsNullOrEmpty.isEmpty(actionEntity
										.getParam())
										&& !actionEntity.getParam().equals(
												"[]")) {
									// The param text is treated as a JSON string array: two
									// characters are trimmed from each end and the rest is split
									// on "\",\"". For example, ["a","b"] becomes a","b and then
									// the keys a and b, each added with a ":font_color" twin. A
									// value of "[]" is skipped by the check above.
									String[] param_array = actionEntity
											.getParam()
											.substring(
													2,
													actionEntity.getParam()
															.length() - 2)
											.split("\",\"");
									for (int m = 0; m < param_array.length; m++) {
										String param = param_array[m];
										list_key.add(param);
										list_key.add(param + ":font_color");
									}
								}
							}
						}
					}
					// For button rows, the unit's "enabled" value, which may be null when the unit
					// had no such key, is used as a key together with its ":font_color" twin.
					if (templeEntities.get(i).getRows().get(j).getType()
							.equals("button")
							&& templeEntities.get(i).getRows().get(j)
									.getUnits() != null) {
						for (int h = 0; h < templeEntities.get(i).getRows()
								.get(j).getUnits().size(); h++) {
							list_key.add(templeEntities.get(i).getRows().get(j)
									.getUnits().get(h).getEnabled());
							list_key.add(templeEntities.get(i).getRows().get(j)
									.getUnits().get(h).getEnabled()
									+ ":font_color");
						}
					} else if (templeEntities.get(i).getRows().get(j).getType()
							.equals("progress")) {
						String id = templeEntities.get(i).getRows().get(j)
								.getId();
						list_key.add(id);
						list_key.add(id + ":font_color");
					}
				}
			} else if (templeEntities.get(i).getType().equals("image")) {
				// For example, an image template with id "pic" adds "pic", "pic:font_color",
				// "pic:background_color" and "pic:frontImage".
				String id = templeEntities.get(i).getId();
				list_key.add(id);
				list_key.add(id + ":font_color");
				list_key.add(id + ":background_color");
				list_key.add(id + ":frontImage");
			}
			if (templeEntities.get(i).getAction() != null) {
				String param = templeEntities.get(i).getAction().getParam();
				// The length check above 2 skips "[]". Template-level params are added without the
				// ":font_color" twin, unlike the unit-level params.
				if (!IsNullOrEmpty.isEmpty(param) && param.length() > 2) {
					String[] param_array = templeEntities.get(i).getAction()
							.getParam()
							.substring(2,
									templeEntities.get(i).getAction().getParam().length() - 2)
							.split("\",\"");
					if (param_array.length > 0) {
						for (int j = 0; j < param_array.length; j++) {
							list_key.add(param_array[j]);
						}
					}
				}
			}
		}
		return list_key;
	}

	/**
	 * 给map添加key
	 * 
	 * @param templeEntitiess
	 * @return
	 */
	public static List<String> getKeys(
			List<List<TempleEntity>> templeEntitiess, ActionEntity action) {
		// Joins the keys of every template group, then the params of the click action parsed the
		// same way as in dealTempleKey. Last come the three fixed keys "list:background_color",
		// "list:listbackground_image" and "id". dealDetailData passes the result to parseListMap
		// for horizontal roll lists.
		List<String> keys = new ArrayList<String>();
		for (int j = 0; j < templeEntitiess.size(); j++) {
			List<String> list = dealTempleKey(templeEntitiess.get(j));
			keys.addAll(list);
		}
		if (action != null && action.getParam() != null
				&& action.getParam().length() > 2) {
			String[] param_array = action.getParam()
					.substring(2, action.getParam().length() - 2)
					.split("\",\"");
			for (int k = 0; k < param_array.length; k++) {
				String param = param_array[k];
				keys.add(param);
			}
		}
		keys.add("list:background_color");
		keys.add("list:listbackground_image");
		keys.add("id");
		return keys;
	}

	/**
	 * Builds a full detail page. Every sub-parser it calls (parseDetailData,
	 * parseDetailTopbarData, parseTopBar, parseBottomBar and parseToolBar) runs DealCode and
	 * parses the whole response text again, then reads its own top-level key. Navigation is null
	 * when its text is empty, and version always goes through parseVersion. A JSONException
	 * replaces the result with a fresh DetailEntity.
	 */
	public static DetailEntity parseDetail(Activity context, String data) {
		DetailEntity detailEntity = new DetailEntity();
		try {
			if (CodeException.DealCode(context, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					List<DetailDataEntity> detailDataEntities = new ArrayList<DetailDataEntity>();
					detailDataEntities = parseDetailData(context, data);
					List<DetailDataEntity> topDetailBar = new ArrayList<DetailDataEntity>();
					topDetailBar = parseDetailTopbarData(context, data);
					detailEntity.setTopDetailbar(topDetailBar);
					detailEntity.setData(detailDataEntities);
					List<DetailDataEntity> TopBar = new ArrayList<DetailDataEntity>();
					TopBar = parseTopBar(context, data);
					detailEntity.setTopBar(TopBar);
					NavigationEntity navigationEntity = new NavigationEntity();
					String navigation_string = jsonObject.optString("Navigation");
					if (!IsNullOrEmpty.isEmpty(navigation_string)) {
						navigationEntity = parseNavigation(context,
								jsonObject.optString("Navigation"));
					} else {
						navigationEntity = null;
					}
					detailEntity.setNavigation(navigationEntity);
					VersionEntity versionEntity = new VersionEntity();
					versionEntity = parseVersion(context,
							jsonObject.optString("version"));
					detailEntity.setVersion(versionEntity);
					List<BottomBarEntity> bottomBarEntities = new ArrayList<BottomBarEntity>();
					bottomBarEntities = parseBottomBar(context, data);
					detailEntity.setBottomBar(bottomBarEntities);
					List<ToolBarEntity> toolBarEntities = new ArrayList<ToolBarEntity>();
					toolBarEntities = parseToolBar(context, data);
					detailEntity.setToolBar(toolBarEntities);
					BottomListBarEntity bottomListBarEntity = null;// 底部list栏
					// optString does not return null, so this check passes and a
					// BottomListBarEntity is created whenever code is 0. Its templates and data
					// are filled only when "BottomListBar" is an object. Its click action is read
					// from the top-level "click" key, not from inside "BottomListBar".
					if (jsonObject.optString("BottomListBar") != null) {
						bottomListBarEntity = new BottomListBarEntity();
						JSONObject jsonObject_base = jsonObject.optJSONObject("BottomListBar");
						if (jsonObject_base != null) {
							List<List<TempleEntity>> temple = new ArrayList<List<TempleEntity>>();
							temple = dealTemple(context, jsonObject_base);
							String data_data = jsonObject_base.optString("data");
							bottomListBarEntity.setData(data_data);
							bottomListBarEntity.setTemples(temple);
							ActionEntity action = null;
							JSONObject jObject = jsonObject.optJSONObject("click");
							action = new ActionEntity();
							if (jObject != null) {
								action = parseAction(jObject);
							} else {
								action = null;
							}
							bottomListBarEntity.setClick(action);
						}
					}
					detailEntity.setBottomListBar(bottomListBarEntity);
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(context, data, "数据异常");
			detailEntity = new DetailEntity();
		}
		return detailEntity;

	}

	/**
	 * 底部按钮栏数据解析
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	public static List<BottomBarEntity> parseBottomBar(Activity context,
			String data) {
		// Builds the bottom buttons from the top-level "BottomBar" array. Defaults are a "#ffffff"
		// background, font size 16 for 0 and "#4a4a4a" for an empty font color. The action is null
		// unless it is a non-empty object. An empty list comes back when DealCode fails, code is
		// non-zero, the array is missing, or after a parse error.
		List<BottomBarEntity> bottomBarEntities = new ArrayList<BottomBarEntity>();
		try {
			if (CodeException.DealCode(context, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONArray jsonArray = jsonObject.optJSONArray("BottomBar");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.optJSONObject(i);
							BottomBarEntity bottomBarEntity = new BottomBarEntity();
							bottomBarEntity.setAlign(jsonObject2.optString("align"));
							bottomBarEntity.setText(jsonObject2.optString("text"));
							String color = jsonObject2.optString("background_color");
							if (IsNullOrEmpty.isEmpty(color)) {
								color = "#ffffff";
							}
							bottomBarEntity.setBackground_color(color);
							bottomBarEntity.setFull_width(jsonObject2.optBoolean("full_width"));
							bottomBarEntity.setFont_bold(jsonObject2.optBoolean("font_bold"));
							int font_size = jsonObject2.optInt("font_size");
							if (IsNullOrEmpty.isEmpty(font_size + "") || font_size == 0) {
								font_size = 16;
							}
							bottomBarEntity.setFont_size(font_size);
							int width = jsonObject2.optInt("width");
							int height = jsonObject2.optInt("height");
							bottomBarEntity.setWidth(width);
							bottomBarEntity.setHeight(height);
							String font_color = jsonObject2.optString("font_color");
							if (font_color.length() == 0) {
								font_color = "#4a4a4a";
							}
							bottomBarEntity.setFont_color(font_color);
							JSONObject jObject = jsonObject2.optJSONObject("action");
							ActionEntity action = new ActionEntity();
							if (jObject != null && jObject.length() > 0) {
								action = parseAction(jObject);
							} else {
								action = null;
							}
							bottomBarEntity.setAction(action);
							bottomBarEntities.add(bottomBarEntity);
						}
					}
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(context, data, "数据异常");
			return new ArrayList<BottomBarEntity>();
		}
		return bottomBarEntities;
	}

	/**
	 * 底部菜单栏数据解析
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	public static List<ToolBarEntity> parseToolBar(Activity context, String data) {
		// Builds the tool bar items from the top-level "ToolBar" array; each item has only a name
		// and an optional action, which is null when missing or empty. It has the same empty-list
		// outcomes as parseBottomBar.
		List<ToolBarEntity> toolBarEntities = new ArrayList<ToolBarEntity>();
		try {
			if (CodeException.DealCode(context, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONArray jsonArray = jsonObject.optJSONArray("ToolBar");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.optJSONObject(i);
							ToolBarEntity toolBarEntity = new ToolBarEntity();
							toolBarEntity.setName(jsonObject2.optString("name"));
							JSONObject jObject = jsonObject2.optJSONObject("action");
							ActionEntity action = new ActionEntity();
							if (jObject != null && jObject.length() > 0) {
								action = parseAction(jObject);
							} else {
								action = null;
							}
							toolBarEntity.setAction(action);
							toolBarEntities.add(toolBarEntity);
						}
					}
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(context, data, "数据异常");
			return new ArrayList<ToolBarEntity>();
		}
		return toolBarEntities;
	}

	/**
	 * 自定义入住流程时登记信息
	 * 
	 * @param defineRow
	 * @return
	 */
	public static List<DefineRowEntity> parseDefineRow(JSONArray defineRow)
			throws JSONException {
		// Builds the rows of a user-defined check-in flow. Width and height are read as doubles
		// and truncated to int: 12.7 becomes 12, and a missing key gives NaN, which Java converts
		// to 0. An empty font color becomes "#4a4a4a" and a font size of 0 becomes 16. An optional
		// "widget" object goes through parseSingleWidget, and a null or empty array gives an empty
		// list.
		List<DefineRowEntity> defineRowEntities = new ArrayList<DefineRowEntity>();
		if (defineRow != null && defineRow.length() > 0) {
			for (int i = 0; i < defineRow.length(); i++) {
				JSONObject jsonObject = defineRow.optJSONObject(i);
				DefineRowEntity defineRowEntity = new DefineRowEntity();
				defineRowEntity.setType(jsonObject.optString("type"));
				double width = jsonObject.optDouble("width");
				double height = jsonObject.optDouble("height");
				defineRowEntity.setWidth((int) width);
				defineRowEntity.setHeight((int) height);
				defineRowEntity.setUrl(jsonObject.optString("url"));
				defineRowEntity.setText(jsonObject.optString("text"));
				String font_color = jsonObject.optString("font_color");
				defineRowEntity.setDelete_line(jsonObject
						.optBoolean("delete_line"));
				if (IsNullOrEmpty.isEmpty(font_color)) {
					font_color = "#4a4a4a";
				}
				defineRowEntity.setFont_color(font_color);
				int font_size = jsonObject.optInt("font_size");
				if (font_size == 0) {
					font_size = 16;
				}
				String verify_url = jsonObject.optString("verify_url");
				String post_url = jsonObject.optString("post_url");
				defineRowEntity.setVerify_url(verify_url);
				defineRowEntity.setPost_url(post_url);
				defineRowEntity.setFont_size(font_size);
				defineRowEntity.setFont_bold(jsonObject.optBoolean("font_bold"));
				defineRowEntity.setId(jsonObject.optString("id"));
				defineRowEntity.setValue(jsonObject.optString("value"));
				defineRowEntity.setPlaceHold(jsonObject.optString("placeHold"));
				defineRowEntity.setAlign(jsonObject.optString("align"));
				defineRowEntity.setRule(jsonObject.optString("rule"));
				defineRowEntity.setBackground_color(jsonObject.optString("background_color"));
				defineRowEntity.setBackground_url(jsonObject.optString("background_url"));
				defineRowEntity.setBackground_height(jsonObject.optInt("background_height"));
				defineRowEntity.setDuration(jsonObject.optInt("duration"));
				String action = jsonObject.optString("action");
				// A non-empty "action" string is parsed again as a JSON object. Text that is not a
				// valid object throws a JSONException that goes to the caller instead of being
				// caught here.
				defineRowEntity.setAction((!IsNullOrEmpty.isEmpty(action) ? parseAction(new JSONObject(action)) : null));
				JSONObject widget = jsonObject.optJSONObject("widget");
				WidgetEntity widgetEntity = null;
				if (widget != null) {
					widgetEntity = parseSingleWidget(widget);
				}
				defineRowEntity.setWidget(widgetEntity);
				defineRowEntities.add(defineRowEntity);
			}
		}
		return defineRowEntities;
	}

	/**
	 * 用户详情页面详情信息
	 * 
	 * @param context
	 * @param jsonArray
	 * @throws JSONException
	 */
	public static List<DetailDataEntity> dealDetailData(Activity context,
			JSONArray jsonArray) throws JSONException {

		// Turns each detail element into a DetailDataEntity. First it reads the fields shared by
		// all types with their defaults, then fills type-specific content chosen by "type". Nested
		// arrays recurse: "BackgroundDetail" and "mixedList" call this method again, and "tab"
		// uses paseTabViewContent. A null or empty array returns an empty list. Exceptions not
		// caught by the opt getters go to the caller.
		List<DetailDataEntity> detailDataEntities = new ArrayList<DetailDataEntity>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				String type = jsonObject.optString("type");
				// no_line 表示是否显示分割线
				boolean no_line = jsonObject.optBoolean("no_line");
				String background_color = jsonObject
						.optString("background_color");
				String progress = jsonObject.optString("progress");
				String font_color = jsonObject.optString("font_color");
				if (IsNullOrEmpty.isEmpty(font_color)) {
					font_color = "#4a4a4a";
				}
				int font_size = jsonObject.optInt("font_size");
				if (IsNullOrEmpty.isEmpty(font_size + "") || font_size == 0) {
					font_size = 16;
				}
				String font_color_on = jsonObject.optString("font_color_on");
				boolean has_line = jsonObject.optBoolean("has_line");
				// 定时切换时间
				int time = jsonObject.optInt("time");
				String longitude = jsonObject.optString("longitude");
				String latitude = jsonObject.optString("latitude");
				String text = jsonObject.optString("text");
				String uri = jsonObject.optString("uri");
				String gap = jsonObject.optString("gap");
				String gap_color = jsonObject.optString("gap_color");
				int width = jsonObject.optInt("width");
				int height = jsonObject.optInt("height");
				int gap_size = jsonObject.optInt("gap_size");
				// A "gap_size" of 0 becomes 16. Below, an empty "line_color" becomes "#dadada",
				// and the key "left_right_blank_width" is stored as clouch_gap.
				if (gap_size == 0) {
					gap_size = 16;
				}
				String v_align = jsonObject.optString("v_align");
				String align = jsonObject.optString("align");
				boolean circular = jsonObject.optBoolean("circular");
				String url = jsonObject.optString("url");
				String data = jsonObject.optString("data");
				int start = jsonObject.optInt("start");
				String title = jsonObject.optString("title");
				double rate = jsonObject.optDouble("rate");
				int image_width = jsonObject.optInt("image_width");
				String gap_background_color = jsonObject
						.optString("gap_background_color");
				String background_url = jsonObject.optString("background_url");
				int page_size = jsonObject.optInt("page_size");
				int page = jsonObject.optInt("page");
				int gap_left = jsonObject.optInt("gap_left");
				int gap_top = jsonObject.optInt("gap_top");
				boolean is_frame = jsonObject.optBoolean("is_frame");
				String frame_background_color = jsonObject
						.optString("frame_background_color");
				String frame_line_color = jsonObject.optString("frame_line_color");
				ActionEntity action = new ActionEntity();
				JSONObject json_action = jsonObject.optJSONObject("action");
				if (json_action != null && json_action.length() > 0) {
					action = parseAction(json_action);
				} else {
					action = null;
				}
				ActionEntity clickAction = new ActionEntity();
				JSONObject json_action_2 = jsonObject.optJSONObject("click");
				if (json_action_2 != null && json_action_2.length() > 0) {
					clickAction = parseAction(json_action_2);
				} else {
					clickAction = null;
				}
				int rowHeight = jsonObject.optInt("rowHeight");
				int rowMax = jsonObject.optInt("rowMax");
				int rowAvg = jsonObject.optInt("rowAvg");
				boolean is_mul = jsonObject.optBoolean("is_mul");
				int left_width = jsonObject.optInt("left_width");
				String id = jsonObject.optString("id");
				int num = jsonObject.optInt("num");
				int clouch_gap = jsonObject.optInt("left_right_blank_width");
				String line_color = jsonObject.optString("line_color");
				if (IsNullOrEmpty.isEmpty(line_color)) {
					line_color = "#dadada";
				}
				int checked_num = jsonObject.optInt("checked_num");
				int img_width = jsonObject.optInt("img_width");
				// 特定的表格样式中图片的宽和高
				int img_height = jsonObject.optInt("img_height");
				// The type-specific containers start empty and stay empty for types that do not
				// fill them. mapLists, titleList, contentList, height_list and op_action start as
				// null instead. un_action starts as a fresh ActionEntity, so types that never
				// assign it pass an empty action, not null.
				List<ImageEntity> imageEntities = new ArrayList<ImageEntity>();
				List<ImageEntity> scrollImageEntities = new ArrayList<ImageEntity>();
				List<UnitsEntity> unitsEntities = new ArrayList<UnitsEntity>();
				List<List<TableEntity>> tables = new ArrayList<List<TableEntity>>();
				List<List<BlockEntity>> blocks = new ArrayList<List<BlockEntity>>();
				List<ButtonEntity> buttonEntities = new ArrayList<ButtonEntity>();
				LabelEntity labelEntity = new LabelEntity();
				TextAreaEntity textAreaEntity = new TextAreaEntity();
				List<List<TempleEntity>> templeEntitiesList = new ArrayList<List<TempleEntity>>();
				List<List<TempleEntity>> hEntityList = new ArrayList<List<TempleEntity>>();
				List<TestViewEntity> iTestViewEntities = new ArrayList<TestViewEntity>();
				List<DetailTextEntity> detailTextEntities = new ArrayList<DetailTextEntity>();
				List<String> cols = new ArrayList<String>();
				List<LineDataEntity> lineDataEntityLists = new ArrayList<LineDataEntity>();
				List<RadioDataEntity> radioDataEntityLists = new ArrayList<RadioDataEntity>();
				ActionEntity un_action = new ActionEntity();
				List<DetailDataEntity> BackgroundDetailDatas = new ArrayList<DetailDataEntity>();
				List<RadioDataEntity> imageRadios = new ArrayList<RadioDataEntity>();
				// 自定义入住流程
				List<DefineRowEntity> defineRowEntities = new ArrayList<DefineRowEntity>();
				// 画廊方式
				List<GalleryEntity> galleryEntities = new ArrayList<GalleryEntity>();
				// 混合列表
				List<List<DetailDataEntity>> detailDataEntitieLists = new ArrayList<List<DetailDataEntity>>();
				List<Map<String, Object>> mapLists = null;
				List<String> titleList = null;
				List<List<DetailDataEntity>> contentList = null;
				List<Integer> height_list = null;
				// 横向滚动列表
				int interval = 0;
				ActionEntity op_action = null;
				String op_data = "";
				int gap_right = 0;
				// 处理相关内容
				if (type.equals("image")) {
					JSONArray jsonArray_imges = jsonObject.optJSONArray("images");
					for (int h = 0; h < jsonArray_imges.length(); h++) {
						JSONObject imageObject = jsonArray_imges.getJSONObject(h);
						String url_h = imageObject.optString("url");
						String big_url = imageObject.optString("big_url");
						String desc = imageObject.optString("desc");
						ActionEntity action_img = new ActionEntity();
						JSONObject json_action1 = imageObject.optJSONObject("action");
						if (json_action1 != null && json_action1.length() > 0) {
							action_img = parseAction(json_action1);
						} else {
							action_img = null;
						}
						imageEntities.add(new ImageEntity(url_h, big_url, desc,
								action_img));
					}
				}
				if (type.equals("scrollImage")) {
					JSONArray jsonArray_imges = jsonObject.optJSONArray("images");
					for (int h = 0; h < jsonArray_imges.length(); h++) {
						JSONObject imageObject = jsonArray_imges.getJSONObject(h);
						String url_h = imageObject.optString("url");
						String big_url = imageObject.optString("big_url");
						String desc = imageObject.optString("desc");
						ActionEntity action_img = new ActionEntity();
						JSONObject json_action2 = imageObject.optJSONObject("action");
						if (json_action2 != null && json_action2.length() > 0) {
							action_img = parseAction(json_action2);
						} else {
							action_img = null;
						}
						scrollImageEntities.add(new ImageEntity(url_h, big_url,
								desc, action_img));
					}
				} else if (type.equals("text") || type.equals("button") || type.equals("col")) {
					JSONArray units_imges = jsonObject.optJSONArray("units");
					unitsEntities = parseUnits(units_imges);

				} else if (type.equals("table")) {
					// A table is an array of rows, each an array of cells. An empty text or label
					// color becomes "#4a4a4a". The outer "table" array and each row are expected
					// to be present, because their lengths are read directly.
					JSONArray tablesList = jsonObject.optJSONArray("table");
					for (int s = 0; s < tablesList.length(); s++) {
						JSONArray listTable = tablesList.optJSONArray(s);
						List<TableEntity> list = new ArrayList<TableEntity>();
						for (int h = 0; h < listTable.length(); h++) {
							JSONObject jsonObjectTable = listTable.optJSONObject(h);
							TableEntity tableEntity = new TableEntity();
							String text_color = jsonObjectTable.optString("text_color");
							if (text_color.length() == 0) {
								text_color = "#4a4a4a";
							}
							tableEntity.setText_color(text_color);
							tableEntity.setText(jsonObjectTable.optString("text"));
							String label_color = jsonObjectTable.optString("label_color");
							if (label_color.length() == 0) {
								label_color = "#4a4a4a";
							}
							tableEntity.setLabel_color(label_color);
							tableEntity.setLabel(jsonObjectTable.optString("label"));
							list.add(tableEntity);
						}
						tables.add(list);
					}
				} else if (type.equals("image_button")) {
					JSONArray buttonLists = jsonObject.optJSONArray("button");
					ButtonEntity buttonEntity = null;
					if (buttonLists != null && buttonLists.length() > 0) {
						for (int s = 0; s < buttonLists.length(); s++) {
							buttonEntity = new ButtonEntity();
							JSONObject buttonObject = buttonLists.optJSONObject(s);
							buttonEntity.setIcon(buttonObject.optString("icon"));
							buttonEntity.setName(buttonObject.optString("name"));
							ActionEntity action2 = new ActionEntity();
							JSONObject action3 = buttonObject.optJSONObject("action");
							if (action3 != null && action3.length() > 0) {
								action2 = parseAction(action3);
							} else {
								action2 = null;
							}
							buttonEntity.setAction(action2);
							buttonEntities.add(buttonEntity);
						}
					}
				} else if (type.equals("map") || type.equals("icon") || type.equals("video")) {
					un_action = new ActionEntity();
					JSONObject un_json_action = jsonObject.optJSONObject("action");
					if (un_json_action != null && un_json_action.length() > 0) {
						un_action = parseAction(jsonObject.optJSONObject("action"));
					} else {
						un_action = null;
					}
				} else if (type.equals("textPassage")) {
					text = jsonObject.optJSONObject("textPassage").optString("text");
					align = jsonObject.optString("align");
					gap_left = jsonObject.optInt("gap_left");
					gap_right = jsonObject.optInt("gap_right");
					JSONObject un_json_action = jsonObject.optJSONObject("action");
					if (un_json_action != null && un_json_action.length() > 0) {
						un_action = parseAction(jsonObject.optJSONObject("action"));
					} else {
						un_action = null;
					}
				} else if (type.equals("textArea")) {
					JSONObject jsonObject_label = jsonObject.optJSONObject("label");
					labelEntity.setText(jsonObject_label.optString("text"));
					String labelColor = jsonObject_label.optString("font_color");
					if (IsNullOrEmpty.isEmpty(labelColor)) {
						labelColor = "#4a4a4a";
					}
					labelEntity.setFont_color(labelColor);
					int labelSize = jsonObject_label.optInt("font_size");
					if (labelSize == 0) {
						labelSize = 16;
					}
					labelEntity.setFont_size(labelSize);

					JSONObject jsonObject_textArea = jsonObject
							.optJSONObject("textArea");
					textAreaEntity.setText(jsonObject_textArea.optString("text"));
					String textAreaColor = jsonObject_textArea
							.optString("font_color");
					if (IsNullOrEmpty.isEmpty(textAreaColor)) {
						textAreaColor = "#4a4a4a";
					}
					textAreaEntity.setFont_color(textAreaColor);
					int textAreaSize = jsonObject_textArea
							.optInt("font_size");
					if (textAreaSize == 0) {
						textAreaSize = 16;
					}
					JSONObject jsonObject_action = jsonObject
							.optJSONObject("action");
					if (jsonObject_action != null
							&& jsonObject_action.length() > 0) {
						un_action = parseAction(jsonObject
								.optJSONObject("action"));
					} else {
						un_action = null;
					}
					textAreaEntity.setFont_size(textAreaSize);
				} else if (type.equals("block")) {
					List<BlockEntity> blockEntities = null;
					BlockEntity blockEntity = null;
					JSONArray jsonArray_block = jsonObject.optJSONArray("block");
					if (jsonArray_block != null && jsonArray_block.length() > 0) {
						for (int h = 0; h < jsonArray_block.length(); h++) {
							blockEntities = new ArrayList<BlockEntity>();
							JSONArray jsonArray_block_data = jsonArray_block
									.optJSONArray(h);
							if (jsonArray_block_data != null
									&& jsonArray_block_data.length() > 0) {
								for (int j = 0; j < jsonArray_block_data
										.length(); j++) {
									blockEntity = new BlockEntity();
									JSONObject jsonObject2 = jsonArray_block_data
											.optJSONObject(j);
									String align_block = jsonObject2
											.optString("align");
									blockEntity.setText(jsonObject2
											.optString("text"));
									blockEntity.setAlign(align_block);
									String blockColor = jsonObject2
											.optString("font_color");
									if (IsNullOrEmpty.isEmpty(blockColor)) {
										blockColor = "#4a4a4a";
									}
									blockEntity.setFont_color(blockColor);
									blockEntity.setFont_bold(jsonObject2
											.optBoolean("font_bold"));
									int blockSize = jsonObject2
											.optInt("font_size");
									if (IsNullOrEmpty.isEmpty(blockSize + "")
											|| blockSize == 0) {
										blockSize = 16;
									}
									blockEntity.setFont_size(blockSize);
									blockEntity.setIcon(jsonObject2
											.optBoolean("icon"));
									blockEntity.setIcon_uri(jsonObject2
											.optString("icon_uri"));
									blockEntity.setIcon_width(jsonObject2
											.optInt("icon_width"));
									blockEntity.setIs_tag(jsonObject2
											.optBoolean("is_tag"));
									blockEntity.setDuration(jsonObject2.optInt("duration"));
									JSONObject action_block = jsonObject2.optJSONObject("action");
									ActionEntity actionEntity = new ActionEntity();
									if (action_block != null&& action_block.length() > 0) {
										actionEntity = parseAction(action_block);
									} else {
										actionEntity = null;
									}
									blockEntity.setAction(actionEntity);
									blockEntities.add(blockEntity);
								}
							}
							blocks.add(blockEntities);
						}
					}

				} else if (type.equals("list")) {
					templeEntitiesList = dealTemple(context, jsonObject);
				} else if (type.equals("horizontalRollList")) {
					hEntityList = dealTemple(context, jsonObject);
					interval = jsonObject.optInt("interval");
					op_data = jsonObject.optString("data");
					// A horizontal roll list requires a "click" object, because getJSONObject
					// throws without one and that exception goes to the caller. The keys for each
					// item come from getKeys over the templates and the click action, and
					// parseListMap then turns "data" into one map per item. The raw "data" text is
					// also kept as op_data.
					op_action = parseAction(jsonObject.getJSONObject("click"));
					JSONArray jsonArray_data = jsonObject.optJSONArray("data");
					List<String> keys = new ArrayList<String>();
					keys = getKeys(hEntityList, op_action);
					mapLists = parseListMap(null, jsonArray_data, keys);
				} else if (type.equals("input")) {
					JSONArray jsonArray_widget = jsonObject.optJSONArray("input");
					if (jsonArray_widget != null && jsonArray_widget.length() > 0) {
						iTestViewEntities = parseData(jsonArray_widget);
					}
				} else if (type.equals("imageText")) {
					JSONArray jsonArray_texts = jsonObject.optJSONArray("texts");
					if (jsonArray_texts != null && jsonArray_texts.length() > 0) {
						for (int h = 0; h < jsonArray_texts.length(); h++) {
							DetailTextEntity textEntity = new DetailTextEntity();
							JSONObject json = jsonArray_texts.optJSONObject(h);
							int textFont = json.optInt("font_size");
							if (IsNullOrEmpty.isEmpty(textFont + "")
									|| textFont == 0) {
								textFont = 16;
							}
							textEntity.setFont_size(textFont);
							JSONArray jsonArray_imageText = json
									.optJSONArray("units");
							List<UnitsEntity> units = parseUnits(jsonArray_imageText);
							textEntity.setUnits(units);
							detailTextEntities.add(textEntity);
						}
					}

				} else if (type.equals("LineMarket")) {
					// The column titles and each row's "values" are parsed from their JSON text by
					// fastjson into String lists, separate from the org.json objects used
					// elsewhere.
					cols = JSON.parseArray(jsonObject.optString("cols"),
							String.class);
					JSONArray jsonArray_data = jsonObject.optJSONArray("rowData");
					if (jsonArray_data != null && jsonArray_data.length() > 0) {
						for (int h = 0; h < jsonArray_data.length(); h++) {
							LineDataEntity lineDataEntity = new LineDataEntity();
							List<String> values = new ArrayList<String>();
							JSONObject json = jsonArray_data.optJSONObject(h);
							lineDataEntity.setColor(json.optString("color"));
							lineDataEntity.setTitle(json.optString("title"));
							values = JSON.parseArray(json.optString("values"),
									String.class);
							lineDataEntity.setValues(values);
							lineDataEntityLists.add(lineDataEntity);
						}
					}
				} else if (type.equals("detailRadio")) {
					// Each radio option keeps "checked", "value" and a list of display units. Each
					// unit has a type, text, URL, size, width, height and font color, and a font
					// size of 0 becomes 16.
					JSONArray radio_data = jsonObject.optJSONArray("radioData");
					if (radio_data != null && radio_data.length() > 0) {
						for (int h = 0; h < radio_data.length(); h++) {
							JSONObject jsonObject2 = radio_data.optJSONObject(h);
							RadioDataEntity radioDataEntity = new RadioDataEntity();
							// 选中
							radioDataEntity.setChecked(jsonObject2
									.optBoolean("checked"));
							// 返回值
							radioDataEntity.setValue(jsonObject2
									.optString("value"));
							JSONArray units = jsonObject2.optJSONArray("units");
							List<RadioUnitsEntity> radioUnitsEntities = new ArrayList<RadioUnitsEntity>();
							if (units != null && units.length() > 0) {
								for (int j = 0; j < units.length(); j++) {
									JSONObject jsonObject3 = units
											.optJSONObject(j);
									RadioUnitsEntity unitsEntity = new RadioUnitsEntity();
									// 分割线=line，图片=image，文字=text
									unitsEntity.setType(jsonObject3
											.optString("type"));
									// 文字信息
									unitsEntity.setText(jsonObject3
											.optString("text"));
									// 图片URL地址
									unitsEntity.setUrl(jsonObject3
											.optString("url"));
									// 文字大小
									int radio_font_size = jsonObject3
											.optInt("font_size");
									if (IsNullOrEmpty.isEmpty(radio_font_size
											+ "") || radio_font_size == 0) {
										radio_font_size = 16;
									}
									unitsEntity.setFont_size(radio_font_size);
									// 高度
									unitsEntity.setHeight(jsonObject3
											.optInt("height"));
									// 宽度
									unitsEntity.setWidth(jsonObject3
											.optInt("width"));
									// 文字颜色
									unitsEntity.setFont_color(jsonObject3
											.optString("font_color"));
									radioUnitsEntities.add(unitsEntity);
								}
							}
							radioDataEntity.setUnits(radioUnitsEntities);
							radioDataEntityLists.add(radioDataEntity);
						}
					}
				} else if (type.equals("detailImageRadio")) {
					// An image radio option keeps its normal image URL and its checked image URL
					// next to "checked" and "value".
					JSONArray radio_dataArrays = jsonObject
							.optJSONArray("radioData");
					if (radio_dataArrays != null && radio_dataArrays.length() > 0) {
						for (int k = 0; k < radio_dataArrays.length(); k++) {
							JSONObject jsonObject2 = radio_dataArrays
									.optJSONObject(k);
							RadioDataEntity radioDataEntity = new RadioDataEntity();
							// 选中
							radioDataEntity.setChecked(jsonObject2
									.optBoolean("checked"));
							// 返回值
							radioDataEntity.setValue(jsonObject2
									.optString("value"));
							// 图片链接地址
							radioDataEntity.setImg_url(jsonObject2
									.optString("img_url"));
							// 选中时图片链接地址
							radioDataEntity.setChecked_url(jsonObject2
									.optString("checked_url"));
							imageRadios.add(radioDataEntity);
						}
					}
				} else if (type.equals("BackgroundDetail")) {
					// "DetailData" is read with getJSONArray, so a BackgroundDetail element
					// without it throws. The nested elements are parsed by a recursive call to
					// this method.
					JSONArray jsonArray_backgroundDetail = jsonObject
							.getJSONArray("DetailData");
					if (jsonArray_backgroundDetail != null
							&& jsonArray_backgroundDetail.length() > 0) {
						BackgroundDetailDatas = dealDetailData(context,
								jsonArray_backgroundDetail);
					}
				} else if (type.equals("defineRow")) {
					JSONArray jsonArray_defineRow = jsonObject
							.optJSONArray("defineRow");
					if (jsonArray_defineRow != null
							&& jsonArray_defineRow.length() > 0) {
						// Only a non-empty "defineRow" array goes to parseDefineRow; otherwise the
						// empty list created above is kept.
						defineRowEntities = parseDefineRow(jsonArray_defineRow);
					}
				} else if (type.equals("Gallery")) {
					JSONArray jsonArray_gallery = jsonObject
							.optJSONArray("Gallery");
					if (jsonArray_gallery != null
							&& jsonArray_gallery.length() > 0) {
						GalleryEntity galleryEntity = null;
						// Each gallery picture keeps its URL, description and an action that is
						// null unless it is a non-empty object.
						for (int j = 0; j < jsonArray_gallery.length(); j++) {
							JSONObject jsonObject_ga = jsonArray_gallery
									.optJSONObject(j);
							galleryEntity = new GalleryEntity();
							galleryEntity.setUrl(jsonObject_ga.optString("url"));
							galleryEntity.setDesc(jsonObject_ga
									.optString("desc"));
							ActionEntity action1 = new ActionEntity();
							JSONObject action2 = jsonObject_ga
									.optJSONObject("action");
							if (action2 != null && action2.length() > 0) {
								action1 = parseAction(action2);
							} else {
								action1 = null;
							}
							galleryEntity.setAction(action1);
							galleryEntities.add(galleryEntity);
						}
					}
				} else if (type.equals("tab")) {
					// data: [{"title": ..., "height": ..., "detail": [...]}]
					contentList = new ArrayList<List<DetailDataEntity>>();
					// The three tab lists are filled in step, so index h holds the title, height
					// and content of the same tab. "title" is read with getString and must exist,
					// while a missing "height" becomes 0. For example, two tab entries give titles
					// [t1, t2], heights [h1, h2] and two content lists. paseTabViewContent catches
					// its own errors and returns an empty list for a bad tab.
					titleList = new ArrayList<String>();
					height_list = new ArrayList<Integer>();
					JSONArray jsonArray_data = jsonObject.getJSONArray("data");
					for (int h = 0; h < jsonArray_data.length(); h++) {
						titleList.add(jsonArray_data.getJSONObject(h).getString(
								"title"));
						height_list.add(jsonArray_data.getJSONObject(h).optInt(
								"height"));
						contentList.add(paseTabViewContent(context,
								jsonArray_data.getJSONObject(h).optJSONArray(
										"detail")));
					}
				} else if (type.equals("mixedList")) {
					JSONArray mixedAaary = jsonObject.optJSONArray("mixedData");
					// Each non-empty inner array of "mixedData" becomes one nested detail list.
					// Empty or non-array entries are skipped, so positions in the result can
					// differ from positions in the JSON.
					if (mixedAaary != null && mixedAaary.length() > 0) {
						for (int j = 0; j < mixedAaary.length(); j++) {
							JSONArray jsonArray2 = mixedAaary.optJSONArray(j);
							if (jsonArray2 != null && jsonArray2.length() > 0) {
								detailDataEntitieLists
										.add(dealDetailData(context, jsonArray2));
							}
						}
					}
				}
				// The DetailDataEntity constructor is long and positional. Its argument order must
				// match the class exactly, because a swap between values of the same type would
				// compile but store data in the wrong field.
				DetailDataEntity detailDataEntity = new DetailDataEntity(
						progress, type, font_size, longitude, latitude, text,
						has_line, imageEntities, scrollImageEntities,
						unitsEntities, tables, un_action, uri, width, height,
						circular, background_color, gap, gap_color, blocks,
						buttonEntities, font_color, v_align, align, gap_size,
						labelEntity, textAreaEntity, templeEntitiesList, data,
						iTestViewEntities, url, detailTextEntities, start,
						title, action, clickAction, rowMax, rowAvg, rowHeight,
						cols, lineDataEntityLists, rate, image_width,
						radioDataEntityLists, is_mul, id, gap_background_color,
						BackgroundDetailDatas, num, imageRadios,
						background_url, defineRowEntities, clouch_gap,
						line_color, hEntityList, op_action, op_data, interval,
						checked_num, img_width, img_height, galleryEntities,
						page, page_size, gap_left, gap_top, is_frame,
						frame_background_color, frame_line_color,
						detailDataEntitieLists, left_width, no_line);
				// These fields are not part of the constructor and are set afterwards. The map
				// list, tab lists and heights stay null for types that do not fill them.
				detailDataEntity.setStrMaps(mapLists);
				detailDataEntity.setGap_right(gap_right);
				detailDataEntity.setTabContentHeight(height_list);
				detailDataEntity.setTabContentList(contentList);
				detailDataEntity.setTabTitleList(titleList);
				detailDataEntity.setFont_color_on(font_color_on);
				detailDataEntity.setTime(time);
				detailDataEntities.add(detailDataEntity);
			}
		}
		return detailDataEntities;
	}

	/**
	 * 弹窗modal详情数据解析
	 * 
	 * @param activity
	 * @param data
	 * @return
	 */
	public static List<DetailDataEntity> parseNewDetailData(Activity activity,
			String data) {
		// Parses the detail elements of a modal found at data.action.modal. The "data" and
		// "action" objects are expected to exist, because their results are used without checks.
		// The result is an empty list when DealCode fails, code is non-zero, "modal" is missing or
		// empty, or after a parse error.
		List<DetailDataEntity> detailDataEntities = new ArrayList<DetailDataEntity>();
		try {
			if (CodeException.DealCode(activity, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONObject jsonObject2 = jsonObject.optJSONObject("data")
							.optJSONObject("action");
					JSONArray jsonArray_ = null;
					jsonArray_ = jsonObject2.optJSONArray("modal");
					if (jsonArray_ != null && jsonArray_.length() > 0) {
						detailDataEntities = dealDetailData(activity, jsonArray_);
					}
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, data, "数据异常");
			return new ArrayList<DetailDataEntity>();
		}
		return detailDataEntities;
	}

	/**
	 * 详情模板信息
	 * 
	 * @param activity
	 * @param data
	 * @return
	 */
	public static List<DetailDataEntity> parseDetailData(Activity activity,
			String data) {
		// Parses the top-level "data" array of a detail response. It has the same empty-list
		// outcomes as parseNewDetailData.
		List<DetailDataEntity> detailDataEntities = new ArrayList<DetailDataEntity>();
		try {
			if (CodeException.DealCode(activity, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONArray jsonArray_ = null;
					jsonArray_ = jsonObject.optJSONArray("data");
					if (jsonArray_ != null && jsonArray_.length() > 0) {
						detailDataEntities = dealDetailData(activity, jsonArray_);
					}
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, data, "数据异常");
			return new ArrayList<DetailDataEntity>();
		}

		return detailDataEntities;
	}

	/**
	 * 详情模板信息
	 * 
	 * @param activity
	 * @param data
	 * @return
	 */
	public static List<DetailDataEntity> parseDetailTopbarData(
			Activity activity, String data) {
		// Same as parseDetailData but reads the top-level "topDetailBar" array.
		List<DetailDataEntity> detailDataEntities = new ArrayList<DetailDataEntity>();
		try {
			if (CodeException.DealCode(activity, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONArray jsonArray_ = null;
					jsonArray_ = jsonObject.optJSONArray("topDetailBar");
					if (jsonArray_ != null && jsonArray_.length() > 0) {
						detailDataEntities = dealDetailData(activity, jsonArray_);
					}
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, data, "数据异常");
			return new ArrayList<DetailDataEntity>();
		}

		return detailDataEntities;
	}

	/**
	 * 解析TopBar数据
	 * 
	 * @param activity
	 * @param data
	 * @return
	 */
	public static List<DetailDataEntity> parseTopBar(Activity activity,
			String data) {
		// Same as parseDetailData but reads the top-level "TopBar" array.
		List<DetailDataEntity> detailDataEntities = new ArrayList<DetailDataEntity>();
		try {
			if (CodeException.DealCode(activity, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONArray jsonArray_ = null;
					jsonArray_ = jsonObject.optJSONArray("TopBar");
					if (jsonArray_ != null && jsonArray_.length() > 0) {
						detailDataEntities = dealDetailData(activity, jsonArray_);
					}
				}
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, data, "数据异常");
			return new ArrayList<DetailDataEntity>();
		}

		return detailDataEntities;
	}

	/**
	 * 解析tabview内容，显示本section下的detail
	 * 
	 * @param activity
	 * @param jsonObject_content
	 * @return
	 */
	public static List<DetailDataEntity> paseTabContent(Activity activity,
			JSONObject jsonObject_content) {
		// Parses the "data" array of one tab section. On failure the dialog shows the exception
		// message, not the response text, and an empty list is returned.
		List<DetailDataEntity> detailDataEntities = new ArrayList<DetailDataEntity>();
		try {
			JSONArray jsonArray_ = jsonObject_content.optJSONArray("data");
			if (jsonArray_ != null && jsonArray_.length() > 0) {
				detailDataEntities = dealDetailData(activity, jsonArray_);
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, e.getMessage(), "数据异常");
			return new ArrayList<DetailDataEntity>();
		}
		return detailDataEntities;
	}

	/**
	 * 解析tabview内容，显示本section下的detail
	 * 
	 * @param activity
	 * @param jsonArray_
	 * @return
	 */
	public static List<DetailDataEntity> paseTabViewContent(Activity activity,
			JSONArray jsonArray_) {
		// Takes the tab's detail array directly. A null or empty array gives an empty list, and a
		// parse failure shows the exception message and also gives an empty list.
		List<DetailDataEntity> detailDataEntities = new ArrayList<DetailDataEntity>();
		try {
			if (jsonArray_ != null && jsonArray_.length() > 0) {
				detailDataEntities = dealDetailData(activity, jsonArray_);
			}
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, e.getMessage(), "数据异常");
			return new ArrayList<DetailDataEntity>();
		}
		return detailDataEntities;
	}

	/**
	 * 弹出框数据
	 * 
	 * @param activity
	 * @param data
	 * @return
	 */
	public static PopEntity parsePopEntity(Activity activity, String data) {
		// Fills a popup's height and its main, top and bottom detail lists. Missing arrays are
		// handled by dealDetailData, which returns an empty list for null. The entity is returned,
		// possibly unfilled, when DealCode fails or code is non-zero; null is returned only after
		// a parse error.
		PopEntity popEntity = new PopEntity();
		try {
			if (CodeException.DealCode(activity, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONObject jData = jsonObject.optJSONObject("data");
					popEntity.setHeight(jData.optInt("height"));
					popEntity.setData(dealDetailData(activity, jData.optJSONArray("data")));
					popEntity.setTopDetail(dealDetailData(activity, jData.optJSONArray("topDetail")));
					popEntity.setBottomDetail(dealDetailData(activity, jData.optJSONArray("bottomDetail")));
				}
			}
			return popEntity;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, data, "数据异常");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 我的页面内容
	 * 
	 * @param activity
	 * @param data
	 * @return
	 */
	public static MeEntity parseMeData(Activity activity, String data) {
		// Builds the "me" page: profile strings, a left tab with an optional action, the menu
		// entries and the location flag. The "data", "left_tab" and "menu" values are expected to
		// be present, because each is used without a null check. A parse error shows the dialog
		// and returns a fresh MeEntity.
		MeEntity meEntity = new MeEntity();
		try {
			if (CodeException.DealCode(activity, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONObject jsonObject_data = jsonObject.optJSONObject("data");
					meEntity.setHead_image(jsonObject_data.optString("head_image"));
					meEntity.setUsername(jsonObject_data.optString("username"));
					meEntity.setTel(jsonObject_data.optString("tel"));
					meEntity.setDepartment(jsonObject_data.optString("department"));
					meEntity.setCompany(jsonObject_data.optString("company"));
					LeftTabEntity leftTabEntity = new LeftTabEntity();
					JSONObject jsonObject_left_tab = jsonObject_data.optJSONObject("left_tab");
					if (!IsNullOrEmpty.isEmpty(jsonObject_left_tab.toString())) {
						leftTabEntity.setTitle(jsonObject_left_tab.optString("title"));
						ActionEntity action_title = new ActionEntity();
						JSONObject jsonObject_action_title = jsonObject_left_tab.optJSONObject("action");
						if (jsonObject_action_title != null&& jsonObject_action_title.length() > 0) {
							action_title = parseAction(jsonObject_action_title);
						} else {
							action_title = null;
						}
						leftTabEntity.setAction(action_title);
					}
					meEntity.setLeft_tab(leftTabEntity);
					List<MeMenuEntity> menuEntities = new ArrayList<MeMenuEntity>();
					JSONArray menu_array = jsonObject_data.optJSONArray("menu");
					for (int i = 0; i < menu_array.length(); i++) {
						JSONObject menuObject = menu_array.optJSONObject(i);
						String icon = menuObject.optString("icon");
						List<UnitsEntity> unitsEntities = new ArrayList<UnitsEntity>();
						// Menu units come from parseUnits and may be null when "units" is missing,
						// and the menu action is null unless it is a non-empty object.
						unitsEntities = parseUnits(menuObject.optJSONArray("units"));
						ActionEntity action = new ActionEntity();
						JSONObject json_action = menuObject.optJSONObject("action");
						if (json_action != null && json_action.length() > 0) {
							action = parseAction(json_action);
						} else {
							action = null;
						}
						menuEntities.add(new MeMenuEntity(icon, unitsEntities, action));
					}
					meEntity.setLocation(jsonObject_data.optBoolean("isLocation"));
					meEntity.setMenu(menuEntities);
				}
			}
			return meEntity;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, data, "数据异常");
		}
		return new MeEntity();
	}

	/**
	 * 首页列表下单个模块所包含的数据
	 * 
	 * @param activity
	 * @param data
	 * @return
	 */
	public static ListOtherEntity parseListOther(Activity activity, String data) {
		// Builds one block of a home-page list: the empty-state text, the header items and the
		// detail elements. An empty "no_data_desc" is replaced with the app's
		// R.string.no_data_desc text. The "data" object must exist, because it is used directly.
		ListOtherEntity listOtherEntity = new ListOtherEntity();
		try {
			if (CodeException.DealCode(activity, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONObject jsonObject_data = jsonObject.optJSONObject("data");
					String str = jsonObject_data.optString("no_data_desc");
					listOtherEntity.setNo_data_desc(IsNullOrEmpty.isEmpty(str) ? activity.getResources().getString(R.string.no_data_desc) : str);
					List<ListHeadEntity> listHeadEntities = new ArrayList<ListHeadEntity>();
					JSONArray jsonArray = jsonObject_data.optJSONArray("view");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.optJSONObject(i);
							String value = jsonObject2.optString("text");
							int value2 = jsonObject2.optInt("font_size");
							// A header font size of 0 becomes 16. Any color that is not "#" plus
							// six characters becomes "#4a4a4a", the same rule used in parseUnits.
							if (IsNullOrEmpty.isEmpty(value2 + "")|| value2 == 0) {
								value2 = 16;
							}
							String value3 = jsonObject2.optString("font_color");
							if (value3.equals("")|| !value3.startsWith("#")|| value3.length() != 7) {
								value3 = "#4a4a4a";
							}
							listHeadEntities.add(new ListHeadEntity(value, value2,value3));
						}
					}
					listOtherEntity.setView(listHeadEntities);
					JSONArray jsonArray2 = jsonObject_data.optJSONArray("detail");
					List<DetailDataEntity> detailDataEntities = new ArrayList<DetailDataEntity>();
					detailDataEntities = dealDetailData(activity, jsonArray2);
					listOtherEntity.setDetail(detailDataEntities);
					return listOtherEntity;
				}
			}
			return listOtherEntity;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, data, "数据异常");
		}
		return new ListOtherEntity();
	}

	/**
	 * 地图上传指定的特定坐标集合
	 * 
	 * @param activity
	 * @param data
	 * @return
	 */
	public static List<NearByMapEntity> parseMapData(Activity activity,
			String data) {
		// Builds map markers from the top-level "data" array, each with a name, latitude and
		// longitude kept as strings and an optional action. It returns an empty list when DealCode
		// fails, code is non-zero, the array is missing, or after a parse error.
		List<NearByMapEntity> nearByMapEntities = new ArrayList<NearByMapEntity>();
		try {
			if (CodeException.DealCode(activity, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.optJSONObject(i);
							NearByMapEntity entity = new NearByMapEntity();
							entity.setName(jsonObject2.optString("name"));
							entity.setLatitude(jsonObject2.optString("latitude"));
							entity.setLongitude(jsonObject2.optString("longitude"));
							ActionEntity action = new ActionEntity();
							JSONObject jsonObject3 = jsonObject2.optJSONObject("action");
							if (jsonObject3 != null && jsonObject3.length() > 0) {
								action = parseAction(jsonObject3);
							} else {
								action = null;
							}
							entity.setAction(action);
							nearByMapEntities.add(entity);
						}
					}
				}
			}
			return nearByMapEntities;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, data, "数据异常");
		}
		return new ArrayList<NearByMapEntity>();
	}

	/**
	 * 登入数据
	 * 
	 * @param activity
	 * @param data
	 * @return
	 */
	public static LoginResultEntity parseLogin(Activity activity, String data) {
		// Returns null when DealCode rejects the response. When code is non-zero it returns an
		// entity with no fields set. After a parse error it returns a fresh entity. The login
		// fields come from the "data" object, which must be present when code is 0.
		try {
			if (CodeException.DealCode(activity, data)) {
				LoginResultEntity loginResultEntity = new LoginResultEntity();
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONObject object = jsonObject.optJSONObject("data");
					loginResultEntity.setStatus(object.optString("status"));
					loginResultEntity.setIm_app_key(object.optString("im_app_key"));
					loginResultEntity.setIm_user(object.optString("im_user"));
					loginResultEntity.setIm_user_name(object.optString("im_user_name"));
					loginResultEntity.setIm_user_avatar(object.optString("im_user_avatar"));
					loginResultEntity.setIm_userSig(object.optString("im_userSig"));
					loginResultEntity.setToken(object.optString("token"));
					loginResultEntity.setMeizu(object.optString("meizu"));
					loginResultEntity.setVivo(object.optString("vivo"));
					loginResultEntity.setOppo(object.optString("oppo"));
					loginResultEntity.setXiaomi(object.optString("xiaomi"));
					loginResultEntity.setHuawi(object.optString("huawi"));
					loginResultEntity.setWx_desc(object.optString("wx_desc"));
					// A non-empty "action" is read as text and parsed again into a nested
					// ActionEntity; without it the entity's action is left unset.
					if (!IsNullOrEmpty.isEmpty(object.optString("action"))) {
						ActionEntity action = parseAction(new JSONObject(object.optString("action")));
						loginResultEntity.setAction(action);
					}
				}
				return loginResultEntity;
			}
			return null;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, data, "数据异常");
		}
		return new LoginResultEntity();
	}

	/**
	 * 数据汇总
	 * 
	 * @param activity
	 * @param data
	 * @return
	 */
	public static ReportEntity parseReport(Activity activity, String data) {
		// Returns null when DealCode rejects the response. When code is non-zero it returns an
		// empty ReportEntity. On code 0 it fills version, code and data, and parseReportData needs
		// the "data" object to be present.
		VersionEntity versionEntity = new VersionEntity();
		try {
			if (CodeException.DealCode(activity, data)) {
				ReportEntity reportEntity = new ReportEntity();
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					versionEntity = parseVersion(activity,
							jsonObject.optString("version"));
					reportEntity.setVersion(versionEntity);
					reportEntity.setCode(jsonObject.optInt("code"));
					JSONObject jsonObject_data = jsonObject.optJSONObject("data");
					reportEntity.setData(parseReportData(jsonObject_data));
				}
				return reportEntity;
			}
			return null;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, data, "数据异常");
		}
		return new ReportEntity();
	}

	/**
	 * 数据汇总数据对象
	 * 
	 * @param json_data
	 * @return
	 */
	public static ReportDataEntity parseReportData(JSONObject json_data) {
		// Builds the report table from four parts of the data object: title cells, columns with
		// units, department rows with user cells, and an optional action. Each top-level list and
		// each nested units or users list is null, not empty, when its array is missing or empty.
		ReportDataEntity reportDataEntity = new ReportDataEntity();
		List<ReportDataTitleEntity> reportDataTitleEntities = new ArrayList<ReportDataTitleEntity>();
		List<ReportDataColsEntity> reportDataColsEntities = new ArrayList<ReportDataColsEntity>();
		List<ReportRowsEntity> reportRowsEntities = new ArrayList<ReportRowsEntity>();
		JSONArray title_array = json_data.optJSONArray("title");
		if (title_array != null && title_array.length() > 0) {
			for (int i = 0; i < title_array.length(); i++) {
				JSONObject json_title = title_array.optJSONObject(i);
				ReportDataTitleEntity reportDataTitleEntity = new ReportDataTitleEntity();
				// A "rom_num" of 0 becomes 1. Every empty background color in titles, columns,
				// units, rows and users defaults to "#fafafa", while font colors are stored as
				// given.
				int rom_num = json_title.optInt("rom_num");
				if (rom_num == 0) {
					rom_num = 1;
				}
				reportDataTitleEntity.setFont_color(json_title.optString("font_color"));
				String back_ground=json_title.optString("background_color");
				if (IsNullOrEmpty.isEmpty(back_ground)) {
					back_ground="#fafafa";
				}
				reportDataTitleEntity.setBack_ground(back_ground);
				reportDataTitleEntity.setRom_num(rom_num);
				reportDataTitleEntity.setText(json_title.optString("text"));
				reportDataTitleEntity.setWidth(json_title.optInt("width"));
				reportDataTitleEntities.add(reportDataTitleEntity);
			}
		} else {
			reportDataTitleEntities = null;
		}
		reportDataEntity.setTitle(reportDataTitleEntities);
		JSONArray cols_array = json_data.optJSONArray("cols");
		if (cols_array != null && cols_array.length() > 0) {
			for (int i = 0; i < cols_array.length(); i++) {
				JSONObject json_cols = cols_array.optJSONObject(i);
				ReportDataColsEntity reportDataColsEntity = new ReportDataColsEntity();
				reportDataColsEntity.setTitle(json_cols.optString("title"));
				String back_ground=json_cols.optString("background_color");
				if (IsNullOrEmpty.isEmpty(back_ground)) {
					back_ground="#fafafa";
				}
				reportDataColsEntity.setBack_ground(back_ground);
				reportDataColsEntity.setFont_color(json_cols.optString("font_color"));
				JSONArray units_array = json_cols.optJSONArray("units");
				List<ReportUnitsEntity> units = new ArrayList<ReportUnitsEntity>();
				if (units_array != null && units_array.length() > 0) {
					for (int j = 0; j < units_array.length(); j++) {
						JSONObject json_units = units_array.optJSONObject(j);
						ReportUnitsEntity entity = new ReportUnitsEntity();
						entity.setWidth(json_units.optInt("width"));
						entity.setText(json_units.optString("text"));
						entity.setId(json_units.optString("id"));
						String back_ground_units=json_units.optString("background_color");
						if (IsNullOrEmpty.isEmpty(back_ground_units)) {
							back_ground_units="#fafafa";
						}
						entity.setBack_ground(back_ground_units);
						entity.setFont_color(json_units.optString("font_color"));
						units.add(entity);
					}
				} else {
					units = null;
				}
				reportDataColsEntity.setUnits(units);
				reportDataColsEntities.add(reportDataColsEntity);
			}
		} else {
			reportDataColsEntities = null;
		}
		reportDataEntity.setCols(reportDataColsEntities);
		JSONArray rows_array = json_data.optJSONArray("rows");
		if (rows_array != null && rows_array.length() > 0) {
			for (int i = 0; i < rows_array.length(); i++) {
				JSONObject json_rows = rows_array.optJSONObject(i);
				ReportRowsEntity reportRowsEntity = new ReportRowsEntity();
				reportRowsEntity.setDepartment(json_rows.optString("department"));
				reportRowsEntity.setFont_color(json_rows.optString("font_color"));
				String back_ground=json_rows.optString("background_color");
				if (IsNullOrEmpty.isEmpty(back_ground)) {
					back_ground="#fafafa";
				}
				reportRowsEntity.setBack_ground(back_ground);
				JSONArray users_array = json_rows.optJSONArray("users");
				List<ReportRowsUserEntity> users = new ArrayList<ReportRowsUserEntity>();
				if (users_array != null && users_array.length() > 0) {
					for (int j = 0; j < users_array.length(); j++) {
						JSONObject jsonObject_user = users_array.optJSONObject(j);
						ReportRowsUserEntity entity = new ReportRowsUserEntity();
						entity.setData(jsonObject_user.optString("data"));
						entity.setText(jsonObject_user.optString("text"));
						String back_ground_user=jsonObject_user.optString("background_color");
						if (IsNullOrEmpty.isEmpty(back_ground_user)) {
							back_ground_user="#fafafa";
						}
						entity.setBack_ground(back_ground_user);
						entity.setFont_color(jsonObject_user.optString("font_color"));
						users.add(entity);
					}
				} else {
					users = null;
				}
				reportRowsEntity.setUsers(users);
				reportRowsEntities.add(reportRowsEntity);
			}
		} else {
			reportRowsEntities = null;
		}
		reportDataEntity.setRows(reportRowsEntities);
		ActionEntity action = null;
		JSONObject action_object = json_data.optJSONObject("action");
		action=new ActionEntity();
		// Any "action" object, even an empty one, goes to parseAction; only a missing action gives
		// null.
		if (action_object != null) {
			action = parseAction(action_object);
		} else {
			action = null;
		}
		reportDataEntity.setAction(action);
		return reportDataEntity;
	}

	/**
	 * 考试数据信息
	 * 
	 * @param activity
	 * @param data
	 * @return
	 */
	public static ExamEntity parseExam(Activity activity, String data) {
		// Returns null when DealCode rejects the response. Otherwise it returns an ExamEntity,
		// which is filled with the time, action and questions only when code is 0. The "data"
		// object must be present in that case.
		try {
			if (CodeException.DealCode(activity, data)) {
				ExamEntity examEntity = new ExamEntity();
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONObject jsonObject_data = jsonObject.optJSONObject("data");
					examEntity.setTime(jsonObject_data.optInt("time"));
					JSONObject object = jsonObject_data.optJSONObject("action");
					ActionEntity action = new ActionEntity();
					// The action object is turned into text and tested with IsNullOrEmpty. When
					// that check rejects it, the fresh empty ActionEntity created above is kept
					// instead of null.
					if (!IsNullOrEmpty.isEmpty(object + "")) {
						action = parseAction(object);
					}
					examEntity.setAction(action);
					JSONArray array = jsonObject_data.optJSONArray("data");
					List<ExamDataEntity> examDataEntities = new ArrayList<ExamDataEntity>();
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject3 = array.optJSONObject(i);
							ExamDataEntity entity = new ExamDataEntity();
							entity.setTitle(jsonObject3.optString("title"));
							entity.setRule(jsonObject3.optString("rule"));
							entity.setType(jsonObject3.optString("type"));
							entity.setUnit(jsonObject3.optString("unit"));
							entity.setId(jsonObject3.optString("id"));
							entity.setSelect(jsonObject3.optString("select"));
							examDataEntities.add(entity);
						}
					}
					examEntity.setData(examDataEntities);
				}
				return examEntity;
			}
			return null;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, data, "数据异常");
		}
		return new ExamEntity();
	}

	/**
	 * 地图房源数据
	 * 
	 * @param activity
	 * @param data
	 * @return
	 */
	public static MapHouseEntity parseMapHouse(Activity activity, String data) {
		// Builds the house map result for a response that DealCode accepts with code 0. Returns
		// null only after a parse error, which uses the two-argument dialog.
		MapHouseEntity houseEntity = new MapHouseEntity();
		try {
			if (CodeException.DealCode(activity, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					houseEntity.setCode(code);
					List<SelectHouseEntity> houseEntities = new ArrayList<SelectHouseEntity>();
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.optJSONObject(i);
							SelectHouseEntity houseEntity2 = new SelectHouseEntity();
							houseEntity2.setCount(jsonObject2.optString("count"));
							houseEntity2.setId(jsonObject2.optString("id"));
							houseEntity2.setLatitude(jsonObject2.optDouble("latitude"));
							houseEntity2.setLongitude(jsonObject2.optDouble("longitude"));
							houseEntity2.setZoom(jsonObject2.optDouble("zoom"));

							JSONObject object = jsonObject2.optJSONObject("action");
							ActionEntity action = new ActionEntity();
							if (!IsNullOrEmpty.isEmpty(object + "")) {
								action = parseAction(object);
							}
							houseEntity2.setAction(action);
						}
					}
					// The returned entity is produced by fastjson binding the whole response text
					// onto MapHouseEntity, so its contents follow that class's property names and
					// the JSON keys. This assignment replaces the entity the method started with.
					houseEntity = JSON.parseObject(data, MapHouseEntity.class);
				}
			}
			return houseEntity;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, data);
		}
		return null;
	}

	/**
	 * 地图上显示工地
	 * 
	 * @param activity
	 * @param data
	 * @return
	 */
	public static MapConstructionEntity parseMapConstruction(Activity activity,
			String data) {
		// Builds the construction-site map view: the data URI and map center, navigation, version
		// and search bar. Returns null only after a parse error.
		MapConstructionEntity constructionEntity = new MapConstructionEntity();
		try {
			if (CodeException.DealCode(activity, data)) {
				JSONObject jsonObject = new JSONObject(data);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					constructionEntity.setCode(code);

					MapConDataEntity conDataEntity = new MapConDataEntity();
					JSONObject jsonObject2 = jsonObject.optJSONObject("data");
					if (jsonObject2 != null && !jsonObject2.equals("{}")) {
						String uri = jsonObject2.optString("uri");
						MapDataMapEntity mapDataMapEntity = new MapDataMapEntity();
						JSONObject jsonObject3 = jsonObject2.optJSONObject("map");
						if (jsonObject3 != null && !jsonObject3.equals("{}")) {
							mapDataMapEntity.setZoom(jsonObject3.optDouble("zoom"));
							mapDataMapEntity.setLatitude(jsonObject3.optDouble("latitude"));
							mapDataMapEntity.setLongitude(jsonObject3.optDouble("longitude"));
						}
						conDataEntity.setUri(uri);
						conDataEntity.setMap(mapDataMapEntity);
					}
					constructionEntity.setData(conDataEntity);

					NavigationEntity navigation = new NavigationEntity();
					String navigation_string = jsonObject.optString("Navigation");
					if (!IsNullOrEmpty.isEmpty(navigation_string)) {
						navigation = parseNavigation(activity,
								jsonObject.optString("Navigation"));
					} else {
						navigation = null;
					}
					constructionEntity.setNavigation(navigation);

					// Unlike most parsers in this class, version is set to null when its text is
					// empty instead of getting an empty VersionEntity. The search bar is an empty
					// list when "SearchBar" is missing, not null.
					VersionEntity version = new VersionEntity();
					String version_String = jsonObject.optString("version");
					if (!IsNullOrEmpty.isEmpty(version_String)) {
						version = parseVersion(activity,
								jsonObject.optString("version"));
					} else {
						version = null;
					}
					constructionEntity.setVersion(version);

					List<WidgetEntity> searchBar = new ArrayList<WidgetEntity>();
					JSONArray search_array = jsonObject.optJSONArray("SearchBar");
					if (search_array != null && search_array.length() > 0) {
						searchBar = parseWidget(search_array);
					}
					constructionEntity.setSearchBar(searchBar);
				}
			}
			return constructionEntity;
		} catch (JSONException e) {
			NetTool.showExceptionDialog(activity, data);
		}
		return null;
	}

}
