/*
 * Base fragment that prepares the same preferences and loading dialog as BaseActivity and inflates
 * getLayoutId without attaching it. Once the view exists, it runs initView, initData and
 * initListener in that order.
 */
package com.fennelin.jzservercord.base;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    //用户信息
    protected SharedPreferences infoSp;
    //加载框
    protected Dialog customDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() is used directly, which relies on the fragment being attached while
        // onCreateView runs.
        infoSp = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        customDialog = BaseActivity.createLoadingDialog(getActivity());
        // Passing false lets the fragment manager add the view to the container itself; attaching
        // it here as well would add it twice.
        return inflater.inflate(getLayoutId(), container, false);
    }

    //子类在onCreateView里绑定控件之后才初始化
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view is already inflated at this point, so the three init hooks can touch it.
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
