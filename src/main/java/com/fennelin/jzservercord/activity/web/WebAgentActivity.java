/*
 * Shows a web page in an AgentWeb view inside this screen and handles the QR scan result returned
 * to it. The page URL and an optional fixed title come from the launching Intent. The page can
 * call a JavaScriptInterface registered as "android". A scan result of 11002 either opens another
 * instance of this activity for a card page or starts a chain of three POSTs: sqQRcode, then
 * yanma, then getInfo, each started only from the previous one's successful reply. All three sign
 * their request from Urls.Key and send the user id from infoSp; the first two also encrypt and
 * decrypt through MyApplication.esafe.
 */
package com.fennelin.jzservercord.activity.web;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.anicert.verification.lib_identify.identification.CtidAuthService;
import cn.anicert.verification.lib_identify.identification.IctidAuthService;
import cn.anicert.verification.lib_identify.third.Result;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.blankj.utilcode.util.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.payment.JavaScriptInterface;
import com.fennelin.jzservercord.activity.zhengjian.XinXiActivity;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.base.MyApplication;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAgentActivity extends BaseActivity {

    private TextView mTitleTextView;
    private LinearLayout mLinearLayout;
    private ImageView tuichu;
    private ImageView back;

    private AgentWeb agentWebView;
    /**
     * Empty means the page's own title is shown; initView replaces it with the "title" extra, and
     * any non-empty value overrides every page title.
     */
    String mTitle = "";
    Intent dataIntent;
    String url;

    /**
     * Leaves URL routing to AgentWeb's default handling and only logs when a page starts loading.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("Info", "BaseWebActivity onPageStarted");
        }

    };

    /**
     * Runs each time the page reports a title, so the header tracks navigation unless a fixed
     * title was supplied.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mTitleTextView != null) {
                if (mTitle.equals("")) {
                    // Titles of up to 7 characters are shown whole. Longer ones are cut to their
                    // first 7 characters plus "...", so a 10-character title "0123456789" becomes
                    // "0123456...".
                    if (title.length() < 8) {
                        mTitleTextView.setText(title);
                    } else {
                        String T = title.substring(0, 7);
                        mTitleTextView.setText(T + "...");
                    }
                } else {
                    mTitleTextView.setText(mTitle);
                }

            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_agent;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extras must be read before AgentWeb is built, because go(getUrl()) loads whatever
        // url holds at that moment.
        dataIntent = getIntent();
        url = dataIntent.getStringExtra("url");
        mTitle = dataIntent.getStringExtra("title");
        mTitleTextView = findViewById(R.id.title);
        tuichu = findViewById(R.id.tuichu);
        mLinearLayout = findViewById(R.id.container);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back() returns false when the web view has no history left, so the button then
                // closes the screen instead of doing nothing.
                if (!agentWebView.back()) {
                    finish();
                }

            }
        });
        // Closes the screen at once, whatever web history remains.
        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The web view fills the container and uses STRICT_CHECK security. It asks before handing
        // a link to another app and intercepts URLs it cannot resolve. Main-frame load errors show
        // the agentweb_error_page layout.
        agentWebView = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()
                .ready()
                .go(getUrl());
        // The object is registered after go() has been called. The page reaches it as
        // window.android, and it receives both this activity and the AgentWeb instance.
        agentWebView.getJsInterfaceHolder().addJavaObject("android", new JavaScriptInterface(this, this, agentWebView));


        // Overview mode together with the wide viewport fits the page to the screen width. The two
        // zoom settings let the user pinch and show zoom controls.
        agentWebView.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);
        //设置此属性，可任意比例缩放
        agentWebView.getAgentWebSettings().getWebSettings().setSupportZoom(true);
        agentWebView.getAgentWebSettings().getWebSettings().setBuiltInZoomControls(true);
        agentWebView.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
    }

    /**
     * Returns the "url" extra unchanged after logging it; it is null when the extra was not
     * supplied.
     */
    public String getUrl() {
        Log.e("url----->", "" + url);
        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan results arrive under 11002 in the "qr_scan_result" extra. The branches are tried in
        // order: "index" card pages open as a card wallet page, "nuo" pages open as a move-car
        // page, and anything else, including non-URL text, is sent for verification.
        if (requestCode == 11002) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("qr_scan_result");
                Log.e("扫码结果----->", scanResult);
                if (isCardPage(scanResult, "/katao/index/index") || isCardPage(scanResult, "/sfkatao/index/index")) {
                    Intent intent = new Intent(mContext, WebAgentActivity.class);
                    intent.putExtra("url", scanResult);
                    intent.putExtra("title", "防丢卡包");
                    startActivity(intent);
                } else if (isCardPage(scanResult, "/katao/index/nuo") || isCardPage(scanResult, "/sfkatao/index/nuo")) {
                    Intent intent = new Intent(mContext, WebAgentActivity.class);
                    intent.putExtra("url", scanResult);
                    intent.putExtra("title", "扫码挪车");
                    startActivity(intent);
                } else {
                    sqQRcode(scanResult);
                }
            }
        }
    }

    /**
     * Accepts only http or https, in any letter case. The host must be the fixed card domain or
     * one of its subdomains, and the path must start with the prefix. The host is lowercased
     * first, so mixed-case hosts still match. The leading dot in the suffix test rejects hosts
     * that only end in the same letters. Because the path test is a plain prefix match,
     * "/katao/index/indexABC" also passes the "/katao/index/index" test.
     */
    private static boolean isCardPage(String scanResult, String pathPrefix) {
        if (scanResult == null) {
            return false;
        }
        Uri uri = Uri.parse(scanResult.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        if (scheme == null || host == null || path == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        if (!host.equals("cards.example") && !host.endsWith(".cards.example")) {
            return false;
        }
        return path.startsWith(pathPrefix);
    }

    //验码申请
    private void sqQRcode(String rq) {
        JSONObject json_miwen = new JSONObject();
        IctidAuthService.ApplyData applyData;
        // Asks the local CtidAuthService for apply data built from fixed ids. Its value goes into
        // the payload as the picture field, and the server reply then drives yanma.
        CtidAuthService authService = new CtidAuthService(mContext);
        applyData = new IctidAuthService.ApplyData(1, "00001006", "0022");
        Result<String> data = authService.getApplyData(applyData);
        // Two clock readings in the default locale and time zone: a 14-digit time to the second
        // for SYSTEM_TIME, and a 17-digit time with milliseconds for the template-time field.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String nowtime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        try {
            json_miwen.put("SYSTEM_TIME", timeStamp);
            json_miwen.put("BAS_InsID", "00000007");
            json_miwen.put("Cst_ID", "ywzd1");//客户码
            json_miwen.put("Apl_Exmp_ID", "0022");//申请样例ID
            json_miwen.put("ExtStmCtfn_Udt_MpltTm", nowtime);
            json_miwen.put("base64_Pic_Txn_Inf", data.value);
            json_miwen.put("Ctf_Mnplt_Mode_ID", "5");//模板ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("ccbParam---->", json_miwen.toString());
        // The whole JSON payload is encrypted by esafe and sent as the single ccbParam field. The
        // form fields around it identify the app and name the transaction code.
        String ccbParam = MyApplication.esafe.syyEncrypt(json_miwen.toString());

        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id", infoSp.getString("id", ""));
        params.addFormDataPart("SYS_CODE", MyApplication.esafe.getSYS_CODE());
        params.addFormDataPart("APP_NAME", MyApplication.esafe.getAPP_NAME());
        params.addFormDataPart("MP_CODE", MyApplication.esafe.getMP_CODE());
        params.addFormDataPart("SEC_VERSION", MyApplication.esafe.getVersion());
        params.addFormDataPart("TXCODE", "CtidQRCodeVerifyApl");
        params.addFormDataPart("ccbParam", ccbParam);
        // The sign is an MD5 of Urls.Key, so it changes whenever that shared key changes,
        // including when a 601 reply empties it.
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));


        HttpRequest.post("http://203.0.113.10:8081/api/codecert/downCertApply", params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("验码申请数据", jo.toString());
                    String msg = jo.optString("msg");
                    // A 601 reply empties the shared Urls.Key and Urls.Iv and shows nothing. Later
                    // requests then sign with whatever key is set next.
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";
                    } else if (jo.optInt("code") == 0) {
                        String information = jo.optString("data");
                        Log.e("dbg---->验码申请数据：", information);
                        org.json.JSONObject jsonObject = MyAESUril.getJson(information);
                        // Only Res_Rtn_Code "000000" continues. Its encrypted Ret_Enc_Inf is
                        // decrypted by esafe, and an empty result stops the chain without a
                        // message.
                        if (jsonObject.getString("Res_Rtn_Code").equals("000000")) {
                            String res = jsonObject.getString("Ret_Enc_Inf");
                            String esr_1 = MyApplication.esafe.syyDecrypt(res);
                            if (esr_1.length() > 0) {
                                JSONObject jo1 = new JSONObject(esr_1);
                                Log.e("dbg------->yan解密", "验码申请:" + esr_1);
                                String liushui = jo1.getString("Apl_Aply_TrcNo");
                                String num = jo1.getString("Ctfn_Ahn_Stm_ID");
                                String dsc = jo1.getString("Rsrv_1_Inf_Dsc");
                                // Passes the trace number, system id and reserved text from this
                                // reply, plus the original scan text, into the second request.
                                yanma(liushui, num, rq, dsc);
                            }
                        } else {
                            // Any other return code inside a code 0 reply is reported only as a
                            // generic scan failure.
                            ToastUtils.showLong("扫码失败");
                        }
                    } else {
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing key read with getString, ends up here and shows
                    // the parser's message.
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


    //验码
    private void yanma(String liushui, String num, String rq, String dsc) {
        SharedPreferences sp = getSharedPreferences("WANGZHENG", MODE_PRIVATE);
        String wangzheng = sp.getString("wangzheng", "0");
        IctidAuthService.QRCodeData applyData;
        applyData = new IctidAuthService.QRCodeData(rq, "00001006", "0022");
        CtidAuthService authService = new CtidAuthService(mContext);
        Result<String> data = authService.getAuthQRCodeData(num, applyData);
        JSONObject json_miwen = new JSONObject();
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String nowtime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        try {
            json_miwen.put("SYSTEM_TIME", timeStamp);
            json_miwen.put("BAS_InsID", "00000007");
            json_miwen.put("Cst_ID", "ywzd1");//客户码
            json_miwen.put("Apl_Exmp_ID", "0022");//申请样例ID
            json_miwen.put("ExtStmCtfn_Udt_MpltTm", nowtime);
            json_miwen.put("Apl_Aply_TrcNo", liushui);//验证流水号
            json_miwen.put("Rmrk_2_Rcrd_Cntnt", data.value);//备注二
            json_miwen.put("Ctf_Mnplt_Mode_ID", "5");//模板ID
            json_miwen.put("Rsrv_1_Inf_Dsc", dsc);//预留信息字段一
            // The raw scan text is echoed back in the second reserved field.
            json_miwen.put("Rsrv_2_Inf_Dsc", rq);//预留信息字段二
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
        params.addFormDataPart("TXCODE", "CtidQRCodeVerify");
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
                    Log.e("二维码验码数据", jo.toString());
                    String msg = jo.optString("msg");
                    // 601 handling matches sqQRcode: it clears the shared key and IV silently.
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";
                    } else if (jo.optInt("code") == 0) {
                        String information = jo.optString("data");
                        Log.e("dbg---->二维码验码数据：", information);
                        org.json.JSONObject jsonObject = MyAESUril.getJson(information);
                        if (jsonObject.getString("Res_Rtn_Code").equals("000000")) {
                            String res = jsonObject.getString("Ret_Enc_Inf");
                            String esr_1 = MyApplication.esafe.syyDecrypt(res);
                            if (esr_1.length() > 0) {
                                JSONObject jo1 = new JSONObject(esr_1);
                                Log.e("dbg------->yan解密", "二维码验码:" + esr_1);
                                // The decrypted reply's second reserved field is used as the BID
                                // that getInfo looks up.
                                String bid = jo1.getString("Rsrv_2_Inf_Dsc");
                                getInfo(bid);
                            }
                        } else if (jsonObject.getString("Res_Rtn_Code").equals("ZCMTS1003551")) {
                            ToastUtils.showShort("二维码已失效或已过期");
                        } else {
                            ToastUtils.showShort("扫码失败");
                        }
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
     * Final step of the chain. It sends the user id and BID, encrypted by MyAESUril.getMes as the
     * "plain" field, and on code 0 opens XinXiActivity with the returned name and id number.
     */
    private void getInfo(String BID) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", infoSp.getString("id", ""));
            object.put("BID", BID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("dbg------>登录请求 = ", object.toString());
        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/codecert/getUserInfoByBid", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                // The progress dialog is shown when the request starts and dismissed in onFinish.
                // The extra dismiss in the catch block covers a parse error before onFinish runs.
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("网证校验通过BID获取身份信息-->", jo.toString());
                    String msg = jo.optString("msg");
                    // Only code 0 is handled here; any other code ends the request with no
                    // message.
                    if (jo.optInt("code") == 0) {
                        String information = jo.optString("data");
                        Log.e("dbg---->首页数据：", information);
                        org.json.JSONObject jsonObject = MyAESUril.getJson(information);
                        Intent intent = new Intent(mContext, XinXiActivity.class);
                        // id_name and id_card from the decoded data become the "name" and "haoma"
                        // extras of XinXiActivity.
                        intent.putExtra("name", jsonObject.getString("id_name"));
                        intent.putExtra("haoma", jsonObject.getString("id_card"));
                        startActivity(intent);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb consumes the back key while it has page history to go back through; other keys,
        // and back on the first page, fall through to the default handling.
        if (agentWebView.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity itself, so its timers and media stop with the
        // screen.
        agentWebView.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        // The web view is resumed before super.onResume.
        agentWebView.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is torn down only after super.onDestroy has run, so the AgentWeb instance
        // stays usable throughout the base class's destroy handling.
        agentWebView.getWebLifeCycle().onDestroy();
    }

}
