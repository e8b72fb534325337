/*
 * Base screen that fixes the creation order for its subclasses. It opens the "user_info"
 * preferences, builds the loading dialog, inflates getLayoutId, binds the annotated views, and
 * then calls initView and initData. It also offers a press-twice-to-exit helper.
 */
package com.fennelin.jzservercord.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;

public abstract class BaseActivity extends FragmentActivity {

    protected Activity mContext;
    //用户信息
    protected SharedPreferences infoSp;
    //加载框
    protected Dialog customDialog;

    /**
     * Starting at 0 means the first press always shows the toast instead of finishing.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // BaseFragment opens the same file name, so activities and fragments share one store.
        infoSp = getSharedPreferences("user_info", MODE_PRIVATE);
        customDialog = createLoadingDialog(this);
        setContentView(getLayoutId());
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; initView runs afterwards, so bound fields are ready there.
        ButterKnife.bind(this);
        initView(savedInstanceState);
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    //加载框：透明背景上的一个转圈
    static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close it, but the back key still can, because setCancelable is
        // left at its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    //两秒内再按一次返回键退出
    public void exit(Activity activity) {
        // Example: presses at t and t+1500 ms finish the activity, while a press at t+2500 ms
        // shows the toast again and restarts the two-second window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtils.showShort("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            activity.finish();
        }
    }
}
