/*
 * Displays a name and a document number taken from the launching intent under the "name" and
 * "haoma" extras, under a fixed title, and the back button finishes the screen.
 */
package com.fennelin.jzservercord.activity.zhengjian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.base.BaseActivity;

public class XinXiActivity extends BaseActivity {
    Intent intent = null;
    TextView tv_title;
    TextView name;
    TextView zhengjian;
    ImageView iv_back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xin_xi;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        intent = getIntent();
        tv_title = findViewById(R.id.tv_title);
        name = findViewById(R.id.name);
        zhengjian = findViewById(R.id.zhengjian);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("CTID网证");
        name.setText(intent.getStringExtra("name"));
        // The number is read from the "haoma" extra, not from "id_card" or "sfHao" as
        // RenLianActivity uses, so callers must use this key.
        zhengjian.setText(intent.getStringExtra("haoma"));
    }

    @Override
    public void initData() {

    }
}
