/*
 * Connects an AddCardActivity's back image, title and the four LinearLayout rows sfz, jsz, xsz and
 * sbk to its fields. Taps on the back image and all four rows go to a single onViewClicked(View),
 * which receives the tapped view. The binding keeps its own reference to each of the five
 * clickable views, so unbind can null the activity's six fields and then detach every listener.
 * Every lookup is required and checks the widget class, so a missing id or a changed widget type
 * throws during construction.
 */
package com.fennelin.jzservercord.activity.zhengjian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennelin.jzservercord.R;

public class AddCardActivity_ViewBinding implements Unbinder {
    private AddCardActivity target;

    /**
     * One stored view per attached listener. A clickable row added later needs a field here, an
     * assignment in the constructor and a removal in unbind.
     */
    private View ivBackView;
    private View sfzView;
    private View jszView;
    private View xszView;
    private View sbkView;

    @UiThread
    public AddCardActivity_ViewBinding(AddCardActivity target) {
        // Uses the whole window's decor view, so the content view must already be set or the first
        // lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCardActivity_ViewBinding(final AddCardActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Clicks on any debounced view are dropped until the listener's posted main-thread task
        // runs, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Each row takes three steps: find and cast it, keep a private copy, attach a listener.
        // The only difference between the rows is the view passed to the shared handler.
        view = Utils.findRequiredView(source, R.id.sfz, "field 'sfz' and method 'onViewClicked'");
        // Throws if the layout's sfz view is not a LinearLayout, so a widget type change fails at
        // bind time.
        target.sfz = Utils.castView(view, R.id.sfz, "field 'sfz'", LinearLayout.class);
        sfzView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.jsz, "field 'jsz' and method 'onViewClicked'");
        target.jsz = Utils.castView(view, R.id.jsz, "field 'jsz'", LinearLayout.class);
        jszView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.xsz, "field 'xsz' and method 'onViewClicked'");
        target.xsz = Utils.castView(view, R.id.xsz, "field 'xsz'", LinearLayout.class);
        xszView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sbk, "field 'sbk' and method 'onViewClicked'");
        target.sbk = Utils.castView(view, R.id.sbk, "field 'sbk'", LinearLayout.class);
        sbkView = view;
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
        AddCardActivity target = this.target;
        // With target cleared, a repeated unbind throws here instead of calling setOnClickListener
        // on views it already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.sfz = null;
        target.jsz = null;
        target.xsz = null;
        target.sbk = null;

        // Each stored view is non-null here, since a constructor that failed a lookup never
        // returned a binding that could be unbound.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        sfzView.setOnClickListener(null);
        sfzView = null;
        jszView.setOnClickListener(null);
        jszView = null;
        xszView.setOnClickListener(null);
        xszView = null;
        sbkView.setOnClickListener(null);
        sbkView = null;
    }
}
