/*
 * Binds a list of HomeBean.GonggaoBean items to a BulletinView. onCreateViewHolder inflates the
 * lines_two layout, and onBindViewHolder fills that layout's two text views with each item's title
 * and description.
 */
package com.fennelin.jzservercord.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.bean.HomeBean;
import com.fennelin.jzservercord.view.BulletinView;

import java.util.List;

public class HomeAdapter extends BulletinView.BulletinViewadapter<HomeBean.GonggaoBean> {

    public HomeAdapter(List<HomeBean.GonggaoBean> data) {
        super(data);
    }

    @Override
    public int getItemCount() {
        // The count is read from getData() on every call, so it follows the current size of the
        // superclass's list.
        return getData().size();
    }

    @Override //更新view
    public View onBindViewHolder(View view, int pos, HomeBean.GonggaoBean data) {
        // The passed view must contain tv_line and tv_desc, or findViewById returns null and
        // setText throws.
        TextView tv_line = view.findViewById(R.id.tv_line);
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        tv_line.setText(data.getTitle());
        tv_desc.setText(data.getDesc());
        return view;
    }

    //创建view
    @Override
    protected View onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.lines_two, parent);
    }



}
