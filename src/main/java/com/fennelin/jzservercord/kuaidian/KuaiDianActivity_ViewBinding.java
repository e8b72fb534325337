/*
 * Binds KuaiDianActivity's kztext and tuichu image views by id. It routes both clicks, debounced,
 * to target.onViewClicked, keeping each view so unbind can later detach its listener. unbind
 * clears both fields and both listeners and may run only once. The one-argument constructor binds
 * against the window's decor view.
 */
package com.fennelin.jzservercord.kuaidian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennelin.jzservercord.R;

public class KuaiDianActivity_ViewBinding implements Unbinder {
    private KuaiDianActivity target;

    /**
     * Kept only so unbind can remove the listeners that point back to target.
     */
    private View kztextView;
    private View tuichuView;

    @UiThread
    public KuaiDianActivity_ViewBinding(KuaiDianActivity target) {
        // The decor view holds the content only after setContentView, so this constructor must be
        // called after it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KuaiDianActivity_ViewBinding(final KuaiDianActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.kztext, "field 'kztext' and method 'onViewClicked'");
        target.kztext = Utils.castView(view, R.id.kztext, "field 'kztext'", ImageView.class);
        kztextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tuichu, "field 'tuichu' and method 'onViewClicked'");
        target.tuichu = Utils.castView(view, R.id.tuichu, "field 'tuichu'", ImageView.class);
        tuichuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KuaiDianActivity target = this.target;
        // target is nulled before the fields are cleared, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.kztext = null;
        target.tuichu = null;

        kztextView.setOnClickListener(null);
        kztextView = null;
        tuichuView.setOnClickListener(null);
        tuichuView = null;
    }
}
