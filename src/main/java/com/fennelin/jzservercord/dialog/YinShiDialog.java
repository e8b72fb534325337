/*
 * Shows a consent dialog whose body text holds tappable 《用户协议》 and 《隐私政策》 spans, each opening
 * WebAgentActivity with its own article URL. Callers pick a constructor and may chain
 * setPositiveButton and setNegativeButton. Those calls must come before the dialog is first
 * created, because onCreate reads the button names only once. Taps on the two buttons reach the
 * OnCloseListener through onClick, with a boolean telling which button was pressed.
 */
package com.fennelin.jzservercord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YinShiDialog extends Dialog implements View.OnClickListener {

    /**
     * The context passed to the constructor; the span click handlers use it to build their
     * WebAgentActivity intents.
     */
    private Context mContext;
    /**
     * Stays null with the content-only and protected constructors, so onClick checks it before
     * every call.
     */
    private OnCloseListener listener;
    private String title;
    private String positiveName;
    private String negativeName;
    /**
     * Defaults to "0"; only the five-argument constructor changes it.
     */
    private String noCancel = "0";
    private String content;
    private TextView no, yes;
    private TextView xy;

    public YinShiDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    public YinShiDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public YinShiDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public YinShiDialog(Context context, int themeResId, String noCancel, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.noCancel = noCancel;
        this.content = content;
        this.listener = listener;
    }

    /**
     * Uses Dialog's cancelable constructor, so no theme is given and listener stays null; the yes
     * button then only dismisses.
     */
    protected YinShiDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Returns this so calls can be chained; a null or empty name keeps the layout's own label,
     * because initView applies only non-empty names.
     */
    public YinShiDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public YinShiDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply views with ids no, yes and xy, since initView uses them right
        // after lookup.
        setContentView(R.layout.dialog_yinshi);
        // A touch outside the window does not close the dialog.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        no = findViewById(R.id.no);
        yes = findViewById(R.id.yes);
        xy = findViewById(R.id.xy);
        no.setOnClickListener(this);
        yes.setOnClickListener(this);
        if (!TextUtils.isEmpty(positiveName)) {
            yes.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            no.setText(negativeName);
        }
        String xystr = "服务协议和隐私政策\n" +
                "\n" +
                "请你务必审慎阅读、充分理解”用户协议”和”隐私政策“各条款，包括但不限于：为了向你提供即时通讯，内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。\n" +
                "你可阅读《用户协议》和《隐私政策》了解详细信息。如你同意，请点击”同意“开始接受我们的服务。";
        // 创建一个 SpannableStringBuilder对象
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(xystr);
        //用户协议
        String patternStrxy = "《用户协议》";
        // The pattern has no regex metacharacters, so it matches the literal title; the matcher
        // supplies each occurrence's start and end offsets.
        Pattern patternxy = Pattern.compile(patternStrxy);
        Matcher matcherxy = patternxy.matcher(xystr);
        while (matcherxy.find()) {
            matcherxy.group();
            // A new span per match; tapping it starts WebAgentActivity with the user-agreement
            // article URL and an empty title.
            ClickableSpan agreementClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(mContext, WebAgentActivity.class);
                    intent.putExtra("url", "http://203.0.113.10:8081/api/article/info?id=3");
                    intent.putExtra("title", "");
                    ActivityUtils.startActivity(intent);
                }
            };
            // Offsets come from a matcher over xystr, which has the same characters as
            // stringBuilder, so the span covers exactly 《用户协议》. EXCLUSIVE_EXCLUSIVE keeps the span
            // from growing when text is inserted at its edges.
            stringBuilder.setSpan(agreementClick, matcherxy.start(), matcherxy.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //隐私政策
        String patternStryszc = "《隐私政策》";
        Pattern patternyszc = Pattern.compile(patternStryszc);
        Matcher matcheryszc = patternyszc.matcher(xystr);
        while (matcheryszc.find()) {
            matcheryszc.group();
            // Same as the agreement span, but it opens the privacy-policy article.
            ClickableSpan privacyClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(mContext, WebAgentActivity.class);
                    intent.putExtra("url", "http://203.0.113.10:8081/api/article/info?id=1");
                    intent.putExtra("title", "");
                    ActivityUtils.startActivity(intent);
                }
            };
            stringBuilder.setSpan(privacyClick, matcheryszc.start(), matcheryszc.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        xy.setText(stringBuilder);
        // Without LinkMovementMethod the TextView would draw the spans but never pass taps to
        // their onClick.
        xy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // The no button reports true and leaves the dialog open unless the listener closes it. The
        // yes button reports false and then always dismisses, whether or not a listener is set.
        switch (v.getId()) {
            case R.id.no:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
            case R.id.yes:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Button callback; confirm is true for the no button and false for the yes button, as onClick
     * wires them.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

}
