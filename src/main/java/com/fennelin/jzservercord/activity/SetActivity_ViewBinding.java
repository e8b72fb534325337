/*
 * Attaches SetActivity to its layout. Fifteen fields are looked up by id and cast, and eleven of
 * those views forward clicks to the activity's single onViewClicked. The constructor pairs each
 * clickable view's activity field with a private copy here. Unbind nulls the activity fields first
 * and then uses the private copies to remove the eleven listeners. Construct the binding once the
 * content view is set, and call unbind no more than once.
 */
package com.fennelin.jzservercord.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennelin.jzservercord.R;

public class SetActivity_ViewBinding implements Unbinder {
    private SetActivity target;

    /**
     * Private handles for the eleven clickable views. Unbind needs them after the activity's own
     * fields are cleared.
     */
    private View ivBackView;
    private View touxiangView;
    private View nameTvView;
    private View nichengView;
    private View genggaiView;
    private View gneggaiMimaView;
    private View wangjiMimaView;
    private View logoutTvView;
    private View qingchu_huancunView;
    private View wxSwitchView;
    private View zfbSwitchView;

    @UiThread
    public SetActivity_ViewBinding(SetActivity target) {
        // Resolves ids in the window's decor view, so binding before setContentView fails on the
        // first lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetActivity_ViewBinding(final SetActivity target, View source) {
        this.target = target;

        View view;
        // The library puts this description string in the exception if iv_back is missing or is
        // not an ImageView, which is why it names both the field and the method.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener keeps one enabled flag for all instances and re-enables it
        // with a post to the main thread. With eleven listeners on this screen, a quick tap on a
        // second view right after the first is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view calls the same handler with the clicked view p0. Adding a
                // new clickable view here means onViewClicked must recognise it too.
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.touxiang, "field 'touxiang' and method 'onViewClicked'");
        // touxiang, nicheng, genggai, gneggaiMima, wangjiMima and qingchu_huancun are layouts, so
        // a tap anywhere inside one fires the listener unless a clickable child takes it.
        target.touxiang = Utils.castView(view, R.id.touxiang, "field 'touxiang'", LinearLayout.class);
        touxiangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nameTv, "field 'nameTv' and method 'onViewClicked'");
        target.nameTv = Utils.castView(view, R.id.nameTv, "field 'nameTv'", TextView.class);
        nameTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nicheng, "field 'nicheng' and method 'onViewClicked'");
        target.nicheng = Utils.castView(view, R.id.nicheng, "field 'nicheng'", RelativeLayout.class);
        nichengView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.genggai, "field 'genggai' and method 'onViewClicked'");
        target.genggai = Utils.castView(view, R.id.genggai, "field 'genggai'", RelativeLayout.class);
        genggaiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // accountTv and num_tv get fields but no listener, so they are not kept for unbind.
        target.accountTv = Utils.findRequiredViewAsType(source, R.id.accountTv, "field 'accountTv'", TextView.class);
        // The resource id gneggai_mima and the field gneggaiMima differ in form. The description
        // uses the field name, so an error message mentions the field rather than the id.
        view = Utils.findRequiredView(source, R.id.gneggai_mima, "field 'gneggaiMima' and method 'onViewClicked'");
        target.gneggaiMima = Utils.castView(view, R.id.gneggai_mima, "field 'gneggaiMima'", RelativeLayout.class);
        gneggaiMimaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wangji_mima, "field 'wangjiMima' and method 'onViewClicked'");
        target.wangjiMima = Utils.castView(view, R.id.wangji_mima, "field 'wangjiMima'", RelativeLayout.class);
        wangjiMimaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.logoutTv, "field 'logoutTv' and method 'onViewClicked'");
        target.logoutTv = Utils.castView(view, R.id.logoutTv, "field 'logoutTv'", TextView.class);
        logoutTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.num_tv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'num_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.qingchu_huancun, "field 'qingchu_huancun' and method 'onViewClicked'");
        target.qingchu_huancun = Utils.castView(view, R.id.qingchu_huancun, "field 'qingchu_huancun'", RelativeLayout.class);
        qingchu_huancunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The id wx_sq is bound to the field wxSwitch, so a failed lookup reports 'wxSwitch'
        // rather than the id.
        view = Utils.findRequiredView(source, R.id.wx_sq, "field 'wxSwitch' and method 'onViewClicked'");
        target.wxSwitch = Utils.castView(view, R.id.wx_sq, "field 'wxSwitch'", ImageView.class);
        wxSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.zfb_sq, "field 'zfbSwitch' and method 'onViewClicked'");
        target.zfbSwitch = Utils.castView(view, R.id.zfb_sq, "field 'zfbSwitch'", ImageView.class);
        zfbSwitchView = view;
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
        SetActivity target = this.target;
        // Throws on a second call, because the first call set this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines, any activity code that touches these fields sees null.
        target.ivBack = null;
        target.tvTitle = null;
        target.image = null;
        target.touxiang = null;
        target.nameTv = null;
        target.nicheng = null;
        target.genggai = null;
        target.accountTv = null;
        target.gneggaiMima = null;
        target.wangjiMima = null;
        target.logoutTv = null;
        target.num_tv = null;
        target.qingchu_huancun = null;
        target.wxSwitch = null;
        target.zfbSwitch = null;

        // The anonymous listeners hold the activity through the captured final constructor
        // parameter, so they must be detached before the views stop referencing it.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        touxiangView.setOnClickListener(null);
        touxiangView = null;
        nameTvView.setOnClickListener(null);
        nameTvView = null;
        nichengView.setOnClickListener(null);
        nichengView = null;
        genggaiView.setOnClickListener(null);
        genggaiView = null;
        gneggaiMimaView.setOnClickListener(null);
        gneggaiMimaView = null;
        wangjiMimaView.setOnClickListener(null);
        wangjiMimaView = null;
        logoutTvView.setOnClickListener(null);
        logoutTvView = null;
        qingchu_huancunView.setOnClickListener(null);
        qingchu_huancunView = null;
        wxSwitchView.setOnClickListener(null);
        wxSwitchView = null;
        zfbSwitchView.setOnClickListener(null);
        zfbSwitchView = null;
    }
}
