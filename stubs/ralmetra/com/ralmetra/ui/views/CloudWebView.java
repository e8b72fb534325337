// Stand-in for the H5 module's web view: calls a page's JS function with two string arguments.
package com.ralmetra.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

public class CloudWebView extends WebView {
    public CloudWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void cobp_d32of(String function, String first, String second) {
        evaluateJavascript(function + "(" + JSONObject.quote(first) + "," + JSONObject.quote(second) + ")", null);
    }
}
