/*
 * Connects a FeedBackActivity's fields to the views in its layout and sends taps on the back image
 * and the next-step text to the activity's onViewClicked(View). unbind later clears those fields
 * and detaches both listeners. Every lookup is required, so a missing id or a widget of the wrong
 * class throws during binding. The binding keeps its own references to the two clickable views, so
 * it can still reach them after the activity's fields are nulled.
 */
package com.fennelin.jzservercord.activity.fankui;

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

public class FeedBackActivity_ViewBinding implements Unbinder {
    private FeedBackActivity target;

    /**
     * Kept apart from target.ivBack because unbind nulls that field first and still needs this
     * view to remove its listener.
     */
    private View ivBackView;
    private View nextStepTvView;

    @UiThread
    public FeedBackActivity_ViewBinding(FeedBackActivity target) {
        // Searches the window's whole decor view, so the layout must already be set; otherwise the
        // first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // This listener ignores further clicks on any view bound this way until a task it posts to
        // the main thread runs. A quick double tap therefore gives one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.nextStepTv, "field 'nextStepTv' and method 'onViewClicked'");
        target.nextStepTv = Utils.castView(view, R.id.nextStepTv, "field 'nextStepTv'", TextView.class);
        nextStepTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.kztext = Utils.findRequiredViewAsType(source, R.id.kztext, "field 'kztext'", TextView.class);
        target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", ClearAbleEditTextWithIcon.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackActivity target = this.target;
        // target is cleared at once, so a second unbind fails here and does not touch the views
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.nextStepTv = null;
        target.kztext = null;
        target.etFeedback = null;

        // Removing the listener drops the view's hold on the anonymous listener, which captures
        // the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        nextStepTvView.setOnClickListener(null);
        nextStepTvView = null;
    }
}
