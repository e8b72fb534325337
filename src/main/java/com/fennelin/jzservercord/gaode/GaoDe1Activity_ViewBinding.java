/*
 * Connects GaoDe1Activity's view fields to the views in its layout and wires the back button's
 * click to onViewClicked, under ButterKnife's Unbinder contract. The one-argument constructor uses
 * the activity window's decor view as the search root. Each lookup uses a required-view helper
 * that fails when the id is absent, naming the quoted field in its error. unbind clears every
 * field set here and removes the click listener.
 */
package com.fennelin.jzservercord.gaode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.fennelin.jzservercord.R;

public class GaoDe1Activity_ViewBinding implements Unbinder {
    private GaoDe1Activity target;

    /**
     * Keeps the back view so that unbind can still detach its click listener after the activity's
     * back field is cleared.
     */
    private View view2131296317;

    @UiThread
    public GaoDe1Activity_ViewBinding(GaoDe1Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GaoDe1Activity_ViewBinding(final GaoDe1Activity target, View source) {
        this.target = target;

        target.viewDing = Utils.findRequiredView(source, R.id.view_ding, "field 'viewDing'");
        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        view2131296317 = view;
        // ButterKnife's debouncing listener suppresses rapid repeated clicks before forwarding to
        // the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
        target.tuichu = Utils.findRequiredViewAsType(source, R.id.tuichu, "field 'tuichu'", ImageView.class);
        target.rvDaohang = Utils.findRequiredViewAsType(source, R.id.rv_daohang, "field 'rvDaohang'", RelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.test_bridge_webView, "field 'mWebView'", BridgeWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GaoDe1Activity target = this.target;
        // Only one unbind is allowed: target is nulled next, so a second call reaches this check
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewDing = null;
        target.back = null;
        target.mTitleTextView = null;
        target.tuichu = null;
        target.rvDaohang = null;
        target.mWebView = null;

        view2131296317.setOnClickListener(null);
        view2131296317 = null;
    }
}
