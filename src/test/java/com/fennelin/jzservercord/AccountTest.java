/*
 * Robolectric tests that walk the start-up and account screens: the privacy prompt, welcome, ad
 * splash, registration, password and third-party login, and the policy pages. Each test that talks
 * to the server begins with Stub.backend(), and screens are driven through Stub's click, type and
 * waitFor helpers. Navigation is checked by reading the intent an activity started, via next, and
 * building the target activity from that intent, so each step runs on the data the previous screen
 * actually sent.
 */
package com.fennelin.jzservercord;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alipay.sdk.app.OpenAuthTask;
import com.fennelin.jzservercord.activity.LoginActivity;
import com.fennelin.jzservercord.activity.RegisterActivity;
import com.fennelin.jzservercord.activity.SetMmActivity;
import com.fennelin.jzservercord.activity.WelcomeActivity;
import com.fennelin.jzservercord.activity.splash.SplashActivity;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.dialog.GengsDuoDialog;
import com.fennelin.jzservercord.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

import backend.StubBackend;

import static com.fennelin.jzservercord.Stub.phone;
import static com.fennelin.jzservercord.Stub.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Start and account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The prefix that assertPage expects in front of article/info?id=.
     */
    private static final String API = "http://203.0.113.10:8081/api/";

    /** Refusing the privacy terms closes the app. */
    @Test
    public void firstLaunchRefuseExits() {
        Stub.backend();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // System.exit is turned into a SecurityException carrying the status, so the test survives
        // the refusal and can check that the status was 0; checkPermission allows everything so
        // that resetting the manager in finally still works.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
            // fail throws an AssertionError, which this catch does not take, so a click that does
            // not exit fails the test.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(welcome.isFinishing());
        // The agreement flag must still read its default after a refusal.
        assertEquals("0", welcome.getSharedPreferences("IpAndPort", 0).getString("xy", "0"));
    }

    /** A later launch: no network toast, then Login; a failed ad request goes on to Login; else the ad leads to the splash, whose countdown or tap goes to Login or Main, and back stops it. */
    @Test
    public void laterLaunchShowsAdThenLoginOrMain() {
        Stub.backend();
        Context app = RuntimeEnvironment.getApplication();
        // Setting xy to 1 marks this as a later launch, as after the terms were accepted.
        app.getSharedPreferences("IpAndPort", 0).edit().putString("xy", "1").commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the welcome screen toasts and goes straight to Login; the
        // original info is kept so it can be restored below.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("当前网络不可用，请检查网络设置", Stub.lastToast());
        assertEquals(LoginActivity.class.getName(), next(offline).getComponent().getClassName());

        shadowOf(cm).setActiveNetworkInfo(online);
        // This run expects the ad request to fail and still lead to Login; the Stub.backend() call
        // below sets up the working case again.
        System.setProperty("http.proxyPort", "9");
        Activity failed = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), next(failed).getComponent().getClassName());
        Stub.backend();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent splash = next(welcome);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("http://203.0.113.10:8081/uploads/adv.png", splash.getStringExtra("image_url"));

        Activity first = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        TextView time = first.findViewById(R.id.tv_time);
        // Waiting for the 4s label shows the countdown is ticking before the tap skips it.
        Stub.waitFor(() -> "4s 点击跳过".equals(time.getText().toString()));
        Stub.click(time);
        assertEquals(LoginActivity.class.getName(), next(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        // With a stored user id the same splash goes to Main instead of Login, here without a tap.
        app.getSharedPreferences("user_info", 0).edit().putString("id", "1").commit();
        Activity second = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertEquals(MainActivity.class.getName(), next(second).getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<SplashActivity> back = Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // Back and destroy must stop the countdown: after six idle seconds, nothing has been
        // started.
        back.get().onBackPressed();
        back.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertNull(shadowOf(back.get()).getNextStartedActivity());
    }

    /** Register with an SMS code, then back to Login; error case: phone not 11 digits. */
    @Test
    public void registerWithSmsCode() {
        StubBackend stub = Stub.backend();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Stub.click(login.findViewById(R.id.zhuce));
        Intent start = next(login);
        // An empty user_info extra puts RegisterActivity in plain register mode; the bind flow
        // below passes the third-party answer instead.
        assertEquals("", start.getStringExtra("user_info"));
        Activity reg = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();
        TextView code = reg.findViewById(R.id.getCodeTv);
        // A ten-digit phone is refused locally, before any request.
        type(reg, R.id.phoneEt, "1380013800");
        Stub.click(code);
        assertEquals("请输入正确的手机号", Stub.lastToast());

        String phone = phone();
        type(reg, R.id.phoneEt, phone);
        Stub.click(code);
        // The stub records the code it sent, and the test then types that code in just as a user
        // would.
        Stub.waitFor(() -> stub.smsCode(phone) != null && "验证码已发送".equals(Stub.lastToast()));
        // While the resend countdown runs, the button is disabled and its label ends in 秒后重发.
        assertTrue(code.getText().toString().endsWith("秒后重发"));
        assertFalse(code.isEnabled());
        type(reg, R.id.codeEt, stub.smsCode(phone));
        type(reg, R.id.passwordEt, "abc123");
        Stub.click(reg.findViewById(R.id.registerTv));
        assertEquals(LoginActivity.class.getName(), next(reg).getComponent().getClassName());
        assertEquals("注册成功", Stub.lastToast());
    }

    /** Login's error cases (box, phone length, empty password), a wrong password refused by the backend, then the right one. */
    @Test
    public void loginRefusals() {
        Stub.backend();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Even a valid phone and password are refused while the privacy box is unticked, so the
        // box is checked first; the phone length and the empty password come next, in that order.
        type(login, R.id.phoneEt, "13800138000");
        type(login, R.id.passwordEt, "123456");
        Stub.click(login.findViewById(R.id.loginTv));
        assertEquals("请同意隐私政策", Stub.lastToast());
        Stub.click(login.findViewById(R.id.gouxuan));
        type(login, R.id.phoneEt, "138001380");
        Stub.click(login.findViewById(R.id.loginTv));
        assertEquals("请输入正确的手机号", Stub.lastToast());
        type(login, R.id.phoneEt, "13800138000");
        type(login, R.id.passwordEt, "");
        Stub.click(login.findViewById(R.id.loginTv));
        assertEquals("请输入正确的密码", Stub.lastToast());

        type(login, R.id.passwordEt, "654321");
        Stub.click(login.findViewById(R.id.loginTv));
        Stub.waitFor(() -> "手机号或密码错误".equals(Stub.lastToast()));
        // A backend refusal starts nothing and stores no user id.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", login.getSharedPreferences("user_info", 0).getString("id", ""));

        type(login, R.id.passwordEt, "123456");
        Stub.click(login.findViewById(R.id.loginTv));
        Stub.waitFor(login::isFinishing);
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) // the login logs no ID number
            assertFalse(l.tag, l.msg.contains("140702199001011234"));
    }

    /** No WeChat app; WXEntryActivity's answer sent on resume, 401 binds a phone (register's bind mode), then Main. */
    @Test
    public void weChatLoginBindsPhone() {
        StubBackend stub = Stub.backend();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Stub.click(login.findViewById(R.id.wx));
        assertEquals("用户没有安装微信", Stub.lastToast());

        // A unionid unique to this run, which the bind intent's user_info is then checked to
        // contain.
        String unionid = "wxu" + System.nanoTime();
        WXEntryActivity.unionid = unionid;
        WXEntryActivity.openId = "wxo1";
        WXEntryActivity.access = "wxa1";
        // The stored responseInfo is what a newly resumed LoginActivity picks up and sends; the
        // test expects it cleared afterwards, so it is sent only once.
        login.getSharedPreferences("userInfo", 0).edit().putString("responseInfo",
                "{\"access_token\":\"wxa1\",\"openid\":\"wxo1\",\"unionid\":\"" + unionid + "\"}").commit();
        Activity resumed = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent bind = next(resumed);
        assertEquals(RegisterActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getStringExtra("user_info").contains(unionid));
        assertEquals("", resumed.getSharedPreferences("userInfo", 0).getString("responseInfo", ""));

        Activity reg = Robolectric.buildActivity(RegisterActivity.class, bind).setup().get();
        assertEquals("绑定手机号", ((TextView) reg.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("绑定", ((TextView) reg.findViewById(R.id.registerTv)).getText().toString());
        // Bind mode hides the password row, so no password is typed.
        assertFalse(reg.findViewById(R.id.mm_ll).isShown());
        String phone = phone();
        type(reg, R.id.phoneEt, phone);
        Stub.click(reg.findViewById(R.id.getCodeTv));
        Stub.waitFor(() -> stub.smsCode(phone) != null);
        type(reg, R.id.codeEt, stub.smsCode(phone));
        Stub.click(reg.findViewById(R.id.registerTv));
        assertEquals(MainActivity.class.getName(), next(reg).getComponent().getClassName());
        assertEquals("绑定手机号成功", Stub.lastToast());
        // Binding stores the phone as mobile in user_info.
        assertEquals(phone, reg.getSharedPreferences("user_info", 0).getString("mobile", ""));
    }

    /** Alipay login: the SDK's failure is a toast; an auth code goes to users/alipayLogin (401: bind a phone). */
    @Test
    public void alipayLogin() throws Exception {
        Stub.backend();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Under Robolectric the SDK call fails, and that must end in the failure toast.
        Stub.click(login.findViewById(R.id.zfb));
        Stub.waitFor(() -> "支付宝授权失败".equals(Stub.lastToast()));

        // The private openAuthCallback is read by reflection so the test can feed it an answer
        // directly: result 9000, an empty memo and a fresh auth_code, which must reach
        // RegisterActivity in user_info.
        java.lang.reflect.Field f = LoginActivity.class.getDeclaredField("openAuthCallback");
        f.setAccessible(true);
        Bundle answer = new Bundle();
        answer.putString("auth_code", "ali" + System.nanoTime());
        ((OpenAuthTask.Callback) f.get(login)).onResult(9000, "", answer);
        Intent bind = next(login);
        assertEquals(RegisterActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getStringExtra("user_info").contains(answer.getString("auth_code")));
    }

    /** The forgot-password screen opens from Login, back closes it. */
    @Test
    public void forgotPasswordOpensAndCloses() {
        // Navigation only, so no Stub.backend() is needed.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Stub.click(login.findViewById(R.id.wanjimima));
        Intent start = next(login);
        assertEquals(SetMmActivity.class.getName(), start.getComponent().getClassName());
        Activity forgot = Robolectric.buildActivity(SetMmActivity.class, start).setup().get();
        Stub.click(forgot.findViewById(R.id.ivBreak));
        assertTrue(forgot.isFinishing());
    }

    /** The policy and agreement pages (article/info id 1, 2, 3) open in WebAgentActivity. */
    @Test
    public void policyPages() {
        Stub.backend();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Stub.click(login.findViewById(R.id.yinshi));
        assertPage(next(login), "1");
        // The dialog is built on login, so the page for its file item is started from login.
        new GengsDuoDialog(login).getTvFile().performClick();
        assertPage(next(login), "2");

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView xy = privacy.findViewById(R.id.xy);
        // The privacy text holds two ClickableSpans: the first opens article 3 and the second
        // article 1.
        ClickableSpan[] links = ((Spanned) xy.getText()).getSpans(0, xy.length(), ClickableSpan.class);
        links[0].onClick(xy);
        assertPage(next(login), "3");
        links[1].onClick(xy);
        Intent page = next(login);
        assertPage(page, "1");
        Activity web = Robolectric.buildActivity(WebAgentActivity.class, page).setup().get();
        // The WebView found in the page's view tree must have loaded exactly the url extra.
        assertEquals(page.getStringExtra("url"), shadowOf((android.webkit.WebView) find(web, android.webkit.WebView.class)).getLastLoadedUrl());
    }

    /**
     * Checks both the target class and the full article url for the given id.
     */
    private static void assertPage(Intent page, String id) {
        assertEquals(WebAgentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(API + "article/info?id=" + id, page.getStringExtra("url"));
    }

    /**
     * Walks breadth-first from the decor view and returns the first view of the given type, or
     * throws an AssertionError when there is none.
     */
    private static android.view.View find(Activity a, Class<?> type) {
        java.util.ArrayDeque<android.view.View> q = new java.util.ArrayDeque<>();
        q.add(a.getWindow().getDecorView());
        while (!q.isEmpty()) {
            android.view.View v = q.poll();
            if (type.isInstance(v)) return v;
            if (v instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) q.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError("no " + type);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next start;
     * the one-slot array lets the lambda hand the value out while waitFor retries until one
     * appears.
     */
    private static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        Stub.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
