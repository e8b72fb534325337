/*
 * Connects a ShenFenActivity's back image, title, four ClearAbleEditTextWithIcon inputs, the
 * getCodeTv and loginTv texts, and the LinearLayouts xinxi1 and xinxi2 to its fields. Taps on the
 * back image, getCodeTv and loginTv reach the same onViewClicked(View). unbind nulls all ten
 * fields and detaches the three listeners using the binding's own view references. A missing id or
 * a mismatched widget class throws during binding.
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

public class ShenFenActivity_ViewBinding implements Unbinder {
    private ShenFenActivity target;

    private View ivBackView;
    private View getCodeTvView;
    /**
     * Stored so unbind can still reach these views after target.ivBack, target.getCodeTv and
     * target.loginTv are set to null.
     */
    private View loginTvView;

    @UiThread
    public ShenFenActivity_ViewBinding(ShenFenActivity target) {
        // Requires the content view to be set, because the lookups search the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShenFenActivity_ViewBinding(final ShenFenActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Repeated taps on any debounced view are ignored until the listener's posted main-thread
        // task runs, so a double tap gives one handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // NameEt, shenfenEt and shoujiEt, plus yanzhengEt below, must be ClearAbleEditTextWithIcon
        // in the layout. A plain EditText under the same id makes this throw.
        target.NameEt = Utils.findRequiredViewAsType(source, R.id.NameEt, "field 'NameEt'", ClearAbleEditTextWithIcon.class);
        target.shenfenEt = Utils.findRequiredViewAsType(source, R.id.shenfenEt, "field 'shenfenEt'", ClearAbleEditTextWithIcon.class);
        target.shoujiEt = Utils.findRequiredViewAsType(source, R.id.shoujiEt, "field 'shoujiEt'", ClearAbleEditTextWithIcon.class);
        view = Utils.findRequiredView(source, R.id.getCodeTv, "field 'getCodeTv' and method 'onViewClicked'");
        target.getCodeTv = Utils.castView(view, R.id.getCodeTv, "field 'getCodeTv'", TextView.class);
        getCodeTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler shared by all three clickable views receives p0, the view that was
                // tapped, which is how it can tell the three sources apart.
                target.onViewClicked(p0);
            }
        });
        target.yanzhengEt = Utils.findRequiredViewAsType(source, R.id.yanzhengEt, "field 'yanzhengEt'", ClearAbleEditTextWithIcon.class);
        view = Utils.findRequiredView(source, R.id.loginTv, "field 'loginTv' and method 'onViewClicked'");
        target.loginTv = Utils.castView(view, R.id.loginTv, "field 'loginTv'", TextView.class);
        loginTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // xinxi1 and xinxi2 are only stored as fields; no listener is attached to them.
        target.xinxi1 = Utils.findRequiredViewAsType(source, R.id.xinxi1, "field 'xinxi1'", LinearLayout.class);
        target.xinxi2 = Utils.findRequiredViewAsType(source, R.id.xinxi2, "field 'xinxi2'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShenFenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so calling unbind a second time throws instead
        // of repeating the release.
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.NameEt = null;
        target.shenfenEt = null;
        target.shoujiEt = null;
        target.getCodeTv = null;
        target.yanzhengEt = null;
        target.loginTv = null;
        target.xinxi1 = null;
        target.xinxi2 = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        getCodeTvView.setOnClickListener(null);
        getCodeTvView = null;
        // Removing the listener lets the view stop holding a listener that captures the activity.
        loginTvView.setOnClickListener(null);
        loginTvView = null;
    }
}
