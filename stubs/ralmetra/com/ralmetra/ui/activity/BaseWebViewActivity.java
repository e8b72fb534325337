// Stand-in for the H5 module's web page screen base: holds the page's image callback and its result callback.
package com.ralmetra.ui.activity;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.ralmetra.f.a.a.cobp_nseilw;

public class BaseWebViewActivity extends Activity {
    public ValueCallback<byte[]> callbackCM;
    public cobp_nseilw callback;

    public void setCallback(cobp_nseilw callback) {
        this.callback = callback;
    }
}
