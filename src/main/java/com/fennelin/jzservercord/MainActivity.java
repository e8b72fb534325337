/*
 * Runs a two-tab home screen and three network flows. On creation it links a ViewPager to a
 * radio-button tab bar, logs the app's signing-certificate fingerprints and starts serverManager
 * on port 9001, which onDestroy stops. Once storage permission is held, getVerion fetches the
 * latest version, offers an update and installs the downloaded APK only if its package name and
 * signer set match this app's. A scanned QR string from onActivityResult drives a chain of three
 * POSTs (sqQRcode, yanma, getInfo), each started only from the previous one's success callback.
 * The last step opens XinXiActivity and sends the decoded identity JSON through serverManager to
 * Constant.conn.
 */
package com.fennelin.jzservercord;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.anicert.verification.lib_identify.identification.CtidAuthService;
import cn.anicert.verification.lib_identify.identification.IctidAuthService;
import cn.anicert.verification.lib_identify.third.Result;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennelin.jzservercord.activity.zhengjian.XinXiActivity;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.base.MyApplication;
import com.fennelin.jzservercord.bean.CodeBean;
import com.fennelin.jzservercord.constants.Constant;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.dialog.NewDialog;
import com.fennelin.jzservercord.fragment.FirstFragment;
import com.fennelin.jzservercord.fragment.MyFragment;
import com.fennelin.jzservercord.service.MySocketServer;
import com.fennelin.jzservercord.service.ServerManager;
import com.fennelin.jzservercord.utils.DownLoadUtil;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.fennelin.jzservercord.utils.PermissionsChecker;
import com.fennelin.jzservercord.view.MyViewPager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    MySocketServer mySocketServer;//socket服务端
    /**
     * Created and started in initView and stopped in onDestroy. getInfo sends through it, so a
     * scan result depends on initView having run first.
     */
    ServerManager serverManager;

    private static final int REQUEST_PRESSMION_CODE = 10000;//申请运行时权限请求码
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    @BindView(R.id.shaoma)
    EditText shaoma;

    /**
     * Holds the server's version string. showUpDataDialog compares it with the local versionName,
     * not with the integer versionCode.
     */
    private String versionCode;
    private static final int REQUEST_CODE = 10011;
    /**
     * Set in getVerion's success callback before the update dialog is shown. The background
     * download thread reads it later.
     */
    private String downloadUrl;

    /**
     * Only one permission is listed, so onRequestPermissionsResult can judge the whole request by
     * grantResults[0].
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String GPS_LOCATION_NAME = LocationManager.GPS_PROVIDER;
    private static final String DATA_AND_TYPE = "application/vnd.android.package-archive";
    private boolean isGpsEnabled;
    private LocationManager locationManager;
    private static final String[] MULTI_PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private String locateType;
    @BindView(R.id.fragment_vp)
    MyViewPager fragmentVp;
    @BindView(R.id.today_tab)
    RadioButton todayTab;
    @BindView(R.id.settings_tab)
    RadioButton settingsTab;
    @BindView(R.id.tabs_rg)
    RadioGroup tabsRg;

    private FragmentPagerAdapter mAdapter;
    /**
     * List order is page order, and it must match the order of the children in tabsRg. The pager
     * adapter keeps this same list instance, not a copy.
     */
    private List<Fragment> mFragments = new ArrayList<>(2);
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Index 0 is the home page and index 1 is the "我的" page. Both listeners map page index to
        // radio-group child by position.
        mFragments.add(FirstFragment.newInstance("首页"));
        mFragments.add(MyFragment.newInstance("我的"));

        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        //ViewPager加载adapter
        fragmentVp.setAdapter(mAdapter);
        fragmentVp.setScrollble(true);
        fragmentVp.addOnPageChangeListener(mPageChangeListener);
        tabsRg.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // Both values are computed from the first signing certificate on every creation. The first
        // is colon-separated SHA-1 hex; the second is the modulus text from getSignInfo.
        Log.e("qianming = " , getAppSignSha1(mContext));
        Log.e("qianming------> = " , getSignInfo(mContext));

        // This runs after the pager is wired. MainActivity itself is passed along with the port
        // and context.
        serverManager = new ServerManager();
        serverManager.Start(9001,mContext,MainActivity.this);
    }

    @Override
    public void initData() {

        mPermissionsChecker = new PermissionsChecker(this);
        // If the permission is missing, only the explanation dialog appears here. The version
        // check then waits until onRequestPermissionsResult reports a grant.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }else{
            getVerion();
        }
    }

    //ViewPage切换监听
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // The cast assumes every radio-group child up to the page count is a RadioButton. Checking
        // it fires mOnCheckedChangeListener, which calls setCurrentItem with the same index.
        // Re-checking an already checked RadioButton fires no change, so the two listeners do not
        // loop.
        @Override
        public void onPageSelected(int position) {
            ((RadioButton) tabsRg.getChildAt(position)).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Does a linear search for the child whose id was checked and turns its position into
            // the page index. An id not found among the children leaves the page unchanged.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getId() == checkedId) {
                    fragmentVp.setCurrentItem(i);
                    return;
                }
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 11002 carry the scanned text under the extra "qr_scan_result".
        // A null intent, as on a cancelled scan, is ignored.
        if (requestCode == 11002) {
            if (data != null) {
                String rq = data.getExtras().getString("qr_scan_result"); // 获取扫描返回的二维码
                Log.e("扫码结果----->",rq);
                // This call starts the three-request verification chain.
                sqQRcode(rq);
            }
        }
    }
    /**
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to every fragment first, so fragments that asked for their own
        // permissions still get their answers. Only after that is this activity's own request code
        // checked.
        if (mFragments != null) {
            for (Fragment fragment : mFragments) {
                if (fragment != null) {

                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
        switch (requestCode) {
            case REQUEST_CODE:
                // An empty grantResults array means the request was cancelled. In that case, or on
                // a denial, no version check runs until the activity is created again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getVerion();
                }
                break;
        }
    }
    /**
     * Builds {"user_id": id}, using an empty string if infoSp holds no id. It posts this as
     * "plain" through MyAESUril.getMes, with "sign" derived from Urls.Key. The result comes back
     * asynchronously through the callback below.
     */
    public void getVerion() {

        JSONObject object = new JSONObject();
        try {
            object.put("user_id",infoSp.getString("id",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("zxp------>json串 = ",object.toString());

        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/index/appVersion?type=1", params, new BaseHttpRequestCallback<String> () {
            @Override
            public void onStart(){
                // The loading dialog shows for the whole request. onFinish hides it whether the
                // request succeeds or fails.
                customDialog.show();
            }
            @Override
            protected void onSuccess(String content) {
                try {

                    Log.e("版本信息", content);

                    JSONObject jo = new JSONObject(content);
                    String msg = jo.optString("msg");

                    // Only code 0 is parsed into CodeBean. For any other code the server's msg is
                    // toasted and no dialog appears.
                    if (jo.optInt("code") == 0) {

                        CodeBean bean = GsonUtils.fromJson(content,CodeBean.class);
                        versionCode = bean.getData().getVersion();

                        Log.e("zxp--->versionCode",versionCode);
                        downloadUrl = bean.getData().getUrl();

                        // versionCode and downloadUrl are both assigned before this call, so the
                        // download started from the dialog sees the current URL.
                        showUpDataDialog(versionCode);

                    } else {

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
            }
            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }
    // 升级弹框
    private void showUpDataDialog(String code) {

        // Reads the local versionName. If the package lookup fails, this is null.
        String Code = getVersionName(mContext); // 获取当前APP版本
        Log.e("zxp-->当前APP版本：",getVersionCode(mContext)+";获取版本名称:"+getVersionName(mContext));
        // This is plain string inequality, not an ordering. Server "1.0.9" against local "1.1.0"
        // still prompts, and a null local name always prompts.
        if(!code.equals(Code)){

           new NewDialog(mContext, R.style.dialog, "已发布新版本，是否下载更新？", new NewDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // The dialog closes either way. Only the confirm button starts the download,
                    // which runs in the background.
                    if (confirm) {
                        ToastUtils.showLong("正在后台下载安装包");
                        downLoadApk();
                    }
                    dialog.dismiss();
                }
            }).setTitle("更新提示").show();
        }
    }

    protected void downLoadApk() {
        // Downloading and checking run off the UI thread. The result is only visible through
        // installApk's system installer screen or the failure toast.
        new Thread() {
            public void run() {
                try {
                    File file = DownLoadUtil.getFileFromServer(downloadUrl);
                    // Waits three seconds after getFileFromServer returns, before the file is
                    // inspected.
                    sleep(3000);
                    // A file failing the package and signer check is deleted and nothing is
                    // installed. A null file skips both branches.
                    if (isSignedLikeThisApp(file)) {
                        installApk(file);
                    } else if (file != null) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("下载失败");
                }
            };
        }.start();
    }

    // 校验安装包的包名与签名是否与当前APP一致
    private boolean isSignedLikeThisApp(File file) {
        // A null path, a directory or a missing file fails at once.
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = mContext.getPackageManager();
        // getPackageArchiveInfo returns null for a file that cannot be parsed as an APK. The
        // package name must equal this app's, or the check fails.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !mContext.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (ownInfo.signatures == null || ownInfo.signatures.length == 0) {
                return false;
            }
            // Compares the signers as sets, so order does not matter and duplicates collapse.
            // Signature equality compares the raw bytes. For example, own {A} against archive {A,
            // B} is false, and {A, B} against {B, A} is true.
            return new HashSet<>(Arrays.asList(ownInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 安装apk
    protected void installApk(File file) {
        // NEW_TASK lets the installer start even from a context that is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //执行的数据类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under one of its configured paths. Otherwise getUriForFile throws
            // IllegalArgumentException.
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.fennelin.jzservercord.fileprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            Uri apkUri = Uri.fromFile(file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    //获取版本号2
    public static int getVersionCode(Context context) {
        // Returns 0 if the package lookup fails.
        int versionCode = 0;
        // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //获取版本名称2
    public static String getVersionName(Context context) {
        // Returns null if the package lookup fails. showUpDataDialog then treats any server
        // version as new.
        String versionName = null;
        // 获取软件版本名称，对应AndroidManifest.xml下android:versionName
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Despite its name, this only shows an explanation dialog. The request is made from its
     * positive button, so cancelling the dialog leaves the permission unrequested and the version
     * check skipped.
     */
    private void startPermissionsActivity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.help_share_tips);
        builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Android 6.0申请权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MainActivity.this.requestPermissions(PERMISSIONS, MainActivity.REQUEST_CODE);
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, MainActivity.REQUEST_CODE);
                }

            }
        });
        builder.show();
    }



    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy so the server does not outlive the activity that was
        // passed to it.
        serverManager.Stop();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to exit(this) instead of the default finish. Returning false reports the
        // key as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit(this);
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves fragments straight from the shared list. Position n is element n, and a null list
     * gives zero pages.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mList;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.mList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

    }

    /**
     * 获取签名信息
     *
     * @param mContext
     * @return
     */
    protected static String getSignInfo(final Context mContext) {
        // Uses only the first signer. Any exception, including one thrown inside parseSignature,
        // leaves the result as an empty string.
        String signcode = "";
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sign = packageInfo.signatures[0];
            signcode = parseSignature(sign.toByteArray());
            signcode = signcode.toLowerCase();
        } catch (Exception e) {
        }
        return signcode;
    }

    /**
     * 从签名证书的公钥中提取 modulus 值
     *
     * @param signature
     * @return
     */
    protected static String parseSignature(byte[] signature) {
        // Parses the DER bytes as an X.509 certificate and reads the modulus out of the public
        // key's toString text, not from the key object's fields.
        String sign = "";
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            String pubKey = cert.getPublicKey().toString();
            // Whitespace is stripped through subString, commas are removed and the text is
            // lowercased, so the lowercase labels below can be matched.
            String ss = subString(pubKey).replace(",", "").toLowerCase();
            int aa = ss.indexOf("modulus");
            int bb = ss.indexOf("publicexponent");
            // aa + 8 skips the seven letters of "modulus" plus the one character after them. For
            // "modulus=abcdpublicexponent…" the result is "abcd". If either label is missing,
            // indexOf gives -1 and substring throws a runtime exception, which this catch does not
            // handle.
            sign = ss.substring(aa + 8, bb);
        } catch (CertificateException e) {
        }
        return sign;
    }

    /**
     * 去除字符串中的空白字符
     */
    public static String subString(String sub) {
        // The alternation begins with \s*, which already matches tabs, returns and newlines, so
        // replaceAll deletes every whitespace run. For example, "a b\n c" becomes "abc".
        Pattern pp = Pattern.compile("\\s*|\t|\r|\n");
        return pp.matcher(sub).replaceAll("");
    }

    /*
     * 获取签名信息中的Sha1值
     */
    public static String getAppSignSha1(Context context){
        // Returns null if anything fails, because the exception is only printed.
        String s = null;
        try {
            PackageManager manager=context.getPackageManager();
            PackageInfo packageInfo=manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sign = packageInfo.signatures[0];
            CertificateFactory certFactory = CertificateFactory .getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory .generateCertificate(new ByteArrayInputStream(sign .toByteArray()));
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // The digest covers the certificate's full DER encoding. Its 20 bytes become 20 hex
            // pairs joined by 19 colons, 59 characters in all.
            byte[] b=md.digest(cert.getEncoded());
            s= byte2HexFormatted(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
    /*
     * 获取SHA1 信息
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // Integer.toHexString sign-extends negative bytes. So (byte)-1 gives "ffffffff", which
            // the l > 2 branch cuts to its last two characters, "ff" → "FF". (byte)10 gives "a",
            // which is padded to "0a" → "0A".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1)
                h = "0" + h;
            if (l > 2)
                h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            // A colon goes between pairs only, so there is none at the end.
            if (i < (arr.length - 1))
                str.append(':');
        }
        return str.toString();
    }


    //二维码验码申请
    private void sqQRcode(final String rq) {
        // First step of the chain. It asks CtidAuthService for apply data, wraps it with fixed
        // fields and two timestamps, passes the JSON through esafe.syyEncrypt and posts it. On
        // success it calls yanma with values taken from the decrypted reply.
        JSONObject json_miwen = new JSONObject();
        IctidAuthService.ApplyData applyData;

        CtidAuthService authService = new CtidAuthService(mContext);
        // These same two codes are passed to QRCodeData in yanma, and "0022" is also sent as
        // Apl_Exmp_ID.
        applyData = new IctidAuthService.ApplyData(1,"00001006", "0022");
        Result<String> data = authService.getApplyData(applyData);
        // SYSTEM_TIME uses a 14-digit second-precision format. ExtStmCtfn_Udt_MpltTm uses a
        // 17-digit millisecond format.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));

        Date date = new Date();
        String nowtime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);

        try {
            json_miwen.put("SYSTEM_TIME",timeStamp);
            json_miwen.put("BAS_InsID", "00000007");
            json_miwen.put("Cst_ID", "sampleuser1");
            json_miwen.put("Apl_Exmp_ID", "0022");
            json_miwen.put("ExtStmCtfn_Udt_MpltTm", nowtime);

            // data.value from getApplyData is the only payload field that depends on the scan
            // session. It is not checked before use.
            json_miwen.put("base64_Pic_Txn_Inf", data.value);

            json_miwen.put("Ctf_Mnplt_Mode_ID", "5");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.e("ccbParam---->",json_miwen.toString());
        // The whole JSON becomes one string in ccbParam. The form fields around it hold esafe's
        // identifiers and the transaction code.
        String ccbParam = MyApplication.esafe.syyEncrypt(json_miwen.toString());


        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id",infoSp.getString("id",""));
        params.addFormDataPart("SYS_CODE",MyApplication.esafe.getSYS_CODE());
        params.addFormDataPart("APP_NAME",MyApplication.esafe.getAPP_NAME());
        params.addFormDataPart("MP_CODE",MyApplication.esafe.getMP_CODE());
        params.addFormDataPart("SEC_VERSION",MyApplication.esafe.getVersion());
        params.addFormDataPart("TXCODE","CtidQRCodeVerifyApl");
        params.addFormDataPart("ccbParam",ccbParam);
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        // yanma posts to the same endpoint. The TXCODE value is what tells the two requests apart.
        HttpRequest.post("http://203.0.113.10:8081/api/codecert/downCertApply", params, new BaseHttpRequestCallback<String> () {
            @Override
            public void onStart() {
            }
            @Override
            protected void onSuccess(String content) {
                try {

                    JSONObject jo = new JSONObject(content);

                    Log.e("验码申请数据",jo.toString());
                    String msg = jo.optString("msg");
                    // Code 601 clears Urls.Key and Urls.Iv and shows nothing. The chain stops
                    // there, and later requests sign with the cleared key.
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";
                    } else if (jo.optInt("code") == 0) {

                        String information = jo.optString("data");
                        Log.e("zxp---->验码申请数据：",information);

                        JSONObject jsonObject = MyAESUril.getJson(information);

                        // The reply has two layers. Res_Rtn_Code comes from the data decoded by
                        // MyAESUril.getJson, and only "000000" goes on to decrypt Ret_Enc_Inf with
                        // esafe.
                        if(jsonObject.getString("Res_Rtn_Code").equals("000000")){

                            String res = jsonObject.getString("Ret_Enc_Inf");
                            String esr_1 = MyApplication.esafe.syyDecrypt(res);
                            // An empty decrypted string ends the chain silently, with no toast.
                            if(esr_1.length() > 0){

                                JSONObject jo1 = new JSONObject(esr_1);
                                Log.e("zxp------->yan解密","验码申请" + ":" + esr_1 );

                                // A missing field makes getString throw JSONException. The catch
                                // below toasts its message and yanma is not called.
                                String liushui = jo1.getString("Apl_Aply_TrcNo");
                                String num = jo1.getString("Ctfn_Ahn_Stm_ID");
                                String dsc = jo1.getString("Rsrv_1_Inf_Dsc");
                                yanma(liushui,num,rq,dsc);
                            }

                        } else {
                            ToastUtils.showLong("扫码失败");
                        }
                    } else {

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
            }
        });
    }
    /**
     * Second step of the chain. It sends the trace number from sqQRcode, authentication data made
     * from num and the raw scan text, and dsc back to the same endpoint. On success it passes the
     * returned BID to getInfo.
     */
    private void yanma(String liushui, String num, String rq, String dsc){

        SharedPreferences KEY_sp = getSharedPreferences("WANGZHENG", MODE_PRIVATE);
        KEY_sp.getString("wangzheng", "0");
        IctidAuthService.QRCodeData applyData = new IctidAuthService.QRCodeData(rq,"00001006", "0022");
        CtidAuthService authService = new CtidAuthService(mContext);
        // getAuthQRCodeData combines num from the first reply with the raw scan text. Its value is
        // sent as Rmrk_2_Rcrd_Cntnt.
        Result<String> data = authService.getAuthQRCodeData(num, applyData);

        JSONObject json_miwen = new JSONObject();

        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));

        Date date = new Date();
        String nowtime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);

        try {
            json_miwen.put("SYSTEM_TIME",timeStamp); // 系统时间
            json_miwen.put("BAS_InsID", "00000007"); // 网证认证机构标识码
            json_miwen.put("Cst_ID", "sampleuser1"); // 应用系统标识码
            json_miwen.put("Apl_Exmp_ID", "0022"); // 业务代码

            json_miwen.put("ExtStmCtfn_Udt_MpltTm",nowtime); // 外部流水号（当前时间戳）

            // Echoing the first reply's Apl_Aply_TrcNo ties this request to the earlier apply
            // step.
            json_miwen.put("Apl_Aply_TrcNo", liushui); // 原验码申请流水号参数
            json_miwen.put("Rmrk_2_Rcrd_Cntnt", data.value);
            json_miwen.put("Ctf_Mnplt_Mode_ID", "5"); // 获取二维码实完方式
            json_miwen.put("Rsrv_1_Inf_Dsc", dsc); // 网证验证控件截屏参数
            // The raw scanned text is also sent, separately from the data derived from it.
            json_miwen.put("Rsrv_2_Inf_Dsc", rq);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.e("ccbParam---->",json_miwen.toString());
        String ccbParam = MyApplication.esafe.syyEncrypt(json_miwen.toString());

        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id",infoSp.getString("id",""));
        params.addFormDataPart("SYS_CODE",MyApplication.esafe.getSYS_CODE()); //标识系统
        params.addFormDataPart("APP_NAME",MyApplication.esafe.getAPP_NAME()); //APP标识
        params.addFormDataPart("MP_CODE",MyApplication.esafe.getMP_CODE()); // 手机设备标识
        params.addFormDataPart("SEC_VERSION",MyApplication.esafe.getVersion());  //版本号
        params.addFormDataPart("TXCODE","CtidQRCodeVerify"); // 交易代码
        params.addFormDataPart("ccbParam",ccbParam);  //加密串
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/codecert/downCertApply", params, new BaseHttpRequestCallback<String> () {
            @Override
            public void onStart() {
            }
            @Override
            protected void onSuccess(String content) {
                try {

                    JSONObject jo = new JSONObject(content);

                    Log.e("二维码验码数据",jo.toString());
                    String msg = jo.optString("msg");
                    // Handles code 601 exactly as in sqQRcode: keys cleared, no message, chain
                    // stopped.
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";
                    } else if (jo.optInt("code") == 0) {

                        String information = jo.optString("data");
                        Log.e("zxp---->二维码验码数据：",information);

                        JSONObject jsonObject = MyAESUril.getJson(information);

                        // There are three outcomes: "000000" continues, "ZCMTS1003551" shows the
                        // expiry toast, and any other code shows the generic scan-failure toast.
                        if(jsonObject.getString("Res_Rtn_Code").equals("000000")){

                            String res = jsonObject.getString("Ret_Enc_Inf");
                            String esr_1 = MyApplication.esafe.syyDecrypt(res);

                            if(esr_1.length() > 0){

                                JSONObject jo1 = new JSONObject(esr_1);
                                Log.e("zxp------->yan解密","二维码验码" + ":" + esr_1 );

                                // Rsrv_2_Inf_Dsc from the decrypted reply is the BID that getInfo
                                // looks up. An empty decrypted string skips this without notice.
                                String bid = jo1.getString("Rsrv_2_Inf_Dsc");
                                getInfo(bid);

                            }

                        } else if(jsonObject.getString("Res_Rtn_Code").equals("ZCMTS1003551")){
                                ToastUtils.showShort("二维码已失效或已过期");
                        }else {
                            ToastUtils.showShort("扫码失败");

                        }
                    } else {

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
            }
        });

    }
    // 根据BID获取信息
    private void getInfo(String BID) {

        // Last step. It posts user_id and BID through MyAESUril.getMes and, on code 0, reads
        // id_name and id_card from the decoded data.
        JSONObject object = new JSONObject();
        try {
            object.put("user_id",infoSp.getString("id",""));
            object.put("BID",BID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("zxp------>登录请求 = ",object.toString());

        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/codecert/getUserInfoByBid", params, new BaseHttpRequestCallback<String> () {
            @Override
            public void onStart(){
                // Of the three chain requests, only this one shows the loading dialog. onFinish
                // hides it again.
                customDialog.show();
            }
            @Override
            protected void onSuccess(String content) {
                try {

                    JSONObject jo = new JSONObject(content);

                    Log.e("网证校验通过BID获取身份信息-->",jo.toString());
                    String msg = jo.optString("msg");

                    if (jo.optInt("code") == 0) {

                        String information = jo.optString("data");
                        Log.e("zxp---->首页数据：",msg);

                        JSONObject jsonObject = MyAESUril.getJson(information);
                        Log.e("zxp---->首页json数据：","已获取");

                        Intent intent = new Intent(mContext,XinXiActivity.class);
                        // If id_name or id_card is missing, JSONException is thrown before
                        // startActivity. In that case no screen opens and nothing is sent to
                        // serverManager.
                        intent.putExtra("name",jsonObject.getString("id_name"));
                        intent.putExtra("haoma",jsonObject.getString("id_card"));
                        startActivity(intent);

                        // Runs after XinXiActivity is started and sends the whole decoded JSON,
                        // not only the two extracted fields, to the connection held in
                        // Constant.conn.
                        serverManager.SendMessageToUser(Constant.conn, jsonObject.toString());
                    } else {
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                    // Hides the dialog at once on a parse error. onFinish will also call dismiss.
                    customDialog.dismiss();
                }
            }
            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg);
            }
            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }
}
