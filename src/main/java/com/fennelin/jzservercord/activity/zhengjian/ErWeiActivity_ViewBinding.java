/*
 * Connects ErWeiActivity's layout views to its fields. The constructor finds each required view by
 * id and casts it into the matching activity field. Four of the views, ivBack, erwei, bigEwmLl and
 * shuaxin, get a listener that forwards taps to the activity's single onViewClicked handler. A
 * missing id or a wrong view type throws during binding rather than later. unbind undoes all of
 * this once: it clears the activity's fields, then detaches and drops the listeners, and any later
 * call throws.
 */
package com.fennelin.jzservercord.activity.zhengjian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennelin.jzservercord.R;

public class ErWeiActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, and that null is what marks the binding as
     * already released.
     */
    private ErWeiActivity target;

    /**
     * The four tappable views are kept here, apart from the activity fields, so unbind can still
     * detach their listeners after those fields are nulled.
     */
    private View ivBackView;
    private View erweiView;
    private View bigEwmLlView;
    private View shuaxinView;

    @UiThread
    public ErWeiActivity_ViewBinding(ErWeiActivity target) {
        // Searches from the window's decor view, so the whole window content is covered; the
        // activity must have set its content view first, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ErWeiActivity_ViewBinding(final ErWeiActivity target, View source) {
        this.target = target;

        View view;
        // The description string only goes into the exception message when R.id.iv_back is absent;
        // the lookup itself uses just the id.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four tappable views call this one method and pass the tapped view, so the
                // handler can tell them apart.
                target.onViewClicked(p0);
            }
        });
        // Display-only views are found and cast in one call and get no listener.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.sfHao = Utils.findRequiredViewAsType(source, R.id.sf_hao, "field 'sfHao'", TextView.class);
        view = Utils.findRequiredView(source, R.id.erwei, "field 'erwei' and method 'onViewClicked'");
        target.erwei = Utils.castView(view, R.id.erwei, "field 'erwei'", ImageView.class);
        erweiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.include_title = Utils.findRequiredViewAsType(source, R.id.include_title, "field 'include_title'", LinearLayout.class);
        target.ScrolView = Utils.findRequiredViewAsType(source, R.id.ScrolView, "field 'ScrolView'", ScrollView.class);
        target.bigEwm = Utils.findRequiredViewAsType(source, R.id.bigEwm, "field 'bigEwm'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bigEwmLl, "field 'bigEwmLl' and method 'onViewClicked'");
        target.bigEwmLl = Utils.castView(view, R.id.bigEwmLl, "field 'bigEwmLl'", LinearLayout.class);
        bigEwmLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shuaxin, "field 'shuaxin' and method 'onViewClicked'");
        target.shuaxin = Utils.castView(view, R.id.shuaxin, "field 'shuaxin'", LinearLayout.class);
        shuaxinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tuichu = Utils.findRequiredViewAsType(source, R.id.tuichu, "field 'tuichu'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ErWeiActivity target = this.target;
        // A second unbind fails fast rather than clearing an activity that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.name = null;
        target.sfHao = null;
        target.erwei = null;
        target.include_title = null;
        target.ScrolView = null;
        target.bigEwm = null;
        target.bigEwmLl = null;
        target.shuaxin = null;
        target.tuichu = null;

        // The constructor is the only place these views are assigned, so they are non-null on the
        // first unbind.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        erweiView.setOnClickListener(null);
        erweiView = null;
        bigEwmLlView.setOnClickListener(null);
        bigEwmLlView = null;
        shuaxinView.setOnClickListener(null);
        shuaxinView = null;
    }
}
