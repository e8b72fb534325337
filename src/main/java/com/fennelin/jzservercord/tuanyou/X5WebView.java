/*
 * A WebView from the X5 library that turns JavaScript on when it is built, and it is built only
 * through the two-argument constructor used when inflating layout XML.
 */
package com.fennelin.jzservercord.tuanyou;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯X5内核的WebView，默认开启JavaScript
 **/
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
