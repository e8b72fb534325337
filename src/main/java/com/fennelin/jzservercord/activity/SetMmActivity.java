/*
 * Shows a form with phone and code fields and a next-step button. Of the click targets, only the
 * back icon has a handler case, and it closes the screen.
 */
package com.fennelin.jzservercord.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;

public class SetMmActivity extends BaseActivity {

    @BindView(R.id.ivBreak)
    ImageView ivBreak;
    @BindView(R.id.phoneEt)
    ClearAbleEditTextWithIcon phoneEt;
    @BindView(R.id.codeEt)
    ClearAbleEditTextWithIcon codeEt;
    @BindView(R.id.nextStepTv)
    TextView nextStepTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_mm;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    /**
     * Both views are bound to this handler, but only ivBreak has a case, so tapping nextStepTv
     * does nothing.
     */
    @OnClick({R.id.ivBreak, R.id.nextStepTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBreak:
                finish();
                break;

        }
    }
}
