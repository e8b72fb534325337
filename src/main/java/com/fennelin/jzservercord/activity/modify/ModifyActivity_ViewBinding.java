/*
 * Connects a ModifyActivity's back image, two text inputs and two action texts to its fields. Taps
 * on the back image, getCodeTv and registerTv all go to the same onViewClicked(View). unbind nulls
 * every bound field and detaches the three listeners. Each lookup is required and type-checked, so
 * a layout without one of these ids, or with a different widget class, makes construction throw.
 */
package com.fennelin.jzservercord.activity.modify;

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

public class ModifyActivity_ViewBinding implements Unbinder {
    private ModifyActivity target;

    private View ivBackView;
    /**
     * Private copies of the clickable views let unbind remove their listeners after the matching
     * activity fields are nulled.
     */
    private View getCodeTvView;
    private View registerTvView;

    @UiThread
    public ModifyActivity_ViewBinding(ModifyActivity target) {
        // Uses the decor view as the search root, so it only works once the activity's content
        // view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyActivity_ViewBinding(final ModifyActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Every tap, on any of the three views, goes to one handler. The passed view p0 is the
        // only thing that tells that handler which control fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Both inputs are bound as plain fields with no listener. findRequiredViewAsType throws if
        // either view is not a ClearAbleEditTextWithIcon.
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", ClearAbleEditTextWithIcon.class);
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", ClearAbleEditTextWithIcon.class);
        view = Utils.findRequiredView(source, R.id.getCodeTv, "field 'getCodeTv' and method 'onViewClicked'");
        target.getCodeTv = Utils.castView(view, R.id.getCodeTv, "field 'getCodeTv'", TextView.class);
        getCodeTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.registerTv, "field 'registerTv' and method 'onViewClicked'");
        target.registerTv = Utils.castView(view, R.id.registerTv, "field 'registerTv'", TextView.class);
        registerTvView = view;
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
        ModifyActivity target = this.target;
        // Nulling target before the work means a repeated unbind throws here instead of calling
        // setOnClickListener on views it already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.phoneEt = null;
        target.codeEt = null;
        target.getCodeTv = null;
        target.registerTv = null;

        // Listeners are removed only after the activity fields are nulled, which works because
        // this binding holds its own view references.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        getCodeTvView.setOnClickListener(null);
        getCodeTvView = null;
        registerTvView.setOnClickListener(null);
        registerTvView = null;
    }
}
