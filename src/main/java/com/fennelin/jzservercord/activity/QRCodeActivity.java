/*
 * Shows the signed-in user's venue membership code as a QR image and a barcode, fetched from a
 * server for one numeric venue type. initView turns the "zhuangtai" extra into that type and its
 * labels, and initData makes the first request. getERCode posts an encrypted JSON body, decrypts
 * the reply and hands its auth_code to initERCode, which draws both images. Clicks can switch the
 * venue through DialogCode, retry with a password through MimaDialog, refresh, or open booking
 * pages. The mutable field type carries the current selection between all these paths.
 */
package com.fennelin.jzservercord.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.dialog.DialogCode;
import com.fennelin.jzservercord.dialog.GengsDuoDialog;
import com.fennelin.jzservercord.dialog.MimaDialog;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.fennelin.jzservercord.utils.QRCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each venue switch sets type first and then requests a new code, so every later request (refresh,
 * password retry) reuses that value.
 */
public class QRCodeActivity extends BaseActivity {

    @BindView(R.id.shuaxin)
    TextView shuaxin;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.renzheng)
    TextView renzheng;
    @BindView(R.id.biaoti)
    TextView biaoti;
    @BindView(R.id.biao)
    ImageView biao;
    @BindView(R.id.ming)
    TextView ming;
    @BindView(R.id.tiaoxingma)
    ImageView tiaoxingma;
    @BindView(R.id.tishi)
    TextView tishi;
    @BindView(R.id.ivBreak)
    ImageView ivBreak;
    @BindView(R.id.gengduo)
    ImageView gengduo;
    @BindView(R.id.xuanzhe)
    LinearLayout xuanzhe;
    @BindView(R.id.wuma)
    LinearLayout wuma;
    @BindView(R.id.youma)
    LinearLayout youma;
    @BindView(R.id.yuyue)
    LinearLayout yuyue;
    @BindView(R.id.yuyuejilu)
    LinearLayout yuyuejilu;
    @BindView(R.id.tishi1)
    TextView tishi1;
    @BindView(R.id.tishi2)
    TextView tishi2;
    @BindView(R.id.bigEwmLl)
    LinearLayout bigEwmLl;
    @BindView(R.id.bigEwm)
    ImageView bigEwm;


    /**
     * Venue code sent as "type": 1 citizen code (reachable only from DialogCode), 2 library, 3
     * museum, 4 science museum, 5 planning hall. It stays 2 if the extra matches none of the
     * branches below.
     */
    private int type = 2;
    Intent intent_get = null;

    /**
     * Side length in pixels for the enlarged QR image, set once in initView from the screen width.
     */
    int pingWidth = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        intent_get = getIntent();


        //获得手机屏幕的宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        pingWidth = wm.getDefaultDisplay().getWidth();
        // Cast truncates, so a 1080 px wide screen gives 1080 / 1.1 = 981.8, stored as 981.
        pingWidth = (int) (pingWidth / 1.1);

        // The extra must be present, since equals is called on the returned string. "0" and "1"
        // both select the library; "2", "3" and "4" select type 3, 4 and 5. Only the library shows
        // tishi1 and tishi2, and only the science museum shows the booking entries.
        if (intent_get.getStringExtra("zhuangtai").equals("0")) {

            type = 2;
            // The library branch loads no icon into biao or bigEwm, so the layout's own images
            // stay until the user picks the library from DialogCode.
            biaoti.setText("晋中图书馆码");
            ming.setText("晋中图书馆");
            tishi.setText("您尚未开通晋中图书馆码，请前往开通");
            tishi1.setVisibility(View.VISIBLE);
            tishi2.setVisibility(View.VISIBLE);
            yuyue.setVisibility(View.GONE);
            yuyuejilu.setVisibility(View.GONE);

        } else if (intent_get.getStringExtra("zhuangtai").equals("1")) {

            type = 2;
            biaoti.setText("晋中图书馆码");
            ming.setText("晋中图书馆");
            tishi.setText("您尚未开通晋中图书馆码，请前往开通");
            tishi1.setVisibility(View.VISIBLE);
            tishi2.setVisibility(View.VISIBLE);
            yuyue.setVisibility(View.GONE);
            yuyuejilu.setVisibility(View.GONE);

        } else if (intent_get.getStringExtra("zhuangtai").equals("2")) {

            type = 3;
            biaoti.setText("晋中博物馆码");
            ming.setText("晋中博物馆");
            Glide.with(mContext).load(R.mipmap.bowu).into(biao);
            Glide.with(mContext).load(R.mipmap.bowu).into(bigEwm);
            tishi.setText("您尚未开通晋中博物馆码，请前往开通");
            //图书馆
            tishi1.setVisibility(View.GONE);
            tishi2.setVisibility(View.GONE);
            yuyue.setVisibility(View.GONE);
            yuyuejilu.setVisibility(View.GONE);

        } else if (intent_get.getStringExtra("zhuangtai").equals("3")) {

            type = 4;
            biaoti.setText("晋中科技馆码");
            ming.setText("晋中科技馆");
            Glide.with(mContext).load(R.mipmap.keji).into(biao);
            Glide.with(mContext).load(R.mipmap.keji).into(bigEwm);
            tishi.setText("您尚未开通晋中科技馆码，请前往开通");
            //图书馆
            tishi1.setVisibility(View.GONE);
            tishi2.setVisibility(View.GONE);
            // Booking and booking-record entries are shown for the science museum only; every
            // other branch hides them.
            yuyue.setVisibility(View.VISIBLE);
            yuyuejilu.setVisibility(View.VISIBLE);
        } else if (intent_get.getStringExtra("zhuangtai").equals("4")) {

            type = 5;
            biaoti.setText("晋中规划馆码");
            ming.setText("晋中规划馆");
            Glide.with(mContext).load(R.mipmap.guihua).into(biao);
            Glide.with(mContext).load(R.mipmap.guihua).into(bigEwm);
            tishi.setText("您尚未开通晋中规划馆码，请前往开通");
            //图书馆
            tishi1.setVisibility(View.GONE);
            tishi2.setVisibility(View.GONE);
            yuyue.setVisibility(View.GONE);
            yuyuejilu.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // First request for the type chosen in initView, with no password, so the server gets an
        // empty tag.
        getERCode(type, "");
    }

    /**
     * Created only by the renzheng click. The response handler dismisses it on success and writes
     * the server message into it on code 4.
     */
    MimaDialog mimaDialog;

    /**
     * Requests the code for Type; a non-empty mima marks the request with tag "1", an empty one
     * with tag "". The password field is sent in both cases. The reply drives which of the wuma
     * and youma panels is visible.
     */
    private void getERCode(int Type, String mima) {

        JSONObject object = new JSONObject();
        try {
            object.put("user_id", infoSp.getString("id", ""));
            object.put("type", Type);
            if (mima.length() > 0) {
                object.put("tag", "1");
                object.put("password", mima);
            } else {
                object.put("tag", "");
                object.put("password", mima);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        // The JSON travels encrypted in the plain part, and sign is MyMD5 of the static Urls.Key,
        // so both parts depend on that shared key state.
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        Log.e("zxp------>MD5签名 = ", MyMD5.returnSting(Urls.Key));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/users/getUserCode", params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {
                // Loading dialog from the base class; onFinish dismisses it after either success
                // or failure.
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("获取二维码", jo.toString());

                    String msg = jo.optString("msg");
                    // Code 601 clears the static Key and Iv and then requests again for the same
                    // type. The retry passes an empty password, so a password the user just
                    // entered is not resent.
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";
                        getERCode(Type, "");//重新请求二维码Ewm
                    } else if (jo.optInt("code") == 0) {
                        String information = jo.optString("data");
                        JSONObject jsonObject = MyAESUril.getJson(information);
                        Log.e("zxp---->市民码数据：", jsonObject.toString());

                        String ja = jsonObject.optString("auth_code");
                        Log.e("zxp---->市民码结果：", ja);
                        initERCode(ja);
                        if (mimaDialog != null) {
                            mimaDialog.dismiss();
                        }
                    } else if (jo.optInt("code") == 1) {
                        // Both branches show the not-opened panel, so code 1 always ends with wuma
                        // visible, youma hidden and the message toasted.
                        if (msg.equals("未开通")) {
                            wuma.setVisibility(View.VISIBLE);
                            youma.setVisibility(View.GONE);
                        } else {
                            wuma.setVisibility(View.VISIBLE);
                            youma.setVisibility(View.GONE);
                        }
                        ToastUtils.showShort(msg);
                    } else {

                        if (jo.optInt("code") == 4) {
                            // A non-empty mima only comes from the MimaDialog callback, so
                            // mimaDialog has been created whenever this branch runs. Code 4 then
                            // puts the server message into the dialog's hint.
                            if (mima.length() > 0) {
                                mimaDialog.setTishi(true, msg);
                            }
                        }
                        wuma.setVisibility(View.VISIBLE);
                        youma.setVisibility(View.GONE);
                        ToastUtils.showShort(msg);
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON, or data that cannot be decoded, is reported
                    // as a toast and leaves the panels as they were.
                    ToastUtils.showShort(e.getMessage());
                    customDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Network or HTTP failure only shows a toast; the previously shown code and panels
                // are kept.
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });

    }

    /**
     * Switches to the has-code panel and renders content. The barcode is 3000 by 700 pixels; the
     * QR image goes into both the small view and the enlarged view.
     */
    private void initERCode(String content) {
        wuma.setVisibility(View.GONE);
        youma.setVisibility(View.VISIBLE);
        // Content of up to 80 characters is encoded whole. Longer content keeps the first 40 and
        // the last 39 characters: for a 100-character string that is substring(0, 40) plus
        // substring(61, 100), 79 characters in total.
        if (content.length() <= 80) {
            Bitmap bitmap_t = QRCode.createBarcode(content, 3000, 700, false);
            Glide.with(mContext).load(bitmap_t).into(tiaoxingma);
        } else {
            // 过长时只取首尾拼接生成条形码
            String qian = content.substring(0, 40);
            String hou = content.substring(content.length() - 39, content.length());
            String con = qian + hou;
            Bitmap bitmap_t = QRCode.createBarcode(con, 3000, 700, false);
            Glide.with(mContext).load(bitmap_t).into(tiaoxingma);
        }
        // An empty content still gets a barcode attempt above but no QR image here, so the QR
        // views keep whatever they showed before.
        if (!content.equals("") && content != null) {
            Bitmap bitmap_e = QRCode.createQRCode(content);
            Glide.with(mContext).load(bitmap_e).into(qrCode);
            //大二维码
            Glide.with(mContext).load(bitmap_e).into(bigEwm);
        }
    }

    /**
     * Single handler for every bound click. The youma and bigEwmLl cases only log; showBigEwm and
     * hideBigEwm are not called from here.
     */
    @OnClick({R.id.bigEwmLl, R.id.gengduo, R.id.shuaxin, R.id.renzheng, R.id.xuanzhe, R.id.ivBreak, R.id.youma
            , R.id.yuyue, R.id.yuyuejilu})
    public void onViewClicked(View view) {

        Log.e("tzd====", "点击事件");
        switch (view.getId()) {
            case R.id.ivBreak:
                finish();
                break;
            case R.id.renzheng:

                // Title follows the current type. Type 1 appears only after the user picks the
                // citizen code in DialogCode.
                String title = "";
                if (type == 1) {
                    title = "晋中市民码密码";
                } else if (type == 2) {
                    title = "晋中图书馆读者证密码";
                } else if (type == 4) {
                    title = "晋中科技馆密码";
                } else if (type == 3) {
                    title = "晋中博物馆密码";
                } else if (type == 5) {
                    title = "晋中规划馆密码";
                }

                // The callback requests the code for the type current at click time, with the
                // entered password, whatever the confirm flag is. Success or code 4 is then
                // reflected back into this same dialog.
                mimaDialog = new MimaDialog(mContext, R.style.dialog,
                        new MimaDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm, String mima) {
                                getERCode(type, mima);
                            }
                        });
                mimaDialog.setTitle(title);
                mimaDialog.show();
                break;

            case R.id.shuaxin:
                // Refresh always sends an empty password, so a code that needs one takes the
                // not-opened path again.
                getERCode(type, "");
                break;
            case R.id.xuanzhe:
                // DialogCode receives the current type. Each override sets type before calling
                // getERCode, so the request uses the new venue. The labels change right away while
                // the reply arrives later through the callbacks.
                new DialogCode(this,type){
                    @Override
                    public void xzShiMin() {

                        type = 1;
                        getERCode(type, "");
                        biaoti.setText("晋中市民码");
                        ming.setText("晋中市民码");
                        Glide.with(mContext).load(R.mipmap.shimin).into(biao);
                        Glide.with(mContext).load(R.mipmap.shimin).into(bigEwm);
                        tishi.setText("您尚未开通晋中市民码，请前往开通");
                        tishi1.setVisibility(View.GONE);
                        tishi2.setVisibility(View.GONE);
                        yuyue.setVisibility(View.GONE);
                        yuyuejilu.setVisibility(View.GONE);
                    }

                    @Override
                    public void xzBoWu() {
                        type = 3;

                        getERCode(type, "");
                        biaoti.setText("晋中博物馆码");
                        ming.setText("晋中博物馆");
                        Glide.with(mContext).load(R.mipmap.bowu).into(biao);
                        Glide.with(mContext).load(R.mipmap.bowu).into(bigEwm);
                        tishi.setText("您尚未开通晋中博物馆码，请前往开通");
                        //图书馆
                        tishi1.setVisibility(View.GONE);
                        tishi2.setVisibility(View.GONE);
                        yuyue.setVisibility(View.GONE);
                        yuyuejilu.setVisibility(View.GONE);
                    }

                    @Override
                    public void xzKeJi() {
                        type = 4;

                        getERCode(type, "");
                        biaoti.setText("晋中科技馆码");
                        ming.setText("晋中科技馆");
                        Glide.with(mContext).load(R.mipmap.keji).into(biao);
                        Glide.with(mContext).load(R.mipmap.keji).into(bigEwm);
                        tishi.setText("您尚未开通晋中科技馆码，请前往开通");
                        //图书馆
                        tishi1.setVisibility(View.GONE);
                        tishi2.setVisibility(View.GONE);
                        yuyue.setVisibility(View.VISIBLE);
                        yuyuejilu.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void xzTuShu() {
                        type = 2;

                        getERCode(type, "");
                        biaoti.setText("晋中图书馆码");
                        ming.setText("晋中图书馆");
                        // Only this path loads the library icon; initView leaves the layout's
                        // image for the library.
                        Glide.with(mContext).load(R.mipmap.rushu).into(biao);
                        Glide.with(mContext).load(R.mipmap.rushu).into(bigEwm);
                        tishi.setText("您尚未开通晋中图书馆码，请前往开通");
                        tishi1.setVisibility(View.VISIBLE);
                        tishi2.setVisibility(View.VISIBLE);
                        yuyue.setVisibility(View.GONE);
                        yuyuejilu.setVisibility(View.GONE);
                    }

                    @Override
                    public void xzGuiHua() {
                        type = 5;
                        getERCode(type, "");
                        biaoti.setText("晋中规划馆码");
                        ming.setText("晋中规划馆");
                        Glide.with(mContext).load(R.mipmap.guihua).into(biao);
                        Glide.with(mContext).load(R.mipmap.guihua).into(bigEwm);
                        tishi.setText("您尚未开通晋中规划馆码，请前往开通");
                        //图书馆
                        tishi1.setVisibility(View.GONE);
                        tishi2.setVisibility(View.GONE);
                        yuyue.setVisibility(View.GONE);
                        yuyuejilu.setVisibility(View.GONE);
                    }
                }.show();
                break;
            case R.id.gengduo:
                GengsDuoDialog gengsDuoDialog = new GengsDuoDialog(this);
                gengsDuoDialog.show();
                break;
            case R.id.youma:
                Log.e("tzd======", "放大");
                break;
            case R.id.bigEwmLl:
                Log.e("tzd======", "缩小");
                break;
            case R.id.yuyue:
                // Opens the science museum booking page in WebAgentActivity with the stored user
                // id appended and an empty title; an id missing from infoSp appends an empty
                // string.
                Intent intent = new Intent(mContext, WebAgentActivity.class);
                intent.putExtra("url", "http://203.0.113.10:8081/api/third_party/kjgyy?user_id=" + infoSp.getString("id", ""));
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            case R.id.yuyuejilu:
                Intent intent2 = new Intent(mContext, WebAgentActivity.class);
                // Same as the booking case but opens the booking-record page.
                intent2.putExtra("url", "http://203.0.113.10:8081/api/third_party/kjgyyjl?user_id=" + infoSp.getString("id", ""));
                intent2.putExtra("title", "");
                startActivity(intent2);
                break;


        }
    }

    /**
     * Makes the enlarged QR a square of pingWidth pixels, for example 654 by 654 on a 720 px
     * screen, then shows its container. The cast requires bigEwm to sit inside a LinearLayout.
     */
    public void showBigEwm() {
        LinearLayout.LayoutParams para;
        para = (LinearLayout.LayoutParams) bigEwm.getLayoutParams();
        para.height = pingWidth;
        para.width = pingWidth;
        bigEwm.setLayoutParams(para);
        bigEwmLl.setVisibility(View.VISIBLE);
    }

    public void hideBigEwm() {
        // Only hides the container; the image and its size stay set for the next showBigEwm.
        bigEwmLl.setVisibility(View.GONE);
    }
}
