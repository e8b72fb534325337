/*
 * Shows a launch image loaded from the "image_url" intent extra, with a countdown label, then
 * opens the main screen or the login screen. A Timer lowers recLen once a second on the UI thread
 * to update the label, while a Handler posts the navigation runnable after 5000 ms. Tapping the
 * label runs the same navigation at once. Both paths remove the pending runnable, stop the timer
 * and finish, so only one next screen opens.
 */
package com.fennelin.jzservercord.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.fennelin.jzservercord.MainActivity;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.LoginActivity;
import com.fennelin.jzservercord.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.iv_qidong)
    ImageView ivQidong;
    @BindView(R.id.tv_time)
    TextView tvTime;
    private Handler handler;
    private Runnable runnable;

    String url = "";
    /**
     * Seconds shown on the label. Ticks at 1 s through 5 s lower it from 5 to 0, showing 4s down
     * to 0s, which lines up with the 5000 ms navigation delay.
     */
    private int recLen = 5;
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {

            // The Timer runs on its own background thread, so changes to views must be posted back
            // with runOnUiThread.
            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    recLen--;
                    // A sixth tick takes recLen to -1, which stops the timer and hides the label;
                    // setText still runs after that, but on a view that is gone.
                    if (recLen < 0) {
                        timer.cancel();
                        tvTime.setVisibility(View.GONE);//倒计时到0隐藏字体
                    }
                    tvTime.setText(recLen + "s 点击跳过");
                }
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("image_url");
        Glide.with(mContext).load(url).into(ivQidong);
        // The first tick comes after 1000 ms, then one comes every 1000 ms.
        timer.schedule(task, 1000, 1000);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // A non-empty "id" in infoSp (a field of BaseActivity) sends the user to
                // MainActivity; a missing or empty one sends them to LoginActivity.
                if (!StringUtils.isEmpty(infoSp.getString("id", ""))) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                if (runnable!=null){
                    handler.removeCallbacks(runnable);
                }
                recLen = -1;
                timer.cancel();
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        };
        handler.postDelayed(runnable, 5000);
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.tv_time)
    public void onViewClicked() {
        if (!StringUtils.isEmpty(infoSp.getString("id", ""))) {
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }
        if (runnable!=null){
            handler.removeCallbacks(runnable);
        }
        recLen = -1;
        timer.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Back during the countdown must not open the next screen later.
        handler.removeCallbacks(runnable);
        // Stops any queued tick from touching views after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }
}
