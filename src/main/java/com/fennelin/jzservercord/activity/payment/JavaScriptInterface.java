/*
 * Bridges JavaScript in an AgentWeb page to native actions. Each @JavascriptInterface method turns
 * a page call into a step on the host activity: opening payment, web or waiting screens, launching
 * the QR scanner after camera and storage checks, hiding the title bar, finishing the screen,
 * running Alipay, or sending the current location back to the page. Alipay runs on a worker thread
 * and returns its result map to mHandler, which shows a result dialog through payReq. Bridge calls
 * arrive on a background thread, so view changes are posted with runOnUiThread.
 */
package com.fennelin.jzservercord.activity.payment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.just.agentweb.AgentWeb;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.activity.zhengjian.DengDaiActivity;
import com.fennelin.jzservercord.alipay.PayResult;
import com.fennelin.jzservercord.base.MyApplication;
import com.fennelin.jzservercord.dialog.CommonDialog;
import com.fennelin.jzservercord.zxing.activity.CaptureActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptInterface {
    /**
     * JavaScripInterface类就是负责实现Android与js交互的类
     */

    private static final String TAG = "JavaScriptInterface";
    /**
     * Used only to call JavaScript back into the page in getCurrentLocation.
     */
    private AgentWeb agentWeb;
    Context mContext;
    Activity mActivity;
    /**
     * 支付宝支付
     */
    private static final int SDK_PAY_FLAG = 1;
    private SharedPreferences infoSp;

    /**
     * context is used for intents and permission checks; activity is used to start screens, find
     * views and finish.
     */
    public JavaScriptInterface(Context context,Activity activity, AgentWeb agent) {
        this.infoSp = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        this.mActivity = activity;
        this.agentWeb = agent;
        this.mContext=context;
    }

    @JavascriptInterface
    public void openPay(String dict){
        Log.e(TAG, dict.toString());
        JSONObject jo = null;
        try {
            jo = new JSONObject(dict);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jo == null) {
            return;
        }
        Intent intent = new Intent(mContext, PayMentActivity.class);
        intent.putExtra("id", jo.optString("id"));
        intent.putExtra("total", jo.optString("total"));
        intent.putExtra("order_no", jo.optString("order_no"));
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void openMoveCar(){
        // openMoveCar and openCardBag both lead into the same scanner flow.
        initScanQr();
    }

    @JavascriptInterface
    public void openCardBag(){
        initScanQr();
    }

    @JavascriptInterface
    public void openIDCode(){
        mActivity.startActivity(new Intent(mContext, DengDaiActivity.class));
    }

    //申请权限成功后具体操作
    private void initScanQr() {
        // Camera is checked before storage, and only one permission is requested per call, with
        // codes 11003 and 11004. The scanner starts with request code 11002 only once both are
        // granted, so after a grant the page has to call again.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //动态申请权限
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 11003);
        } else if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //动态申请权限
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 11004);
        } else {
            Intent intent = new Intent(mContext, CaptureActivity.class);
            mActivity.startActivityForResult(intent, 11002);}
        }

    @JavascriptInterface
    public void pushWindow(String url,String title){
        // Opens a new web screen with the given url and title as extras.
        Log.e(TAG, url+","+title);
        Intent intent = new Intent(mContext, WebAgentActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void gestureBack(String b){
        Log.e(TAG, b);
        if(b.equals("false")){
              }
    }

    @JavascriptInterface
    public void popWindow(String b){
        Log.e(TAG, b);
            // The argument is only logged; the host activity closes either way.
            mActivity.finish();
    }

    @JavascriptInterface
    public void hideTopBar(String b){
        Log.e(TAG, b);
        // Bridge methods do not run on the main thread, so the hiding is posted to it; the host
        // layout must contain view_ding and rv_daohang, or findViewById returns null and
        // setVisibility throws.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = mActivity.findViewById(R.id.view_ding);
                RelativeLayout relativeLayout = mActivity.findViewById(R.id.rv_daohang);
                view.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void alipay(String paramas){
        Log.e(TAG, paramas);
        // The string goes to payV2 unchanged as the order info.
        goToAliPay(paramas);
    }

    @JavascriptInterface
    public void getCurrentLocation(String b){
        // The argument is ignored; "error" is the text "null", not JSON null.
        JSONObject object = new JSONObject(  );
        try {
            object.put("error","null");
            object.put("longitude", MyApplication.longitude);
            object.put("latitude",MyApplication.latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 注入 Android 端数据到web端

        agentWeb.getJsAccessEntrace().quickCallJs( "saveCurrentLocation("+object.toString()+");");
    }

    // 跳支付宝
    private void goToAliPay(final String data) {
        /**
         * 传入订单信息data给data字段，并且调用pay函数
         */
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                // 调用pay
                Map<String, String> result = alipay.payV2(data, true);
                Log.i("msp", result.toString());
                // The result map is posted to mHandler so it is handled on the handler's thread
                // rather than the worker.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status "9000" counts as success; any other value, including null
                    // (TextUtils.equals is null-safe), shows the failure dialog.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payReq("支付提示","支付宝支付成功");
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        payReq("支付提示","支付宝支付失败");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    //支付结果提示
    private void payReq(String title, String content) {
        //显示对话框
        CommonDialog dialog = new CommonDialog(mContext, R.style.dialog, content, new CommonDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Confirming closes the host activity; either button dismisses the dialog.
                if (confirm) {
                   mActivity.finish();
                }
                dialog.dismiss();
            }
        }).setTitle(title);
        dialog.show();
    }
}
