/*
 * Binds eleven AboutActivity fields from the view tree. Four of those views (ivBack, fankui,
 * yinshi and yonghu) also get click listeners that forward to the activity's onViewClicked.
 * Private copies of those four views let unbind remove the listeners after nulling the activity
 * fields, and unbind throws on a second call.
 */
package com.fennelin.jzservercord.activity.about;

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

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View ivBackView;
    private View fankuiView;
    private View yinshiView;
    private View yonghuView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Binding starts from the window's decor view, so setContentView must come first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // If iv_back is missing or is not an ImageView, the library throws IllegalStateException
        // carrying this description, which skips all the remaining bindings.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Because the library shares one debounce flag, a tap on any of the four views is ignored
        // if it arrives before the main thread has re-enabled clicks after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.vTv = Utils.findRequiredViewAsType(source, R.id.v_tv, "field 'vTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fankui, "field 'fankui' and method 'onViewClicked'");
        target.fankui = Utils.castView(view, R.id.fankui, "field 'fankui'", LinearLayout.class);
        fankuiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These five TextViews are only looked up, never listened to, so unbind only has to null
        // their fields.
        target.banbenhao = Utils.findRequiredViewAsType(source, R.id.banbenhao, "field 'banbenhao'", TextView.class);
        target.dianhua = Utils.findRequiredViewAsType(source, R.id.dianhua, "field 'dianhua'", TextView.class);
        target.banquan = Utils.findRequiredViewAsType(source, R.id.banquan, "field 'banquan'", TextView.class);
        target.youxiang = Utils.findRequiredViewAsType(source, R.id.youxiang, "field 'youxiang'", TextView.class);
        target.ip = Utils.findRequiredViewAsType(source, R.id.ip, "field 'ip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.yinshi, "field 'yinshi' and method 'onViewClicked'");
        target.yinshi = Utils.castView(view, R.id.yinshi, "field 'yinshi'", TextView.class);
        yinshiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.yonghu, "field 'yonghu' and method 'onViewClicked'");
        target.yonghu = Utils.castView(view, R.id.yonghu, "field 'yonghu'", TextView.class);
        yonghuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four listeners hand the clicked view p0 to the same method, which must tell
                // fankui, yinshi, yonghu and ivBack apart by it.
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // The first call nulls this.target, so a repeat call fails here instead of calling
        // setOnClickListener on private fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.vTv = null;
        target.fankui = null;
        target.banbenhao = null;
        target.dianhua = null;
        target.banquan = null;
        target.youxiang = null;
        target.ip = null;
        target.yinshi = null;
        target.yonghu = null;

        // Removing each listener drops the activity reference that its anonymous class captured.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        fankuiView.setOnClickListener(null);
        fankuiView = null;
        yinshiView.setOnClickListener(null);
        yinshiView = null;
        yonghuView.setOnClickListener(null);
        yonghuView = null;
    }
}
