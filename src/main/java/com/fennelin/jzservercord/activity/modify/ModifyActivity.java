/*
 * Runs the change-phone-number screen: the user types a phone number, requests a verification
 * code, then submits the phone, the code and the stored user id. Both requests put a JSON object
 * through MyAESUril.getMes into the "plain" form field and send MyMD5 of the shared static
 * Urls.Key as "sign", so both depend on that static key state. When the server replies with code
 * 601, the key and IV are emptied and the same request is sent again. Asking for a code starts a
 * 60-second CountDownTimer that locks the button, and onDestroy cancels it. customDialog is shown
 * in each request's onStart and dismissed in onFinish.
 */
package com.fennelin.jzservercord.activity.modify;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.blankj.utilcode.util.ToastUtils;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号
 */
public class ModifyActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.phoneEt)
    ClearAbleEditTextWithIcon phoneEt;
    @BindView(R.id.codeEt)
    ClearAbleEditTextWithIcon codeEt;
    @BindView(R.id.getCodeTv)
    TextView getCodeTv;
    @BindView(R.id.registerTv)
    TextView registerTv;
    /**
     * One timer is reused for the whole screen: getYzm cancels any running instance before making
     * a new one, so repeated requests never leave two timers writing to the button.
     */
    private CountDownTimer countDownTimer;//验证码倒计时

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    /**
     * Routes the three clickable views; the two phone checks only count characters, so
     * "12345678901" passes while a 10-character entry shows the toast.
     */
    @OnClick({R.id.iv_back, R.id.getCodeTv, R.id.registerTv})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.getCodeTv:
                if (phoneEt.getText().toString().length() == 11) {
                    getYzm();
                } else {
                    ToastUtils.showLong("请输入正确的手机号");
                }
                break;
            case R.id.registerTv:
                // Unlike the get-code branch, a failed check here gives the user no message.
                if (phoneEt.getText().toString().length() == 11 && codeEt.getText().toString().length() > 0) {
                    sendCode();
                }
                break;
        }
    }

    /**
     * user_id comes from infoSp key "id" with "" as the default; a JSONException is only printed
     * and the request still goes out with whatever fields were put.
     */
    private void sendCode() {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", phoneEt.getText().toString());
            object.put("yzm", codeEt.getText().toString());
            object.put("user_id", infoSp.getString("id", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("zxp------>json串 = ", object.toString());

        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/users/changeMobile", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {


                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("Login", jo.toString());
                    String msg = jo.optString("msg");
                    // On 601, sendCode runs again from inside this callback and issues a new
                    // request with Urls.Key and Urls.Iv now empty.
                    if (jo.optInt("code") == 601) {
                        // 密钥失效，清空后重新获取
                        Urls.Key = "";
                        Urls.Iv = "";
                        sendCode();
                    } else if (jo.optInt("code") == 0) {

                        // Code 0 is success: the server's msg is toasted and the screen closes.
                        ToastUtils.showShort(msg);
                        finish();


                    } else {
                        // Any other code keeps the screen open so the user can correct the input.
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON lands here; onFinish dismisses the dialog as well.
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
     * The payload is the phone number plus an empty "type".
     */
    private void getYzm() {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", phoneEt.getText().toString());
            object.put("type", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("zxp------>json串 = ", object.toString());

        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/index/sendYzm", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The countdown starts in onStart, before any reply, so the button stays locked
                // for 60 seconds even if the request fails. Ticks come every 1000 ms and the label
                // uses integer seconds: 59,998 ms left shows 59.
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // isFinishing guards against updating views of a screen that is closing.
                        if (!mContext.isFinishing()) {
                            getCodeTv.setText(millisUntilFinished / 1000 + "秒后重发");
                            getCodeTv.setBackground(getResources().getDrawable(R.drawable.bg_orange_r14_2));
                            getCodeTv.setEnabled(false);
                        }

                    }

                    @Override
                    public void onFinish() {
                        // When time runs out, the label, enabled state and normal background are
                        // restored.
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
                    JSONObject jo = new JSONObject(content);
                    Log.e("Login", jo.toString());
                    String msg = jo.optString("msg");
                    if (jo.optInt("code") == 601) {
                        // 密钥失效，清空后重新获取
                        Urls.Key = "";
                        Urls.Iv = "";
                        // A 601 retry calls getYzm again, whose onStart cancels and restarts the
                        // countdown.
                        getYzm();
                    } else if (jo.optInt("code") == 0) {

                        // On success only a toast appears; the countdown keeps running.
                        ToastUtils.showShort(msg);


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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not reach the views after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
