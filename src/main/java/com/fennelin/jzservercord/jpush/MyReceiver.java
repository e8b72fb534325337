/*
 * Receives JPush broadcasts and branches on the intent action. Most actions are only logged. A
 * received notification is stored in the local message database, and a tapped notification whose
 * extras carry type "2" opens WebAgentActivity on the extras' url. Storing runs processPushInfo
 * then insertMsg, and they share the msg field: processPushInfo sets it and insertMsg copies it.
 * onReceive reloads infoSp on every broadcast, and insertMsg saves nothing when no user id is
 * stored there.
 */
package com.fennelin.jzservercord.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.fennelin.jzservercord.activity.sqlist.DBService;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.bean.MessageBean;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	/**
	 * Reloaded in onReceive for each broadcast, and insertMsg reads the current user id from it.
	 */
	private SharedPreferences infoSp;
	/**
	 * Alert text of the notification being handled, set by processPushInfo just before insertMsg
	 * copies it into the stored description.
	 */
	private String msg;
	private Context mContext;

	Gson gson = new Gson();

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;

		infoSp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);

		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			        
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			// Only notification arrivals are saved, while custom messages on the MESSAGE_RECEIVED
			// branch are only logged.
			processPushInfo(context, bundle);
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

			//1 系统通知  2 链接
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			// Null or malformed extras make the JSONObject constructor throw, and the catch prints
			// the trace, so the tap leads nowhere.
			try {
				JSONObject json = new JSONObject(extras);

				// Type "1" does nothing. Any type other than "1" or "2", or a missing one
				// (optString returns ""), is also ignored.
				if ("1".equals(json.optString("type"))) {
					// 系统通知无需跳转
				} else if ("2".equals(json.optString("type"))) {
					toWebActivity(json, context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 将推送消息存入数据库
	 * @param context
	 * @param extrasInfo
	 */
	private void insertMsg(Context context, JSONObject extrasInfo){

		// Each stored row is tied to a user id, so with an empty id the notification is dropped
		// and nothing is written.
		if (!infoSp.getString("id", "").equals("")){
			DBService dbService = DBService.getInstance(context);
			MessageBean messageBean = new MessageBean();
			// create_time must parse as an int: "42" gives id 42, while "" (key absent), text, or
			// anything above Integer.MAX_VALUE throws NumberFormatException, which processPushInfo
			// catches, so nothing is saved.
			messageBean.setId(Integer.parseInt(extrasInfo.optString("create_time")));
			messageBean.setTitle(extrasInfo.optString("title"));
			messageBean.setDesc(msg);
			messageBean.setCategories(extrasInfo.optString("categorys"));
			messageBean.setTime(extrasInfo.optString("postdate"));

			messageBean.setType(extrasInfo.optString("type"));
			messageBean.setLink(extrasInfo.optString("url"));
			messageBean.setProductId(extrasInfo.optString("id"));
			messageBean.setLinkTitle(extrasInfo.optString("title"));

			messageBean.setUserId(infoSp.getString("id", ""));
			// Every stored notification starts with isRead set to "0".
			messageBean.setIsRead("0");

			dbService.insertMsg(messageBean);
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// These two keys hold an int and a boolean, so they are read with typed getters
			// instead of getString.
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else if(key.equals("cn.jpush.android.EXTRA")){
				// An empty EXTRA string is logged and skipped rather than parsed.
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next();
						// Each JSON field becomes its own line under the bundle key, so extras
						// {"type":"2"} give "key:cn.jpush.android.EXTRA, value: [type - 2]".
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// A parse error only logs, and lines already appended stay in the result.
					Log.e(TAG, "Get message extra JSON error!");
				}
				
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		String title = bundle.getString("cn.jpush.android.TITLE");

		try {
			JSONObject extraJson = new JSONObject(extras);
		} catch (Exception e) {
			Log.w(TAG, "Unexpected: extras is not a valid json", e);
			return;
		}

	}

	private void processPushInfo(Context context, Bundle bundle) {
		// Must be set before insertMsg runs, because insertMsg takes the description from this
		// field rather than a parameter.
		msg = bundle.getString("cn.jpush.android.ALERT");

		String extras = bundle.getString("cn.jpush.android.EXTRA");

		try {
			JSONObject extraJson = new JSONObject(extras);
			// Any exception thrown inside insertMsg, such as a bad create_time, also lands in this
			// catch and is logged as invalid JSON.
			insertMsg(context, extraJson);
		} catch (Exception e) {
			Log.w(TAG, "Unexpected: extras is not a valid json", e);
			return;
		}
	}

	private void toWebActivity(JSONObject json, Context mContext){
		// The url extra is the extras' url value, or "" when absent, and the title passed on is
		// always empty.
		Intent intent = new Intent(mContext, WebAgentActivity.class);
		intent.putExtra("url", json.optString("url"));
		intent.putExtra("title", "");
		// 从广播接收器启动界面需要新任务栈
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
