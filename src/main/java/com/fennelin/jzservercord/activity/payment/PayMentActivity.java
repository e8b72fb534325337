/*
 * Lets the user pick one of three payment channels for an order passed in through the launching
 * Intent, asks the server for payment data, and hands that data to the chosen channel. The choice
 * is kept in Type and shown by three check icons. Tapping the pay button posts the order id with
 * Type, and the response branch reads Type again to open a web page, run the Alipay SDK on a
 * worker thread, or send a WeChat pay request. Alipay results return through mHandler, while
 * WeChat results are fetched from the order info endpoint once the screen resumes with wxSent set;
 * both end in payReq's dialog.
 */
package com.fennelin.jzservercord.activity.payment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.alipay.PayResult;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.bean.WxPayBean;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.dialog.CommonDialog;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMentActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.jiage_tv)
    TextView jiageTv;
    @BindView(R.id.dingdan_tv)
    TextView dingdanTv;
    @BindView(R.id.gouxuan_zfb)
    ImageView gouxuanZfb;
    @BindView(R.id.zhifubao)
    LinearLayout zhifubao;
    @BindView(R.id.gouxuan_wx)
    ImageView gouxuanWx;
    @BindView(R.id.weixin)
    LinearLayout weixin;
    @BindView(R.id.gouxuan_lzf)
    ImageView gouxuanLzf;
    @BindView(R.id.longzhifu)
    LinearLayout longzhifu;
    @BindView(R.id.gukuanTv)
    TextView gukuanTv;
    Intent intent = null;
    private int Type = 1;//type 2 支付宝 3微信 1 龙支付
    private boolean wxSent = false;//已调起微信支付，返回时才查询订单


    /**
     * Tag the Alipay worker thread puts in Message.what so handleMessage can recognise its result;
     * the switch ignores any other value.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2; the cast is unchecked because
                    // Message carries it as Object.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only resultStatus decides the dialog text: exactly "9000" gives the success
                    // message, and any other string, including null, gives the failure message.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        payReq( "支付提示","支付宝支付成功" );

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        payReq( "支付提示","支付宝支付失败" );
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_ment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        tvTitle.setText("确认付款");
        // The launching Intent is kept in a field because getPayData and request later read its
        // "id" extra, and onResume treats a non-null value as a sign that initView has run.
        intent = getIntent();

        // Both icons are loaded once here and shared by every selection change, so they must be
        // set before any click reaches onViewClicked.
        selectedDrawable = mContext.getResources().getDrawable(R.mipmap.xuan_2);
        unselectedDrawable = mContext.getResources().getDrawable(R.mipmap.xuan_0);

        // The extras "total" and "order_no" are only displayed; the server calls send the separate
        // "id" extra.
        jiageTv.setText(intent.getStringExtra("total"));//支付总价
        dingdanTv.setText("支付订单号：" + intent.getStringExtra("order_no"));//支付单号

        gouxuanZfb.setImageDrawable(unselectedDrawable);//支付宝 非选
        gouxuanWx.setImageDrawable(unselectedDrawable);//微信 非选
        // Channel 1 is preselected to match Type's starting value of 1, so the icons and Type
        // agree before any tap.
        gouxuanLzf.setImageDrawable(selectedDrawable);//默认选中
    }

    @Override
    public void initData() {

    }

    /**
     * Each channel row sets Type and updates all three icons so that exactly one shows as
     * selected. For example, tapping weixin sets Type to 3 and shows the selected icon only on
     * gouxuanWx.
     */
    @OnClick({R.id.iv_back, R.id.zhifubao, R.id.weixin, R.id.longzhifu, R.id.gukuanTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.zhifubao://支付宝
                Type = 2;

                gouxuanZfb.setImageDrawable(selectedDrawable);
                gouxuanWx.setImageDrawable(unselectedDrawable);
                gouxuanLzf.setImageDrawable(unselectedDrawable);
                break;
            case R.id.weixin://微信支付
                Type =3;

                gouxuanZfb.setImageDrawable(unselectedDrawable);
                gouxuanWx.setImageDrawable(selectedDrawable);
                gouxuanLzf.setImageDrawable(unselectedDrawable);
                break;
            case R.id.longzhifu:
                Type = 1;

                gouxuanZfb.setImageDrawable(unselectedDrawable);
                gouxuanWx.setImageDrawable(unselectedDrawable);
                gouxuanLzf.setImageDrawable(selectedDrawable);
                break;
            case R.id.gukuanTv:
                getPayData();
                break;
        }
    }


    Drawable selectedDrawable;
    Drawable unselectedDrawable;

    /**
     * Posts the user id from infoSp, the order id and the current Type to the payInfo endpoint,
     * then routes the decoded "result" to the channel named by Type.
     */
    private void getPayData() {

        // If put throws a JSONException, the object is left partly filled and the request is still
        // sent.
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", infoSp.getString("id", ""));
            object.put("id", intent.getStringExtra("id"));
            object.put("type", Type);//type 2 支付宝 3微信 1 龙支付
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("pay------>登录请求 = ", object.toString());
        RequestParams params = new RequestParams();

        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        // customDialog is shown in onStart and dismissed in onFinish, which runs after onSuccess
        // or onFailure; the JSONException branch also dismisses it.
        HttpRequest.post("http://203.0.113.10:8081/api/order/payInfo", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("获取支付信息：", jo.toString());
                    String msg = jo.optString("msg");
                    int code = jo.optInt("code");
                    // Only code 0 counts as success; any other code shows the server's msg as a
                    // toast and launches nothing.
                    if (code == 0) {
                        String information = jo.optString("data");
                        JSONObject jsonObject = MyAESUril.getJson(information);

                        // Type is read when the response arrives, not when the request was sent,
                        // so a channel tapped while the request is in flight decides which branch
                        // runs. A Type outside 1 to 3 matches no branch.
                        if (Type == 1){
                            String result = jsonObject.optString("result");

                            goToLongPay(result);
                        }else if (Type == 2){
                            String result = jsonObject.optString("result");
                            goToAliPay(result);
                        }else if (Type == 3){
                            String result = jsonObject.optString("result");

                            // For WeChat, "result" is itself a JSON string that Gson maps onto
                            // WxPayBean; the other two channels use it as a plain string.
                            WxPayBean wxPayBean = GsonUtils.fromJson(result, WxPayBean.class);

                            goToWxPay(wxPayBean);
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
                // Transport or HTTP errors only show the message; Type and wxSent keep their
                // values.
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }

    /**
     * 跳转到龙支付
     */
    private void goToLongPay(String url) {
        // This local intent shadows the field. The server's URL opens in WebAgentActivity with an
        // empty title, and because wxSent is not set, coming back from that page triggers no order
        // query.
        Intent intent = new Intent(mContext, WebAgentActivity.class);

        intent.putExtra("url", url);
        intent.putExtra("title", "");
        startActivity(intent);
    }

    private void goToAliPay(final String data) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread rather than
        // the thread that handles clicks.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayMentActivity.this);
                // 调用支付接口，获取支付结果

                Map<String, String> result = alipay.payV2(data, true);

                Log.i("msp", result.toString());
                // The result map reaches mHandler's thread through this message, tagged with
                // SDK_PAY_FLAG, so the result dialog is built there.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();


    }

    /**
     * Copies each signed field of WxPayBean into a PayReq one to one and sends it through the
     * WeChat API after registering the app with it.
     */
    private void goToWxPay(WxPayBean dictBean) {

        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        PayReq request = new PayReq();
        request.appId = dictBean.getAppid();
        request.partnerId = dictBean.getPartnerid();
        request.prepayId = dictBean.getPrepayid();
        request.packageValue = dictBean.getPackageX();
        request.nonceStr = dictBean.getNoncestr();
        request.timeStamp = dictBean.getTimestamp();
        request.sign = dictBean.getSign();
        api.sendReq(request);
        // wxSent is set right after sendReq, so the next onResume, normally when the user comes
        // back from WeChat, queries the order. Nothing resets it, so every later resume repeats
        // the query.
        wxSent = true;
    }

    /**
     * Shows the result in a CommonDialog with title as its heading and content as its body;
     * confirming closes this screen, declining keeps it, and the dialog is dismissed either way.
     */
    private void payReq(String title, String content) {

        new CommonDialog(mContext, R.style.dialog, content, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if(confirm){
                    finish();
                }
                dialog.dismiss();
            }
        }).setTitle(title).show();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // All three must hold: a non-null intent means initView ran, Type 3 means WeChat is still
        // selected, and wxSent means a pay request was sent. Example: pick WeChat, tap pay and
        // return from WeChat, and request runs; picking another channel afterwards moves Type off
        // 3 and stops the query.
        if (intent != null && Type == 3 && wxSent){

            request();
        }
    }


    /**
     * Queries the order's status using the same user id, order id and plain and sign form parts as
     * getPayData, but without type, then shows a WeChat result dialog.
     */
    private void request(){

        JSONObject object = new JSONObject();
        try {
            object.put("user_id", infoSp.getString("id", ""));
            object.put("id", intent.getStringExtra("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("pay------>登录请求 = ", object.toString());
        RequestParams params = new RequestParams();

        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/order/info", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("获取支付结果：", jo.toString());
                    String msg = jo.optString("msg");
                    int code = jo.optInt("code");
                    if (code == 0) {
                        String information = jo.optString("data");
                        JSONObject jsonObject = MyAESUril.getJson(information);
                        // Status "0" gives the failure dialog and "1" the success dialog; any
                        // other status shows no dialog and leaves the user on this screen.
                        String status = jsonObject.optString("status");
                        if (status.equals("0")){
                            payReq( "支付提示","微信支付失败");
                        }else if (status.equals("1")){
                            payReq( "支付提示","微信支付成功");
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
