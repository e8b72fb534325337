/*
 * Binds four SetMmActivity fields and routes clicks on ivBreak and nextStepTv to the activity's
 * onViewClicked. Unbind undoes both steps and throws if repeated.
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

public class SetMmActivity_ViewBinding implements Unbinder {
    private SetMmActivity target;

    private View ivBreakView;
    private View nextStepTvView;

    @UiThread
    public SetMmActivity_ViewBinding(SetMmActivity target) {
        // Uses the decor view as the search root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetMmActivity_ViewBinding(final SetMmActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivBreak, "field 'ivBreak' and method 'onViewClicked'");
        target.ivBreak = Utils.castView(view, R.id.ivBreak, "field 'ivBreak'", ImageView.class);
        ivBreakView = view;
        // The library's debounce drops a click that comes before its main-thread re-enable has
        // run, and it counts clicks on either view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // phoneEt and codeEt are project ClearAbleEditTextWithIcon views. A different type under
        // these ids makes castView throw IllegalStateException.
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", ClearAbleEditTextWithIcon.class);
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", ClearAbleEditTextWithIcon.class);
        view = Utils.findRequiredView(source, R.id.nextStepTv, "field 'nextStepTv' and method 'onViewClicked'");
        target.nextStepTv = Utils.castView(view, R.id.nextStepTv, "field 'nextStepTv'", TextView.class);
        nextStepTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both listeners call one handler, so onViewClicked tells them apart by the view
                // p0.
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SetMmActivity target = this.target;
        // this.target is cleared before the fields, so any later call hits the guard above.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBreak = null;
        target.phoneEt = null;
        target.codeEt = null;
        target.nextStepTv = null;

        // Detaching the listeners releases the activity that each anonymous listener holds.
        ivBreakView.setOnClickListener(null);
        ivBreakView = null;
        nextStepTvView.setOnClickListener(null);
        nextStepTvView = null;
    }
}
