/*
 * Message centre screen with three tabs backed by a ViewPager. The first two tabs host
 * H5ListFragment instances created with "4" and "2", and the third hosts a MsgListFragment.
 * initView builds the fragment list in the same order as the title array mt and hands both to
 * MyPagerAdapter. It then links the SlidingTabLayout to the pager using the same titles.
 */
package com.fennelin.jzservercord.activity.msg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.fragment.list.H5ListFragment;
import com.fennelin.jzservercord.fragment.list.MsgListFragment;

import java.util.ArrayList;

public class MsgActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.yidu)
    TextView yidu;
    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * The titles double as keys: initView picks each fragment by exact string match on its title,
     * so a title changed here without changing those comparisons gets no page.
     */
    private String[] mt = {"消息", "公告", "通知"};
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Every branch hides yidu, so it ends up hidden whenever mt is non-empty. Fragments are
        // appended in title order, which keeps fragment i aligned with title i in the adapter.
        if (mt.length > 0) {
            for (int i = 0; i < mt.length; i++) {
                if (mt[i].equals("消息")) {
                    mFragments.add(H5ListFragment.newInstance("4"));
                    yidu.setVisibility(View.GONE);
                } else if (mt[i].equals("公告")) {
                    mFragments.add(H5ListFragment.newInstance("2"));
                    yidu.setVisibility(View.GONE);
                } else if (mt[i].equals("通知")) {
                    yidu.setVisibility(View.GONE);
                    mFragments.add(MsgListFragment.newInstance());
                }

            }
            vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments, mt));
            // The tab layout takes its titles straight from mt, so mt and mFragments must match in
            // length and order.
            tab.setViewPager(vp, mt);
        }

    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
