/*
 * Runs a face-liveness check and then a two-step certificate request for the person named in the
 * launching Intent. checkPermissions makes sure storage and camera permissions are held before
 * SilentLivenessActivity is started for a result, and onRequestPermissionsResult starts it once
 * the requested permissions come back granted. onActivityResult shows the captured face image from
 * SimpleImageStore and calls sendData, whose decrypted reply yields an ID and a trace number that
 * NewSendData sends back together with the face image, name and id number. The second reply's code
 * decides whether to open YanZhengActivity, finish the screen, or save the returned data and call
 * sendwangzheng, which opens ErWeiActivity. The launching Intent, the captured bitmap and the last
 * result code are shared between these steps.
 */
package com.fennelin.jzservercord.activity.zhengjian;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.anicert.verification.lib_identify.identification.CtidAuthService;
import cn.anicert.verification.lib_identify.identification.IctidAuthService;
import cn.anicert.verification.lib_identify.third.Result;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.base.MyApplication;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.utils.FileUtil;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.sensetime.liveness.silent.util.SimpleImageStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RenLianActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.jiance)
    ImageView jiance;
    @BindView(R.id.renzhengTv)
    TextView renzhengTv;
    @BindView(R.id.wenben1)
    TextView wenben1;
    @BindView(R.id.renzhengTv1)
    TextView renzhengTv1;
    @BindView(R.id.tixing)
    TextView tixing;
    @BindView(R.id.tuichu)
    ImageView tuichu;

    /**
     * Launching Intent, read in initView and again by NewSendData and the response handlers for
     * the "name" and "id_card" extras; local Intent variables elsewhere shadow it, which is why
     * callbacks reach it as RenLianActivity.this.intent.
     */
    Intent intent = null;
    /**
     * Hold GRANTED or DENIED as recorded by the latest checkPermissions run.
     */
    private int mCameraPermission = 0;
    private int mWritePermission = 0;
    private boolean mInterrupt = false;
    public static final int GRANTED = 1;
    public static final int DENIED = 0;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to
     * checkPermissions' request.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 10086; // 相机和写内存权限

    @BindView(R.id.kztext)
    TextView kztext;
    /**
     * Created in initView; NewSendData builds its own CtidAuthService instances rather than using
     * this field.
     */
    CtidAuthService authService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ren_lian;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initView(Bundle savedInstanceState) {
        // Expects a non-null, non-empty "name" extra; the masking below reads its first and last
        // characters.
        tvTitle.setText("人脸识别");
        intent = getIntent();
        authService = new CtidAuthService(mContext);
        String name = intent.getStringExtra("name");
        // Names longer than two characters keep first and last with one star between, e.g. "张小明"
        // becomes "张*明"; shorter names show a star plus the last character, so "李四" becomes "*四"
        // and "王" becomes "*王".
        if (name.length() > 2) {
            wenben1.setText("确认" + name.substring(0, 1) + "*" + name.substring(name.length() - 1, name.length()) + "本人操作");
        } else {
            wenben1.setText("确认*" + name.substring(name.length() - 1, name.length()) + "本人操作");
        }
        // Checking here starts liveness detection as soon as the screen opens when permissions are
        // already held.
        checkPermissions();
    }

    @Override
    public void initData() {

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick({R.id.iv_back, R.id.renzhengTv, R.id.jiance})
    public void onViewClicked(View view) {
        // Tapping renzhengTv reruns the permission check and so restarts detection;
        // onActivityResult relabels that button for a retry after a failed check.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.renzhengTv:
                checkPermissions();
                break;
        }
    }

    /**
     * Collects only the permissions not yet granted, e.g. storage granted and camera denied gives
     * a request for CAMERA alone, and starts detection directly when nothing is missing.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermissions() {
        // 6.0以下默认授权，不需要检查。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startDetectionActivity();
        } else {
            // 6.0以上检查授权情况。
            List<String> permissions = null;
            int writePerm = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePerm != PackageManager.PERMISSION_GRANTED) {
                mWritePermission = DENIED;
                permissions = new ArrayList<>();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                mWritePermission = GRANTED;
            }

            int cameraPerm = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.CAMERA);
            if (cameraPerm != PackageManager.PERMISSION_GRANTED) {
                mCameraPermission = DENIED;
                if (permissions == null) {
                    permissions = new ArrayList<>();
                }
                permissions.add(Manifest.permission.CAMERA);
            } else {
                mCameraPermission = GRANTED;
            }

            // A null list means neither check added anything, so both permissions are held.
            if (permissions == null) {
                mCameraPermission = GRANTED;
                mWritePermission = GRANTED;
                startDetectionActivity();
            } else {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        PERMISSIONS_REQUEST_CODE);
            }
        }
    }

    /**
     * Detection starts only when every entry in grantResults is granted; one denial returns
     * quietly and the user can retry via renzhengTv. An empty grantResults array passes the loop
     * and also starts detection.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            startDetectionActivity();
        }
    }

    /**
     * Uses request code 0; onActivityResult does not look at the request code, so the result is
     * treated as the liveness outcome by its result code alone.
     */
    private void startDetectionActivity() {
        Intent intent = new Intent(mContext, SilentLivenessActivity.class);
        mContext.startActivityForResult(intent, 0);
    }

    /**
     * Face image returned by liveness detection; set in onActivityResult and turned into Base64 by
     * NewSendData.
     */
    Bitmap bitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On success the face image replaces the reminder text and the retry button gives way to
        // renzhengTv1; on failure the image is hidden, the reminder shown and the button
        // relabelled for another attempt.
        if (resultCode == RESULT_OK) {
            jiance.setVisibility(View.VISIBLE);
            tixing.setVisibility(View.GONE);
            renzhengTv.setVisibility(View.GONE);
            renzhengTv1.setVisibility(View.VISIBLE);
            Log.e("DEV----->人脸检测结果：", requestCode + "----" + resultCode + "-----" + intent.getBooleanExtra("result_deal_error_inner", false));
            String image_uri = intent.getStringExtra("result_image_key");
            Log.e("dev----->返回图片地址：", image_uri);
            // The liveness screen returns only a key, passed as "result_image_key"; the bitmap
            // itself is fetched from the SimpleImageStore singleton.
            bitmap = SimpleImageStore.getInstance().get(image_uri);
            Glide.with(mContext).load(bitmap).into(jiance);
            sendData();
        } else {
            jiance.setVisibility(View.GONE);
            tixing.setVisibility(View.VISIBLE);
            renzhengTv.setText("重新识别");
        }
    }

    /**
     * Encrypted field taken from the first reply before it is decrypted with esafe.syyDecrypt.
     */
    private String Ret_Enc_Inf;

    /*
         * 申请网证
         * */
    private void sendData() {
        JSONObject json_miwen = new JSONObject();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dt = new Date(System.currentTimeMillis());
        String timeStamp = sdf2.format(dt);
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowtime = s.format(new Date());
        try {
            json_miwen.put("SYSTEM_TIME", timeStamp);
            json_miwen.put("BAS_InsID", "00000007");
            json_miwen.put("Cst_ID", "ywzd1");
            json_miwen.put("Apl_Exmp_ID", "0022");//申请示例定义标识
            json_miwen.put("ExtStmCtfn_Udt_MpltTm", nowtime);//外部用户身份认证更新完成时间
            json_miwen.put("Rmrk_1_Rcrd_Cntnt", "1230");
            json_miwen.put("Rmrk_2_Rcrd_Cntnt", "1230");
            json_miwen.put("ClntEndBaseSVrsnValSt", "1230");
            json_miwen.put("Ctf_Mnplt_Mode_ID", "7");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON payload travels encrypted as the single ccbParam form field; the other fields
        // come from MyApplication.esafe and the user id stored in infoSp.
        String ccbParam = MyApplication.esafe.syyEncrypt(json_miwen.toString());
        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id", infoSp.getString("id", ""));
        params.addFormDataPart("SYS_CODE", MyApplication.esafe.getSYS_CODE());
        params.addFormDataPart("APP_NAME", MyApplication.esafe.getAPP_NAME());
        params.addFormDataPart("MP_CODE", MyApplication.esafe.getMP_CODE());
        params.addFormDataPart("SEC_VERSION", MyApplication.esafe.getVersion());
        // TXCODE picks the operation; NewSendData posts to the same endpoint with a different
        // TXCODE.
        params.addFormDataPart("TXCODE", "CtidCertDownloadApl");
        params.addFormDataPart("ccbParam", ccbParam);
        // The sign field is derived from the shared static Urls.Key, which a 601 reply clears.
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/codecert/downCertApply", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                // The progress dialog is shown for the request's lifetime and dismissed in
                // onFinish.
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("获取网证申请数据", jo.toString());
                    String msg = jo.optString("msg");
                    // Code 601 clears the static Urls.Key and Urls.Iv that other requests read;
                    // code 0 continues the flow; any other code shows the server's msg.
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";
                    } else if (jo.optInt("code") == 0) {
                        String information = jo.optString("data");
                        Log.e("dev---->网证申请数据：", information);
                        // The data field is decoded by MyAESUril.getJson, and its Ret_Enc_Inf
                        // field is decrypted again with esafe.syyDecrypt to reach the plain JSON.
                        JSONObject jsonObject = MyAESUril.getJson(information);

                        Ret_Enc_Inf = jsonObject.getString("Ret_Enc_Inf");
                        String esr_1 = MyApplication.esafe.syyDecrypt(Ret_Enc_Inf);
                        Log.e("dev---->网证申请解密数据：", esr_1);
                        JSONObject jo1 = new JSONObject(esr_1);
                        String suiji = jo1.getString("Ctfn_Ahn_Stm_ID");
                        String liusui = jo1.getString("Apl_Aply_TrcNo");
                        // Ctfn_Ahn_Stm_ID and Apl_Aply_TrcNo from the decrypted reply become
                        // NewSendData's two arguments; the second request is started from inside
                        // this callback.
                        NewSendData(suiji, liusui);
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
     * suiji feeds CtidAuthService.getAuthIDCardData, whose value is sent as Rsrv_5_Inf_Dsc;
     * liushui goes back to the server as Apl_Aply_TrcNo and is later handed to YanZhengActivity.
     */
    private void NewSendData(String suiji, String liushui) {
        JSONObject json_miwen = new JSONObject();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dt = new Date(System.currentTimeMillis());
        String timeStamp = sdf2.format(dt);
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowtime = s.format(new Date());

        IctidAuthService.IdCardData data1 = new IctidAuthService.IdCardData("", "00001006", "0022", 3);
        Result<String> data = new CtidAuthService(this).getAuthIDCardData(suiji, data1);
        // The version result is only logged; the flow depends on data.code alone.
        Result<String> data2 = new CtidAuthService(this).getAuthIDCardDataVer();
        Log.e("认证码空间版本", "onNewIntent: " + data2.code + " " + data2.msg + " \n" + data2.value);
        //data返回的是认证码空间
        Log.e("ctcdev", "onNewIntent: " + data.code + " " + data.msg);
        // A non-zero code from getAuthIDCardData stops here with a toast and no request is sent.
        if (data.code != 0) {
            ToastUtils.showLong("参数配置错误");
        } else {
            try {
                json_miwen.put("SYSTEM_TIME", timeStamp);
                json_miwen.put("BAS_InsID", "00000007");
                json_miwen.put("Apl_Aply_TrcNo", liushui);//申请流水号
                json_miwen.put("Cst_ID", "ywzd1");
                json_miwen.put("Apl_Exmp_ID", "0022");//申请示例定义标识
                json_miwen.put("ExtStmCtfn_Udt_MpltTm", nowtime);//外部用户身份认证更新完成时间
                json_miwen.put("Rmrk_1_Rcrd_Cntnt", "1230");
                json_miwen.put("Rmrk_2_Rcrd_Cntnt", "1230");
                json_miwen.put("ClntEndBaseSVrsnValSt", "1230");
                // Reads the bitmap stored by onActivityResult, so this must run after a successful
                // liveness result.
                json_miwen.put("base64_Pic_Txn_Inf", FileUtil.bitmapToBase64(bitmap));

                json_miwen.put("Ctf_Mnplt_Mode_ID", "7");//证书操作方式定义标识
                // Name and id number come from the launching Intent, not from the server reply.
                json_miwen.put("Cst_Nm", intent.getStringExtra("name"));//客户名称
                json_miwen.put("Crdt_No", intent.getStringExtra("id_card"));//证件号码
                json_miwen.put("Rsrv_1_Inf_Dsc", "20201127");
                json_miwen.put("Rsrv_2_Inf_Dsc", "20201127");
                json_miwen.put("Rsrv_5_Inf_Dsc", data.value);//认证码空间
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String ccbParam = MyApplication.esafe.syyEncrypt(json_miwen.toString());
            Log.e("dev----->网证下载接口提交数据：", MyApplication.esafe.getVersion());
            RequestParams params = new RequestParams();
            params.addFormDataPart("user_id", infoSp.getString("id", ""));
            params.addFormDataPart("SYS_CODE", MyApplication.esafe.getSYS_CODE());
            params.addFormDataPart("APP_NAME", MyApplication.esafe.getAPP_NAME());
            params.addFormDataPart("MP_CODE", MyApplication.esafe.getMP_CODE());
            params.addFormDataPart("SEC_VERSION", MyApplication.esafe.getVersion());
            // Same endpoint as sendData; only TXCODE and the payload fields differ.
            params.addFormDataPart("TXCODE", "NewCtidCertDwld");
            params.addFormDataPart("ccbParam", ccbParam);
            params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

            HttpRequest.post("http://203.0.113.10:8081/api/codecert/downCertApply", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    customDialog.show();
                }

                @Override
                protected void onSuccess(String content) {
                    try {
                        JSONObject jo = new JSONObject(content);
                        Log.e("获取网证数据", jo.toString());
                        String msg = jo.optString("msg");
                        if (jo.optInt("code") == 601) {
                            Urls.Key = "";
                            Urls.Iv = "";
                        } else if (jo.optInt("code") == 0) {
                            String information = jo.optString("data");
                            Log.e("dev---->new网证数据：", information);
                            JSONObject jsonObject = MyAESUril.getJson(information);

                            // The response code is kept in the Code field and chooses the outcome:
                            // ZCMTS1003447 goes to YanZhengActivity, ZCMTS1003534 or YBLTS1003443
                            // ends the screen with a failure toast, 000000 saves the returned
                            // data, and any other code leaves the screen open with no further
                            // step.
                            Code = jsonObject.getString("Res_Rtn_Code");
                            if (Code.equals("ZCMTS1003447")) {
                                // The trace number, name and id number are forwarded so
                                // YanZhengActivity can continue the same application; this screen
                                // then finishes.
                                Intent intent = new Intent(mContext, YanZhengActivity.class);
                                intent.putExtra("Apl_Aply_TrcNo", liushui);
                                intent.putExtra("name", RenLianActivity.this.intent.getStringExtra("name"));
                                intent.putExtra("id_card", RenLianActivity.this.intent.getStringExtra("id_card"));
                                RenLianActivity.this.startActivity(intent);
                                finish();
                            } else if (Code.equals("ZCMTS1003534") || Code.equals("YBLTS1003443")) {
                                ToastUtils.showShort("网证开通失败");
                                finish();
                            } else if (Code.equals("000000")) {
                                String res = jsonObject.getString("Ret_Enc_Inf");
                                String esr_1 = MyApplication.esafe.syyDecrypt(res);
                                // An empty decrypted string skips saving and sendwangzheng, so the
                                // screen stays open.
                                if (esr_1.length() > 0) {
                                    JSONObject jo1 = new JSONObject(esr_1);
                                    Log.e("dev------->wen解密", "获取网证数据");

                                    String wangzheng = jo1.getString("base64_ECD_Txn_Inf");
                                    // Stored under key "wangzheng" in the private "WANGZHENG"
                                    // preferences; commit writes synchronously, so the value is on
                                    // disk before sendwangzheng runs.
                                    SharedPreferences preferences = getSharedPreferences("WANGZHENG", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("wangzheng", wangzheng);
                                    editor.commit();
                                    sendwangzheng();
                                }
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
    }

    private String SYS_EVT_TRACE_ID = "";
    private String ID = "";
    /**
     * Last Res_Rtn_Code from the second request.
     */
    private String Code = "";

    /**
     * Sends only the user id, encoded by MyAESUril.getMes into the "plain" field, rather than the
     * esafe form fields used by the other two requests.
     */
    private void sendwangzheng() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", infoSp.getString("id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("dev------>登录请求 = ", object.toString());
        RequestParams params = new RequestParams();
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
                    // The reply is parsed but not inspected; any reply that parses as JSON opens
                    // ErWeiActivity and finishes this screen.
                    JSONObject jo = new JSONObject(content);
                    Log.e("wx_Login-->", jo.toString());
                    Intent intent = new Intent(mContext, ErWeiActivity.class);
                    intent.putExtra("name", RenLianActivity.this.intent.getStringExtra("name"));
                    // The id number is passed under "sfHao", and is_renlian "1" is set for
                    // ErWeiActivity.
                    intent.putExtra("sfHao", RenLianActivity.this.intent.getStringExtra("id_card"));
                    intent.putExtra("is_renlian", "1");
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    // Unparseable content leaves the screen open with the parser's message shown.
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
}
