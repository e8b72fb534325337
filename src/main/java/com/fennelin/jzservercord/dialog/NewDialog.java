/*
 * Confirm/cancel dialog that matches CommonDialog field for field but inflates R.layout.dialog_new
 * and reports taps through its own NewDialog.OnCloseListener. Constructors and chained setters
 * fill plain fields that initView reads once during onCreate, so configuration has to happen
 * before the first show. Balance-pay mode hides the body text and shows the optional code line,
 * content line and bottom-plus-unit row, each only when it is non-empty. Submit reports true and
 * cancel reports false, and closing the dialog is left to the listener.
 */
package com.fennelin.jzservercord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.fennelin.jzservercord.R;

public class NewDialog extends Dialog implements View.OnClickListener {
    private String positiveName;
    private String negativeName;
    private String content;
    private String title;
    private String tempCode;
    private String tempContent;
    private String tempBottom;
    private Context mContext;
    /**
     * False, the default, shows the body text and hides all temp views; true does the reverse.
     */
    private boolean isBalancePay=false;
    private NewDialog.OnCloseListener listener;
    /**
     * An exact match with "1" hides the cancel button and view_middle; every other value, null
     * included, shows them.
     */
    private String noCancel="0";
    private String unit="元";

    /**
     * Wraps a MimaDialog.OnCloseListener so that its callbacks receive "" as the password; this
     * constructor sets no body text.
     */
    public NewDialog(Context context, int dialog, final MimaDialog.OnCloseListener onCloseListener) {
        super(context, dialog);
        this.mContext = context;
        this.listener = new OnCloseListener() {
            @Override
            public void onClick(Dialog d, boolean confirm) {
                onCloseListener.onClick(d, confirm, "");
            }
        };
    }

    /**
     * Without a listener, taps on submit and cancel are ignored and the dialog stays open.
     */
    public NewDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext=context;
        this.content=content;
    }
    public NewDialog(Context context, int themeResId, String content, NewDialog.OnCloseListener listener) {
        super(context, themeResId);
        this.mContext=context;
        this.content=content;
        this.listener=listener;
    }
    public NewDialog(Context context, int themeResId, String noCancel, String content, NewDialog.OnCloseListener listener) {
        super(context, themeResId);
        this.mContext=context;
        this.noCancel=noCancel;
        this.content=content;
        this.listener=listener;
    }

    protected NewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }


    /**
     * Chosen over Dialog.setTitle(CharSequence) for String arguments; it only feeds titleTxt in
     * initView, and an empty value keeps the layout's text.
     */
    public NewDialog setTitle(String name) {
        this.title = name;
        return this;
    }

    public NewDialog setPositiveButton(String name) {
        this.positiveName = name;

        return this;
    }

    public NewDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    public NewDialog setTempCode(String code){
        this.tempCode=code;
        return this;
    }

    public NewDialog setTempContent(String content){
        this.tempContent=content;
        return this;
    }

    public NewDialog setTempBottom(String bottom){
        this.tempBottom=bottom;
        return this;
    }

    /**
     * Shown next to tempBottom; the default value applies when this is never called.
     */
    public NewDialog setUnit(String unit){
        this.unit=unit;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new);
        // Taps outside the dialog don't close it, but the back key still can unless the
        // cancelable=false constructor was used.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView contentTxt = findViewById(R.id.content);
        TextView titleTxt = findViewById(R.id.title);
        View view_middle = findViewById(R.id.view_middle);
        TextView submitTxt = findViewById(R.id.submit);
        TextView cancelTxt = findViewById(R.id.cancel);
        TextView tv_temp_code = findViewById(R.id.tv_temp_code);
        TextView tv_temp_content = findViewById(R.id.tv_temp_content);
        TextView tv_temp_bottom = findViewById(R.id.tv_temp_bottom);
        TextView unitTv = findViewById(R.id.unitTv);
        LinearLayout ll_temp_bottom = findViewById(R.id.ll_temp_bottom);

        // Example: in balance-pay mode with only tempBottom "12.5" set and the unit left at its
        // default, the content, code and temp content lines are hidden and the bottom row shows
        // "12.5" with the default unit.
        if(isBalancePay){
            contentTxt.setVisibility(View.GONE);

            if(!StringUtils.isEmpty(tempCode)){
                tv_temp_code.setVisibility(View.VISIBLE);
                tv_temp_code.setText(tempCode);
            }else{
                tv_temp_code.setVisibility(View.GONE);
            }

            if(!StringUtils.isEmpty(tempContent)){
                tv_temp_content.setVisibility(View.VISIBLE);
                tv_temp_content.setText(tempContent);
            }else{
                tv_temp_content.setVisibility(View.GONE);
            }

            if(!StringUtils.isEmpty(tempBottom)){
                ll_temp_bottom.setVisibility(View.VISIBLE);
                tv_temp_bottom.setText(tempBottom);
                unitTv.setText(unit);
            }else{
                ll_temp_bottom.setVisibility(View.GONE);
            }

        }else{
            contentTxt.setVisibility(View.VISIBLE);
            tv_temp_code.setVisibility(View.GONE);
            tv_temp_content.setVisibility(View.GONE);
            ll_temp_bottom.setVisibility(View.GONE);
        }

        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

        // Set in both modes; it is visible only when balance-pay mode is off.
        contentTxt.setText(content);

        // Null or empty labels leave the layout's button text in place.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);

        }
        if("1".equals(noCancel)){
            cancelTxt.setVisibility(View.GONE);
            view_middle.setVisibility(View.GONE);
        }else{
            cancelTxt.setVisibility(View.VISIBLE);
            view_middle.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // No branch dismisses, so a listener that wants the dialog closed must call dismiss on the
        // Dialog it receives.
        switch (v.getId()) {
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                break;
        }
    }

    /**
     * Has an effect only if called before onCreate runs, since initView reads the flag once.
     */
    public void setBalancePay(boolean balancePay){
        isBalancePay=balancePay;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
