/*
 * Connects RenLianActivity's layout views to its fields. Three of them, ivBack, jiance and
 * renzhengTv, forward taps to the activity's onViewClicked handler. Binding happens in the
 * constructor and fails there if any required id is missing or has the wrong type. unbind may be
 * called once: it nulls the nine activity fields, then removes the three listeners.
 */
package com.fennelin.jzservercord.activity.zhengjian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennelin.jzservercord.R;

public class RenLianActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the binding was already released.
     */
    private RenLianActivity target;

    private View ivBackView;
    private View jianceView;
    private View renzhengTvView;

    @UiThread
    public RenLianActivity_ViewBinding(RenLianActivity target) {
        // Uses the decor view as the root, so this form needs the activity's content view to be
        // set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RenLianActivity_ViewBinding(final RenLianActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // jiance is looked up once as a plain View for the listener and then cast, so the field
        // and the listener refer to the same view.
        view = Utils.findRequiredView(source, R.id.jiance, "field 'jiance' and method 'onViewClicked'");
        target.jiance = Utils.castView(view, R.id.jiance, "field 'jiance'", ImageView.class);
        jianceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.renzhengTv, "field 'renzhengTv' and method 'onViewClicked'");
        target.renzhengTv = Utils.castView(view, R.id.renzhengTv, "field 'renzhengTv'", TextView.class);
        renzhengTvView = view;
        // renzhengTv is a TextView, but it gets the same debounced click forwarding as the image
        // views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining five views are display-only and are not kept in this binding, so unbind
        // only nulls them in the activity.
        target.wenben1 = Utils.findRequiredViewAsType(source, R.id.wenben1, "field 'wenben1'", TextView.class);
        target.renzhengTv1 = Utils.findRequiredViewAsType(source, R.id.renzhengTv1, "field 'renzhengTv1'", TextView.class);
        target.tixing = Utils.findRequiredViewAsType(source, R.id.tixing, "field 'tixing'", TextView.class);
        target.tuichu = Utils.findRequiredViewAsType(source, R.id.tuichu, "field 'tuichu'", ImageView.class);
        target.kztext = Utils.findRequiredViewAsType(source, R.id.kztext, "field 'kztext'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RenLianActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.jiance = null;
        target.renzhengTv = null;
        target.wenben1 = null;
        target.renzhengTv1 = null;
        target.tixing = null;
        target.tuichu = null;
        target.kztext = null;

        // Listeners are removed after the activity fields are cleared, using the binding's own
        // saved references.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        jianceView.setOnClickListener(null);
        jianceView = null;
        renzhengTvView.setOnClickListener(null);
        renzhengTvView = null;
    }
}
