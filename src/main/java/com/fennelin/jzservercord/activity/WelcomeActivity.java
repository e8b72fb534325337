/*
 * Picks the first screen to open after launch. A stored "xy" flag in the "IpAndPort" preferences
 * controls whether YinShiDialog is shown first; dismissing it without confirm stores the flag and
 * continues. With the flag set, a connected device asks the server for an advertisement image, and
 * an offline one goes straight on. initTime then waits one second and opens SplashActivity with
 * the image URL, or LoginActivity or MainActivity depending on whether a user id is stored. The
 * image_url field is the shared state: the request callback writes it and the delayed task reads
 * it.
 */
package com.fennelin.jzservercord.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennelin.jzservercord.MainActivity;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.splash.SplashActivity;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.bean.SplashBean;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.dialog.YinShiDialog;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
    /**
     * Empty means no splash image. Only getImage's success callback sets it, just before it calls
     * initTime, so the delayed task sees the final value.
     */
    String image_url = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        Log.e("sdkfhsdifsdf","1");
        setTheme(R.style.AppTheme_Launcher);
        final SharedPreferences preferences = getSharedPreferences("IpAndPort", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        // A fresh install has no stored value, so the default "0" sends it to the dialog. Only the
        // exact string "1" skips the dialog.
        String agreedFlag = preferences.getString("xy", "0");
        if (!agreedFlag.equals("1")){
            Log.e("asdfksdfsdf","1");
            YinShiDialog pd = new YinShiDialog(mContext, R.style.dialog, new YinShiDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // When confirm is true, the activity finishes and the process exits. "1" is
                    // never written, so the dialog returns on the next launch. Otherwise commit
                    // writes the flag synchronously before routing starts.
                    if (confirm){
                        finish();
                        System.exit(0);
                    }else {
                        editor.putString("xy","1");
                        editor.commit();
                        initTime();
                    }
                    dialog.dismiss();
                }
            });
            pd.show();
        }else {
            Log.e("asdfksdfsdf","2");
            // With no network the advertisement request is skipped. image_url stays empty, so the
            // user goes to login or main.
            if (isNetworkConnected(mContext)){
                getImage();
            }else {
                ToastUtils.showLong("当前网络不可用，请检查网络设置");
                initTime();
            }
        }


    }

    /**
     * Sends the stored user id, or an empty string if none is stored, as AES-wrapped JSON in
     * "plain", plus an MD5 "sign" of Urls.Key. Every callback outcome shown here ends in initTime,
     * so the screen moves on even without an image.
     */
    private void getImage() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id",infoSp.getString("id",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("zxp------>广告请求 = ", object.toString());

        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.1:8081/api/other_fun/getAdv", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("广告-->",jo.toString());
                    String msg = jo.optString("msg");
                    // Code "0" carries an encrypted "data" payload. It is decoded into SplashBean
                    // for the image URL. Code "1" clears image_url so the splash is skipped. Any
                    // other code shows msg. All three branches still route onward.
                    if (jo.optString("code").equals("0")){
                        String information = jo.optString("data");
                        JSONObject jsonObject = MyAESUril.getJson(information);
                        SplashBean bean = GsonUtils.fromJson(jsonObject.toString(), SplashBean.class);
                        image_url = bean.getImg();
                        Log.e("zxp---广告图",image_url);
                        initTime();
                    } else if (jo.optString("code").equals("1")){
                        image_url = "";
                        initTime();
                    } else {
                        ToastUtils.showShort(msg);
                        initTime();
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                    customDialog.dismiss();
                    initTime();
                }
            }
            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("zxp---广告图",msg);
                ToastUtils.showShort(msg);
                initTime();
            }
            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }

    /**
     * Uses a Handler to post the routing step 1000 ms later. For example, an empty image_url and
     * an empty stored id open LoginActivity. finish then removes this screen from the back stack.
     */
    private void initTime(){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (image_url.equals("")) {
                    if (infoSp.getString("id","").equals("")){
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }else {
                        startActivity(new Intent(mContext, MainActivity.class));
                    }
                }else {
                    Intent intent = new Intent(mContext, SplashActivity.class);
                    intent.putExtra("image_url",image_url);
                    startActivity(intent);
                }
                finish();
            }
        }, 1000);
    }

    /**
     * Returns false for a null context or when there is no active network. Otherwise it returns
     * NetworkInfo.isAvailable.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

}
