/*
 * Fills four NameActivity fields from its view tree and routes clicks on ivBack and loginTv to the
 * activity's onViewClicked. Unbind reverses both steps and may run only once.
 */
package com.fennelin.jzservercord.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;

public class NameActivity_ViewBinding implements Unbinder {
    private NameActivity target;

    private View ivBackView;
    private View loginTvView;

    @UiThread
    public NameActivity_ViewBinding(NameActivity target) {
        // Uses the decor view as the search root, so the layout must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NameActivity_ViewBinding(final NameActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The library's shared flag debounces clicks, so a second tap that lands before the main
        // thread re-enables clicks is dropped, even if it is on loginTv.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // ClearAbleEditTextWithIcon is a project view type. The cast throws IllegalStateException
        // if the layout holds a different type under realNameEt.
        target.realNameEt = Utils.findRequiredViewAsType(source, R.id.realNameEt, "field 'realNameEt'", ClearAbleEditTextWithIcon.class);
        view = Utils.findRequiredView(source, R.id.loginTv, "field 'loginTv' and method 'onViewClicked'");
        target.loginTv = Utils.castView(view, R.id.loginTv, "field 'loginTv'", TextView.class);
        loginTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.realNameEt = null;
        target.loginTv = null;

        // Removing the listeners ends the views' hold on the activity, which each anonymous
        // listener captures.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        loginTvView.setOnClickListener(null);
        loginTvView = null;
    }
}
