/*
 * Runs an identity flow for a user who already has a stored identity: camera and storage
 * permissions, a face liveness check, then a chain of signed form posts that each fire the next
 * from their success callback. getSF fetches name and card number, sendData and NewSendData apply
 * for and download the credential, and sendwangzheng, sqQRcode and fuma turn it into a code that
 * opens ErWeiActivity. State flows through fields: bitmap, my_name and my_cardID are set early and
 * read later. The credential goes into the "WANGZHENG" preferences, which fuma reads back. A reply
 * code of 601 clears Urls.Key and Urls.Iv and ends the chain.
 */
package com.fennelin.jzservercord.activity.zhengjian;

import android.Manifest;
import android.annotation.SuppressLint;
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

import cn.anicert.verification.lib_identify.identification.CtidAuthService;
import cn.anicert.verification.lib_identify.identification.IctidAuthService;
import cn.anicert.verification.lib_identify.third.Result;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.blankj.utilcode.util.ToastUtils;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.base.MyApplication;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.utils.FileUtil;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.sensetime.liveness.silent.util.SimpleImageStore;
import com.sensetime.liveness.silent.util.ToastUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK网证授权等待界面（网证授权方式）
 */
public class DengDaiActivity extends BaseActivity {

    /**
     * Made once in initView; sqQRcode and fuma use it, while NewSendData makes its own instances.
     */
    CtidAuthService authService;
    /**
     * The face image from the liveness result. NewSendData sends it as base64 in
     * base64_Pic_Txn_Inf, so it must be set before sendData runs.
     */
    Bitmap bitmap;
    /**
     * Filled from the decrypted getSF reply. Later sent as Cst_Nm and Crdt_No and passed as extras
     * to YanZhengActivity and ErWeiActivity.
     */
    String my_name = "";
    String my_cardID = "";

    /**
     * Values for mCameraPermission and mWritePermission, which checkPermissions records.
     */
    public static final int GRANTED = 1;
    public static final int DENIED = 0;

    /**
     * Encrypted part of the sendData reply, decrypted with MyApplication.esafe.syyDecrypt.
     */
    private String Ret_Enc_Inf;
    private int mCameraPermission = DENIED;
    private int mWritePermission = DENIED;
    /**
     * Lets onRequestPermissionsResult match this request to its own callback.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 10086;
    private boolean mInterrupt = false;
    private String SYS_EVT_TRACE_ID = "";
    private String ID = "";
    /**
     * Res_Rtn_Code of the download reply, which picks the branch taken in NewSendData's callback.
     */
    private String Code = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deng_dai;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Done in initView so authService exists before any callback in the chain uses it.
        authService= new CtidAuthService(mContext);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initData() {
        // Entry point of the flow: the liveness screen opens only once both permissions are held.
        checkPermissions();

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startDetectionActivity();
        } else {
            // Stays null until a permission is found missing, so null later means nothing to
            // request.
            List<String> permissionList = null;
            int writePermission = ContextCompat.checkSelfPermission(
                    mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                mWritePermission = DENIED;
                if (permissionList == null) {
                    permissionList = new ArrayList<>();
                }
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                mWritePermission = GRANTED;
            }

            int cameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                mCameraPermission = DENIED;
                if (permissionList == null) {
                    permissionList = new ArrayList<>();
                }
                permissionList.add(Manifest.permission.CAMERA);
            } else {
                mCameraPermission = GRANTED;
            }

            if (permissionList == null) {
                mCameraPermission = GRANTED;
                mWritePermission = GRANTED;
                startDetectionActivity();
            } else {
                // The request is asynchronous, so detection is not started here;
                // onRequestPermissionsResult starts it.
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), PERMISSIONS_REQUEST_CODE);
            }
        }
    }

    /**
     * Starts detection only if every requested permission was granted. One denial returns early
     * and leaves the screen waiting with no liveness check.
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

    private void startDetectionActivity() {
        // Request code 0 goes with this launch. onActivityResult checks only resultCode, not this
        // code.
        Intent intent = new Intent(mContext, SilentLivenessActivity.class);
        mContext.startActivityForResult(intent, 0);
    }


    /**
     * Handles the liveness result. RESULT_OK takes the image key from "result_image_key", loads
     * the Bitmap from SimpleImageStore and starts the network chain with getSF. Any other result
     * shows a toast and closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Log.e("ZXP----->人脸检测结果：", requestCode + "----" + resultCode + "-----" +
                    data.getBooleanExtra("result_deal_error_inner", false));

            String image_uri = data.getStringExtra("result_image_key");
            Log.e("zxp----->返回图片地址：", image_uri);

            // The image is looked up by key in the shared store rather than carried in the Intent.
            bitmap = SimpleImageStore.getInstance().get(image_uri);

            // Starts the request chain. Nothing here waits for it; each step runs from the
            // previous callback.
            getSF(image_uri);

        } else {
            ToastUtils.showLong("人脸识别失败");
            finish();
        }
    }

    /**
     * Posts the stored user id to getUserMgInfo to get the user's name and card number. The flow
     * goes on only when the reply code is 0.
     */
    private void getSF(String image_uri) {
        JSONObject object = new JSONObject();
        try {
            // infoSp is read with an empty default, so an empty user_id is sent if none is stored.
            object.put("user_id", infoSp.getString("id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("zxp------>json串 = ", object.toString());
        RequestParams params = new RequestParams();
        // Form requests in this class send an encrypted plain JSON body plus a sign field; sign is
        // MyMD5.returnSting of Urls.Key.
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/users/getUserMgInfo", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("身份信息", jo.toString());
                    String msg = jo.optString("msg");
                    // Code 601 clears the shared Urls.Key and Urls.Iv, so later signed requests
                    // use empty values until they are set again.
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";Urls.Iv = "";
                    }else if (jo.optInt("code") == 0) {
                        // data is encrypted and is decoded by MyAESUril.getJson; getString throws
                        // JSONException if name or id_card is missing, and the catch shows it as a
                        // toast.
                        String information = jo.optString("data");
                        JSONObject jsonObject = MyAESUril.getJson(information);
                        Log.e("zxp---->身份信息：", "已实名");
                        my_name = jsonObject.getString("name");
                        my_cardID = jsonObject.getString("id_card");

                        // Calls sendData only after my_name and my_cardID are set, because
                        // NewSendData later sends both.
                        sendData();

                    } else if (jo.optInt("code") == 1) {
                        // Code 1 only logs, so the flow stops here and the screen stays open.
                        Log.e("zxp---->身份信息：", "未实名，用户自己填写身份信息");
                    } else {
                        ToastUtils.showShort(msg);
                    }

                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {

            }

        });

    }


    /**
     * First credential request, TXCODE "CtidCertDownloadApl". It sends an esafe-encrypted ccbParam
     * and, on success, decrypts Ret_Enc_Inf to get Ctfn_Ahn_Stm_ID and Apl_Aply_TrcNo for
     * NewSendData.
     */
    private void sendData() {
        JSONObject json_miwen = new JSONObject();
        // SYSTEM_TIME uses a 14-digit pattern down to seconds. ExtStmCtfn_Udt_MpltTm below uses a
        // 17-digit pattern that adds milliseconds.
        java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = simpleDateFormat.format(new Date(System.currentTimeMillis())); //系统时间

        SimpleDateFormat fm = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowtime = fm.format(new Date()); //系统时间

        try {
            json_miwen.put("SYSTEM_TIME", timeStamp);
            json_miwen.put("BAS_InsID", "00000007");
            json_miwen.put("Cst_ID", "ywzd1");
            json_miwen.put("Apl_Exmp_ID", "0022");
            json_miwen.put("ExtStmCtfn_Udt_MpltTm", nowtime);
            json_miwen.put("Rmrk_1_Rcrd_Cntnt", "1230");
            json_miwen.put("Rmrk_2_Rcrd_Cntnt", "1230");
            json_miwen.put("ClntEndBaseSVrsnValSt", "1230");
            json_miwen.put("Ctf_Mnplt_Mode_ID", "7");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ccbParam carries the encrypted fields; the outer form fields identify the app and the
        // transaction.
        String ccbParam = MyApplication.esafe.syyEncrypt(json_miwen.toString());
        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id", infoSp.getString("id", ""));
        params.addFormDataPart("SYS_CODE", MyApplication.esafe.getSYS_CODE());
        params.addFormDataPart("APP_NAME", MyApplication.esafe.getAPP_NAME());
        params.addFormDataPart("MP_CODE", MyApplication.esafe.getMP_CODE());
        params.addFormDataPart("SEC_VERSION", MyApplication.esafe.getVersion());
        params.addFormDataPart("TXCODE", "CtidCertDownloadApl");//获取随机数
        params.addFormDataPart("ccbParam", ccbParam);
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/codecert/downCertApply", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                // The progress dialog opens here, and later steps close it on their end or error
                // paths.
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {

                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("获取网证申请数据", jo.toString());
                    String msg = jo.optString("msg");
                    // 601 clears the shared key and IV and closes the dialog, but the screen stays
                    // open.
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";Urls.Iv = "";
                        customDialog.dismiss();
                    } else if (jo.optInt("code") == 0) {
                        String information = jo.optString("data");
                        Log.e("zxp---->网证申请数据：", information);
                        JSONObject jsonObject = MyAESUril.getJson(information);
                        // Stored in the field before decryption. getString throws if the key is
                        // absent, which ends in the catch below.
                        Ret_Enc_Inf = jsonObject.getString("Ret_Enc_Inf");
                        String esr_1 = MyApplication.esafe.syyDecrypt(Ret_Enc_Inf);
                        Log.e("zxp---->网证申请解密数据：", esr_1);
                        JSONObject jo1 = new JSONObject(esr_1);
                        String suiji = jo1.getString("Ctfn_Ahn_Stm_ID");
                        String liusui = jo1.getString("Apl_Aply_TrcNo");

                        // Both decrypted values go to NewSendData, which needs suiji for the SDK
                        // call and liushui as Apl_Aply_TrcNo.
                        NewSendData(suiji,liusui);//调用新网证接口

                    } else {
                        // Any code other than 0 or 601 closes the dialog, shows msg and finishes.
                        customDialog.dismiss();
                        ToastUtils.showShort(msg);
                        finish();
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                    customDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A transport failure closes the dialog but leaves the screen open.
                ToastUtils.showShort(msg);
                customDialog.dismiss();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Second credential request, TXCODE "NewCtidCertDwld". It builds ID-card data from suiji with
     * the SDK and sends it with the face image, name and card number. Res_Rtn_Code then picks the
     * branch: on "000000" it stores the credential, starts sendwangzheng and starts bangding.
     */
    private void NewSendData(String suiji,String liushui) {
        JSONObject json_miwen = new JSONObject();
        java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = simpleDateFormat.format(new Date(System.currentTimeMillis())); //系统时间

        SimpleDateFormat fm = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowtime = fm.format(new Date()); //系统时间

        IctidAuthService.IdCardData data1 = new IctidAuthService.IdCardData("","00001006","0022",3);
        // Fresh CtidAuthService instances are made here instead of using authService; the result's
        // value is sent later as Rsrv_5_Inf_Dsc.
        Result<String> data = new CtidAuthService(DengDaiActivity.this).getAuthIDCardData(suiji,data1);//获取认证码数据
        // Only logged; its code does not affect the flow.
        Result<String> data2 = new CtidAuthService(DengDaiActivity.this).getAuthIDCardDataVer();//获取版本号
        Log.e("认证码空间版本", "onNewIntent: " + data2.code + " " + data2.msg + " \n" + data2.value);

        Log.e("ctcdev", "onNewIntent: " + data.code + " " + data.msg);
        // A nonzero SDK code stops here: a toast is shown and the dialog is closed, but the screen
        // stays open.
        if (data.code != 0) {
            ToastUtils.showLong("参数配置错误");
            customDialog.dismiss();
        } else {
            try {
                json_miwen.put("SYSTEM_TIME", timeStamp);
                json_miwen.put("BAS_InsID", "00000007");
                json_miwen.put("Apl_Aply_TrcNo", liushui);
                json_miwen.put("Cst_ID", "ywzd1");
                json_miwen.put("Apl_Exmp_ID", "0022");
                json_miwen.put("ExtStmCtfn_Udt_MpltTm", nowtime);
                json_miwen.put("Rmrk_1_Rcrd_Cntnt", "1230");
                json_miwen.put("Rmrk_2_Rcrd_Cntnt", "1230");
                json_miwen.put("ClntEndBaseSVrsnValSt", "1230");
                // Uses the bitmap field set in onActivityResult.
                json_miwen.put("base64_Pic_Txn_Inf", FileUtil.bitmapToBase64(bitmap));
                json_miwen.put("Ctf_Mnplt_Mode_ID", "7");
                json_miwen.put("Cst_Nm", my_name);
                json_miwen.put("Crdt_No", my_cardID);
                json_miwen.put("Rsrv_1_Inf_Dsc", "20201127");
                json_miwen.put("Rsrv_2_Inf_Dsc", "20201127");
                json_miwen.put("Rsrv_5_Inf_Dsc", data.value);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String ccbParam = MyApplication.esafe.syyEncrypt(json_miwen.toString());
            Log.e("zxp----->网证下载接口提交数据：", MyApplication.esafe.getVersion());
            RequestParams params = new RequestParams();
            params.addFormDataPart("user_id", infoSp.getString("id", ""));
            params.addFormDataPart("SYS_CODE", MyApplication.esafe.getSYS_CODE());
            params.addFormDataPart("APP_NAME", MyApplication.esafe.getAPP_NAME());
            params.addFormDataPart("MP_CODE", MyApplication.esafe.getMP_CODE());
            params.addFormDataPart("SEC_VERSION", MyApplication.esafe.getVersion());
            params.addFormDataPart("TXCODE", "NewCtidCertDwld");//下载网证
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
                        Log.e("获取网证数据", jo.toString());
                        String msg = jo.optString("msg");
                        // 601 clears Urls.Key and Urls.Iv and closes the dialog but does not
                        // finish.
                        if (jo.optInt("code") == 601) {
                            Urls.Key = "";Urls.Iv = "";
                            customDialog.dismiss();
                        } else if (jo.optInt("code") == 0) {
                            String information = jo.optString("data");
                            Log.e("zxp---->new网证数据：", information);
                            JSONObject jsonObject = MyAESUril.getJson(information);
                            Code = jsonObject.getString("Res_Rtn_Code");

                            // This code opens YanZhengActivity with liushui, my_name and
                            // my_cardID. The dialog stays open and this screen is not finished.
                            if (Code.equals("ZCMTS1003447")) {
                                Intent intent1 = new Intent(mContext, YanZhengActivity.class);
                                intent1.putExtra("Apl_Aply_TrcNo", liushui);
                                intent1.putExtra("name", my_name);
                                intent1.putExtra("id_card", my_cardID);
                                startActivity(intent1);
                            } else if (Code.equals("ZCMTS1003534")) {
                                // The two listed codes here and any unlisted code take the same
                                // path: failure toast, close the dialog, finish.
                                ToastUtil.show(mContext,"网证开通失败");
                                customDialog.dismiss();
                                finish();
                            } else if (Code.equals("YBLTS1003443")) {
                                ToastUtil.show(mContext,"网证开通失败");
                                customDialog.dismiss();
                                finish();
                            } else if (Code.equals("000000")) {
                                // Only "000000" carries Ret_Enc_Inf, which is decrypted to get the
                                // credential and a Rsrv_1_Inf_Dsc value.
                                String res = jsonObject.getString("Ret_Enc_Inf");
                                String esr_1 = MyApplication.esafe.syyDecrypt(res);
                                // An empty decryption result skips storing and both follow-up
                                // requests.
                                if (esr_1.length() > 0) {
                                    JSONObject jo1 = new JSONObject(esr_1);
                                    Log.e("zxp------->wen解密","获取网证数据:"+esr_1);

                                    String wangzheng = jo1.getString("base64_ECD_Txn_Inf");//网证数据
                                    String bid = jo1.getString("Rsrv_1_Inf_Dsc");
                                    // The single-argument URLEncoder.encode uses the platform
                                    // default charset; the encoded value is what bangding sends as
                                    // BID.
                                    String query = URLEncoder.encode(bid);

                                    //保存网证数据
                                    SharedPreferences preferences = getSharedPreferences("WANGZHENG", Context.MODE_PRIVATE);
                                    // commit writes synchronously, so "wangzheng" is stored before
                                    // sendwangzheng starts the chain that ends in fuma, which
                                    // reads it.
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("wangzheng", wangzheng);
                                    editor.commit();//提交修改.
                                    // Starts the query and code chain. bangding is posted right
                                    // after, without waiting, so the two requests run
                                    // independently.
                                    sendwangzheng();//查询网证状态

                                    // Its reply is only logged, so a failure here does not stop
                                    // the code chain.
                                    bangding(query);//绑定BID
                                }
                            } else {
                                ToastUtil.show(mContext,"网证开通失败");
                                customDialog.dismiss();
                                finish();
                            }

                        } else {
                            customDialog.dismiss();
                            ToastUtils.showShort(msg);
                            finish();
                        }
                    } catch (JSONException e) {
                        ToastUtils.showShort(e.getMessage());
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    ToastUtils.showShort(msg);
                    customDialog.dismiss();
                }

                @Override
                public void onFinish() {

                }
            });

        }
    }



    /**
     * Posts user_id and the encoded BID to bindUserInfoForBid. The reply is only parsed and
     * logged, and a parse error or transport failure shows a toast.
     */
    private void bangding(String BID) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", infoSp.getString("id", ""));
            object.put("BID",BID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("zxp------>登录请求 = ", object.toString());
        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/codecert/bindUserInfoForBid", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String content) {

                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("绑定BID-->", jo.toString());
                        //将用户id 和网证信息绑定

                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {

            }

        });

    }


    /**
     * Posts user_id to getWzState. Any reply that parses as JSON calls sqQRcode whatever its code,
     * so the chain goes on after that. A transport failure closes the dialog and stops the chain.
     */
    private void sendwangzheng() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", infoSp.getString("id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("zxp------>登录请求 = ", object.toString());
        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/codecert/getWzState", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String content) {

                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("wx_Login-->", jo.toString());
                    String msg = jo.optString("msg");

                    sqQRcode();//申请二维码

                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg);
                customDialog.dismiss();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Third request, TXCODE "CtidQRCodeGnrtApl". It gets apply data from authService and sends its
     * value as base64_Pic_Txn_Inf. On "000000" it decrypts Apl_Aply_TrcNo and Ctfn_Ahn_Stm_ID and
     * hands them to fuma.
     */
    private void sqQRcode() {
        IctidAuthService.ApplyData applyData = new IctidAuthService.ApplyData(0,"00001006","0022");
        Result<String> data = authService.getApplyData(applyData);
        JSONObject json_miwen = new JSONObject();
        java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = simpleDateFormat.format(new Date(System.currentTimeMillis())); //系统时间

        SimpleDateFormat fm = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowtime = fm.format(new Date()); //系统时间

        try {
            json_miwen.put("SYSTEM_TIME", timeStamp);
            json_miwen.put("BAS_InsID", "00000007");
            json_miwen.put("Cst_ID", "ywzd1");
            json_miwen.put("Apl_Exmp_ID", "0022");
            json_miwen.put("ExtStmCtfn_Udt_MpltTm", nowtime);
            json_miwen.put("base64_Pic_Txn_Inf", data.value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("ccbParam---->", json_miwen.toString());

        String ccbParam = MyApplication.esafe.syyEncrypt(json_miwen.toString());
        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id", infoSp.getString("id", ""));
        params.addFormDataPart("SYS_CODE", MyApplication.esafe.getSYS_CODE());
        params.addFormDataPart("APP_NAME", MyApplication.esafe.getAPP_NAME());
        params.addFormDataPart("MP_CODE", MyApplication.esafe.getMP_CODE());
        params.addFormDataPart("SEC_VERSION", MyApplication.esafe.getVersion());
        params.addFormDataPart("TXCODE", "CtidQRCodeGnrtApl");//申请赋码临时授权码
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
                    Log.e("赋码申请数据", jo.toString());
                    String msg = jo.optString("msg");
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";Urls.Iv = "";
                        customDialog.dismiss();
                    } else if (jo.optInt("code") == 0) {
                        String information = jo.optString("data");
                        Log.e("zxp---->赋码申请数据：", information);
                        JSONObject jsonObject = MyAESUril.getJson(information);

                        // Only "000000" goes on. Other Res_Rtn_Code values, or an empty
                        // decryption, leave the dialog open and the screen as it is.
                        String code = jsonObject.getString("Res_Rtn_Code");
                        if (code.equals("000000")) {
                            String res = jsonObject.getString("Ret_Enc_Inf");
                            String esr_1 = MyApplication.esafe.syyDecrypt(res);
                            if (esr_1.length() > 0) {
                                JSONObject jo1 = new JSONObject(esr_1);
                                Log.e("zxp------->wen解密","赋码申请:"+esr_1);

                                String liushui = jo1.getString("Apl_Aply_TrcNo");
                                String num = jo1.getString("Ctfn_Ahn_Stm_ID");

                                // This liushui comes from this reply, not the one from sendData,
                                // and num is the value fuma passes to the SDK.
                                fuma(liushui,num);

                            }
                        }
                    } else {
                        // Any reply code other than 0 or 601 finishes the screen, closes the
                        // dialog and shows msg.
                        finish();
                        customDialog.dismiss();
                        ToastUtils.showShort(msg);
                    }

                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg);
                customDialog.dismiss();
            }

            @Override
            public void onFinish() {

            }
        });

    }


    /**
     * Last request, TXCODE "CtidQRCodeGnrt". It reads the stored credential and asks the SDK for
     * request code data built from num. On a "000000" reply it decrypts the code content and opens
     * ErWeiActivity.
     */
    private void fuma(String liushui , String num) {

        SharedPreferences sharedata = getSharedPreferences("WANGZHENG",Context.MODE_PRIVATE);
        // Reads what NewSendData committed; the default "0" is used if nothing was stored.
        String ctid = sharedata.getString("wangzheng", "0");

        IctidAuthService.ReqCodeData applyData = new IctidAuthService.ReqCodeData(ctid,"00001006","0022");
        Result<String> data = authService.getReqQRCodeData(num,applyData);
        // A nonzero SDK code returns before any request, with a toast and the dialog closed.
        if (data.code != 0) {
            ToastUtils.showLong("参数配置错误");
            customDialog.dismiss();
            return;
        }

        JSONObject json_miwen = new JSONObject();
        java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = simpleDateFormat.format(new Date(System.currentTimeMillis())); //系统时间

        SimpleDateFormat fm = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowtime = fm.format(new Date()); //系统时间

        try {
            json_miwen.put("SYSTEM_TIME", timeStamp);
            json_miwen.put("BAS_InsID", "00000007");
            json_miwen.put("Cst_ID", "ywzd1");
            json_miwen.put("Apl_Exmp_ID", "0022");
            json_miwen.put("ExtStmCtfn_Udt_MpltTm", nowtime);
            json_miwen.put("Apl_Aply_TrcNo", liushui);
            // The SDK result's value goes here, with the liushui from sqQRcode.
            json_miwen.put("Rmrk_2_Rcrd_Cntnt", data.value);
            json_miwen.put("Ctf_Mnplt_Mode_ID", "1");//赋码模式
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("ccbParam---->", json_miwen.toString());

        String ccbParam = MyApplication.esafe.syyEncrypt(json_miwen.toString());
        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id", infoSp.getString("id", ""));
        params.addFormDataPart("SYS_CODE", MyApplication.esafe.getSYS_CODE());
        params.addFormDataPart("APP_NAME", MyApplication.esafe.getAPP_NAME());
        params.addFormDataPart("MP_CODE", MyApplication.esafe.getMP_CODE());
        params.addFormDataPart("SEC_VERSION", MyApplication.esafe.getVersion());
        // Same endpoint as the earlier steps; TXCODE picks the operation.
        params.addFormDataPart("TXCODE", "CtidQRCodeGnrt");//二维码赋码
        params.addFormDataPart("ccbParam", ccbParam);
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/codecert/downCertApply", params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {

            }

            @SuppressLint("NewApi")
            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("二维码赋码数据", jo.toString());
                    String msg = jo.optString("msg");
                    // Unlike the other steps, 601 here does not close the dialog itself; onFinish
                    // closes it.
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";Urls.Iv = "";
                    } else if (jo.optInt("code") == 0) {
                        String information = jo.optString("data");
                        Log.e("zxp---->二维码赋码数据：", information);
                        JSONObject jsonObject = MyAESUril.getJson(information);

                        String code = jsonObject.getString("Res_Rtn_Code");
                        if (code.equals("000000")) {
                            String res = jsonObject.getString("Ret_Enc_Inf");
                            String esr_1 = MyApplication.esafe.syyDecrypt(res);
                            if (esr_1.length() > 0) {
                                JSONObject jo1 = new JSONObject(esr_1);
                                Log.e("zxp------->wen解密","二维码赋码:"+esr_1);

                                // base64_Ecrp_Txn_Inf is a string, not a Bitmap, though it travels
                                // under the extra name "bitmap".
                                String ma = jo1.getString("base64_Ecrp_Txn_Inf");
                                String kuan = jo1.getString("Ctfn_Ahn_Stm_ID");

                                customDialog.dismiss();

                                // ErWeiActivity gets the name, card number, code data, kuan and
                                // is_renlian "0", and this screen then finishes.
                                Intent intent1 = new Intent(mContext,ErWeiActivity.class);
                                intent1.putExtra("name", my_name);
                                intent1.putExtra("sfHao",my_cardID);
                                intent1.putExtra("bitmap",ma);
                                intent1.putExtra("kuan",kuan);
                                intent1.putExtra("is_renlian","0");
                                startActivity(intent1);
                                finish();
                            }
                        }
                    } else {
                        finish();
                        customDialog.dismiss();
                        ToastUtils.showShort(msg);
                    }

                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the dialog is closed whichever branch ran.
                customDialog.dismiss();
            }
        });

    }

}
