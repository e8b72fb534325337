/*
 * Bottom-aligned menu with a file entry and a cancel entry, built on YDialog. Every constructor
 * runs initView, which inflates dialog_gengduo and wires both entries. The file entry opens
 * WebAgentActivity with a fixed url extra and an empty title and then cancels; the cancel entry
 * only closes.
 */
package com.fennelin.jzservercord.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;

public class GengsDuoDialog extends YDialog{
    private TextView mTvFile;
    private TextView mTvCancel;

    public GengsDuoDialog(Activity context) {
        super(context);
        initView(context);
    }

    public GengsDuoDialog(Activity context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public GengsDuoDialog(Activity context, float alpha, int gravity) {
        super(context, alpha, gravity);
        initView(context);
    }

    /**
     * Exposes the views so callers can relabel or rewire them; setting a new click listener
     * replaces the one from initView.
     */
    public TextView getTvFile() {
        return mTvFile;
    }

    public TextView getTvCancel() {
        return mTvCancel;
    }


    private void initView(final Activity activity) {
        final View dialog_view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gengduo, null);
        mTvFile = dialog_view.findViewById(R.id.tv_file);
        mTvCancel = dialog_view.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        mTvFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Intent uses the inherited mContext, but it is started from the passed
                // activity.
                Intent intent = new Intent(mContext, WebAgentActivity.class);
                intent.putExtra("url", "http://203.0.113.10:8081/api/article/info?id=2");
                intent.putExtra("title", "");
                activity.startActivity(intent);
                cancel();
            }
        });
        setContentView(dialog_view);
        mLayoutParams.gravity = Gravity.BOTTOM;// 显示在底部
    }

}
