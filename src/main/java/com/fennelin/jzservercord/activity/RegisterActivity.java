/*
 * Registers a new account, or binds a phone number to an existing account when the activity is
 * started with a non-empty "user_info" extra, from a phone number, an SMS code and, when
 * registering, a password. getYzm and zhuce each build a JSON object, encrypt it with
 * MyAESUril.getMes into the form part "plain", add a "sign" that MyMD5 derives from Urls.Key, and
 * post the form through okhttpfinal's HttpRequest. Sending a code also starts a 60-second
 * countdown that locks the resend button, and onDestroy cancels that countdown. After a successful
 * registration the user goes to LoginActivity. After a successful bind the returned data is
 * decrypted, stored through CommonUtils, and MainActivity opens.
 */
package com.fennelin.jzservercord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.fennelin.jzservercord.MainActivity;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.base.CommonUtils;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.ivBreak)
    ImageView ivBreak;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.phoneEt)
    ClearAbleEditTextWithIcon phoneEt;
    @BindView(R.id.codeEt)
    ClearAbleEditTextWithIcon codeEt;
    @BindView(R.id.getCodeTv)
    TextView getCodeTv;
    @BindView(R.id.passwordEt)
    ClearAbleEditTextWithIcon passwordEt;
    @BindView(R.id.registerTv)
    TextView registerTv;
    /**
     * Set in initView and read again by every handler, because the "user_info" extra chooses
     * between register mode and bind mode, so the handlers depend on initView having run first.
     */
    Intent intent=null;
    @BindView(R.id.mm_ll)
    LinearLayout mm_ll;
    @BindView(R.id.fg_mm)
    View fg_mm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        intent = getIntent();
        mActivity=this;
        // A non-empty user_info means binding a phone number to an existing account, so no password is needed
        if(!intent.getStringExtra("user_info").isEmpty()){
            title_tv.setText("绑定手机号");
            registerTv.setText("绑定");
            fg_mm.setVisibility(View.GONE);
            mm_ll.setVisibility(View.GONE);
        }
    }
    @Override
    public void initData() {

    }
    /**
     * Set to this activity in initView and later handed to CommonUtils.setInfoData after a
     * successful bind.
     */
    private BaseActivity mActivity = null;
    /**
     * Holds the one running resend countdown so that a new send or onDestroy can cancel it before
     * another starts.
     */
    private CountDownTimer countDownTimer;
    @OnClick({R.id.ivBreak, R.id.getCodeTv, R.id.registerTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBreak:
                finish();
                break;
            case R.id.getCodeTv:
                // Only the length is checked, so any 11 characters pass, for example
                // "13800000000", while 10 or 12 characters show a toast instead of sending.
                if(phoneEt.getText().toString().length()==11){
                    getYzm();
                }else{
                    ToastUtils.showLong("请输入正确的手机号");
                }
                break;
            case R.id.registerTv:
                if(phoneEt.getText().toString().length()==11){
                    // The checks run in this order: phone length, then a non-empty code, then,
                    // only in register mode, a non-empty password. Bind mode skips the password
                    // because initView hid that field.
                    if(codeEt.getText().toString().length()<1){
                        ToastUtils.showLong("请输入正确的验证码");
                    }else{
                        if(intent.getStringExtra("user_info").isEmpty()){
                            if(passwordEt.getText().toString().isEmpty()){
                                ToastUtils.showLong("请输入正确的密码");
                            }else{
                                zhuce();
                            }

                        }else{
                            zhuce();
                        }

                    }
                }else{
                    ToastUtils.showLong("请输入正确的手机号");
                }


                break;
        }
    }

    private void getYzm(){
        // The type is "1" in register mode and an empty string in bind mode. A JSONException here
        // can only come from put; it is printed, and the request is still sent with whatever was
        // already added.
        JSONObject object=new JSONObject();
        try {
            object.put("mobile",phoneEt.getText().toString());
            if(intent.getStringExtra("user_info").isEmpty()){
                object.put("type","1");
            }else{
                object.put("type","");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("zxp------>json串 = ",object.toString());
        RequestParams params=new RequestParams();
        // Both "plain" and "sign" are built from the current Urls.Key state, so they are rebuilt
        // on every call, including the retry after a 601 reply.
        params.addFormDataPart("plain", MyAESUril.getMes(object));

        Log.e("zxp------>MD5签名 = ", MyMD5.returnSting(Urls.Key));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.10:8081/api/index/sendYzm", params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {
                // The countdown starts here, when the request begins, not after the server
                // confirms. The button therefore stays locked for the full minute even if the send
                // fails.
                customDialog.show();

                //从1分钟开始倒计时转换，先停掉上一次的倒计时
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // 60000 ms total with a tick every 1000 ms. Any earlier timer was cancelled just
                // above, so repeated sends never leave two timers updating the button.
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    // 计时过程显示
                    public void onTick(long millisUntilFinished) {
                        // The isFinishing check keeps ticks that arrive after the activity starts
                        // finishing from touching its views.
                        if (!mContext.isFinishing()) {
                            // Integer division turns the remaining milliseconds into whole
                            // seconds, for example 45300 / 1000 gives 45.
                            getCodeTv.setText(millisUntilFinished / 1000 + "秒后重发");
                            getCodeTv.setBackground(getResources().getDrawable(R.drawable.bg_orange_r14_2));
                            getCodeTv.setEnabled(false);
                        }

                    }

                    @Override
                    public void onFinish() {
                        if (!mContext.isFinishing()) {
                            getCodeTv.setText("发送验证码");
                            getCodeTv.setEnabled(true);
                            getCodeTv.setBackground(getResources().getDrawable(R.drawable.getcode));
                        }
                    }
                }.start();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo=new JSONObject(content);
                    Log.e("Login", jo.toString());
                    String msg=jo.optString("msg");
                    // 601: the key has expired, clear it and request again
                    if (jo.optInt("code") == 601) {
                        Urls.Key="";
                        Urls.Iv="";
                       // The retry builds "plain" and "sign" again from the cleared Urls values,
                       // and its onStart restarts the countdown. Each 601 reply triggers one more
                       // request; nothing here limits how many.
                       getYzm();
                    }else if(jo.optInt("code")==0){
                      ToastUtils.showShort(msg);
                    }else {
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

    //注册
    private void zhuce(){
        JSONObject object=new JSONObject();
        try {
            object.put("mobile",phoneEt.getText().toString());
            object.put("yzm",codeEt.getText().toString());
            // The password field is sent in bind mode too, where it is hidden. user_info is passed
            // through unchanged, and it is empty in register mode.
            object.put("password",passwordEt.getText().toString());
            object.put("user_info",intent.getStringExtra("user_info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params=new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        Log.e("zxp------>MD5签名 = ", MyMD5.returnSting(Urls.Key));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.10:8081/api/users/reg", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo=new JSONObject(content);
                    Log.e("Login", jo.toString());
                    String msg=jo.optString("msg");
                    // Only code 0 counts as success. Any other code shows the server's msg, and
                    // the user stays on this screen to correct input.
                    if(jo.optInt("code")==0){
                        if(intent.getStringExtra("user_info").isEmpty()){
                            ToastUtils.showShort("注册成功");
                            startActivity(new Intent(mContext,LoginActivity.class));
                        }else{
                            // In bind mode the encrypted "data" field is turned into JSON by
                            // MyAESUril.getJson and stored through setInfoData before MainActivity
                            // opens.
                            String information=jo.optString("data");
                            JSONObject jsonObject=MyAESUril.getJson(information);
                            new CommonUtils().setInfoData(jsonObject,mActivity);
                            ToastUtils.showShort("绑定手机号成功");
                            startActivity(new Intent(mContext,MainActivity.class));
                        }
                        // Runs after both success branches, so pressing Back from the next screen
                        // does not come back to this form.
                        finish();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops it from firing onTick or onFinish after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
