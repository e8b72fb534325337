/*
 * Runs a three-step real-name check on one screen, with the int state choosing which of xinxi1,
 * xinxi2 and xinxi3 is visible and what loginTv does. In step 1, editTextContent checks the four
 * inputs locally and getYzm posts them; a reply code of 0 moves to step 2. In step 2, submitYzm
 * posts the same inputs plus the typed code, and a code of 0 moves to step 3. Both requests put
 * their JSON through MyAESUril into the plain part, sign it with MyMD5 over the shared Urls.Key,
 * and on a 601 reply clear Urls.Key and Urls.Iv and send again. In step 3, loginTv stores two
 * inputs in preferences and closes the screen.
 */
package com.fennelin.jzservercord.activity.shiming;

import android.os.Bundle;
import android.text.TextUtils;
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

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.fennelin.jzservercord.utils.PreferenceUtil;
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证页面
 */

public class RealNameActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.buzhou)
    ImageView buzhou;
    @BindView(R.id.realNameEt)
    ClearAbleEditTextWithIcon realNameEt;
    @BindView(R.id.shenfenEt)
    ClearAbleEditTextWithIcon shenfenEt;
    @BindView(R.id.yinhangEt)
    ClearAbleEditTextWithIcon yinhangEt;
    @BindView(R.id.shoujiEt)
    ClearAbleEditTextWithIcon shoujiEt;
    @BindView(R.id.loginTv)
    TextView loginTv;
    @BindView(R.id.xinxi1)
    LinearLayout xinxi1;
    @BindView(R.id.dianhua)
    TextView dianhua;
    @BindView(R.id.chongxin)
    TextView chongxin;
    @BindView(R.id.yanzhengmaEt)
    ClearAbleEditTextWithIcon yanzhengmaEt;
    @BindView(R.id.xinxi2)
    LinearLayout xinxi2;
    @BindView(R.id.xinxi3)
    LinearLayout xinxi3;

    /**
     * Read by initActivity and onViewClicked: 1 collects details, 2 takes the code, 3 is the final
     * panel; it only moves forward, to 2 and then 3, on code-0 replies.
     */
    private int state = 1;//当前认证步骤

    private String YZM_JG = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("实名认证");
    }

    @Override
    public void initData() {
        // Draws the panel for the current state, which is 1 on a fresh screen.
        initActivity();
    }

    /*界面加载*/
    private void initActivity() {
        // Exactly one of the three panels is made visible and loginTv is relabelled; buzhou gets a
        // new image in steps 1 and 2.
        if (state == 1) {
            Glide.with(mContext).load(R.mipmap.renzheng1).into(buzhou);
            xinxi1.setVisibility(View.VISIBLE);
            xinxi2.setVisibility(View.GONE);
            xinxi3.setVisibility(View.GONE);
            loginTv.setText("提交信息");
        } else if (state == 2) {
            Glide.with(mContext).load(R.mipmap.renzheng2).into(buzhou);
            xinxi1.setVisibility(View.GONE);
            xinxi2.setVisibility(View.VISIBLE);
            // dianhua is emptied each time step 2 is entered.
            dianhua.setText("");
            xinxi3.setVisibility(View.GONE);
            loginTv.setText("提交验证码");
        } else {
            // At step 3 buzhou is hidden rather than given a third image.
            buzhou.setVisibility(View.GONE);
            xinxi1.setVisibility(View.GONE);
            xinxi2.setVisibility(View.GONE);
            xinxi3.setVisibility(View.VISIBLE);
            loginTv.setText("返回");
        }
    }


    @OnClick({R.id.iv_back, R.id.loginTv, R.id.chongxin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.loginTv:
                // Step 1: the code is requested only when every field passes editTextContent;
                // otherwise a toast is shown and nothing is sent.
                if (state == 1) {
                    Log.e("sdkfjsdfsdf", "1");
                    if (editTextContent()) {
                        Log.e("sdkfjsdfsdf", "2");
                        getYzm();
                    } else {
                        Log.e("sdkfjsdfsdf", "3");
                        ToastUtils.showLong("请输入正确的信息");
                    }
                } else if (state == 2) {
                    Log.e("sdkfjsdfsdf", "4");
                    // Step 2 checks only that some code was typed, not its length; the reply code
                    // of checkYzm decides whether step 3 is reached.
                    if (yanzhengmaEt.getText().toString().isEmpty()) {
                        Log.e("sdkfjsdfsdf", "5");
                        ToastUtils.showLong("请输入正确的验证码");
                    } else {
                        Log.e("sdkfjsdfsdf", "6");
                        submitYzm();
                    }
                } else {
                    Log.e("sdkfjsdfsdf", "7");
                /*点击返回按钮，保存数据*/
                    String id_card = yinhangEt.getText().toString().trim();
                    if (!TextUtils.isEmpty(id_card)) {
                        PreferenceUtil.setStringValue("user_id_card", id_card,
                                RealNameActivity.this);
                    }
                    String id_phone = shoujiEt.getText().toString().trim();
                    if (!TextUtils.isEmpty(id_phone)) {
                        PreferenceUtil.setStringValue("user_id_phone", id_phone,
                                RealNameActivity.this);
                    }
                    finish();
                }
                break;
        }
    }

    /*获取验证码*/
    private void getYzm() {
        JSONObject jsonObject1 = new JSONObject();
        try {
            // The four inputs are sent untrimmed, with the id read from infoSp and an empty-string
            // default.
            jsonObject1.put("user_id", infoSp.getString("id", ""));
            jsonObject1.put("yhkh", yinhangEt.getText().toString());
            jsonObject1.put("name", realNameEt.getText().toString());
            jsonObject1.put("sfzh", shenfenEt.getText().toString());
            jsonObject1.put("mobile", shoujiEt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        // The sign part is recomputed from the current static Urls.Key on every call, including
        // each 601 retry.
        params.addFormDataPart("plain", MyAESUril.getMes(jsonObject1));// 发送
        Log.e("zxp------>MD5签名 = ", MyMD5.returnSting(Urls.Key));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));// 发送

        HttpRequest.post("http://203.0.113.10:8081/api/real_name_auth/smrz", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                // The dialog stays up until onFinish, or until a reply that is not JSON is caught
                // in onSuccess.
                customDialog.show();
            }

            @Override
            protected void onSuccess(String data) {
                try {
                    JSONObject jobj = new JSONObject(data);
                    Log.e("实名认证-获取验证码", jobj.toString());
                    String msg = jobj.optString("msg");
                    // 601 clears the static Urls.Key and Urls.Iv, which every other user of Urls
                    // also sees, and calls getYzm again to rebuild the body and sign.
                    if (jobj.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";
                        getYzm();
                    } else if (jobj.optInt("code") == 0) {
                        ToastUtils.showShort(msg);
                        state = 2;
                        initActivity();
                    } else {
                        ToastUtils.showShort(msg);
                    }

                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                    customDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Transport failures show the library's message and leave the state unchanged.
                ToastUtils.showShort(msg);
            }


            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }

    /*提交验证码*/
    private void submitYzm() {
        // Re-reads the step-1 inputs from the now hidden views and adds yzm_code, so those views
        // must keep their text between steps.
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("user_id", infoSp.getString("id", ""));
            jsonObject1.put("yhkh", yinhangEt.getText().toString());
            jsonObject1.put("name", realNameEt.getText().toString());
            jsonObject1.put("sfzh", shenfenEt.getText().toString());
            jsonObject1.put("mobile", shoujiEt.getText().toString());
            jsonObject1.put("yzm_code", yanzhengmaEt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(jsonObject1));// 发送
        Log.e("zxp------>MD5签名 = ", MyMD5.returnSting(Urls.Key));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));// 发送

        HttpRequest.post("http://203.0.113.10:8081/api/real_name_auth/checkYzm", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String data) {
                try {
                    JSONObject jobj = new JSONObject(data);
                    Log.e("Login", jobj.toString());
                    String msg = jobj.optString("msg");
                    // Same 601 handling as getYzm: clear Urls.Key and Urls.Iv, then resend this
                    // request.
                    if (jobj.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";
                        submitYzm();
                    } else if (jobj.optInt("code") == 0) {
                        ToastUtils.showShort(msg);
                        state = 3;
                        initActivity();
                    } else {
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

    /*判断是否全部填写*/
    private boolean editTextContent() {
        // Checks lengths only, on untrimmed text: name 1 to 5 chars, shenfenEt exactly 18,
        // yinhangEt 15 to 20 inclusive, shoujiEt exactly 11. For example, a 3-char name, an
        // 18-char ID, a 16-char card and an 11-char phone pass, while a 14-char card fails. Spaces
        // and letters count toward the lengths.
        if (!realNameEt.getText().toString().isEmpty() && realNameEt.getText().toString().length() <= 5) {
            if (shenfenEt.getText().toString().length() == 18) {
                if (yinhangEt.getText().toString().length() >= 15 && yinhangEt.getText().toString().length() <= 20) {
                    if (shoujiEt.getText().toString().length() == 11) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
