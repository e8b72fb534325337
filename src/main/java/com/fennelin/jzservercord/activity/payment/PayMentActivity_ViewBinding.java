/*
 * Connects a PayMentActivity's title, the jiageTv and dingdanTv texts, three gouxuan images, three
 * LinearLayout rows and the gukuanTv text to its fields. Taps on the back image, the three rows
 * and gukuanTv all go to one onViewClicked(View). The binding keeps separate references to those
 * five clickable views, so unbind can null the eleven activity fields and still remove each
 * listener. Every lookup is required and checks the widget class, so a layout change that drops an
 * id or swaps a widget type throws during construction.
 */
package com.fennelin.jzservercord.activity.payment;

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

public class PayMentActivity_ViewBinding implements Unbinder {
    private PayMentActivity target;

    private View ivBackView;
    private View zhifubaoView;
    private View weixinView;
    private View longzhifuView;
    /**
     * One stored view per clickable control. Adding a clickable view means adding a field here,
     * assigning it in the constructor and clearing it in unbind.
     */
    private View gukuanTvView;

    @UiThread
    public PayMentActivity_ViewBinding(PayMentActivity target) {
        // The decor view covers the whole window, so this form needs the content view to be set
        // before it is called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayMentActivity_ViewBinding(final PayMentActivity target, View source) {
        this.target = target;

        // tvTitle is read first. It has no click handler, so it needs neither the shared view
        // variable nor a stored copy.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // This listener drops a second click on any debounced view until its posted main-thread
        // task runs, so a fast double tap gives one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.jiageTv = Utils.findRequiredViewAsType(source, R.id.jiage_tv, "field 'jiageTv'", TextView.class);
        target.dingdanTv = Utils.findRequiredViewAsType(source, R.id.dingdan_tv, "field 'dingdanTv'", TextView.class);
        // The gouxuan images get no listener of their own. Taps are taken by the LinearLayout rows
        // zhifubao, weixin and longzhifu.
        target.gouxuanZfb = Utils.findRequiredViewAsType(source, R.id.gouxuan_zfb, "field 'gouxuanZfb'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.zhifubao, "field 'zhifubao' and method 'onViewClicked'");
        // castView throws if the view with this id is not a LinearLayout. A layout edit that
        // changes the row's type fails here, not later.
        target.zhifubao = Utils.castView(view, R.id.zhifubao, "field 'zhifubao'", LinearLayout.class);
        zhifubaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.gouxuanWx = Utils.findRequiredViewAsType(source, R.id.gouxuan_wx, "field 'gouxuanWx'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.weixin, "field 'weixin' and method 'onViewClicked'");
        target.weixin = Utils.castView(view, R.id.weixin, "field 'weixin'", LinearLayout.class);
        weixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.gouxuanLzf = Utils.findRequiredViewAsType(source, R.id.gouxuan_lzf, "field 'gouxuanLzf'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.longzhifu, "field 'longzhifu' and method 'onViewClicked'");
        target.longzhifu = Utils.castView(view, R.id.longzhifu, "field 'longzhifu'", LinearLayout.class);
        longzhifuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gukuanTv, "field 'gukuanTv' and method 'onViewClicked'");
        target.gukuanTv = Utils.castView(view, R.id.gukuanTv, "field 'gukuanTv'", TextView.class);
        gukuanTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five listeners call the same method with the view that was clicked, so that
                // method must tell them apart by the view it receives.
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayMentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once target is cleared, any second unbind stops at the check above.
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.jiageTv = null;
        target.dingdanTv = null;
        target.gouxuanZfb = null;
        target.zhifubao = null;
        target.gouxuanWx = null;
        target.weixin = null;
        target.gouxuanLzf = null;
        target.longzhifu = null;
        target.gukuanTv = null;

        // Five listeners are removed here, matching the five set in the constructor. A clickable
        // view added there also needs its removal here, or it keeps a listener holding the
        // activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        zhifubaoView.setOnClickListener(null);
        zhifubaoView = null;
        weixinView.setOnClickListener(null);
        weixinView = null;
        longzhifuView.setOnClickListener(null);
        longzhifuView = null;
        gukuanTvView.setOnClickListener(null);
        gukuanTvView = null;
    }
}
