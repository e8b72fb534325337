/*
 * Routes a tap on the identity-card row to one of three screens, based on saved flags and, in one
 * branch, a CtidAuthService lookup. When "is_wangzheng" is "0", "is_smrz" chooses between
 * AddSFActivity and RealNameActivity. Otherwise a stored id is looked up, and an unexpired result
 * opens DengDaiActivity. The jsz, xsz and sbk rows receive clicks but have no switch case, so
 * tapping them does nothing.
 */
package com.fennelin.jzservercord.activity.zhengjian;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.anicert.verification.lib_identify.identification.CtidAuthService;
import cn.anicert.verification.lib_identify.third.CtidNum;
import cn.anicert.verification.lib_identify.third.Result;

import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.shiming.RealNameActivity;
import com.fennelin.jzservercord.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddCardActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sfz)
    LinearLayout sfz;
    @BindView(R.id.jsz)
    LinearLayout jsz;
    @BindView(R.id.xsz)
    LinearLayout xsz;
    @BindView(R.id.sbk)
    LinearLayout sbk;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("添加证件");
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.iv_back, R.id.sfz, R.id.jsz, R.id.xsz, R.id.sbk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.sfz:
                // Missing keys read as "", which never equals "0", so a user with no stored flag
                // takes the CTID branch.
                if (infoSp.getString("is_wangzheng", "").equals("0")) {
                    if (infoSp.getString("is_smrz", "").equals("2")) {
                        Intent intent=new Intent(mContext, AddSFActivity.class);
                        startActivity(intent);

                    } else {
                        Intent intent=new Intent(mContext, RealNameActivity.class);
                        startActivity(intent);
                    }
                } else {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("WANGZHENG", Context.MODE_PRIVATE);
                    // The default "0" doubles as the no-id marker checked next, so an absent entry
                    // goes straight to AddSFActivity.
                    String id = sharedPreferences.getString("wangzheng", "0");
                    if (!id.equals("0")) {
                        Result<CtidNum> data = CtidAuthService.getCtidNum(id);
                        Log.e("ctcdev", data.code + " \n" + getCurTimeLong());
                        Log.e("zxp---", data.code + " " + data.msg);
                        // The && short-circuits, so data.value is read only when code is 0; e.g. a
                        // validDate of "20300101" lies after now and opens DengDaiActivity, while
                        // a past date or a non-zero code falls to AddSFActivity.
                        if (data.code == 0 && getStringToDate(data.value.validDate, "yyyyMMdd") > getCurTimeLong()) {
                            startActivity(new Intent(mContext, DengDaiActivity.class));
                        }else {
                            Intent intent=new Intent(mContext, AddSFActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent=new Intent(mContext, AddSFActivity.class);
                        startActivity(intent);
                    }

                }
                break;
        }
    }

    // 将时间字符串转化为date 再由date获取时间戳作为返回值
    public static long getStringToDate(String dateString, String pattern) {
        SimpleDateFormat dateFormat= new SimpleDateFormat(pattern);
        Date date=new Date();
        try{
            date = dateFormat.parse(dateString);//此处的意义在于将String类型的时间转换成Date类型然后再来获取它的时间戳。。
        } catch(ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();

    }

    // 获取当前系统时间戳
    public  long getCurTimeLong() {

        return System.currentTimeMillis();
    }
}
