/*
 * Hosts a web page inside an in-app web view and connects it to native features. The launching
 * intent supplies the page address and a "seq" value that is appended to the user agent, and
 * setWebViewListener wires up progress, title, navigation and a script bridge. When the page asks
 * for a scan through the bridge, initScanQr checks permissions and opens the capture screen, and
 * onActivityResult passes the scanned text back to a page function. The header button posts the
 * user id to the server and opens a fresh instance of this activity on the url and seq it returns.
 */
package com.fennelin.jzservercord.kuaidian;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.blankj.utilcode.util.ToastUtils;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.tuanyou.X5WebView;
import com.fennelin.jzservercord.zxing.activity.CaptureActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The back arrow is attached to this activity's onClick by hand, while the exit and header buttons
 * go through the annotated onViewClicked handler.
 */
public class KuaiDianActivity extends BaseActivity implements View.OnClickListener {
    private X5WebView x5webView;
    private ProgressBar progressBar;
    ImageView ivBack;
    TextView tvTitle;
    /**
     * Header button that triggers getMyKDUrl.
     */
    @BindView(R.id.kztext)
    ImageView kztext;
    /**
     * Launch intent. It is captured in initView before setWebViewListener reads its "seq" and
     * "url" extras, so those reads depend on this order.
     */
    Intent intent = null;
    /**
     * Exit button. It is hidden in initView, shown from onPageStarted once a page begins loading,
     * and closes the activity when tapped.
     */
    @BindView(R.id.tuichu)
    ImageView tuichu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kuai_dian;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // These views are looked up directly rather than bound by annotation.
        x5webView =  findViewById(R.id.x5Webview);
        progressBar =  findViewById(R.id.progress);
        ivBack =  findViewById(R.id.iv_back);
        tvTitle =  findViewById(R.id.tv_title);
        ivBack.setOnClickListener(this);
        // Must be assigned before setWebViewListener, which reads the extras straight away.
        intent = getIntent();
        tuichu.setVisibility(View.GONE);

        setWebViewListener();
    }

    @Override
    public void initData() {
    }

    private void setWebViewListener() {
        WebSettings webSetting = x5webView.getSettings();
        //开启地理位置设置
        webSetting.setGeolocationEnabled(true);
        //在原来的基础上添加自定义的UA
        String userAgentDefault = webSetting.getUserAgentString() + " ";
        // Java string concatenation appends the text "null" when the "seq" extra is missing.
        // Example: a default agent "X" with seq "a1" becomes "X a1".
        String userAgent = userAgentDefault + intent.getStringExtra("seq");
        webSetting.setUserAgentString(userAgent);

        // The load is requested here, before the bridge and clients are attached later in this
        // same method.
        x5webView.loadUrl(intent.getStringExtra("url"));

        //WebJsBridge类用于提供一个与js交互的接口
        WebJsBridge webJsBridge = new WebJsBridge(this);
        //addJavascriptInterface与js交互最重要的一步
        x5webView.addJavascriptInterface(webJsBridge, "dadaInfo");
        // Page scripts reach initScanQr only through this listener, so a scan always passes the
        // permission checks first.
        webJsBridge.setOnStartScanQrListener(new OnStartScanQrListener() {
            @Override
            public void onStartScanQr() {
                initScanQr();
            }
        });

        x5webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                //实现进度
                if (progress == 100) {//100等于加载结束，就默认隐藏
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The header text follows the page title on every title change.
                tvTitle.setText(title);
            }
        });

        x5webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The first page start reveals the exit button that initView hid; later starts
                // leave it visible.
                tuichu.setVisibility(View.VISIBLE);
            }

            // Every navigation is consumed by returning true, so the web view never follows a link
            // on its own. Each branch either hands the url to another screen or app, or reloads it
            // here explicitly.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.e("url=", url);
                /**以下处理页面调起第三方应用的情况
                 * shouldOverrideUrlLoading: weixin://wap/pay?prPay46
                 * 微信支付与支付宝
                 * */
                if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) { //如果是微信打开，或支付宝
                    // External schemes open through ACTION_VIEW. When no app handles them,
                    // startActivity throws, and the exception is caught and shown as a toast.
                    try {
                        // This local intent shadows the field that holds the launch intent.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);//跳转微信去支付了
                    } catch (Exception e) {
                        Toast.makeText(KuaiDianActivity.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                } else {
                    /**
                     * 高德地图上的页面往不同的功能进行调转，如点击门址信息等功能，用H5页面显示
                     * shouldOverrideUrlLoading: http://m.amap.com/detail/index/sourceId=B0C9PIFSRT&inner=true&innerversion=20171308&dev=430&showbusbutton=true
                     * */
                    if (url.startsWith("http://m.amap.com")) {
                        // Map detail pages open in a separate web screen with an empty title
                        // instead of replacing the current page.
                        Intent intent = new Intent(mContext, WebAgentActivity.class); //增加H5页面方式进行显示
                        intent.putExtra("url", url);
                        intent.putExtra("title", "");
                        startActivity(intent);
                    } else if(url.startsWith("androidamap://route")) { //唤起高德客户端进行路线规划
                        // Same pattern as the payment schemes: a missing app throws and yields a
                        // toast.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(KuaiDianActivity.this, "未安装高德的客户端", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        //其余页面（如 http(s)://ditu.amap.com）不处理直接在本页跳转
                        //如果WebJsBridge提供了请求头，加载时带上该请求头
                        if (webJsBridge != null && webJsBridge.getKey() != null) {
                            // Only one extra header is sent, with its name and value taken from
                            // the bridge. With no key, the url loads without extra headers.
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put(webJsBridge.getKey(), webJsBridge.getValue());
                            webView.loadUrl(url, extraHeaders);
                        } else {
                            webView.loadUrl(url);
                        }
                    }
                }
                return true;
            }

        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back steps through the web history first and closes the activity only when no
                // earlier page remains.
                if (x5webView.canGoBack()) {
                    x5webView.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Permissions are checked one at a time. A missing camera permission is requested and the
     * method returns; storage is requested on a later call. The scanner opens only when both are
     * already granted at call time.
     */
    private void initScanQr() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, 11003);
            return;
        } else if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 11004);
            return;
        } else {
            Intent intent = new Intent(mContext, CaptureActivity.class);
            // Request code 11002 is the one onActivityResult matches to read the scan result.
            startActivityForResult(intent, 11002);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a null result intent, leaves the page untouched.
        if (requestCode == 11002)
            if (data != null) {
                String result = data.getExtras().getString("qr_scan_result");
                JSONObject jsonObject = null;
                try {
                    // The scanned text is wrapped in a JSON object and passed as a literal to the
                    // page's showCodeResult function, so quotes in the text are escaped. Example:
                    // scanning ABC runs javascript: showCodeResult({"result":"ABC"}).
                    jsonObject = new JSONObject();
                    jsonObject.put("result", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                x5webView.loadUrl("javascript: showCodeResult(" + jsonObject.toString() + ")");
            }
    }


    /**
     * Posts the stored user id, or an empty string when none is saved, together with a scanned
     * code. A toast appears only when the server answers with a non-zero code; a success reply has
     * no further effect here.
     */
    private void sendcode(String result) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id", infoSp.getString("id",""));
        params.addFormDataPart("qrCode", result);
        HttpRequest.post("http://203.0.113.10:8081/api/fleetin/getStartChargeUrl", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }


            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("提交扫描结果", jo.toString());
                    String msg = jo.optString("msg");
                    if (jo.optInt("code") != 0) {
                        ToastUtils.showLong(msg);
                    }
                } catch (JSONException e) {
                    customDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showLong(msg);
            }

            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }


    /**
     * The exit button closes the activity, and the header button fetches the personal-center
     * address.
     */
    @OnClick({R.id.tuichu, R.id.kztext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tuichu:
                finish();
                break;
            case R.id.kztext:
                getMyKDUrl();
                break;
        }
    }

    /*******
     * 获取个人中心的URL
     */
    private void getMyKDUrl() {
        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id", infoSp.getString("id",""));
        HttpRequest.post("http://203.0.113.10:8081/api/fleetin/getUserCenterUrl", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("获取快电URL", jo.toString());
                    String msg = jo.optString("msg");
                    // Code 0 means success; any other code shows the server's msg as a toast.
                    if (jo.optInt("code") == 0) {
                        String information = jo.optString("data");
                        Log.e("dev---->获取快电数据：", information);
                        // "data" arrives as a string and is parsed a second time to reach url and
                        // seq.
                        JSONObject jsonObject = new JSONObject(information);
                        String url = jsonObject.optString("url");
                        Log.e("dev---->获取快电URL：", url);
                        String seq = jsonObject.optString("seq");
                        // Success opens a new instance of this same activity on top of the current
                        // one. It carries the url and seq that the new instance reads in initView
                        // and setWebViewListener.
                        Intent intent = new Intent(mContext, KuaiDianActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("seq", seq);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    // Malformed JSON at either level shows the parser's message and closes the
                    // dialog.
                    ToastUtils.showShort(e.getMessage());
                    customDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A network or HTTP failure shows the message passed in.
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }

}
