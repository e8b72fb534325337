/*
 * Drives the signed-in user's settings screen: avatar, nickname, WeChat and Alipay binding, cache
 * size and logout. initView fills the views from the launching Intent's extras, and onViewClicked
 * routes each tap to a dialog, another screen or a binding request. WeChat binding goes out
 * through the shared MyApplication.api and is picked up again in onResume from the "userInfo"
 * preferences plus WXEntryActivity's static fields. Alipay binding returns through
 * openAuthCallback. Both then post to the server, and the WX_SQ and ZFB_SQ flags and their icons
 * change only in a successful server callback. Avatar changes pass from camera or gallery through
 * UCrop to an upload in onActivityResult.
 */
package com.fennelin.jzservercord.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alipay.sdk.app.OpenAuthTask;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.modify.ModifyActivity;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.base.MyApplication;
import com.fennelin.jzservercord.bean.EventBusChangeProBean;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.dialog.CommonDialog;
import com.fennelin.jzservercord.dialog.YDialogChooseImage;
import com.fennelin.jzservercord.utils.CacheDataManager;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.fennelin.jzservercord.utils.YPhotoUtils;
import com.fennelin.jzservercord.utils.YUtils;
import com.fennelin.jzservercord.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Holds the launching Intent once initView runs; the locals named intent in onViewClicked and
     * logoutDialog shadow it.
     */
    private Intent intent = null;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.touxiang)
    LinearLayout touxiang;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.nicheng)
    RelativeLayout nicheng;
    @BindView(R.id.genggai)
    RelativeLayout genggai;
    @BindView(R.id.accountTv)
    TextView accountTv;
    @BindView(R.id.gneggai_mima)
    RelativeLayout gneggaiMima;
    @BindView(R.id.wangji_mima)
    RelativeLayout wangjiMima;
    @BindView(R.id.logoutTv)
    TextView logoutTv;
    @BindView(R.id.num_tv)
    TextView num_tv;
    @BindView(R.id.qingchu_huancun)
    RelativeLayout qingchu_huancun;
    @BindView(R.id.wx_sq)
    ImageView wxSwitch;
    @BindView(R.id.zfb_sq)
    ImageView zfbSwitch;
    /**
     * True means the account is bound. Each flag decides whether a tap binds or unbinds, is seeded
     * in initView from the extras, and afterwards is changed only when the server answers code
     * "0".
     */
    boolean WX_SQ = false,ZFB_SQ = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("设置");
        intent = getIntent();
        // Placeholder and circle crop shared by the initial avatar load; onActivityResult builds
        // an identical set for later loads.
        RequestOptions apply = new RequestOptions();
        apply.placeholder(R.mipmap.icon_default_img);
        apply.transform(new CircleCrop());
        Glide.with(mContext).load(intent.getStringExtra("user_img")).apply(apply).into(image);
        nameTv.setText(intent.getStringExtra("nickname"));
        accountTv.setText(intent.getStringExtra("real_name"));
        // Binding is inferred from string length alone: an empty unionid or alipay_user_id means
        // unbound and shows the unselected icon.
        if (intent.getStringExtra("unionid").length()>0){
            WX_SQ = true;
            wxSwitch.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_true));
        }else {
            WX_SQ = false;
            wxSwitch.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_radio_unselected));
        }
        if (intent.getStringExtra("alipay_user_id").length()>0) {
            ZFB_SQ = true;
            zfbSwitch.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_true));
        }else {
            ZFB_SQ = false;
            zfbSwitch.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_radio_unselected));
        }

        // getTotalCacheSize can throw; the exception is only printed, and num_tv keeps whatever
        // text the layout gave it.
        try {
            num_tv.setText(CacheDataManager.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initData() {

    }

    @OnClick({R.id.touxiang, R.id.nicheng, R.id.genggai, R.id.iv_back, R.id.qingchu_huancun, R.id.gneggai_mima, R.id.wx_sq, R.id.logoutTv, R.id.wangji_mima, R.id.zfb_sq, R.id.nameTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.touxiang:
                // onActivityResult handles the camera and gallery request codes from YPhotoUtils
                // and the UCrop code that follow a choice.
                YDialogChooseImage dialog = new YDialogChooseImage(this, YDialogChooseImage.LayoutType.TITLE);
                dialog.show();
                break;
            case R.id.wx_sq://微信取消和微信授权（WX_SQ在服务器确认后才改）
                if (!WX_SQ){
                   weChatAuth();
                }else {
                    // Type 1 sends only user_id, which the success handler treats as an unbind and
                    // turns WX_SQ false.
                    unWeiXin(1);
                }
                break;
            case R.id.zfb_sq://支付宝取消和授权（ZFB_SQ在服务器确认后才改）
                if (!ZFB_SQ){
                  openAuthScheme();
                }else {
                    // An empty auth code is the unbind signal: on success ZFB_SQ becomes
                    // authCode.length() > 0, that is false.
                    unZhiFuBao("");
                }
                break;
            case R.id.nicheng:
                Intent intent = new Intent(mContext, NameActivity.class);
                // Request code 0; NameActivity's reply with resultCode 1 carries "name", which the
                // first switch in onActivityResult reads.
                startActivityForResult(intent, 0);
                break;
            case R.id.genggai:
                Intent intent1 = new Intent(mContext, ModifyActivity.class);
                startActivity(intent1);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.qingchu_huancun:
                clearCacheDialog("操作提示", "是否清除缓存？");
                break;
            case R.id.logoutTv:
                logoutDialog("操作提示", "确定退出当前账号？");
                break;
            case R.id.wangji_mima:
                Intent intent3 = new Intent(mContext, SetMmActivity.class);
                startActivity(intent3);
                break;
        }
    }

    /**
     * An OK result forwards the returned auth_code to unZhiFuBao as a bind request; any other code
     * only toasts a failure, so ZFB_SQ and the icon stay as they were.
     */
    final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {

        @Override
        public void onResult(int resultCode, String memo, Bundle results) {



            switch (resultCode) {
                case OpenAuthTask.OK:
                    //授权成功，获取authcode
                    String auth_code = results.getString("auth_code");
                    unZhiFuBao(auth_code);
                    break;
                default:
                    ToastUtils.showLong("支付宝授权失败");
                    break;
            }
        }
    };

    /**
     * 支付宝授权
     */
    public void openAuthScheme() {

        Map<String, String> bizParams = new HashMap<>();

        // Plain OAuth URL with scope auth_user and state init, handed to the SDK as the "url"
        // business parameter.
        String originUrl = "https://authweb.alipay.com/auth?"
                + "auth_type=PURE_OAUTH_SDK" +
                "&app_id=" + "YOUR_ALIPAY_APP_ID" +
                "&scope=" + "auth_user" +
                "&state=" + "init";
        bizParams.put("url", originUrl);

        final OpenAuthTask task = new OpenAuthTask(this);
        // The first argument is the scheme the Alipay app returns to, and the final true asks the
        // SDK to show its loading UI; the outcome arrives in openAuthCallback.
        task.execute(
                "com.fennelin.jzservercord",
                OpenAuthTask.BizType.AccountAuth, bizParams, openAuthCallback, true);
    }

    /**
     * Creates the shared MyApplication.api only once and reuses it after that. WeChat's reply is
     * not handled here; onResume later finds it in the "responseInfo" preference.
     */
    private void weChatAuth() {
        if (MyApplication.api == null) {
            MyApplication.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        }
        if (isWXAppInstalledAndSupported()) {

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // WeChat echoes this state string back in its response.
            req.state = "wechat_sdk_demo_test";
            MyApplication.api.sendReq(req);
        } else {
            ToastUtils.showLong("用户没有安装微信");
        }

    }

    /**
     * Builds a separate IWXAPI just for this check and registers it under the same app id; only
     * isWXAppInstalled is tested.
     */
    private boolean isWXAppInstalledAndSupported() {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        return msgApi.isWXAppInstalled();
    }
    /**
     * Binds when authCode is non-empty and unbinds when it is empty. The JSON {user_id, auth_code}
     * goes through MyAESUril.getMes into the "plain" field, alongside a "sign" derived from
     * Urls.Key.
     */
    private void unZhiFuBao(String authCode){
        JSONObject object = new JSONObject();
        try {
            // user_id comes from infoSp's "id", or an empty string when the key is absent.
            object.put("user_id", infoSp.getString("id",""));
            object.put("auth_code",authCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.10:8081/api/users/jbZfb", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("wx_unLogin-->", jo.toString());
                    String msg = jo.optString("msg");
                    // The code is compared as the string "0". Example: authCode "abc" sets ZFB_SQ
                    // true and shows the check icon; authCode "" sets it false with the unselected
                    // icon. Any other code only toasts the server's msg.
                    if (jo.optString("code").equals("0")) {
                        ToastUtils.showShort("修改成功");
                        ZFB_SQ = authCode.length() > 0;
                        if (authCode.length()>0)
                            zfbSwitch.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_true));
                        else
                            zfbSwitch.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_radio_unselected));

                    }else{
                        ToastUtils.showShort(msg);
                    }

                } catch (JSONException e) {
                    // An unparseable body toasts the parse error; onFinish also dismisses the
                    // dialog afterwards.
                    ToastUtils.showShort(e.getMessage());
                    customDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

                // A network or HTTP failure toasts the message and changes no binding state.
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog shown in onStart.
                customDialog.dismiss();
            }
        });
    }
    /**
     * mtype 0 binds using the unionid, openId and access token held in WXEntryActivity's static
     * fields, which must already be filled when onResume calls this. Any other value sends only
     * user_id and unbinds.
     */
    private void unWeiXin(int mtype){
        JSONObject object = new JSONObject();
        try {
            if (mtype==0) {
                object.put("user_id", infoSp.getString("id", ""));
                object.put("unionid", WXEntryActivity.unionid);
                object.put("open_id", WXEntryActivity.openId);
                object.put("access_token", WXEntryActivity.access);
            }else {
                object.put("user_id", infoSp.getString("id",""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.10:8081/api/users/jbWx", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("wx_unLogin-->", jo.toString());
                    String msg = jo.optString("msg");
                    if (jo.optString("code").equals("0")) {
                        ToastUtils.showShort("修改成功");
                        // Example: mtype 0 leaves WX_SQ true with the check icon; mtype 1 leaves
                        // it false with the unselected icon.
                        WX_SQ = mtype == 0;
                        if (mtype==0)
                            wxSwitch.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_true));
                        else
                            wxSwitch.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_radio_unselected));

                    }else{
                        ToastUtils.showShort(msg);
                    }

                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                    customDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }

    /**
     * Runs on a worker thread: it clears every cache, then re-reads the size. Message 0 is posted
     * only when the new size text starts with "0", so a leftover size produces no success toast
     * and leaves num_tv unchanged.
     */
    class clearCache implements Runnable{
        @Override
        public void run() {
            try {
                CacheDataManager.clearAllCache(mContext);
                if (CacheDataManager.getTotalCacheSize(mContext).startsWith("0")) {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showLong("缓存清理成功了。");
                    try {
                        // The fixed text is set rather than a recomputed size.
                        num_tv.setText("0.0 KB");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private void clearCacheDialog(String title, String content) {
        new CommonDialog(mContext, R.style.dialog, content, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // The toast below fires as soon as the thread starts, before clearing ends, so
                    // a successful clear shows two toasts.
                    new Thread(new clearCache()).start();
                    ToastUtils.showShort("缓存已清除！");
                }
                dialog.dismiss();
            }
        }).setTitle(title).show();
    }

    /**
     * On confirm, writes "0" under "wangzheng" with a synchronous commit and wipes infoSp with an
     * asynchronous apply. It then posts EventBusChangeProBean(true) to subscribers, opens
     * LoginActivity and finishes this screen. The dialog is dismissed whether or not the user
     * confirmed.
     */
    private void logoutDialog(String title, String content) {
        new CommonDialog(mContext, R.style.dialog, content, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    SharedPreferences sp = getSharedPreferences("WANGZHENG", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sp.edit();
                    editor1.putString("wangzheng", "0");
                    editor1.commit();
                    infoSp.edit().clear().apply();
                    EventBus.getDefault().post(new EventBusChangeProBean(true));
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                dialog.dismiss();
            }
        }).setTitle(title).show();
    }

    /**
     * The first switch keys on resultCode, so a name reply (resultCode 1) is applied whatever the
     * request code. The second switch keys on requestCode and drives the photo and crop steps.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Placeholder and circle crop reused by both avatar loads below.
        RequestOptions options1 = new RequestOptions();
        options1.placeholder(R.mipmap.icon_default_img);
        options1.transform(new CircleCrop());
        switch (resultCode) {
            case 1:
                Bundle bundle = data.getExtras();
                nameTv.setText(bundle.getString("name"));
                break;
        }

        switch (requestCode) {
            case 0:
                break;
            case YPhotoUtils.GET_IMAGE_BY_CAMERA://拍照返回
                if (resultCode == RESULT_OK) {
                    // The camera writes to YPhotoUtils.imageUriFromCamera, so cropping reads that
                    // URI rather than the returned data.
                    YUtils.getInstance().initUCrop(this, YPhotoUtils.imageUriFromCamera);
                }
                break;

            case YPhotoUtils.GET_IMAGE_FROM_PHONE://相册返回
                if (resultCode == RESULT_OK) {
                    YUtils.getInstance().initUCrop(this, data.getData());
                }
                break;

            case UCrop.REQUEST_CROP:
                //UCrop跳转过来的页面统一在这里处理了
                if (resultCode == RESULT_OK) {
                    // The cropped file is shown at once and then uploaded, so the new avatar
                    // appears before the server confirms it.
                    final Uri resultUri = UCrop.getOutput(data);
                    File my_avatar=new File(YPhotoUtils.getImageAbsolutePath(this,resultUri));

                    Glide.with(mContext).load(my_avatar).apply(options1).into(image);
                    sendFlie(my_avatar);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    final Throwable cropError = UCrop.getError(data);
                }
                break;

            case UCrop.RESULT_ERROR:
                final Throwable cropError = UCrop.getError(data);
                break;
            case 5003:
                // Reloads the avatar from YPhotoUtils.cropImageUri without any upload.
                Glide.with(mContext).load(YPhotoUtils.cropImageUri).apply(options1).into(image);
                break;
            // If both codes are 1, the same name is set twice, once by each switch.
            case 1:
                Bundle bundle = data.getExtras();
                nameTv.setText(bundle.getString("name"));

                break;
        }

        // The base class handles the result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * Uploads the cropped avatar as multipart form data with user_id, file and sign. Unlike the
     * binding calls, nothing is wrapped in "plain". Every parsed response toasts the server's msg,
     * whatever its code.
     */
    private void sendFlie(File file1){
        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id", infoSp.getString("id",""));
        params.addFormDataPart("file", file1);
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.10:8081/api/users/setUsertx", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("dev----上传头像:", jo.toString());
                    String msg = jo.optString("msg");
                    switch (jo.optInt("code")){
                        case 0:
                            ToastUtils.showShort(msg);
                            break;
                        default:
                            ToastUtils.showShort(msg);
                            break;
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                    customDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }

    /**
     * Picks up a finished WeChat authorization: a non-empty "responseInfo" that parses as JSON
     * triggers a bind via unWeiXin(0). The parsed object itself is thrown away; only whether it
     * parses matters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences registerSP = getSharedPreferences("userInfo", MODE_PRIVATE);
        String responseInfo = registerSP.getString("responseInfo", "");
        Log.e("dev--->responseInfo = ",responseInfo);
        if (!responseInfo.isEmpty()) {
            try {
                new JSONObject(responseInfo);
                unWeiXin(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //清空token和responseInfo信息
            SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
            // Clearing runs whether or not parsing succeeded, so each stored response triggers at
            // most one bind request across resumes.
            editor.clear();
            editor.commit();
        }

    }
}
