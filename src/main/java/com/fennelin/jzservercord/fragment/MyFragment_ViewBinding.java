/*
 * Binds MyFragment's view fields by id from the inflated source view. Nine of them get debounced
 * click listeners, and every listener forwards to the single target.onViewClicked. Each clickable
 * view is also kept in its own field so unbind can detach its listener. unbind nulls every
 * fragment field and listener and may run only once per binding.
 */
package com.fennelin.jzservercord.fragment;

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

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as proof it has already run.
     */
    private MyFragment target;

    /**
     * Each of these nine fields holds one clickable view, matching the nine views given click
     * handlers. They are kept only so unbind can remove the listeners.
     */
    private View view2131296660;
    private View view2131296727;
    private View view2131296556;
    private View view2131296500;
    private View view2131296360;
    private View view2131296446;
    private View view2131296810;
    private View view2131296662;
    private View view2131296665;

    /**
     * Must run on the UI thread after the layout is inflated into source. findRequiredView throws,
     * naming the field, when an id is absent, and castView throws when the view is not the stated
     * type.
     */
    @UiThread
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.shezhi, "field 'shezhi' and method 'onViewClicked'");
        target.shezhi = Utils.castView(view, R.id.shezhi, "field 'shezhi'", ImageView.class);
        view2131296660 = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread has processed the first, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every handler here calls the same onViewClicked with the clicked view, so that
                // method must tell the views apart by id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.touxiang, "field 'touxiang' and method 'onViewClicked'");
        target.touxiang = Utils.castView(view, R.id.touxiang, "field 'touxiang'", ImageView.class);
        view2131296727 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mingzi, "field 'mingzi' and method 'onViewClicked'");
        target.mingzi = Utils.castView(view, R.id.mingzi, "field 'mingzi'", TextView.class);
        view2131296556 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.jiancha, "field 'jiancha' and method 'onViewClicked'");
        target.jiancha = Utils.castView(view, R.id.jiancha, "field 'jiancha'", LinearLayout.class);
        view2131296500 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // banben is bound for display only and gets no listener; the same holds for shimingIv and
        // tvShowGetReward below.
        target.banben = Utils.findRequiredViewAsType(source, R.id.banben, "field 'banben'", TextView.class);
        view = Utils.findRequiredView(source, R.id.changjian, "field 'changjian' and method 'onViewClicked'");
        target.changjian = Utils.castView(view, R.id.changjian, "field 'changjian'", LinearLayout.class);
        view2131296360 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.guanyu, "field 'guanyu' and method 'onViewClicked'");
        target.guanyu = Utils.castView(view, R.id.guanyu, "field 'guanyu'", LinearLayout.class);
        view2131296446 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.yijian, "field 'yijian' and method 'onViewClicked'");
        target.yijian = Utils.castView(view, R.id.yijian, "field 'yijian'", LinearLayout.class);
        view2131296810 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shiming, "field 'shiming' and method 'onViewClicked'");
        target.shiming = Utils.castView(view, R.id.shiming, "field 'shiming'", LinearLayout.class);
        view2131296662 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shimingzhuangtai, "field 'shimingzhuangtai' and method 'onViewClicked'");
        target.shimingzhuangtai = Utils.castView(view, R.id.shimingzhuangtai, "field 'shimingzhuangtai'", TextView.class);
        view2131296665 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.shimingIv = Utils.findRequiredViewAsType(source, R.id.shiming_iv, "field 'shimingIv'", ImageView.class);
        target.tvShowGetReward = Utils.findRequiredViewAsType(source, R.id.tv_show_get_reward, "field 'tvShowGetReward'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's view fields drops its references to the old view tree, so that
        // tree can be collected while the fragment object lives on.
        target.shezhi = null;
        target.touxiang = null;
        target.mingzi = null;
        target.jiancha = null;
        target.banben = null;
        target.changjian = null;
        target.guanyu = null;
        target.yijian = null;
        target.shiming = null;
        target.shimingzhuangtai = null;
        target.shimingIv = null;
        target.tvShowGetReward = null;

        // Detaching the listeners removes the views' references to the anonymous classes, which
        // hold target.
        view2131296660.setOnClickListener(null);
        view2131296660 = null;
        view2131296727.setOnClickListener(null);
        view2131296727 = null;
        view2131296556.setOnClickListener(null);
        view2131296556 = null;
        view2131296500.setOnClickListener(null);
        view2131296500 = null;
        view2131296360.setOnClickListener(null);
        view2131296360 = null;
        view2131296446.setOnClickListener(null);
        view2131296446 = null;
        view2131296810.setOnClickListener(null);
        view2131296810 = null;
        view2131296662.setOnClickListener(null);
        view2131296662 = null;
        view2131296665.setOnClickListener(null);
        view2131296665 = null;
    }
}
