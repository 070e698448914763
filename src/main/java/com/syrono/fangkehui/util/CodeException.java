/*
 * Reads the server's JSON response by its code field and reacts in the UI: dialogs, toasts,
 * running a server-sent action, closing the activity or logging the user out. DealCode and
 * DealPost share the same branches but differ in return value and error handling. DealModal uses
 * DealCode as a gate before building a modal from the detail data. QuitApp chains the logout steps
 * (IM logout, clearToken, stopLocation, stopping LocationService, then opening LoginActivity).
 * Tokens and the base URI live in the "token" SharedPreferences file, which clearToken and the -10
 * branch rewrite.
 */
package com.syrono.fangkehui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.syrono.fangkehui.activity.LoginActivity;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.entity.DetailDataEntity;
import com.syrono.fangkehui.im.EallEMHelper;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.service.LocationService;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName CodeException
 * @Description 数据返回code处理
 **/

public class CodeException {

    /**
     * Returns true for codes 0, -20 and -21 and when parsing fails. It returns false for empty
     * input and for -1, -10, -999 and any other code. Because optInt yields 0 when code is absent,
     * a body with no code counts as success: {"data":{"alert":"hi"}} shows a dialog with hi and
     * returns true.
     */
    public static boolean DealCode(Activity context, String json){
        boolean result = false;
        if(!IsNullOrEmpty.isEmpty(json)){
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.optInt("code")==0){
                    result = true;
                    String str = jsonObject.optString("data");
                    // Only an object in data is checked for alert; arrays and empty objects are
                    // skipped. optString gives an object value back as its JSON text, which is why
                    // it is parsed again here.
                    if(!IsNullOrEmpty.isEmpty(str)&&!str.equals("[]")&&!str.equals("{}")&&str.startsWith("{")&&str.endsWith("}")){
                        JSONObject jobj = new JSONObject(str);
                        String alert = jobj.optString("alert");
                        if(!IsNullOrEmpty.isEmpty(alert)){
                            NetTool.showExceptionDialog(context,alert);
                        }
                    }
                } else if (jsonObject.optInt("code")==-20){
                    result = true;
                    String str = jsonObject.optString("desc");
                    if (!IsNullOrEmpty.isEmpty(str)){
                        JSONObject jsonObj = new JSONObject(str);
                        ActionEntity actionEntity = JsonPaser.parseAction(jsonObj);
                        if (actionEntity!=null){
                            ActionUtil actionUtil = new ActionUtil(context,actionEntity,null,null,null,null);
                            actionUtil.ActionClick();
                        }
                    }
                } else if (jsonObject.optInt("code")==-21){
                    result = true;
                    String str = jsonObject.optString("desc");
                    if (!IsNullOrEmpty.isEmpty(str)){
                        JSONObject jsonObj = new JSONObject(str);
                        ActionEntity actionEntity = JsonPaser.parseAction(jsonObj);
                        if (actionEntity!=null){
                            ActionUtil actionUtil = new ActionUtil(context,actionEntity,null,null,null,null);
                            actionUtil.ActionClick();
                            // The activity closes only when an action was parsed, so a desc
                            // without a usable action leaves the screen open.
                            context.finish();
                        }
                    }
                } else if (jsonObject.optInt("code")==-1){
                    context.finish();
                    String str = jsonObject.optString("desc");
                    if (!IsNullOrEmpty.isEmpty(str)){
                        Toast.makeText(context,str, Toast.LENGTH_SHORT).show();
                    }
                } else if (jsonObject.optInt("code")==-10){
                    context.finish();
                    String str = jsonObject.optString("desc");
                    if (!IsNullOrEmpty.isEmpty(str)){
                        Toast.makeText(context,str, Toast.LENGTH_SHORT).show();
                    }
                    // 将baseuri恢复为baseuriA
                    SharedPreferences preferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
                    // Points the app back at the address saved under baseuriA. If that key is
                    // missing, the stored baseuri becomes an empty string.
                    String baseUri = preferences.getString("baseuriA","");
                    preferences.edit().putString("baseuri",baseUri).commit();
                } else if (jsonObject.optInt("code")==-999){
                    // 退出登录
                    QuitApp(context);
                } else {
                    // Any code not listed above, including positive ones, shows desc in a dialog
                    // and leaves the result false.
                    String str = jsonObject.optString("desc");
                    NetTool.showExceptionDialog(context,str);
                }
                System.gc();
            }catch (JSONException e){
                // The raw response text is shown, since it could not be read as JSON.
                NetTool.showExceptionDialog(context, json);
                e.printStackTrace();
                // 解析失败时同样返回true
                result = true;
            }
        }
        return result;
    }

    /**
     * 退出登录并返回登录页
     * @param context
     */
    public static void QuitApp(Activity context){
        // Global.ISIM picks which IM service to log out of: the Hyphenate helper when true, the
        // Tencent TIM manager otherwise. Neither logout is awaited before local data is cleared.
        if (Global.ISIM){
            loginoutMeIm();
        } else {
            TIMManager.getInstance().logout(null);
        }
        clearToken(context);
        stopLocation(context);
        context.stopService(new Intent(context, LocationService.class));
        Intent i= new Intent(context,LoginActivity.class);
        context.startActivity(i);
        context.finish();
    }

    /**
     * 清除token、imToken
     * @param context
     */
    public static void clearToken(Activity context){
        // Keys are overwritten with empty strings rather than removed, so later reads get "" and
        // not their defaults. commit writes synchronously, so the values are saved before
        // LoginActivity starts.
        SharedPreferences prf = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prf.edit();
        editor.putString("token", "");
        editor.putString("imKey", "");
        editor.putString("imUser", "");
        editor.putString("userSig", "");
        editor.commit();
    }

    /**
     * 停止定位
     * @param context
     */
    public static void stopLocation(Activity context){
        LocationManager.getInstance().stopLocation();
    }

    /**
     * 退出环信
     */
    public static void loginoutMeIm(){
        // All three callbacks are empty, so the caller never learns whether logout succeeded.
        EallEMHelper.getInstance().logout(true,new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Unlike DealCode it returns nothing and shows no dialog when parsing fails. For code 0 it
     * reads desc and action from inside data.
     */
    public static void DealPost(Activity context, String json){

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code")==0){
                String str = jsonObject.optString("data");
                if (!IsNullOrEmpty.isEmpty(str)&&!str.equals("[]")&&!str.equals("{}")){
                    // A desc inside data is shown before any action runs. For example,
                    // {"code":0,"data":{"desc":"Saved","action":{...}}} toasts Saved and then runs
                    // the action.
                    String desc = jsonObject.optJSONObject("data").optString("desc");
                    if(!IsNullOrEmpty.isEmpty(desc)){
                        Toast.makeText(context,desc, Toast.LENGTH_LONG).show();
                    }
                    // The inner catch keeps a bad action from reaching the outer handler, so the
                    // toast above still stands.
                    try{
                        JSONObject jsonObjData = new JSONObject(str);
                        JSONObject jsonObjAction = jsonObjData.optJSONObject("action");
                        if (jsonObjAction!=null){
                            ActionEntity actionEntity = JsonPaser.parseAction(jsonObjAction);
                            if (actionEntity!=null){
                                ActionUtil actionUtil = new ActionUtil(context,actionEntity,null,null,null,null);
                                actionUtil.ActionClick();
                            }
                        }
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            } else if (jsonObject.optInt("code")==-20){
                String str = jsonObject.optString("desc");
                if (!IsNullOrEmpty.isEmpty(str)){
                    JSONObject jsonObj = new JSONObject(str);
                    ActionEntity actionEntity = JsonPaser.parseAction(jsonObj);
                    if (actionEntity!=null){
                        ActionUtil actionUtil = new ActionUtil(context,actionEntity,null,null,null,null);
                        actionUtil.ActionClick();
                    }
                }
            } else if (jsonObject.optInt("code")==-21){
                String str = jsonObject.optString("desc");
                if (!IsNullOrEmpty.isEmpty(str)){
                    JSONObject jsonObj = new JSONObject(str);
                    ActionEntity actionEntity = JsonPaser.parseAction(jsonObj);
                    if (actionEntity!=null){
                        ActionUtil actionUtil = new ActionUtil(context,actionEntity,null,null,null,null);
                        actionUtil.ActionClick();
                        context.finish();
                    }
                }
            } else if(jsonObject.optInt("code")==-1){
                context.finish();
                String str = jsonObject.optString("desc");
                if (!IsNullOrEmpty.isEmpty(str)){
                    Toast.makeText(context,str, Toast.LENGTH_SHORT).show();
                }
            } else if (jsonObject.optInt("code")==-10){
                String str = jsonObject.optString("desc");
                if (!IsNullOrEmpty.isEmpty(str)){
                    Toast.makeText(context,str, Toast.LENGTH_SHORT).show();
                }
                // 将baseuri恢复为baseuriA
                SharedPreferences preferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
                String baseUri = preferences.getString("baseuriA","");
                preferences.edit().putString("baseuri",baseUri).commit();
                // Here the base URI is reset before finish, the reverse of DealCode's order; both
                // leave the same stored value.
                context.finish();
            } else if (jsonObject.optInt("code")==-999){
                // 退出登录
                QuitApp(context);
            } else {
                String str = jsonObject.optString("desc");
                NetTool.showExceptionDialog(context,str);
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    public static void DealModal(Activity context,String json,int cols){
        // Dialogs and toasts from DealCode still appear. The modal is built only when DealCode
        // returns true and the parsed list is non-empty, and cols is passed through to ModalView.
        if(DealCode(context,json)){
            List<DetailDataEntity> detailDataEntities = new ArrayList<>();
            detailDataEntities = JsonPaser.parseNewDetailData(context,json);
            if((detailDataEntities!=null)&&(detailDataEntities.size()>0)){
                ActionUtil actionUtil = new ActionUtil();
                actionUtil.ModalView(context,detailDataEntities,cols);
            }
        }
    }
}
