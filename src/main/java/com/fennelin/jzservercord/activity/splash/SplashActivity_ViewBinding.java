/*
 * Connects a SplashActivity's ivQidong image and tvTime text to its fields and sends taps on
 * tvTime to the no-argument onViewClicked(). unbind nulls both fields and removes that one
 * listener. A missing id or wrong widget class throws during binding.
 */
package com.fennelin.jzservercord.activity.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennelin.jzservercord.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    private View tvTimeView;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Searches the decor view, so the content view has to be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        target.ivQidong = Utils.findRequiredViewAsType(source, R.id.iv_qidong, "field 'ivQidong'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
        target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        tvTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // No view is passed on, which works because tvTime is the only clickable view
                // bound here.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target makes a second unbind throw at the check above.
        this.target = null;

        target.ivQidong = null;
        target.tvTime = null;

        // tvTimeView is still set here even though target.tvTime was just nulled, so the listener
        // can be removed.
        tvTimeView.setOnClickListener(null);
        tvTimeView = null;
    }
}
