/*
 * Connects QRCodeActivity to its layout. Nineteen fields are looked up by id and cast, and nine of
 * those views also forward clicks to the activity's single onViewClicked method. The constructor
 * fills the activity fields and records each clickable view in a private field. Unbind first nulls
 * all nineteen activity fields and then uses the private copies to detach the nine listeners. The
 * binding must be created after the content view exists, and unbind can run only once.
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

public class QRCodeActivity_ViewBinding implements Unbinder {
    private QRCodeActivity target;

    /**
     * One private field per clickable view. These keep their references during unbind after the
     * activity's fields are nulled, so the listeners can still be removed.
     */
    private View shuaxinView;
    private View renzhengView;
    private View ivBreakView;
    private View gengduoView;
    private View xuanzheView;
    private View youmaView;
    private View yuyueView;
    private View yuyuejiluView;
    private View bigEwmLlView;

    @UiThread
    public QRCodeActivity_ViewBinding(QRCodeActivity target) {
        // Looks in the decor view, which covers the whole window, so every id below must be
        // present in what is shown there.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QRCodeActivity_ViewBinding(final QRCodeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with this description when shuaxin is
        // absent, and castView does the same when the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.shuaxin, "field 'shuaxin' and method 'onViewClicked'");
        target.shuaxin = Utils.castView(view, R.id.shuaxin, "field 'shuaxin'", TextView.class);
        shuaxinView = view;
        // The library's debouncing uses one flag for all its listeners, re-enabled by a post to
        // the main thread. Two taps on any of the nine views within that window therefore produce
        // only the first call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener passes the clicked view p0, which is the only way onViewClicked
                // can tell which of the nine views fired.
                target.onViewClicked(p0);
            }
        });
        // Views bound without a listener, such as qrCode, get a field but no private copy, because
        // unbind has nothing to detach from them.
        target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.renzheng, "field 'renzheng' and method 'onViewClicked'");
        target.renzheng = Utils.castView(view, R.id.renzheng, "field 'renzheng'", TextView.class);
        renzhengView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.biaoti = Utils.findRequiredViewAsType(source, R.id.biaoti, "field 'biaoti'", TextView.class);
        target.biao = Utils.findRequiredViewAsType(source, R.id.biao, "field 'biao'", ImageView.class);
        target.ming = Utils.findRequiredViewAsType(source, R.id.ming, "field 'ming'", TextView.class);
        target.tiaoxingma = Utils.findRequiredViewAsType(source, R.id.tiaoxingma, "field 'tiaoxingma'", ImageView.class);
        target.tishi = Utils.findRequiredViewAsType(source, R.id.tishi, "field 'tishi'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivBreak, "field 'ivBreak' and method 'onViewClicked'");
        target.ivBreak = Utils.castView(view, R.id.ivBreak, "field 'ivBreak'", ImageView.class);
        ivBreakView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gengduo, "field 'gengduo' and method 'onViewClicked'");
        target.gengduo = Utils.castView(view, R.id.gengduo, "field 'gengduo'", ImageView.class);
        gengduoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.xuanzhe, "field 'xuanzhe' and method 'onViewClicked'");
        // A LinearLayout container like this one receives clicks over its whole area, unless a
        // clickable child consumes the touch first.
        target.xuanzhe = Utils.castView(view, R.id.xuanzhe, "field 'xuanzhe'", LinearLayout.class);
        xuanzheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // wuma is bound without a listener, unlike youma next to it, so this binding does not make
        // it clickable.
        target.wuma = Utils.findRequiredViewAsType(source, R.id.wuma, "field 'wuma'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.youma, "field 'youma' and method 'onViewClicked'");
        target.youma = Utils.castView(view, R.id.youma, "field 'youma'", LinearLayout.class);
        youmaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.yuyue, "field 'yuyue' and method 'onViewClicked'");
        target.yuyue = Utils.castView(view, R.id.yuyue, "field 'yuyue'", LinearLayout.class);
        yuyueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.yuyuejilu, "field 'yuyuejilu' and method 'onViewClicked'");
        target.yuyuejilu = Utils.castView(view, R.id.yuyuejilu, "field 'yuyuejilu'", LinearLayout.class);
        yuyuejiluView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tishi1 = Utils.findRequiredViewAsType(source, R.id.tishi1, "field 'tishi1'", TextView.class);
        target.tishi2 = Utils.findRequiredViewAsType(source, R.id.tishi2, "field 'tishi2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bigEwmLl, "field 'bigEwmLl' and method 'onViewClicked'");
        target.bigEwmLl = Utils.castView(view, R.id.bigEwmLl, "field 'bigEwmLl'", LinearLayout.class);
        bigEwmLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.bigEwm = Utils.findRequiredViewAsType(source, R.id.bigEwm, "field 'bigEwm'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QRCodeActivity target = this.target;
        // A second unbind throws here. this.target is cleared before the fields, so the guard
        // holds even if a later step fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its view references. Activity code that reads
        // them after unbind gets null.
        target.shuaxin = null;
        target.qrCode = null;
        target.renzheng = null;
        target.biaoti = null;
        target.biao = null;
        target.ming = null;
        target.tiaoxingma = null;
        target.tishi = null;
        target.ivBreak = null;
        target.gengduo = null;
        target.xuanzhe = null;
        target.wuma = null;
        target.youma = null;
        target.yuyue = null;
        target.yuyuejilu = null;
        target.tishi1 = null;
        target.tishi2 = null;
        target.bigEwmLl = null;
        target.bigEwm = null;

        // Each anonymous listener holds the activity through the captured final parameter.
        // Clearing the listeners is what stops the view tree from keeping the activity alive.
        shuaxinView.setOnClickListener(null);
        shuaxinView = null;
        renzhengView.setOnClickListener(null);
        renzhengView = null;
        ivBreakView.setOnClickListener(null);
        ivBreakView = null;
        gengduoView.setOnClickListener(null);
        gengduoView = null;
        xuanzheView.setOnClickListener(null);
        xuanzheView = null;
        youmaView.setOnClickListener(null);
        youmaView = null;
        yuyueView.setOnClickListener(null);
        yuyueView = null;
        yuyuejiluView.setOnClickListener(null);
        yuyuejiluView = null;
        bigEwmLlView.setOnClickListener(null);
        bigEwmLlView = null;
    }
}
