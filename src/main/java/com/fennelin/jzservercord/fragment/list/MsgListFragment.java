/*
 * Builds the message-category list for this fragment, one row per entry of the parallel type and
 * icon arrays, each filled with that category's unread count and newest stored message for the
 * user whose id is kept in the "user_info" preferences. The base class supplies the layout through
 * getLayoutId, and onCreateView sets mContext and binds the views. initView reads mContext and the
 * bound ListView, so it only works after onCreateView has run.
 */
package com.fennelin.jzservercord.fragment.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.sqlist.DBService;
import com.fennelin.jzservercord.adapter.MessageTypeAdapter;
import com.fennelin.jzservercord.base.BaseFragment;
import com.fennelin.jzservercord.bean.MessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgListFragment extends BaseFragment {

    View view;
    Context mContext;
    MessageTypeAdapter adapter;
    Unbinder unbinder;
    @BindView(R.id.recycler)
    ListView recycler;
    @BindView(R.id.container)
    LinearLayout container;

    /**
     * MESSAGE_TYPE and MESSAGE_ICON are read with the same index, so they must stay the same
     * length. The index plus one is the category key sent to the database, so the first entry is
     * category "1".
     */
    private String[] MESSAGE_TYPE = new String[]{"系统通知"};
    private Integer[] MESSAGE_ICON = new Integer[]{R.mipmap.icon_xt};

    /**
     * Each row map carries msgType, msgIcon, msgUnreadCount, msgDesc and msgNewTime, and the list
     * is handed to MessageTypeAdapter.
     */
    List<Map<String, Object>> listData = new ArrayList<>();

    public static MsgListFragment newInstance() {
        return new MsgListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = super.onCreateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        // Binding uses the view the base class returned, which sets recycler and container before
        // initView reads them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_msg;
    }

    @Override
    protected void initView() {
        SharedPreferences infoSp = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // listData is a field that outlives a call, so it is cleared to avoid doubled rows if
        // initView runs again on this instance.
        if (listData != null && listData.size() > 0) {
            listData.clear();
        }
        for (int i = 0; i < MESSAGE_TYPE.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("msgType", MESSAGE_TYPE[i]);
            map.put("msgIcon", MESSAGE_ICON[i]);
            //获取未读
            map.put("msgUnreadCount", DBService.getInstance(mContext).getUnreadCount(String.valueOf(i + 1), infoSp.getString("id", "")));
            //获取最新的一条消息
            MessageBean bean = DBService.getInstance(mContext).findLatestMsg(String.valueOf(i + 1), infoSp.getString("id", ""));
            // With no stored message, description and time fall back to empty strings, so every
            // row still has all five keys.
            if (bean != null) {
                map.put("msgDesc", !bean.getDesc().isEmpty() ? bean.getDesc() : "");
                map.put("msgNewTime", !bean.getTime().isEmpty() ? bean.getTime() : "");
            }else {
                map.put("msgDesc", "");
                map.put("msgNewTime", "");
            }
            listData.add(map);
        }
        // A fresh adapter is built over the rebuilt list on each call, rather than an old one
        // being notified.
        adapter = new MessageTypeAdapter(mContext, listData);
        recycler.setAdapter(adapter);

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initListener() {
    }


}
