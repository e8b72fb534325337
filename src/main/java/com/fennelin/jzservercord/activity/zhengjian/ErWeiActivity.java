/*
 * Shows a person's masked name and ID number with a QR code image, and keeps that code up to date.
 * The image comes either straight from intent extras or from a two-step request chain. In that
 * chain, sqQRcode encrypts an apply payload and posts it, and passes two fields of the decrypted
 * reply to fuma. fuma posts a second request and renders the decrypted reply into both the small
 * and the enlarged ImageView. A WebSocket client sends the user_id JSON when it opens and then
 * every three seconds, reconnecting when closed, and a pushed "1" reruns sqQRcode.
 */
package com.fennelin.jzservercord.activity.zhengjian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.anicert.verification.lib_identify.identification.CtidAuthService;
import cn.anicert.verification.lib_identify.identification.IctidAuthService;
import cn.anicert.verification.lib_identify.third.Result;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.base.MyApplication;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class ErWeiActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.sf_hao)
    TextView sfHao;
    @BindView(R.id.erwei)
    ImageView erwei;
    @BindView(R.id.include_title)
    LinearLayout include_title;
    @BindView(R.id.ScrolView)
    ScrollView ScrolView;
    @BindView(R.id.bigEwm)
    ImageView bigEwm;
    @BindView(R.id.bigEwmLl)
    LinearLayout bigEwmLl;
    @BindView(R.id.shuaxin)
    LinearLayout shuaxin;
    @BindView(R.id.tuichu)
    ImageView tuichu;
    /**
     * Built in initView and used by both request steps and by the direct-render branch to produce
     * payload data and QR bitmaps.
     */
    CtidAuthService authService;
    /**
     * Replaced by initSocketClient and set to null by closeConnect; the heartbeat rebuilds it when
     * it finds null.
     */
    JWebSocketClient client;
    /**
     * Holds only user_id once initView runs; sent on open and on every heartbeat.
     */
    JSONObject jsonObject = new JSONObject();
    Intent intent=null;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_er_wei;
    }
    /**
     * Side length in pixels of the enlarged code, set once in initView.
     */
    int pingWidth=0;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initView(Bundle savedInstanceState) {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        pingWidth = wm.getDefaultDisplay().getWidth();
        // The int cast truncates, so a 1080-pixel-wide display gives 1080 / 1.1 = 981.8, stored as
        // 981.
        pingWidth= (int) (pingWidth/1.1);
        tvTitle.setText("电子市民码");
        intent=getIntent();
        authService=new CtidAuthService(mContext);
        name.setText(intent.getStringExtra("name"));
        String sfHaoValue=intent.getStringExtra("sfHao");
        // Keeps the first three and last four characters with ten asterisks between, so
        // "123456789012345678" becomes "123**********5678". The extra must be non-null and at
        // least four characters long for the substrings.
        sfHao.setText(sfHaoValue.substring(0,3)+"**********"+sfHaoValue.substring(sfHaoValue.length()-4,sfHaoValue.length()));
        // "1" fetches a fresh code over the network. Any other value renders the "bitmap" extra
        // directly, with "kuan" parsed as an int, where non-numeric text throws
        // NumberFormatException.
        if (intent.getStringExtra("is_renlian").equals("1")){
            sqQRcode();
        }else {
            Result<Bitmap> bitmap=authService.createQRCodeImage(intent.getStringExtra("bitmap"),250f,Integer.valueOf(intent.getStringExtra("kuan")));
            Log.e("zxp----Result<Bitmap>",bitmap.code+"-----"+bitmap.msg);
            // The same bitmap goes to both views so the enlarged overlay always matches the small
            // code.
            Glide.with(mContext).load(bitmap.value).into(erwei);
            Glide.with(mContext).load(bitmap.value).into(bigEwm);
        }
        try {
            // Falls back to an empty id when the preference is absent.
            jsonObject.put("user_id",infoSp.getString("id",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must run after user_id is put, because onOpen sends jsonObject immediately.
        initSocketClient();
    }

    @Override
    public void initData() {
    }

    /**
     * First step of the chain. Its result reaches the screen only through fuma, which it calls
     * after a successful decrypt.
     */
    private void sqQRcode() {
        IctidAuthService.ApplyData applyData=new IctidAuthService.ApplyData(0,"00001006","0022");
        // The value of this result becomes base64_Pic_Txn_Inf in the encrypted payload.
        Result<String> d=authService.getApplyData(applyData);
        JSONObject json_miwen = new JSONObject();
        // Two clocks go in the payload: this pattern yields 14 digits, and the next adds
        // milliseconds for 17.
        String timeStamp=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String nowtime=new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        try {
            json_miwen.put("SYSTEM_TIME",timeStamp);
            json_miwen.put("BAS_InsID","00000007");
            json_miwen.put("Cst_ID","ywzd1");
            json_miwen.put("Apl_Exmp_ID","0022");
            json_miwen.put("ExtStmCtfn_Udt_MpltTm",nowtime);
            json_miwen.put("base64_Pic_Txn_Inf",d.value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON is encrypted by esafe and sent as ccbParam, beside esafe's identifiers
        // and version.
        String ccbParam= MyApplication.esafe.syyEncrypt(json_miwen.toString());
        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id",infoSp.getString("id",""));
        params.addFormDataPart("SYS_CODE", MyApplication.esafe.getSYS_CODE());
        params.addFormDataPart("APP_NAME", MyApplication.esafe.getAPP_NAME());
        params.addFormDataPart("MP_CODE", MyApplication.esafe.getMP_CODE());
        params.addFormDataPart("SEC_VERSION", MyApplication.esafe.getVersion());
        // Both steps post to the same endpoint; only TXCODE tells them apart, with
        // CtidQRCodeGnrtApl here and CtidQRCodeGnrt in fuma.
        params.addFormDataPart("TXCODE", "CtidQRCodeGnrtApl");
        params.addFormDataPart("ccbParam", ccbParam);
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.10:8081/api/codecert/downCertApply", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                // This dialog stays up through fuma, whose onStart is empty; fuma's onFinish
                // dismisses it.
                customDialog.show();
            }
            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("赋码申请数据", jo.toString());
                    String msg = jo.optString("msg");
                    // A 601 clears the static Urls.Key and Urls.Iv, which later sign values are
                    // computed from.
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";
                        customDialog.dismiss();
                    } else if (jo.optInt("code") == 0) {
                        String information = jo.optString("data");
                        Log.e("zxp---->赋码申请数据：", information);
                        // The outer data is decrypted by MyAESUril, and the inner Ret_Enc_Inf is
                        // decrypted again by esafe.
                        JSONObject jsonObject = MyAESUril.getJson(information);
                        // Only a return code of "000000" moves on to fuma; other codes just close
                        // the dialog.
                        if (jsonObject.getString("Res_Rtn_Code").equals("000000")) {
                            String res = jsonObject.getString("Ret_Enc_Inf");
                            String esr_1 = MyApplication.esafe.syyDecrypt(res);
                            if (esr_1.length() > 0) {
                                JSONObject jo1 = new JSONObject(esr_1);
                                // The trace number and Ctfn_Ahn_Stm_ID from this reply are the
                                // inputs fuma needs.
                                String liushui = jo1.getString("Apl_Aply_TrcNo");
                                String num = jo1.getString("Ctfn_Ahn_Stm_ID");
                                fuma(liushui, num);
                            }
                        } else {
                            customDialog.dismiss();
                        }
                    } else {
                        customDialog.dismiss();
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                    customDialog.dismiss();
                }
            }
            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg);
                customDialog.dismiss();
            }
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Second step: turns the apply reply into the final QR image.
     */
    private void fuma(String liushui, String num) {
        SharedPreferences sharedPreferences=getSharedPreferences("WANGZHENG",Activity.MODE_PRIVATE);
        // The stored value defaults to "0" when nothing is saved under "wangzheng".
        String ctid=sharedPreferences.getString("wangzheng","0");
        IctidAuthService.ReqCodeData applyData=new IctidAuthService.ReqCodeData(ctid,"00001006","0022");
        Result<String> d=authService.getReqQRCodeData(num,applyData);
        // A nonzero code aborts before any request is sent, closing the dialog sqQRcode opened.
        if (d.code != 0) {
            ToastUtils.showLong("参数配置错误");
            customDialog.dismiss();
            return;
        }
        JSONObject json_miwen = new JSONObject();
        String timeStamp=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String nowtime=new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        try {
            json_miwen.put("SYSTEM_TIME",timeStamp);
            json_miwen.put("BAS_InsID","00000007");
            json_miwen.put("Cst_ID","ywzd1");
            json_miwen.put("Apl_Exmp_ID","0022");
            json_miwen.put("ExtStmCtfn_Udt_MpltTm",nowtime);
            // Echoes the trace number from the first reply so the server can link the two
            // requests.
            json_miwen.put("Apl_Aply_TrcNo",liushui);
            json_miwen.put("Rmrk_2_Rcrd_Cntnt",d.value);
            json_miwen.put("Ctf_Mnplt_Mode_ID","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ccbParam= MyApplication.esafe.syyEncrypt(json_miwen.toString());
        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id",infoSp.getString("id",""));
        params.addFormDataPart("SYS_CODE", MyApplication.esafe.getSYS_CODE());
        params.addFormDataPart("APP_NAME", MyApplication.esafe.getAPP_NAME());
        params.addFormDataPart("MP_CODE", MyApplication.esafe.getMP_CODE());
        params.addFormDataPart("SEC_VERSION", MyApplication.esafe.getVersion());
        params.addFormDataPart("TXCODE", "CtidQRCodeGnrt");
        params.addFormDataPart("ccbParam", ccbParam);
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.10:8081/api/codecert/downCertApply", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }
            @SuppressLint("NewApi")
            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("二维码赋码数据", jo.toString());
                    String msg = jo.optString("msg");
                    // Unlike sqQRcode, this branch leaves dismissal to onFinish.
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";
                    } else if (jo.optInt("code") == 0) {
                        String information = jo.optString("data");
                        Log.e("zxp---->二维码赋码数据：", information);
                        JSONObject jsonObject = MyAESUril.getJson(information);
                        if (jsonObject.getString("Res_Rtn_Code").equals("000000")) {
                            String res = jsonObject.getString("Ret_Enc_Inf");
                            String esr_1 = MyApplication.esafe.syyDecrypt(res);
                            if (esr_1.length() > 0) {
                                JSONObject jo1 = new JSONObject(esr_1);
                                String ma=jo1.getString("base64_Ecrp_Txn_Inf");
                                // Parsed with Integer.valueOf as the third argument to
                                // createQRCodeImage, as in the direct-render branch of initView.
                                String kuan=jo1.getString("Ctfn_Ahn_Stm_ID");
                                Result<Bitmap> bitmap=authService.createQRCodeImage(ma,250f,Integer.valueOf(kuan));
                                Log.e("zxp----Result<Bitmap>",bitmap.code+"-----"+bitmap.msg);
                                // Writes both views so that a refresh also updates an enlarged
                                // code already on screen.
                                Glide.with(mContext).load(bitmap.value).into(erwei);
                                Glide.with(mContext).load(bitmap.value).into(bigEwm);
                                customDialog.dismiss();
                            }
                        }
                    } else {
                        customDialog.dismiss();
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                }
            }
            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg);
            }
            @Override
            public void onFinish() {
                // Closes the dialog that has been up since sqQRcode's request started; onFailure
                // here does not dismiss it itself.
                customDialog.dismiss();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick({R.id.iv_back, R.id.shuaxin,R.id.erwei, R.id.bigEwmLl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.shuaxin:
                // Refresh reruns the whole two-step chain regardless of is_renlian.
                sqQRcode();
                break;
            case R.id.erwei:
                showBigEwm();
                break;
            case R.id.bigEwmLl:
                // Last case, so no break is needed.
                showBigEwmT();
        }
    }

    /**
     * Sizes the overlay image as a pingWidth square, then hides the title and scroll content so
     * only the overlay shows.
     */
    public void showBigEwm(){
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) bigEwm.getLayoutParams();
        para.height = pingWidth;
        para.width = pingWidth;
        bigEwm.setLayoutParams(para);
        include_title.setVisibility(View.GONE);
        ScrolView.setVisibility(View.GONE);
        bigEwmLl.setVisibility(View.VISIBLE);
    }
    /**
     * Undoes showBigEwm; the overlay keeps its size for the next time.
     */
    public void showBigEwmT(){
        include_title.setVisibility(View.VISIBLE);
        ScrolView.setVisibility(View.VISIBLE);
        bigEwmLl.setVisibility(View.GONE);
    }

    /**
     * Created while the activity is constructed, so heartbeat runs are posted to that thread's
     * looper.
     */
    private Handler mHandler = new Handler();
    /**
     * 3 * 1000 ms gives one heartbeat every three seconds.
     */
    private static final long HEART_BEAT_RATE = 3 * 1000;
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (client != null) {
                // A closed client is reconnected on a background thread; this run carries on and
                // reposts itself at the end.
                if (client.isClosed()) {
                    reconnectWs();
                }
            } else {
                //如果client已为空，重新初始化连接
                initSocketClient();
            }
            Log.e("zxp---->","lllll");
            //每隔一定的时间，对长连接进行一次心跳检测
            if (client.isOpen()) {
                client.send(jsonObject.toString());
            }
            // Reposting itself keeps the loop going until onDestroy removes it.
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };
    @Override
    protected void onDestroy() {
        // The heartbeat is removed before closing; otherwise a pending run could find client null
        // and open a new socket after the activity is gone.
        mHandler.removeCallbacks(heartBeatRunnable);
        closeConnect();
        super.onDestroy();
    }
    private void initSocketClient() {
        // Each call makes a new client for this fixed URI and starts connecting at once.
        URI uri = URI.create("ws://203.0.113.20:8085");
        client = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                Log.e("JWebSocketClientService", "websocket推送的消息：" + message);
                // Only the exact message "1" triggers a refresh. The socket delivers messages off
                // the main thread, so sqQRcode, which touches the dialog and views, is posted to
                // the UI thread.
                if (message.equals("1"))
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sqQRcode();
                        }
                    });
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                // Identifies this user to the server as soon as the handshake completes, before
                // the first heartbeat.
                client.send(jsonObject.toString());
                Log.e("JWebSocketClientService", "websocket连接成功");
                // Removing before posting means repeated opens after reconnects keep a single
                // heartbeat loop instead of stacking several.
                mHandler.removeCallbacks(heartBeatRunnable);
                mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);//开启心跳检测

            }
        };
        connect();
    }
    private void connect() {
        // The thread holds the client that existed at call time, so a later swap or nulling of the
        // field does not affect it.
        final JWebSocketClient client = this.client;
        new Thread() {
            @Override
            public void run() {
                try {
                    //connectBlocking多出一个等待操作，会先连接再发送，否则未连接发送会报错
                    client.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    private void reconnectWs() {
        // Stops the heartbeat while reconnecting; the next onOpen restarts it.
        mHandler.removeCallbacks(heartBeatRunnable);
        final JWebSocketClient client = this.client;
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.e("zxp---->","重连");
                    //reconnectBlocking会等待重连完成
                    client.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    //断开连接
    private void closeConnect() {
        // Nulls client in finally, so the field is cleared even if close throws.
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client = null;
        }
    }
}
