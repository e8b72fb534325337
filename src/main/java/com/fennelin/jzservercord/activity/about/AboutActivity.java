package com.fennelin.jzservercord.activity.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.fankui.FeedBackActivity;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.bean.GuanYuBean;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.utils.CameraProvider;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_tv)
    TextView vTv;
    @BindView(R.id.fankui)
    LinearLayout fankui;
    @BindView(R.id.banbenhao)
    TextView banbenhao;
    @BindView(R.id.dianhua)
    TextView dianhua;
    @BindView(R.id.banquan)
    TextView banquan;
    @BindView(R.id.youxiang)
    TextView youxiang;
    @BindView(R.id.ip)
    TextView ip;
    @BindView(R.id.yinshi)
    TextView yinshi;
    @BindView(R.id.yonghu)
    TextView yonghu;

    /**
     * These are null until a successful getData response fills them. initUI is their only reader,
     * and it puts mDesc into the youxiang view.
     */
    String mtel, mCopyright, mDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("关于我们");
        // The same string goes into two views. It is null if the package lookup fails.
        String versionName = getVersionName(mContext);
        vTv.setText(versionName);
        banbenhao.setText(versionName);
        ip.setText(CameraProvider.getIpAddress(mContext));
    }

    @Override
    public void initData() {
        getData();
    }


    /**
     * The request body is built the same way as WelcomeActivity.getImage: the user id is
     * AES-wrapped in "plain", and the MD5 of Urls.Key is sent as "sign".
     */
    private void getData() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", infoSp.getString("id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("zxp------>json串 = ", object.toString());
        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.1:8081/api/index/getAppInfo", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    Log.e("我的信息", content);
                    JSONObject jo = new JSONObject(content);

                    String msg = jo.optString("msg");
                    int code = jo.optInt("code");
                    // optInt reads the code as a number. A numeric string such as "0" is coerced
                    // to 0, whereas getImage compares codes as strings.
                    if (code == 0) {
                        // Here the whole response body is parsed by Gson directly, with no
                        // MyAESUril decryption step.
                        GuanYuBean bean = GsonUtils.fromJson(content, GuanYuBean.class);
                        mtel = bean.getData().getTel();
                        mCopyright = bean.getData().getCopyright();
                        mDesc = bean.getData().getCopyright_desc();

                        initUI();
                    } else {
                        // On a non-zero code the fields stay unset and the views keep their layout
                        // text.
                        ToastUtils.showShort(msg);
                    }


                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                    customDialog.dismiss();
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A transport failure only shows a toast. onFinish still dismisses the progress
                // dialog.
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });

    }

    private void initUI() {
        dianhua.setText(mtel);
        banquan.setText(mCopyright);
        youxiang.setText(mDesc);

    }

    @OnClick({R.id.iv_back, R.id.fankui,  R.id.yonghu, R.id.yinshi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fankui:
                Intent intent = new Intent(mContext, FeedBackActivity.class);
                startActivity(intent);
                break;
            // Both policy links open WebAgentActivity with an empty title. They differ only in the
            // article id: 1 for yinshi, 3 for yonghu.
            case R.id.yinshi:
                Intent intent1 = new Intent(mContext,WebAgentActivity.class);
                intent1.putExtra("url", "http://203.0.113.1:8081/api/article/info?id=1");
                intent1.putExtra("title", "");
                ActivityUtils.startActivity(intent1);
                break;
            case R.id.yonghu:
                Intent intent2 = new Intent(mContext,WebAgentActivity.class);
                intent2.putExtra("url", "http://203.0.113.1:8081/api/article/info?id=3");
                intent2.putExtra("title", "");
                ActivityUtils.startActivity(intent2);
                break;
        }
    }

    /**
     * Looks up this app's own package with flags 0 and returns its versionName. If
     * NameNotFoundException is thrown, it returns null.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
