/*
 * Binds nine RegisterActivity fields from the view tree and gives ivBreak, getCodeTv and
 * registerTv click listeners that call the activity's onViewClicked. Unbind clears the fields and
 * detaches the three listeners, and it throws if called again.
 */
package com.fennelin.jzservercord.activity;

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

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View ivBreakView;
    private View getCodeTvView;
    private View registerTvView;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the decor view as the default search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivBreak, "field 'ivBreak' and method 'onViewClicked'");
        target.ivBreak = Utils.castView(view, R.id.ivBreak, "field 'ivBreak'", ImageView.class);
        ivBreakView = view;
        // The library debounces this listener: a click that arrives before its posted re-enable
        // runs on the main thread is dropped, and the flag covers every bound view at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // title_tv, phoneEt, codeEt and passwordEt get no listener, so no private copy is kept for
        // them.
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", ClearAbleEditTextWithIcon.class);
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", ClearAbleEditTextWithIcon.class);
        view = Utils.findRequiredView(source, R.id.getCodeTv, "field 'getCodeTv' and method 'onViewClicked'");
        target.getCodeTv = Utils.castView(view, R.id.getCodeTv, "field 'getCodeTv'", TextView.class);
        getCodeTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Shares onViewClicked with ivBreak and registerTv, so the handler must tell the
                // three apart by p0.
                target.onViewClicked(p0);
            }
        });
        target.passwordEt = Utils.findRequiredViewAsType(source, R.id.passwordEt, "field 'passwordEt'", ClearAbleEditTextWithIcon.class);
        view = Utils.findRequiredView(source, R.id.registerTv, "field 'registerTv' and method 'onViewClicked'");
        target.registerTv = Utils.castView(view, R.id.registerTv, "field 'registerTv'", TextView.class);
        registerTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mm_ll = Utils.findRequiredViewAsType(source, R.id.mm_ll, "field 'mm_ll'", LinearLayout.class);
        // fg_mm is taken with findRequiredView only, so it stays a plain View with no type check.
        // A missing id still throws.
        target.fg_mm = Utils.findRequiredView(source, R.id.fg_mm, "field 'fg_mm'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // Guards against unbinding twice, because the first call leaves this.target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBreak = null;
        target.title_tv = null;
        target.phoneEt = null;
        target.codeEt = null;
        target.getCodeTv = null;
        target.passwordEt = null;
        target.registerTv = null;
        target.mm_ll = null;
        target.fg_mm = null;

        // The listeners are removed through the private view copies, since the matching activity
        // fields were already nulled above.
        ivBreakView.setOnClickListener(null);
        ivBreakView = null;
        getCodeTvView.setOnClickListener(null);
        getCodeTvView = null;
        registerTvView.setOnClickListener(null);
        registerTvView = null;
    }
}
