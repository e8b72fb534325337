package com.fennelin.jzservercord.base;

import android.view.View;

public interface IBaseView {

    /**
     * 绑定视图
     *
     * @param view view
     */
    void bindUI(View view);

}
