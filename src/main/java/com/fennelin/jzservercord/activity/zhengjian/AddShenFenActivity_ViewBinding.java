/*
 * Connects an AddShenFenActivity's back image, title, the LinearLayouts sfZm and sfFm, the loginTv
 * text, the xiangjiZm and xiangjiFm images, and the zmTv and fmTv texts to its fields. Taps on the
 * back image, sfZm, xiangjiZm and xiangjiFm go to the shared onViewClicked(View). The binding
 * keeps its own references to those four clickable views, so unbind can null all nine activity
 * fields and still detach each listener. Every lookup is required and checks the widget class, so
 * a missing id or a changed widget type throws while binding.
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

public class AddShenFenActivity_ViewBinding implements Unbinder {
    private AddShenFenActivity target;

    private View ivBackView;
    /**
     * One stored view for each of the four listeners. sfFm, loginTv, zmTv and fmTv have no entry
     * here because nothing is attached to them.
     */
    private View sfZmView;
    private View xiangjiZmView;
    private View xiangjiFmView;

    @UiThread
    public AddShenFenActivity_ViewBinding(AddShenFenActivity target) {
        // Relies on the content view already being set, since the lookups start from the window's
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddShenFenActivity_ViewBinding(final AddShenFenActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Further clicks on any debounced view are ignored until the listener's posted main-thread
        // task runs, so a double tap gives one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sf_zm, "field 'sfZm' and method 'onViewClicked'");
        // castView throws unless the sf_zm view is a LinearLayout.
        target.sfZm = Utils.castView(view, R.id.sf_zm, "field 'sfZm'", LinearLayout.class);
        sfZmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // sfFm and loginTv are only stored as fields; unlike sfZm, neither gets a click listener.
        target.sfFm = Utils.findRequiredViewAsType(source, R.id.sf_fm, "field 'sfFm'", LinearLayout.class);
        target.loginTv = Utils.findRequiredViewAsType(source, R.id.loginTv, "field 'loginTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.xiangji_zm, "field 'xiangjiZm' and method 'onViewClicked'");
        // xiangjiZm must be an ImageView in the layout. It is clickable, while the zmTv text after
        // it is not.
        target.xiangjiZm = Utils.castView(view, R.id.xiangji_zm, "field 'xiangjiZm'", ImageView.class);
        xiangjiZmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.zmTv = Utils.findRequiredViewAsType(source, R.id.zm_tv, "field 'zmTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.xiangji_fm, "field 'xiangjiFm' and method 'onViewClicked'");
        target.xiangjiFm = Utils.castView(view, R.id.xiangji_fm, "field 'xiangjiFm'", ImageView.class);
        xiangjiFmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The same handler serves all four clickable views, so the view it receives is how
                // it tells them apart.
                target.onViewClicked(p0);
            }
        });
        target.fmTv = Utils.findRequiredViewAsType(source, R.id.fm_tv, "field 'fmTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddShenFenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw at the check above instead of
        // running twice.
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.sfZm = null;
        target.sfFm = null;
        target.loginTv = null;
        target.xiangjiZm = null;
        target.zmTv = null;
        target.xiangjiFm = null;
        target.fmTv = null;

        // Exactly four listeners are removed, matching the four set in the constructor. Any newly
        // clickable view needs a matching removal here.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        sfZmView.setOnClickListener(null);
        sfZmView = null;
        xiangjiZmView.setOnClickListener(null);
        xiangjiZmView = null;
        xiangjiFmView.setOnClickListener(null);
        xiangjiFmView = null;
    }
}
