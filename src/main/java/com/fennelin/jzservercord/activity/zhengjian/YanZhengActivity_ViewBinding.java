/*
 * Connects YanZhengActivity's layout views to its fields, including two custom
 * ClearAbleEditTextWithIcon inputs, phoneEt and codeEt. getCodeTv, registerTv and ivBack forward
 * taps to the activity's onViewClicked, which receives the tapped view so it can tell them apart.
 * Binding happens once in the constructor and throws on a missing or mistyped view. unbind clears
 * the eight activity fields and the three listeners, and throws if it is called again.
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
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;

public class YanZhengActivity_ViewBinding implements Unbinder {
    private YanZhengActivity target;

    /**
     * Saved so unbind can remove the listeners from these three views after the activity fields
     * are nulled.
     */
    private View getCodeTvView;
    private View registerTvView;
    private View ivBackView;

    @UiThread
    public YanZhengActivity_ViewBinding(YanZhengActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YanZhengActivity_ViewBinding(final YanZhengActivity target, View source) {
        this.target = target;

        // tvTitle is bound before the shared view variable is declared because it needs no
        // listener.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.getCodeTv, "field 'getCodeTv' and method 'onViewClicked'");
        // The cast checks that the found view is a TextView; any other type in the layout throws
        // here, with the field name in the message.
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
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tuichu = Utils.findRequiredViewAsType(source, R.id.tuichu, "field 'tuichu'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        // The cast checks the custom input type, so the layout must declare these ids as
        // ClearAbleEditTextWithIcon or a subclass of it.
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", ClearAbleEditTextWithIcon.class);
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", ClearAbleEditTextWithIcon.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YanZhengActivity target = this.target;
        // Throws on a second call, so each binding must be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.getCodeTv = null;
        target.registerTv = null;
        target.ivBack = null;
        target.tuichu = null;
        target.titleTv = null;
        target.phoneEt = null;
        target.codeEt = null;

        getCodeTvView.setOnClickListener(null);
        getCodeTvView = null;
        registerTvView.setOnClickListener(null);
        registerTvView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
