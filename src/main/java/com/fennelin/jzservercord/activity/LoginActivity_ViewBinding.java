/*
 * Wires the login screen's views into LoginActivity. Nine fields are filled from the view tree,
 * and seven of those views also get a click listener that forwards to the activity's single
 * onViewClicked handler. Each clickable view is also kept in a private field here, because unbind
 * still needs it after the activity's own reference has been cleared. The binding must be built
 * before those fields are used, and unbind may be called at most once.
 */
package com.fennelin.jzservercord.activity;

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

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Private copies of the clickable views. Unbind uses them to remove the listeners, since it
     * nulls the activity's fields first.
     */
    private View loginTvView;
    private View zfbView;
    private View wxView;
    private View wanjimimaView;
    private View zhuceView;
    private View gouxuanView;
    private View yinshiView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Binds against the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", ClearAbleEditTextWithIcon.class);
        View view;
        // The view is fetched once and then cast, so the same object becomes the field value and
        // carries the listener. If the id is missing, the description string appears in the
        // exception message.
        view = Utils.findRequiredView(source, R.id.loginTv, "field 'loginTv' and method 'onViewClicked'");
        target.loginTv = Utils.castView(view, R.id.loginTv, "field 'loginTv'", TextView.class);
        loginTvView = view;
        // DebouncingOnClickListener drops a click that arrives before the main thread runs the
        // re-enable it posts after the previous click. That flag is shared by all such listeners,
        // so a fast second tap on this view or any other bound view is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven listeners call the same method with the clicked view p0, so
                // onViewClicked has to tell the sources apart from that argument.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.zfb, "field 'zfb' and method 'onViewClicked'");
        target.zfb = Utils.castView(view, R.id.zfb, "field 'zfb'", ImageView.class);
        zfbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wx, "field 'wx' and method 'onViewClicked'");
        target.wx = Utils.castView(view, R.id.wx, "field 'wx'", ImageView.class);
        wxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wanjimima, "field 'wanjimima' and method 'onViewClicked'");
        target.wanjimima = Utils.castView(view, R.id.wanjimima, "field 'wanjimima'", TextView.class);
        wanjimimaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.zhuce, "field 'zhuce' and method 'onViewClicked'");
        target.zhuce = Utils.castView(view, R.id.zhuce, "field 'zhuce'", TextView.class);
        zhuceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gouxuan, "field 'gouxuan' and method 'onViewClicked'");
        target.gouxuan = Utils.castView(view, R.id.gouxuan, "field 'gouxuan'", ImageView.class);
        gouxuanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.yinshi, "field 'yinshi' and method 'onViewClicked'");
        target.yinshi = Utils.castView(view, R.id.yinshi, "field 'yinshi'", TextView.class);
        yinshiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This is the last lookup. If it throws, the fields and listeners set above remain in
        // place, and no binding object exists to undo them.
        target.passwordEt = Utils.findRequiredViewAsType(source, R.id.passwordEt, "field 'passwordEt'", ClearAbleEditTextWithIcon.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // The target is read into a local, checked, and then this.target is cleared, so a second
        // call throws instead of working on half-cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneEt = null;
        target.loginTv = null;
        target.zfb = null;
        target.wx = null;
        target.wanjimima = null;
        target.zhuce = null;
        target.gouxuan = null;
        target.yinshi = null;
        target.passwordEt = null;

        // The anonymous listeners capture the activity through the final constructor parameter.
        // Detaching them stops the views from keeping the activity reachable.
        loginTvView.setOnClickListener(null);
        loginTvView = null;
        zfbView.setOnClickListener(null);
        zfbView = null;
        wxView.setOnClickListener(null);
        wxView = null;
        wanjimimaView.setOnClickListener(null);
        wanjimimaView = null;
        zhuceView.setOnClickListener(null);
        zhuceView = null;
        gouxuanView.setOnClickListener(null);
        gouxuanView = null;
        yinshiView.setOnClickListener(null);
        yinshiView = null;
    }
}
