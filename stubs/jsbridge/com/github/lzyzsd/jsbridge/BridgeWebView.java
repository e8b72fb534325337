// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge): a WebView that layouts can hold.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
