/*
 * Connects RealNameActivity to its layout: each annotated field is filled from the source view by
 * id. iv_back, loginTv and chongxin get click listeners that call target.onViewClicked. A binding
 * is undone once with unbind, which nulls the fields and removes the three listeners; a second
 * unbind throws.
 */
package com.fennelin.jzservercord.activity.shiming;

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
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;

public class RealNameActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private RealNameActivity target;

    /**
     * Kept only so unbind can detach the listeners from iv_back, loginTv and chongxin.
     */
    private View view2131296479;
    private View view2131296542;
    private View view2131296364;

    @UiThread
    public RealNameActivity_ViewBinding(RealNameActivity target) {
        // Searches ids in the window's decor view, so the content view must already be set or
        // every lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting this description, when the id is
        // absent, so a layout missing a view fails at bind time.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131296479 = view;
        // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the main
        // thread, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Looks up and casts in one call; a view of the wrong type throws with the field name.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.buzhou = Utils.findRequiredViewAsType(source, R.id.buzhou, "field 'buzhou'", ImageView.class);
        target.realNameEt = Utils.findRequiredViewAsType(source, R.id.realNameEt, "field 'realNameEt'", ClearAbleEditTextWithIcon.class);
        target.shenfenEt = Utils.findRequiredViewAsType(source, R.id.shenfenEt, "field 'shenfenEt'", ClearAbleEditTextWithIcon.class);
        target.yinhangEt = Utils.findRequiredViewAsType(source, R.id.yinhangEt, "field 'yinhangEt'", ClearAbleEditTextWithIcon.class);
        target.shoujiEt = Utils.findRequiredViewAsType(source, R.id.shoujiEt, "field 'shoujiEt'", ClearAbleEditTextWithIcon.class);
        view = Utils.findRequiredView(source, R.id.loginTv, "field 'loginTv' and method 'onViewClicked'");
        target.loginTv = Utils.castView(view, R.id.loginTv, "field 'loginTv'", TextView.class);
        view2131296542 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.xinxi1 = Utils.findRequiredViewAsType(source, R.id.xinxi1, "field 'xinxi1'", LinearLayout.class);
        target.dianhua = Utils.findRequiredViewAsType(source, R.id.dianhua, "field 'dianhua'", TextView.class);
        view = Utils.findRequiredView(source, R.id.chongxin, "field 'chongxin' and method 'onViewClicked'");
        target.chongxin = Utils.castView(view, R.id.chongxin, "field 'chongxin'", TextView.class);
        view2131296364 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.yanzhengmaEt = Utils.findRequiredViewAsType(source, R.id.yanzhengmaEt, "field 'yanzhengmaEt'", ClearAbleEditTextWithIcon.class);
        target.xinxi2 = Utils.findRequiredViewAsType(source, R.id.xinxi2, "field 'xinxi2'", LinearLayout.class);
        target.xinxi3 = Utils.findRequiredViewAsType(source, R.id.xinxi3, "field 'xinxi3'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealNameActivity target = this.target;
        // The target is read and cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.buzhou = null;
        target.realNameEt = null;
        target.shenfenEt = null;
        target.yinhangEt = null;
        target.shoujiEt = null;
        target.loginTv = null;
        target.xinxi1 = null;
        target.dianhua = null;
        target.chongxin = null;
        target.yanzhengmaEt = null;
        target.xinxi2 = null;
        target.xinxi3 = null;

        // Removing the listeners stops the views from calling back into the activity.
        view2131296479.setOnClickListener(null);
        view2131296479 = null;
        view2131296542.setOnClickListener(null);
        view2131296542 = null;
        view2131296364.setOnClickListener(null);
        view2131296364 = null;
    }
}
