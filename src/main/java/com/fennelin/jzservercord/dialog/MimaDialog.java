/*
 * Password prompt dialog with an input field, submit and cancel, that hands a non-empty password
 * to an OnCloseListener and can show a hint line. Submit never dismisses, so the listener decides
 * whether to close; cancel only dismisses and does not notify the listener.
 */
package com.fennelin.jzservercord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;

public class MimaDialog extends Dialog implements View.OnClickListener {
    private String title;
    private Context mContext;
    private ClearAbleEditTextWithIcon mima;
    private TextView tishi;
    private OnCloseListener listener;


    /**
     * No listener is set, so submit does nothing, not even the empty-password toast.
     */
    public MimaDialog(Context context) {
        super(context);
        this.mContext=context;
    }

    public MimaDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext=context;
        this.listener=listener;
    }

    /**
     * The stored text goes into the content view, not the title view, and is read only during
     * onCreate.
     */
    public MimaDialog setTitle(String name) {
        this.title = name;
        return this;
    }

    /**
     * tishi is looked up in initView, so this must be called after the dialog has been created. A
     * true flag prefixes the text with "* ", so "x" becomes "* x"; false hides the line but keeps
     * its space.
     */
    public MimaDialog setTishi(boolean xianshi,String content){
        if(xianshi){
           tishi.setText("* "+content);
           tishi.setVisibility(View.VISIBLE);
        }else{
            tishi.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mima);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        // 显示内容文字
        TextView view = findViewById(R.id.title);
        TextView content = findViewById(R.id.content);
        TextView submitTxt = findViewById(R.id.submit);
        TextView cancelTxt = findViewById(R.id.cancel);
        tishi = findViewById(R.id.tishi);

        mima = findViewById(R.id.passwordEt);
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

        if (!TextUtils.isEmpty(title)) {
            content.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (listener != null) {
                    // An empty field shows a toast and returns early, leaving the dialog open;
                    // text made only of spaces passes this check.
                    if(mima.getText().toString().isEmpty()){
                        ToastUtils.showLong("请输入密码进行验证");
                        return;
                    }
                    listener.onClick(this, true,mima.getText().toString());
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm,String password);
    }
}
