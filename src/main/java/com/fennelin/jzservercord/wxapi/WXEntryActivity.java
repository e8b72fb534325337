/*
 * Receives WeChat SDK callbacks through the shared MyApplication.api, both from onCreate and from
 * onNewIntent. A successful login response starts an asynchronous exchange of its code for an
 * access token. The token, openid and unionid then go into the static fields, and the raw reply
 * into the userInfo preferences. Requests, errors and finished exchanges all end by finishing the
 * activity, which sets no layout of its own.
 */
package com.fennelin.jzservercord.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.fennelin.jzservercord.base.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信回调：授权登录拿到code后换取access_token、openid、unionid
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * These hold the result of the last successful exchange for other code to read. They stay
     * empty until an exchange succeeds and keep their old values when one fails.
     */
    public static String unionid = "";
    public static String openId = "";
    public static String access = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when a new callback reuses this instance.
        setIntent(intent);
        MyApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("微信回调", "errCode = " + baseResp.errCode);
        // Only a successful auth response goes on to the token exchange. A successful response of
        // any other type finishes without a toast.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            getAccessToken(((SendAuth.Resp) baseResp).code);
        } else {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.showShort("已取消");
            } else if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                ToastUtils.showShort("微信授权失败");
            }
            finish();
        }
    }

    //用code换取access_token
    private void getAccessToken(String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + MyApplication.WX_APP_ID
                + "&secret=" + MyApplication.WX_APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
        // enqueue runs the callbacks on an OkHttp worker thread, so the toasts, the preference
        // write and finish are all called from that thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("微信授权", e.toString());
                ToastUtils.showShort("微信授权失败");
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body as a string consumes it, so the text is kept here for both
                // parsing and storage.
                String responseInfo = response.body().string();
                Log.e("微信授权", responseInfo);
                try {
                    JSONObject jo = new JSONObject(responseInfo);
                    // A failure is either a non-2xx status or an errcode field in the JSON, and
                    // errmsg then fills the toast. A body that is not JSON falls through to the
                    // generic failure toast instead.
                    if (!response.isSuccessful() || jo.has("errcode")) {
                        ToastUtils.showShort("微信授权失败：" + jo.optString("errmsg"));
                    } else {
                        access = jo.optString("access_token");
                        openId = jo.optString("openid");
                        unionid = jo.optString("unionid");
                        SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
                        editor.putString("responseInfo", responseInfo);
                        // commit writes synchronously on this worker thread, so the data is on
                        // disk before finish runs.
                        editor.commit();
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort("微信授权失败");
                }
                finish();
            }
        });
    }
}
