/*
 * Runs a two-step identity check screen backed by two HTTP posts. In step 1 the xinxi1 form takes
 * a name, ID number, phone and code: getCodeTv asks the server to send a code and starts a
 * 60-second resend countdown, and loginTv checks field lengths and then submits everything. A
 * reply with code 0 to the submit sets state to 2, and initActivity swaps in the xinxi2 panel,
 * where loginTv only closes the screen. Both requests pass a JSON body through MyAESUril.getMes
 * into a "plain" form field and add a "sign" built by MyMD5 from Urls.Key. Both show customDialog
 * in onStart and dismiss it in onFinish.
 */
package com.fennelin.jzservercord.activity.shiming;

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
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份认证页面
 */

public class ShenFenActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.NameEt)
    ClearAbleEditTextWithIcon NameEt;
    @BindView(R.id.shenfenEt)
    ClearAbleEditTextWithIcon shenfenEt;
    @BindView(R.id.shoujiEt)
    ClearAbleEditTextWithIcon shoujiEt;
    @BindView(R.id.getCodeTv)
    TextView getCodeTv;
    @BindView(R.id.yanzhengEt)
    ClearAbleEditTextWithIcon yanzhengEt;
    @BindView(R.id.loginTv)
    TextView loginTv;
    @BindView(R.id.xinxi1)
    LinearLayout xinxi1;
    @BindView(R.id.xinxi2)
    LinearLayout xinxi2;

    /**
     * 1 shows the input form and 2 shows the result panel. Only a code 0 reply to submitYzm moves
     * it to 2. Any other value would leave initActivity changing nothing.
     */
    private int state = 1;//当前认证步骤
    /**
     * At most one timer is kept here. It is cancelled before being replaced and again in
     * onDestroy, so no earlier timer keeps writing to getCodeTv.
     */
    private CountDownTimer countDownTimer;//验证码倒计时

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shen_fen;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("身份认证");
    }

    @Override
    public void initData() {
        initActivity();
    }

    /**
     * Reads state once and does not track it, so callers must call this again after changing
     * state, as submitYzm does.
     */
    private void initActivity() {
        if (state == 1) {
            xinxi1.setVisibility(View.VISIBLE);
            xinxi2.setVisibility(View.GONE);
            loginTv.setText("提交信息");
        } else if (state == 2) {
            xinxi1.setVisibility(View.GONE);
            xinxi2.setVisibility(View.VISIBLE);
            loginTv.setText("返回");
        }
    }


    @OnClick({R.id.iv_back, R.id.loginTv, R.id.getCodeTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCodeTv:
                getYzm();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.loginTv:
                // The same button submits in step 1 and closes the screen in step 2, with its
                // label set by initActivity.
                if (state == 1) {
                    if (editTextContent()) {
                        submitYzm();
                    } else {
                        ToastUtils.showLong("请填写正确的信息和验证码");
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    /*获取验证码*/
    private void getYzm() {
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("mobile", shoujiEt.getText().toString());
            // The type field is always sent as an empty string.
            jsonObject1.put("type", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        // The form carries two parts: "plain" from the JSON body and "sign" from the current
        // Urls.Key.
        params.addFormDataPart("plain", MyAESUril.getMes(jsonObject1));// 发送
        Log.e("zxp------>MD5签名 = ", MyMD5.returnSting(Urls.Key));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));// 发送

        HttpRequest.post("http://203.0.113.10:8081/api/index/sendYzm", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
                // Cancelling first stops two countdowns from writing to getCodeTv together when
                // onStart runs again, for example on a 601 resend.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The countdown starts when the request starts, whatever the reply. Ticks come
                // every 1000 ms over 60000 ms, and integer division shows 59400 ms left as
                // "59秒后重发".
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Views are touched only while the activity is not finishing. The timer
                        // can still tick after the screen starts closing.
                        if (!mContext.isFinishing()) {
                            getCodeTv.setText((millisUntilFinished / 1000) + "秒后重发");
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
            protected void onSuccess(String data) {
                try {
                    JSONObject jobj = new JSONObject(data);
                    Log.e("Login", jobj.toString());
                    String msg = jobj.optString("msg");
                    // Code 601 clears Urls.Key and Urls.Iv and sends the same request again, so
                    // the new sign is built from the cleared key.
                    if (jobj.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";
                        getYzm();
                    } else if (jobj.optInt("code") == 0) {
                        ToastUtils.showShort(msg);
                    } else {
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON shows the parser's message. onFinish
                    // dismisses the dialog too.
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

    /*提交验证码*/
    private void submitYzm() {
        JSONObject jsonObject1 = new JSONObject();
        try {
            // The user id comes from infoSp under "id" and is sent as an empty string when absent.
            jsonObject1.put("user_id", infoSp.getString("id", ""));
            jsonObject1.put("mobile", shoujiEt.getText().toString());
            jsonObject1.put("name", NameEt.getText().toString());
            jsonObject1.put("id_card", shenfenEt.getText().toString());
            jsonObject1.put("yzm", yanzhengEt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(jsonObject1));// 发送
        Log.e("zxp------>MD5签名 = ", MyMD5.returnSting(Urls.Key));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));// 发送

        HttpRequest.post("http://203.0.113.10:8081/api/book_library/addCert", params, new BaseHttpRequestCallback<String>() {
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
                    if (jobj.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";
                        submitYzm();
                    } else if (jobj.optInt("code") == 0) {
                        ToastUtils.showShort(msg);
                        // Only this path leaves step 1; after it the button just calls finish.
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
                ToastUtils.showShort(msg);
            }


            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }

    //判断输入信息是否填写完整
    private boolean editTextContent() {
        // Only lengths are checked: name 1 to 5 characters, ID exactly 18, code exactly 6 and
        // phone exactly 11. For example a 2-character name with an 18-character ID, a 6-digit code
        // and an 11-digit phone passes, whatever the characters are.
        if (!NameEt.getText().toString().isEmpty() && NameEt.getText().toString().length() <= 5) {
            if (shenfenEt.getText().toString().length() == 18) {
                if (yanzhengEt.getText().toString().length() == 6) {
                    if (shoujiEt.getText().toString().length() == 11) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick or onFinish runs on a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
