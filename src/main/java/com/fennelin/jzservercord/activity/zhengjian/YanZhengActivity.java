/*
 * Runs a two-step SMS check for a phone number and then opens ErWeiActivity. A tap on getCodeTv
 * sends a request with TXCODE CtidGetMsgCode and starts a 60-second resend countdown. A tap on
 * registerTv sends the typed code with TXCODE CtidVerifyMsgCode. On a "000000" result, that
 * request stores a decrypted field in SharedPreferences and calls sendwangzheng, which posts the
 * user id to getWzState. Both SMS requests encrypt their JSON body with MyApplication.esafe and
 * sign it from Urls.Key. They read the launching Intent kept in the intent field.
 */
package com.fennelin.jzservercord.activity.zhengjian;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.fennelin.jzservercord.base.MyApplication;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class YanZhengActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.getCodeTv)
    TextView getCodeTv;
    @BindView(R.id.registerTv)
    TextView registerTv;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tuichu)
    ImageView tuichu;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.phoneEt)
    ClearAbleEditTextWithIcon phoneEt;
    @BindView(R.id.codeEt)
    ClearAbleEditTextWithIcon codeEt;
    /**
     * Set to the launching Intent in initView and read later for Apl_Aply_TrcNo, name and id_card;
     * it stays null until initView has run.
     */
    Intent intent = null;
    /**
     * At most one countdown runs at a time, because each new one cancels the last and onDestroy
     * cancels the current one.
     */
    CountDownTimer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yan_zheng;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("手机号校验");
        intent = getIntent();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick and onFinish from touching getCodeTv after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    @OnClick({R.id.getCodeTv, R.id.registerTv, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.getCodeTv:
                // Only the length is checked, not the digits, so "1380013800" (10 characters) is
                // rejected while any 11 characters pass.
                if (phoneEt.getText().toString().length() != 11) {
                    ToastUtils.showLong("请输入正确的手机号");
                } else {
                    getYanZheng();
                }
                break;
            case R.id.registerTv:
                // Any non-empty code is sent, and the server decides whether it is valid.
                if (codeEt.getText().toString().length() == 0) {
                    ToastUtils.showLong("请输入正确的验证码");
                } else {
                    jianyan();
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getYanZheng() {
        JSONObject json_miwen = new JSONObject();
        // The first pattern gives 14 digits down to seconds, while nowtime adds milliseconds for
        // 17 digits.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String nowtime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        try {
            json_miwen.put("SYSTEM_TIME", timeStamp);
            json_miwen.put("Cst_ID", "ywzd1");
            json_miwen.put("Apl_Exmp_ID", "0022");
            json_miwen.put("ExtStmCtfn_Udt_MpltTm", nowtime);
            json_miwen.put("MblPh_No", phoneEt.getText().toString());//手机号
            // If the extra is absent, getStringExtra returns null and JSONObject.put removes the
            // key, so the field is left out of the body.
            json_miwen.put("Apl_Aply_TrcNo", intent.getStringExtra("Apl_Aply_TrcNo"));//申请流水号
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("ccbParam---->", json_miwen.toString());
        // Only this encrypted string carries the phone number; the other form parts are plain
        // values from esafe and SharedPreferences.
        String ccbParam = MyApplication.esafe.syyEncrypt(json_miwen.toString());//加密
        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id", infoSp.getString("id", ""));
        params.addFormDataPart("SYS_CODE", MyApplication.esafe.getSYS_CODE());
        params.addFormDataPart("APP_NAME", MyApplication.esafe.getAPP_NAME());
        params.addFormDataPart("MP_CODE", MyApplication.esafe.getMP_CODE());
        params.addFormDataPart("SEC_VERSION", MyApplication.esafe.getVersion());
        // TXCODE picks the server operation, since this request and the one in jianyan post to the
        // same URL.
        params.addFormDataPart("TXCODE", "CtidGetMsgCode");
        params.addFormDataPart("ccbParam", ccbParam);
        // The sign is derived from the current Urls.Key, which a 601 reply clears, so later
        // requests are signed from the cleared value.
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.10:8081/api/codecert/downCertApply", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
                // The countdown starts as soon as the request starts, before any reply, so the
                // button locks for 60 seconds even if the send fails.
                if (timer != null) {
                    timer.cancel();
                }
                // With a 60000 ms length and 1000 ms interval, onTick fires about once a second.
                // For example, 59500 ms left gives 59500 / 1000 = 59 and shows "59秒后重发".
                timer = new CountDownTimer(60 * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // isFinishing skips view updates while the activity is closing between
                        // ticks.
                        if (!mContext.isFinishing()) {
                            getCodeTv.setText(millisUntilFinished / 1000 + "秒后重发");
                            getCodeTv.setBackground(getResources().getDrawable(R.drawable.bg_orange_r14_2));
                            getCodeTv.setEnabled(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!mContext.isFinishing()) {
                            // Restoring the text, enabled state and background puts getCodeTv back
                            // in its state from before the countdown, ready for another send.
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
                    Log.e("获取短信验证码数据", jo.toString());
                    String msg = jo.optString("msg");
                    // A 601 reply clears both stored key values and shows no toast, and code 0
                    // means success. Any other code shows the server's msg.
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";//秘钥
                        Urls.Iv = "";//iv
                    } else if (jo.optInt("code") == 0) {
                        String information = jo.optString("data");
                        Log.e("zxp---->验证码数据：", information);
                        //解密
                        String res = MyAESUril.getJson(information).getString("Ret_Enc_Inf");
                        String esr_1 = MyApplication.esafe.syyDecrypt(res);
                        if (esr_1.length() > 0) {
                            // 仅校验解密结果是否为合法JSON
                            new JSONObject(esr_1);
                            Log.e("zxp------->wen解密", "验证码:" + esr_1);
                        }
                    } else {
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    // Parse failures show the exception text and close the dialog. onFinish below
                    // dismisses it again.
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
                // This runs after both success and failure, so the dialog opened in onStart is
                // always closed.
                customDialog.dismiss();
            }
        });
    }

    /**
     * 校验短信验证码
     */
    private void jianyan() {
        JSONObject json_miwen = new JSONObject();
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String nowtime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        try {
            json_miwen.put("SYSTEM_TIME", timeStamp);
            json_miwen.put("Cst_ID", "ywzd1");
            json_miwen.put("Apl_Exmp_ID", "0022");
            json_miwen.put("ExtStmCtfn_Udt_MpltTm", nowtime);
            json_miwen.put("MblPh_No", phoneEt.getText().toString());//手机号
            json_miwen.put("SMS_Vld_CD", codeEt.getText().toString());//验证码
            json_miwen.put("Apl_Aply_TrcNo", intent.getStringExtra("Apl_Aply_TrcNo"));//申请流水号
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ccbParam = MyApplication.esafe.syyEncrypt(json_miwen.toString());//加密
        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id", infoSp.getString("id", ""));
        params.addFormDataPart("SYS_CODE", MyApplication.esafe.getSYS_CODE());
        params.addFormDataPart("APP_NAME", MyApplication.esafe.getAPP_NAME());
        params.addFormDataPart("MP_CODE", MyApplication.esafe.getMP_CODE());
        params.addFormDataPart("SEC_VERSION", MyApplication.esafe.getVersion());
        // Unlike getYanZheng, this body also carries SMS_Vld_CD, the typed code.
        params.addFormDataPart("TXCODE", "CtidVerifyMsgCode");
        params.addFormDataPart("ccbParam", ccbParam);
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.10:8081/api/codecert/downCertApply", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("校验短信数据", jo.toString());
                    String msg = jo.optString("msg");
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";//秘钥
                        Urls.Iv = "";//iv
                    } else if (jo.optInt("code") == 0) {
                        String information = jo.optString("data");
                        Log.e("zxp---->校验短信数据：", information);
                        JSONObject jsonObject = MyAESUril.getJson(information);
                        // Only a Res_Rtn_Code of exactly "000000" goes on to decryption. Any other
                        // value, or an empty decrypted string, shows the same failure toast.
                        if (jsonObject.getString("Res_Rtn_Code").equals("000000")) {
                            //解密
                            String res = jsonObject.getString("Ret_Enc_Inf");
                            String esr_1 = MyApplication.esafe.syyDecrypt(res);
                            if (esr_1.length() > 0) {
                                JSONObject data = new JSONObject(esr_1);
                                Log.e("zxp------->wen解密", "校验短信成功");
                                // A missing base64_ECD_Txn_Inf throws JSONException before
                                // anything is stored, so nothing is saved and sendwangzheng is not
                                // called.
                                String wangzheng = data.getString("base64_ECD_Txn_Inf");
                                SharedPreferences sharedPreferences = getSharedPreferences("WANGZHENG", Context.MODE_PRIVATE); // 实例化SharedPreferences对象
                                SharedPreferences.Editor editor = sharedPreferences.edit(); // 实例化SharedPreferences.Editor对象
                                editor.putString("wangzheng", wangzheng); // 用putString的方法保存数据
                                // commit writes synchronously, so the value is saved before
                                // sendwangzheng starts the next request.
                                editor.commit();
                                sendwangzheng();
                            } else {
                                ToastUtils.showLong("短信验证码校验失败");
                            }
                        } else {
                            ToastUtils.showLong("短信验证码校验失败");
                        }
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

    /**
     * 查询网证状态，完成后跳转二维码页面
     */
    private void sendwangzheng() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", infoSp.getString("id", ""));//用户ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("zxp------>登录请求 = ", object.toString());
        RequestParams params = new RequestParams();
        // This request uses a different scheme from the SMS calls. The body goes through
        // MyAESUril.getMes rather than esafe, and there is no TXCODE.
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.10:8081/api/codecert/getWzState", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("wx_Login-->", jo.toString());
                    String msg = jo.optString("msg");
                    // The reply's code and msg are not checked. Any body that parses as JSON opens
                    // ErWeiActivity, and only a parse failure stays on this screen.
                    Intent intent1 = new Intent(mContext, ErWeiActivity.class);
                    intent1.putExtra("name", intent.getStringExtra("name"));
                    // The id_card extra from the launching Intent is passed on under the key
                    // sfHao.
                    intent1.putExtra("sfHao", intent.getStringExtra("id_card"));
                    intent1.putExtra("is_renlian", "1");
                    startActivity(intent1);
                    // Finishing here removes this screen from the back stack, so Back from
                    // ErWeiActivity does not return to the SMS form.
                    finish();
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
                // This closes the dialog opened in onStart whether the request succeeded or
                // failed.
                customDialog.dismiss();
            }
        });
    }
}
