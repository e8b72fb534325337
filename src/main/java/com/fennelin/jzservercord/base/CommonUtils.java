/*
 * Saves a user's login JSON into the activity's infoSp preferences, posts an EventBusChangeProBean
 * event, then registers a JPush tag built from the mobile field. The tag call is asynchronous.
 * setInfoData posts a message to jpushHandler, which runs on the looper of the thread that created
 * this object. The handler then reads the mContext that setInfoData saved, so setInfoData must run
 * before the message is handled.
 */
package com.fennelin.jzservercord.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.fennelin.jzservercord.bean.EventBusChangeProBean;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CommonUtils {

    private static final String TAG = "极光注册";
    private static final int MSG_SET_ALIAS = 100001;
    /**
     * Only setInfoData sets this field, and the handler reads it later, so it holds the last
     * activity passed in.
     */
    private Context mContext;

    //设置用户信息
    public void setInfoData(JSONObject jsonObject, BaseActivity mActivity) {
        mContext = mActivity;
        SharedPreferences.Editor editor = mActivity.infoSp.edit();
        // optString returns an empty string for a missing key, so absent fields are stored as
        // empty strings rather than removed.
        editor.putString("id", jsonObject.optString("id"));
        editor.putString("nickname", jsonObject.optString("nickname"));
        editor.putString("real_name", jsonObject.optString("real_name"));
        editor.putString("sex", jsonObject.optString("sex"));
        editor.putString("mobile", jsonObject.optString("mobile"));
        editor.putString("password", jsonObject.optString("password"));
        editor.putString("user_img", jsonObject.optString("user_img"));
        editor.putString("auth_code", jsonObject.optString("auth_code"));
        editor.putString("auth_time", jsonObject.optString("auth_time"));
        editor.putString("create_time", jsonObject.optString("create_time"));
        editor.putString("is_smrz", jsonObject.optString("is_smrz"));
        editor.putString("country", jsonObject.optString("country"));
        editor.putString("province", jsonObject.optString("province"));
        editor.putString("city", jsonObject.optString("city"));
        editor.putString("login_time", jsonObject.optString("login_time"));
        editor.putString("user_ip", jsonObject.optString("user_ip"));
        editor.putString("remark", jsonObject.optString("remark"));
        editor.putString("is_wangzheng", jsonObject.optString("is_wangzheng"));

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // readers of infoSp already see the new values when the event is posted.
        editor.apply();

        EventBus.getDefault().post(new EventBusChangeProBean(true));

        //极光用户注册
        setAlias(jsonObject.optString("mobile"));
    }

    Handler jpushHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    String alias = (String) msg.obj;
                    Log.d(TAG, "Set alias in handler." + alias);
                    // A missing mobile skips registration. Otherwise, for example, mobile 123
                    // becomes the single tag alias_123.
                    if (!alias.isEmpty()) {
                        Set<String> test = new HashSet<>();
                        test.add("alias_"+alias);
                        JPushInterface.setTags(mContext,0,test);
                    }

                    break;
            }
        }
    };

    //设置别名
    private void setAlias(String msg) {
        // Sending through the handler runs the tag call later on the handler's looper, not inside
        // setInfoData.
        jpushHandler.sendMessage(jpushHandler.obtainMessage(MSG_SET_ALIAS, msg));
    }

}
