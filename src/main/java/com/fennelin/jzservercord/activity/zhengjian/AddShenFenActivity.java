/*
 * Lets the user photograph the front and back of an identity card and shows each picture in its
 * own frame. initView uses div to size both frames from the screen width, scaling a 326 by 210 box
 * drawn for a 375-wide screen. Tapping a camera icon opens IDCardCamera with the front or back
 * type. onActivityResult matches that type against the request code to pick which frame gets the
 * image and which icon and hint to hide.
 */
package com.fennelin.jzservercord.activity.zhengjian;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.base.BaseActivity;
import com.wildma.idcardcamera.camera.IDCardCamera;

import java.math.BigDecimal;

public class AddShenFenActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sf_zm)
    LinearLayout sfZm;
    @BindView(R.id.sf_fm)
    LinearLayout sfFm;
    @BindView(R.id.loginTv)
    TextView loginTv;
    @BindView(R.id.xiangji_zm)
    ImageView xiangjiZm;
    @BindView(R.id.zm_tv)
    TextView zmTv;
    @BindView(R.id.xiangji_fm)
    ImageView xiangjiFm;
    @BindView(R.id.fm_tv)
    TextView fmTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_shen_fen;
    }

    /**
     * Screen width in pixels, set in initView and used only for the scale ratio.
     */
    int width;

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("身份证");
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）

        // The ratio is rounded to two decimals, half up. On a 1080-pixel screen, 1080/375 gives
        // 2.88, so the int casts turn 938.88 and 604.8 into a 938 by 604 frame.
        double bl = div(width, 375, 2); // 宽度比例
        int xrWidth = (int) (326 * bl); // 宽
        int xrHeight = (int) (210 * bl); // 高
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(xrWidth, xrHeight);
        //设置正反面区域的宽和高
        sfZm.setLayoutParams(layoutParams);
        // Both frames share one LayoutParams object, so they always get the same size.
        sfFm.setLayoutParams(layoutParams);

    }

    /**
     * 提供精确的除法运算方法div
     *
     * @param v1 被除数
     * @param v2 除数
     * @param scale 精确范围
     */
    public static double div(double v1, double v2, int scale) {
        // A negative scale is refused before any division; a zero v2 makes BigDecimal.divide throw
        // ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps the short decimal form, so 0.1 stays 0.1 rather than
        // becoming its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    @Override
    public void initData() {

    }


    @OnClick({R.id.iv_back, R.id.xiangji_zm, R.id.xiangji_fm, R.id.sf_zm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.xiangji_zm:
                IDCardCamera.create(this).openCamera(IDCardCamera.TYPE_IDCARD_FRONT);
                break;

            case R.id.xiangji_fm:
                IDCardCamera.create(this).openCamera(IDCardCamera.TYPE_IDCARD_BACK);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //获取图片路径，显示图片
        if (resultCode == IDCardCamera.RESULT_CODE) {
            String path = IDCardCamera.getImagePath(data);
            // Only a matching result code with a non-empty path changes anything; any other result
            // leaves the frame, icon and hint as they were.
            if (!TextUtils.isEmpty(path)) {
                if (requestCode == IDCardCamera.TYPE_IDCARD_FRONT) {
                    // Drawable.createFromPath reads the saved image file straight into the frame's
                    // background.
                    Drawable drawable = Drawable.createFromPath(path);
                    sfZm.setBackground(drawable);
                    xiangjiZm.setVisibility(View.GONE);
                    zmTv.setVisibility(View.GONE);

                } else if (requestCode == IDCardCamera.TYPE_IDCARD_BACK) {
                    Drawable drawable = Drawable.createFromPath(path);
                    sfFm.setBackground(drawable);
                    xiangjiFm.setVisibility(View.GONE);
                    fmTv.setVisibility(View.GONE);
                }
            }
        }
    }


}
