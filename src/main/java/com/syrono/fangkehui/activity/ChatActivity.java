/*
 * Hosts a ChatFragment built from the launching intent's extras and listens for "bubbleItemClick"
 * broadcasts while alive. Each broadcast carries a JSON action string, which is parsed into an
 * ActionEntity and run through ActionUtil. Before that, when the entity has a base URL, an error
 * dialog is shown if baseUri equals baseUriB but differs from that URL. The static
 * activityInstance points at the live activity between onCreate and onDestroy, and the receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.syrono.fangkehui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.util.EasyUtils;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.im.runtimepermissions.PermissionsManager;
import com.syrono.fangkehui.im.ui.ChatFragment;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.util.NetTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面activity，直接使用了easeui封装好的frgament
 * 
 */
public class ChatActivity extends BaseActivity {
	public static ChatActivity activityInstance;
	private EaseChatFragment chatFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);
		
		initSharePrefrence();
		
		activityInstance = this;
		chatFragment = new ChatFragment();

		// Passes all intent extras straight to the fragment as its arguments.
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		
		//注册广播接收者
		registerBoradcastReceiver();
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
		if(myRevicer!=null){
	        unregisterReceiver(myRevicer);    //取消广播注册
	    }
	}
	 
	@Override
	public void onBackPressed() {
		// The fragment handles back first; the activity then finishes only when EasyUtils reports
		// it as the only activity.
		chatFragment.onBackPressed();
		if (EasyUtils.isSingleActivity(this)) {
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Forwards runtime permission results to the shared PermissionsManager instance.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}
	
	
	/**
	 * 广播接收者
	 */
	BroadcastReceiver myRevicer =new BroadcastReceiver() { 
	      
		@Override 
	    public void onReceive(Context context, Intent intent) { 
	        if (intent.getAction().equals("bubbleItemClick")) {
	        	String action=intent.getStringExtra("action");
	        	JSONObject mObject;
				try {
					mObject = new JSONObject(action);
					ActionEntity mActionEntity = null;
		        	if(mObject.length()>0){
		        		mActionEntity = JsonPaser.parseAction(mObject);
		        	}
		        	
					if (!(IsNullOrEmpty.isEmpty(mActionEntity.getBaseUrl()))) {
			            // Calls initSharePrefrence again before comparing baseUri and baseUriB,
			            // which are fields from BaseActivity.
			            initSharePrefrence();
			            
			            if(baseUri.equals(baseUriB) && !(baseUri.equals(mActionEntity.getBaseUrl()))){
			            	NetTool.showExceptionDialog(ChatActivity.this,getResources().getString(R.string.error));
			            }
		            }
					// This runs even after the error dialog is shown. A JSONException from a
					// malformed action string skips it and is only printed.
					new ActionUtil(ChatActivity.this,mActionEntity,null, null, null,null).ActionClick();
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        } 
	    } 
	}; 
	     
	public void registerBoradcastReceiver(){ 
	    IntentFilter myIntentFilter = new IntentFilter(); 
	    myIntentFilter.addAction("bubbleItemClick"); 
	    //注册广播；Android 13 起用 RECEIVER_NOT_EXPORTED，只收本应用发出的广播
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	        registerReceiver(myRevicer, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
	    } else {
	        registerReceiver(myRevicer, myIntentFilter);
	    }
	}    
	    
}
