/*
 * Drives a login screen with three routes: mobile number plus password, an auth code from Alipay's
 * OpenAuthTask, and a WeChat SendAuth request whose result comes back later. Each route builds a
 * JSONObject and passes it through MyAESUril.getMes. The result is sent as the "plain" form field,
 * beside a "sign" from MyMD5.returnSting(Urls.Key), and posted with HttpRequest; the callbacks
 * show customDialog on start and dismiss it on finish. A successful reply's "data" is turned back
 * into JSON by MyAESUril.getJson and handed to CommonUtils.setInfoData, then MainActivity opens
 * and this activity finishes. The WeChat route is split across calls: weChatAuth only sends the
 * request, and the server post happens in onResume once a non-empty "responseInfo" entry shows up
 * in the "userInfo" preferences.
 */
package com.fennelin.jzservercord.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alipay.sdk.app.OpenAuthTask;
import com.blankj.utilcode.util.ToastUtils;
import com.fennelin.jzservercord.MainActivity;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.base.CommonUtils;
import com.fennelin.jzservercord.base.MyApplication;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.fennelin.jzservercord.utils.PreferenceUtil;
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;
import com.fennelin.jzservercord.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ButterKnife binds the views below from the layout named by getLayoutId. onViewClicked is the
 * single click entry for seven of them; phoneEt and passwordEt are only read.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.phoneEt)
    ClearAbleEditTextWithIcon phoneEt;
    @BindView(R.id.loginTv)
    TextView loginTv;
    @BindView(R.id.zfb)
    ImageView zfb;
    @BindView(R.id.wx)
    ImageView wx;
    @BindView(R.id.wanjimima)
    TextView wanjimima;
    @BindView(R.id.zhuce)
    TextView zhuce;
    @BindView(R.id.gouxuan)
    ImageView gouxuan;
    @BindView(R.id.yinshi)
    TextView yinshi;
    @BindView(R.id.passwordEt)
    ClearAbleEditTextWithIcon passwordEt;
    /**
     * Starts false on every new instance, so the password login is refused until gouxuan has been
     * tapped an odd number of times. Only the gouxuan branch of onViewClicked changes it, and only
     * the loginTv branch reads it.
     */
    private boolean IS_TONGYI = false;
    /**
     * Set in initView and passed to CommonUtils.setInfoData from inside the anonymous HTTP
     * callbacks, where a bare this would refer to the callback object rather than the activity.
     */
    private BaseActivity mActivity = null;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mActivity = this;
    }

    @Override
    public void initData() {

    }


    /**
     * Dispatches on the clicked view's id. The wx and zfb branches start the two third-party auth
     * flows, the loginTv branch runs the password login, and the remaining branches either open
     * another activity or flip the IS_TONGYI flag.
     */
    @OnClick({R.id.gouxuan, R.id.wanjimima, R.id.yinshi, R.id.loginTv, R.id.zfb, R.id.zhuce,R.id.wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wx://微信登录
                weChatAuth();
                break;
            case R.id.yinshi://隐私政策
                // Opens the fixed article page in WebAgentActivity with an empty title.
                Intent intent4 = new Intent(mContext, WebAgentActivity.class);
                intent4.putExtra("url", "http://203.0.113.10:8081/api/article/info?id=1");
                intent4.putExtra("title", "");
                startActivity(intent4);
                break;
            case R.id.zhuce://没有账户 去注册
                Intent intent3 = new Intent(mContext, RegisterActivity.class);
                // An empty user_info marks a plain registration; the 401 branches in zfbLogin and
                // wxLogin pass the server's user_info here instead.
                intent3.putExtra("user_info", "");
                startActivity(intent3);
                break;
            case R.id.zfb://支付宝登录
                openAuthScheme();
                break;
            case R.id.loginTv://点击登录
                // Checks run in order and only the first failure shows a toast: the flag, then
                // exactly 11 characters in phoneEt, then a non-empty password. Only the length is
                // checked, so "1234567890a" passes and "138" fails.
                if( IS_TONGYI){
                    if (phoneEt.getText().toString().length() != 11) {
                        ToastUtils.showLong("请输入正确的手机号");
                    }else if(passwordEt.getText().toString().isEmpty()){
                        ToastUtils.showLong("请输入正确的密码");
                    }else{
                        login();//登录
                    }
                }else{
                    ToastUtils.showLong("请同意隐私政策");
                }
                break;
            case R.id.wanjimima://忘记密码
                Intent intent1 = new Intent(mContext, SetMmActivity.class);
                startActivity(intent1);
                break;
            case R.id.gouxuan://勾选
                Drawable drawable2;
                // Both branches flip IS_TONGYI, so the net effect is a toggle: true becomes false
                // with the is_false icon, and false becomes true with the is_true icon.
                if(IS_TONGYI){
                    IS_TONGYI = IS_TONGYI?false:true;
                    drawable2 = mContext.getResources().getDrawable(R.mipmap.is_false);
                }else{
                    IS_TONGYI = IS_TONGYI?false:true;
                    drawable2 = mContext.getResources().getDrawable(R.mipmap.is_true);
                }
                gouxuan.setImageDrawable(drawable2);
                break;
        }
    }
    /**
     * 授权
     */
    public void openAuthScheme() {
        Map<String, String> bizParams = new HashMap();
        // 直接采用https的scheme来进行鉴权
        final String authInfo = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=$app_id&scope=auth_user&state=init";
        // The $app_id token in the auth URL template is swapped for the app id by a plain string
        // replace. The scope and state query values are sent unchanged.
        String url = authInfo
                .replace("$app_id", "YOUR_ALIPAY_APP_ID");
        bizParams.put("url", url);
        OpenAuthTask task = new OpenAuthTask(this);
        // The task runs against this activity with the package name and the AccountAuth type. Its
        // outcome arrives asynchronously in openAuthCallback, not as a return value.
        task.execute("com.fennelin.jzservercord", OpenAuthTask.BizType.AccountAuth, bizParams, openAuthCallback, true);
    }
    /**
     * Only OpenAuthTask.OK forwards the bundle's auth_code to zfbLogin. Any other resultCode ends
     * with a toast, and no request is made.
     */
    final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback()
    {
        @Override
        public void onResult( int resultCode, String memo, Bundle bundle )
        {
            if (resultCode == OpenAuthTask.OK) {
                String auth_code = bundle.getString("auth_code");
                zfbLogin(auth_code);
            }else{
                ToastUtils.showLong("支付宝授权失败");
            }
        }
    };
    /**
     * 服务器端登录
     *
     * @param auth_code
     */
    private void zfbLogin( String auth_code )
    {

        // The payload holds only auth_code. A JSONException from put is only printed, so the
        // request still goes out with whatever the object holds.
        JSONObject object = new JSONObject();

        try {
            object.put("auth_code", auth_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("dev------>登录请求 = ", object.toString());
        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        // The sign depends only on Urls.Key and not on the payload, so it is the same value in all
        // three login requests.
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.10:8081/api/users/alipayLogin", params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String s) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(s);
                    Log.e("wx_Login-->", jo.toString());
                    String msg = jo.optString("msg");
                    String information;
                    // code is compared as a string. "0" means the account exists and the user is
                    // logged in; "401" means the server wants registration and puts user_info
                    // inside the encoded data; any other value just shows msg.
                    if (jo.optString("code").equals("0")) {
                        ToastUtils.showShort("登录成功");
                        //登录之成功    获取以及更改
                        information = jo.optString("data");
                        JSONObject jsonObject = MyAESUril.getJson(information);
                        new CommonUtils().setInfoData(jsonObject, mActivity);


                        Intent intent2 = new Intent(mContext, MainActivity.class);
                        startActivity(intent2);
                        LoginActivity.this.finish();

                    } else if (jo.optString("code").equals("401")) {
                        information = jo.optString("data");
                        // The user_info string is pulled from the decoded data and forwarded to
                        // RegisterActivity. This activity then finishes, so leaving registration
                        // does not come back to this screen.
                        String user_info = MyAESUril.getJson(information).optString("user_info");
                        Intent intent3 = new Intent(mContext, RegisterActivity.class);
                        intent3.putExtra("user_info", user_info);

                        startActivity(intent3);
                        LoginActivity.this.finish();
                    } else {
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                    customDialog.dismiss();
                }
            }

            // A transport failure only shows the message; dismissing the dialog is left to
            // onFinish.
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

    /**************************************************   微    信    登   录  开    始        *****************************************************************************************************/

    /**
     * 授权微信登录
     */
    private void weChatAuth(){
        // MyApplication.api is created once and then reused on later calls, so the first creation
        // decides the instance that every sendReq here goes through.
        if (MyApplication.api == null) {
            MyApplication.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        }
        // The SendAuth request asks for the snsapi_userinfo scope. The reply does not come back to
        // this method; wxLogin is triggered later from onResume.
        if (isWXAppInstalledAndSupported()){
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            MyApplication.api.sendReq(req);
        }else{
            ToastUtils.showLong("用户没有安装微信");
        }
    }

    /**
     * 判断是否安装了微信
     * @return
     */

    private boolean isWXAppInstalledAndSupported() {
        // A separate IWXAPI is created and registered only to ask whether WeChat is installed.
        // isWXAppInstalled is the only check made.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        return msgApi.isWXAppInstalled();
    }

    /**
     * 获取微信登录返回数据
     * 提交后台登录
     */

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from WeChat. A non-empty responseInfo that
        // parses as JSON triggers wxLogin. Its content is not otherwise read: the request takes
        // its values from the static fields on WXEntryActivity.
        super.onResume();
        SharedPreferences pref = getSharedPreferences("userInfo", MODE_PRIVATE);
        String responseInfo = pref.getString("responseInfo", "");
        Log.e("dev--->responseInfo = ",responseInfo);
        if (!responseInfo.isEmpty()) {
            try {
                new JSONObject(responseInfo);
                wxLogin();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole "userInfo" file is cleared whether or not parsing succeeded, and commit
            // writes it synchronously. This stops the same response from starting a second wxLogin
            // on the next resume. Every key in that file is removed, not only responseInfo.
            SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        }

    }

    /*************************************************   微    信    登    陆    请    求    *****************************************************************************/

    private void wxLogin() {
        JSONObject object = new JSONObject();
        try {
            // unionid, openId and access are static fields on WXEntryActivity, so they have to be
            // filled before onResume finds responseInfo. If not, the request goes out with
            // whatever they hold.
            object.put("unionid", WXEntryActivity.unionid);
            object.put("open_id", WXEntryActivity.openId);//openid
            object.put("access_token", WXEntryActivity.access);//access_token
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.10:8081/api/users/wxLogin", params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String s) {

                JSONObject jo = null;

                try {
                    jo = new JSONObject(s);
                    Log.e("wx_Login-->", jo.toString());
                    String msg = jo.optString("msg");
                    String information;
                    // The reply is handled the same way as in zfbLogin: "0" stores the decoded
                    // data and opens MainActivity, "401" sends user_info to RegisterActivity, and
                    // anything else toasts msg.
                    if (jo.optString("code").equals("0")) {
                        ToastUtils.showShort("登录成功");
                        //登录之成功    获取以及更改
                        information = jo.optString("data");
                        JSONObject jsonObject = MyAESUril.getJson(information);
                        new CommonUtils().setInfoData(jsonObject, mActivity);

                        Intent intent2 = new Intent(mContext, MainActivity.class);
                        startActivity(intent2);
                        LoginActivity.this.finish();

                    } else if (jo.optString("code").equals("401")) {
                        information = jo.optString("data");
                        String user_info = MyAESUril.getJson(information).optString("user_info");
                        Intent intent3 = new Intent(mContext, RegisterActivity.class);
                        intent3.putExtra("user_info", user_info);

                        startActivity(intent3);
                        LoginActivity.this.finish();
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

    /**************************************************   微    信    登   录  结    束        *****************************************************************************************************/

    /************************************************   手  机 号  码  登   录  开    始    ******************************************************************************************************************/
    /**
     * 手机号码登陆
     */

    private void login() {
        // Both fields are sent as typed, with no trimming. The length and non-empty checks in
        // onViewClicked are the only validation they get.
        JSONObject object = new JSONObject();

        try {
            object.put("mobile", phoneEt.getText().toString());
            object.put("password", passwordEt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.10:8081/api/users/login", params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String s) {

                JSONObject jo = null;

                try {
                    jo = new JSONObject(s);
                    Log.e("Login",jo.toString());
                    String msg = jo.optString("msg");
                    String information;
                    // Unlike the other two routes, code is read with optInt, so both 0 and "0"
                    // match. optInt also returns 0 for a missing or non-numeric code. There is no
                    // 401 branch here, so every non-zero code just shows msg.
                    if (jo.optInt("code") == 0) {
                        ToastUtils.showShort("登录成功");
                        //登录之成功    获取以及更改
                        information = jo.optString("data");
                        JSONObject jsonObject = MyAESUril.getJson(information);
                        new CommonUtils().setInfoData(jsonObject,mActivity);
                        // id_card and mobile from the decoded data are stored through
                        // PreferenceUtil only when they are non-empty, so an empty value leaves
                        // any earlier stored value in place.
                        String id_card = jsonObject.optString("id_card");
                        if(!TextUtils.isEmpty(id_card)){
                            PreferenceUtil.setStringValue("user_id_card",id_card,LoginActivity.this);
                        }
                        String mobile = jsonObject.optString("mobile");
                        if(!TextUtils.isEmpty(mobile)){
                            PreferenceUtil.setStringValue("user_id_phone",mobile,LoginActivity.this);
                        }
                        Log.e("sdakfjdsfsdf", "登录成功");
                        Intent intent2 = new Intent(mContext, MainActivity.class);
                        startActivity(intent2);
                        LoginActivity.this.finish();
                    } else  {
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                    customDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg );
            }

            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }
    /************************************************   手  机 号  码  登   录  结    束    ******************************************************************************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this activity directly and returns false, so super.onKeyDown is never
        // reached for that key. Every other key still goes to super.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            this.finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
