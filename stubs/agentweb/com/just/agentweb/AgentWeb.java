// Stand-in for AgentWeb (com.just.agentweb), a web container on Android's WebView: builds a WebView
// (with an optional progress indicator and error page) into the given parent, applies the clients
// and JavaScript interfaces, loads the URL, runs JavaScript in the page.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

public class AgentWeb {

    public enum SecurityType {
        /** Only objects with @JavascriptInterface methods are handed to the page. */
        STRICT_CHECK
    }

    private final Activity mActivity;
    private final FrameLayout mFrame;
    private final WebView mWebView;
    ProgressBar indicator;
    private View mErrorView;
    private final boolean mAskOtherPage;
    private final boolean mInterceptUnknownUrl;
    private final SecurityType mSecurityType;

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    private AgentWeb(AgentBuilder b) {
        mActivity = b.activity;
        mAskOtherPage = b.openOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK;
        mInterceptUnknownUrl = b.interceptUnknownUrl;
        mFrame = new FrameLayout(mActivity);
        mWebView = new WebView(mActivity);
        mFrame.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (b.defaultIndicator) {
            indicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            int height = (int) (3 * mActivity.getResources().getDisplayMetrics().density);
            mFrame.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
        if (b.errorLayout != 0) {
            mErrorView = LayoutInflater.from(mActivity).inflate(b.errorLayout, mFrame, false);
            mErrorView.setVisibility(View.GONE);
            mFrame.addView(mErrorView);
            View reload = b.errorClickViewId == -1 ? mErrorView : mErrorView.findViewById(b.errorClickViewId);
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mErrorView.setVisibility(View.GONE);
                    mWebView.reload();
                }
            });
        }
        b.parent.addView(mFrame, b.layoutParams);

        mWebView.getSettings().setJavaScriptEnabled(true);
        b.webViewClient.agentWeb = this;
        mWebView.setWebViewClient(b.webViewClient);
        b.webChromeClient.agentWeb = this;
        mWebView.setWebChromeClient(b.webChromeClient);
        mSecurityType = b.securityType;
    }

    private static boolean hasJavascriptInterface(Object object) {
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns this and does nothing more, since the constructor has already built, attached and
     * configured the view. In AgentWeb, createAgentWeb gives a PreAgentWeb, and its ready() does
     * that setup.
     */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public AgentWebSettings getAgentWebSettings() {
        return new AgentWebSettings();
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace();
    }

    void showErrorPage() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /** A link that is not http(s): ask, then hand it to the app that opens it; drop it if none does. */
    boolean openOtherPage(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            return mInterceptUnknownUrl;
        }
        if (!mAskOtherPage) {
            return false;
        }
        new AlertDialog.Builder(mActivity)
                .setMessage("是否打开其他应用？")
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        return true;
    }

    public class WebLifeCycle {

        public void onPause() {
            mWebView.onPause();
        }

        public void onResume() {
            mWebView.onResume();
        }

        public void onDestroy() {
            mFrame.removeView(mWebView);
            mWebView.destroy();
        }
    }

    public class AgentWebSettings {

        public WebSettings getWebSettings() {
            return mWebView.getSettings();
        }
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public class JsInterfaceHolder {

        /** Adds a JS interface to the page; STRICT_CHECK takes only objects with @JavascriptInterface methods. */
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            if (mSecurityType != SecurityType.STRICT_CHECK || hasJavascriptInterface(object)) {
                mWebView.addJavascriptInterface(object, name);
            }
            return this;
        }
    }

    public class JsAccessEntrace {

        /** Runs the given JavaScript in the page, on the main thread. */
        public void quickCallJs(final String js) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(js, null);
                }
            });
        }
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean defaultIndicator;
        private WebChromeClient webChromeClient = new WebChromeClient();
        private WebViewClient webViewClient = new WebViewClient();
        private int errorLayout;
        private int errorClickViewId = -1;
        private SecurityType securityType;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private boolean interceptUnknownUrl;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            defaultIndicator = true;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /** The page shown when the main page fails; a tap on clickViewId (-1: anywhere) reloads. */
        public AgentBuilder setMainFrameErrorView(int layoutResId, int clickViewId) {
            errorLayout = layoutResId;
            errorClickViewId = clickViewId;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
