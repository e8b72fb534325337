/*
 * Loads the page given in the "url" extra into a BridgeWebView with JavaScript on, and copies each
 * page title the WebView reports into mTitleTextView. The view fields are package-visible and must
 * be assigned before initView runs. tuichu closes the screen outright, while onViewClicked first
 * steps back through the web history.
 */
package com.fennelin.jzservercord.gaode;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.base.BaseActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 地图页面（控件由GaoDe1Activity_ViewBinding绑定）
 */
public class GaoDe1Activity extends BaseActivity {
    View viewDing;
    ImageView back;
    TextView mTitleTextView;
    ImageView tuichu;
    RelativeLayout rvDaohang;
    BridgeWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gao_de1;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Runs every time the WebView reports a title, so the header follows in-page
                // navigation.
                mTitleTextView.setText(title);
            }
        });
        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // FirstFragment sends an empty string here until its home data has loaded.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initData() {

    }

    /**
     * Goes back one page while the WebView has history, and closes the activity only from the
     * first page.
     */
    public void onViewClicked() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
