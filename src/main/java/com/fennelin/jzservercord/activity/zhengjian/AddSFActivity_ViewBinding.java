/*
 * Connects an AddSFActivity's back image, the title, name and sfHao texts, the tijaoTv text and
 * the tuichu image to its fields. Taps on the back image and tijaoTv go to onViewClicked(View).
 * unbind nulls all six fields and detaches those two listeners through the binding's own view
 * references.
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

public class AddSFActivity_ViewBinding implements Unbinder {
    private AddSFActivity target;

    private View ivBackView;
    /**
     * Kept so unbind can remove the listener after target.tijaoTv is nulled.
     */
    private View tijaoTvView;

    @UiThread
    public AddSFActivity_ViewBinding(AddSFActivity target) {
        // The search covers the decor view, so the content view must be set before this is called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddSFActivity_ViewBinding(final AddSFActivity target, View source) {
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
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.sfHao = Utils.findRequiredViewAsType(source, R.id.sf_hao, "field 'sfHao'", TextView.class);
        // The resource id is tijao_Tv while the field is tijaoTv. The description string names the
        // field, so a missing-view error mentions 'tijaoTv'.
        view = Utils.findRequiredView(source, R.id.tijao_Tv, "field 'tijaoTv' and method 'onViewClicked'");
        target.tijaoTv = Utils.castView(view, R.id.tijao_Tv, "field 'tijaoTv'", TextView.class);
        tijaoTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both clickable views call the same handler, which tells them apart only by the
                // view passed in as p0.
                target.onViewClicked(p0);
            }
        });
        // tuichu is bound as a plain ImageView field with no listener.
        target.tuichu = Utils.findRequiredViewAsType(source, R.id.tuichu, "field 'tuichu'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddSFActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind throws at the null check because target is cleared here.
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.name = null;
        target.sfHao = null;
        target.tijaoTv = null;
        target.tuichu = null;

        // Removing the listeners ends the views' hold on listeners that capture the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tijaoTvView.setOnClickListener(null);
        tijaoTvView = null;
    }
}
