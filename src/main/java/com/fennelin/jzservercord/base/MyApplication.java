/*
 * Process-wide setup that runs once per app start. When the base context is attached, it installs
 * two helper libraries. onCreate then stores the singleton, creates the eSafeLib object, starts
 * location updates that write the static longitude and latitude, configures the HTTP client, push
 * service and WeChat API, and launches the risk SDK init on a background thread. Other code reads
 * the static fields, which hold their defaults until onCreate and the first successful fix replace
 * them.
 */
package com.fennelin.jzservercord.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bangcle.everisk.core.RiskStubAPI;
import com.ccb.crypto.tp.tool.eSafeLib;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendyron.liveness.motion.util.LogUtil;
import com.tendyron.liveness.motion.util.ThreadUtil;

public class MyApplication extends Application {

    /**
     * Assigned at the start of onCreate, so it is null before the application has been created.
     */
    public static MyApplication mInstance;
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    public static eSafeLib esafe;
    public static IWXAPI api;

    static {
        // The native library is loaded when this class is initialized, before attachBaseContext
        // runs.
        System.loadLibrary("nllvm1624623999");
    }

    //高德经纬度
    public static double longitude = 115.9;
    public static double latitude = 39.6;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A failed fix is only logged, so the last good coordinates, or the defaults, stay in
            // place.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    longitude = aMapLocation.getLongitude();
                    latitude = aMapLocation.getLatitude();
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so both libraries are installed before any
        // other setup.
        com.secneo.ccbFa.Helper.install(MyApplication.this);
        com.secneo.ccbFl.Helper.install(MyApplication.this);
    }

    /**
     * Returns the same object as mInstance, so it is null until onCreate has run.
     */
    public Context getApplicationContent() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // esafe stays null until this line, so nothing may use it earlier.
        esafe = new eSafeLib(getApplicationContext(), "YOUR_ESAFE_LICENSE");
        //高德地图
        try {
            // The privacy consent calls come before the client is created, and the try block
            // covers the constructor, which can throw.
            AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);
            AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(mLocationListener);
            //声明mLocationOption对象
            mLocationOption = new AMapLocationClientOption();
            //初始化定位参数
            AMapLocationClientOption mOption = new AMapLocationClientOption();
            //设置定位场景为签到
            mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            if (null != mLocationClient) {
                mLocationClient.setLocationOption(mOption);
                //先停止再启动定位
                mLocationClient.stopLocation();
                mLocationClient.startLocation();
            }
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(1000);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        } catch (Exception e) {
            Log.e("zdofsdofsdf", e.toString());
            e.printStackTrace();
        }

        //OKHttpfinal
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        // A 60000 ms timeout, that is one minute, applied to the HTTP client's requests.
        builder.setTimeout(60000);
        OkHttpFinalConfiguration config = builder.build();
        OkHttpFinal.getInstance().init(config);

        //极光推送
        JPushInterface.setDebugMode(true);                // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);

        // The handle is registered now and again on every refresh broadcast. The receiver is
        // registered on the application and stays for the life of the process.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //将该app注册到微信
                api.registerApp(WX_APP_ID);

            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        // mRiskKey is a static field, so it is already initialized when onCreate runs.
        initRiskStub(this,mRiskKey);

    }


    public static String mRiskKey = "YOUR_EVERISK_KEY";

    /**
     * Becomes true only when the background init reports success; it is written on the worker
     * thread.
     */
    private boolean everisk = false;

    private void initRiskStub(final Context context, final String key) {
        // Runs off the main thread so the SDK init does not delay onCreate; an exception is logged
        // and leaves everisk false.
        ThreadUtil.runInThread(new Runnable() {
            @Override
            public void run() {
                try {
                    everisk = RiskStubAPI.initBangcleEverisk(context, key);
                    if (everisk) {
                        LogUtil.d("ccbfacelog", "initRiskStub:  everisk " + everisk);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("ccbfacelog", "initRiskStub:  everisk " + e.getMessage());
                }
            }
        });
    }


}
