/*
 * Shows a server-rendered list page in a WebView, with the category taken from the "type" argument
 * given to newInstance. Any link the page navigates to opens in a separate WebAgentActivity
 * instead of in place.
 */
package com.fennelin.jzservercord.fragment.list;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.base.BaseFragment;

/**
 * 消息、公告列表（网页）
 */
public class H5ListFragment extends BaseFragment {
    private WebView webView;

    /**
     * Instances must come from here, because initData reads "type" from getArguments(), which
     * would otherwise be null.
     */
    public static H5ListFragment newInstance(String type) {
        H5ListFragment fragment = new H5ListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_h5_list;
    }

    @Override
    protected void initView() {
        webView = getView().findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //点击列表打开详情页
                Intent intent = new Intent(getActivity(), WebAgentActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivity(intent);
                // Returning true keeps this WebView from loading the URL itself, so the list page
                // stays on screen behind the detail page.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // The type string is appended raw as the cid query value.
        webView.loadUrl("http://203.0.113.10:8081/api/article/lists?cid=" + getArguments().getString("type"));
    }

    @Override
    protected void initListener() {

    }
}
