/*
 * Handles JPush broadcasts by dispatching on the intent action. A registration id is saved to
 * preferences, a custom message goes to handleMessage, and an opened notification starts
 * CommendDetailActivity when the user is logged in and extras are present. Other actions are only
 * logged, and each broadcast's extras are first flattened to text by bundleToString for the log.
 */
package com.pelvelio.carbook.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.pelvelio.carbook.activity.CommendDetailActivity;
import com.pelvelio.carbook.util.PreferenceHelper;
import com.pelvelio.carbook.model.JpushMsgInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Refreshed from preferences on each opened notification before it is read, so no earlier
	 * value carries into that check.
	 */
	private boolean loggedIn;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);
			// 保存 Registration Id
			PreferenceHelper.putString(context, 
					PreferenceHelper.FILE_NAME,
					PreferenceHelper.KEY_REGISTRATION_ID,
					regId);

		}else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
				handleMessage(context,bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);//客户端自定义消息

			// Both a non-empty extras string and a logged-in flag are needed; otherwise the tap
			// opens nothing here.
			loggedIn = PreferenceHelper.getBoolean( context,PreferenceHelper.FILE_NAME, PreferenceHelper.KEY_LOGGED_IN);
			if(!TextUtils.isEmpty(extras)&&loggedIn){
				// The extras JSON supplies only the id passed on; type and wtype are always sent
				// as 1.
				JpushMsgInfo jpushMsgInfo = new Gson().fromJson(extras, JpushMsgInfo.class);
				Intent mainIntent = new Intent(context.getApplicationContext(), CommendDetailActivity.class);
				Bundle exbundle = new Bundle();
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				// NEW_TASK is needed because the start comes from the application context, not an
				// activity; REORDER_TO_FRONT brings an existing instance forward.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
				exbundle.putString("id", jpushMsgInfo.getId());
				exbundle.putString("type", "1");
				exbundle.putString("wtype", "1");
				mainIntent.putExtras(exbundle);
				context.getApplicationContext().startActivity(mainIntent);
			}
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);

		} else {
			Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
		
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key is read with the getter matching its type: the notification id as an int,
		// connection change as a boolean, others as strings.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else if(key.equals(JPushInterface.EXTRA_EXTRA)){
				// An empty extras string adds nothing and moves on to the next key.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i("JPush", "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();

					// Each JSON key adds its own line, e.g. extras {"id":"7"} add "key:" plus the
					// extras key, then ", value: [id - 7]"; a parse error logs once and adds none.
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e("JPush", "Get message extra JSON error!");
				}

			}
			else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// 自定义消息暂不处理
	private void handleMessage(Context context,Bundle bundle) {
		
	}
}
