/*
 * Base dialog that caches its window's layout params at construction and reapplies them in
 * onStart. Changes that subclasses or callers make to mLayoutParams take effect only once the
 * dialog is shown.
 */
package com.fennelin.jzservercord.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类：无标题、透明背景、全宽；子类改 mLayoutParams（如 gravity），显示时生效
 */
public class YDialog extends Dialog {

    protected Context mContext;
    protected WindowManager.LayoutParams mLayoutParams;

    public YDialog(Activity context) {
        super(context);
        init(context);
    }

    public YDialog(Activity context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Alpha and gravity are written to the cached params; they reach the window only when onStart
     * applies them.
     */
    public YDialog(Activity context, float alpha, int gravity) {
        super(context);
        init(context);
        mLayoutParams.alpha = alpha;
        mLayoutParams.gravity = gravity;
    }

    private void init(Activity context) {
        mContext = context;
        // Window features must be requested before content is set, which is why init runs inside
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The params object obtained here is kept and written back in onStart, so later edits to
        // it are not lost.
        mLayoutParams = window.getAttributes();
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setAttributes(mLayoutParams);
    }
}
