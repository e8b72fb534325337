/*
 * Connects a MsgActivity's back image, the yidu text, a SlidingTabLayout and a ViewPager to its
 * fields. Only the back image is clickable. unbind nulls the four fields and detaches that one
 * listener. A missing id or a wrong widget class throws while binding.
 */
package com.fennelin.jzservercord.activity.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennelin.jzservercord.R;
import com.flyco.tablayout.SlidingTabLayout;

public class MsgActivity_ViewBinding implements Unbinder {
    private MsgActivity target;

    private View ivBackView;

    @UiThread
    public MsgActivity_ViewBinding(MsgActivity target) {
        // Looks up views from the window's decor view, so the content view must already be in
        // place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgActivity_ViewBinding(final MsgActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the no-argument onViewClicked, so the clicked view is not passed on. That
                // is enough only because the back image is the sole clickable view here.
                target.onViewClicked();
            }
        });
        target.yidu = Utils.findRequiredViewAsType(source, R.id.yidu, "field 'yidu'", TextView.class);
        // tab and vp are just stored here; nothing in this binding links the tab strip to the
        // pager.
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SlidingTabLayout.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgActivity target = this.target;
        // Clearing target first makes a repeated unbind throw rather than run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.yidu = null;
        target.tab = null;
        target.vp = null;

        // Detaching the listener releases the view's reference to a listener that captures the
        // activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
