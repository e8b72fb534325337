/*
 * Robolectric tests that drive the Mine tab and the screens it leads to against the Stub backend,
 * clicking views and then checking toasts, texts, started intents and the backend's request log.
 * Each test first seeds the "user_info" preferences through prefs, which the screens read when
 * they are built, so the seeding must come before the activity is set up. Request counts are taken
 * before an action and compared after it, so requests left in the log by earlier tests don't
 * matter. The private helpers at the end wrap the common waits and lookups, and a static user id
 * is shared by the tests that change a user.
 */
package com.fennelin.jzservercord;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.OpenAuthTask;
import com.fennelin.jzservercord.activity.LoginActivity;
import com.fennelin.jzservercord.activity.NameActivity;
import com.fennelin.jzservercord.activity.SetActivity;
import com.fennelin.jzservercord.activity.SetMmActivity;
import com.fennelin.jzservercord.activity.about.AboutActivity;
import com.fennelin.jzservercord.activity.fankui.FeedBackActivity;
import com.fennelin.jzservercord.activity.modify.ModifyActivity;
import com.fennelin.jzservercord.activity.shiming.RealNameActivity;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.StubBackend;

import static com.fennelin.jzservercord.Stub.phone;
import static com.fennelin.jzservercord.Stub.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab, settings, nickname, change phone, real-name check, about, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Prefix of the URLs the Mine tab hands to the web screen; the frequently-asked entry's
     * expected URL is this plus the article path.
     */
    private static final String API = "http://203.0.113.10:8081/api/";
    /**
     * Id of the second user, filled once by other() and reused afterwards so tests that change a
     * user never touch user 1.
     */
    private static String other;

    /** The Mine tab shows user 1's avatar, nickname and real-name state; its entries open their screens; a reply after the tab is gone, or none, breaks nothing. */
    @Test
    public void mineTabShowsUserAndOpensEntries() {
        Stub.backend();
        prefs("id", "1");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        Stub.click(main.findViewById(R.id.settings_tab));
        ImageView avatar = main.findViewById(R.id.touxiang);
        // Waits for both the nickname and the avatar, because they can arrive at different times;
        // centre returns 0 for a drawable that isn't a bitmap, so a placeholder keeps the wait
        // going until the loaded image's centre pixel has the expected colour value.
        Stub.waitFor(() -> "晋中市民".equals(text(main, R.id.mingzi)) && centre(avatar) == 0xFF1565C0);
        assertEquals("已实名", text(main, R.id.shimingzhuangtai));
        assertFalse(main.findViewById(R.id.shiming).isEnabled());
        assertEquals("V 1.0.0", text(main, R.id.banben));

        Stub.click(main.findViewById(R.id.shezhi));
        Intent set = next(main, SetActivity.class);
        assertEquals("晋中市民", set.getStringExtra("nickname"));
        assertEquals("张三", set.getStringExtra("real_name"));
        assertEquals("http://203.0.113.10:8081/uploads/avatar.png", set.getStringExtra("user_img"));
        Stub.click(main.findViewById(R.id.changjian));
        assertEquals(API + "article/lists?cid=3", next(main, WebAgentActivity.class).getStringExtra("url"));
        Stub.click(main.findViewById(R.id.guanyu));
        next(main, AboutActivity.class);
        Stub.click(main.findViewById(R.id.yijian));
        next(main, FeedBackActivity.class);
        Stub.click(main.findViewById(R.id.jiancha));
        assertEquals("已是最新版本", Stub.lastToast());
        // The nickname is blanked first so the wait below can only pass once a reply arriving
        // after pause, resume and destroy has written it back into the preferences.
        prefs("nickname", "");
        c.pause().resume().destroy();
        Stub.waitFor(() -> "晋中市民".equals(app().getSharedPreferences("user_info", 0).getString("nickname", "")));

        // With id "0" the backend answers that the user does not exist, and tapping the avatar
        // must then start no activity.
        prefs("id", "0");
        ActivityController<MainActivity> failed = Robolectric.buildActivity(MainActivity.class).setup();
        Stub.waitFor(() -> "用户不存在，请先登录".equals(Stub.lastToast()));
        Stub.click(failed.get().findViewById(R.id.touxiang));
        assertNull(shadowOf(failed.get()).getNextStartedActivity());
        failed.destroy();
    }

    /** Avatar from the camera (file in the app's pictures folder) through UCrop goes to users/setUsertx; the album's pick of images goes to UCrop too. */
    @Test
    public void settingsAvatarFromCameraAndAlbum() throws Exception {
        prefs("id", other());
        // The camera permission is granted up front so the camera choice goes straight to the
        // capture intent instead of a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        SetActivity a = settings("", "");
        Stub.click(a.findViewById(R.id.touxiang));
        Stub.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera));
        ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        assertEquals(5001, cam.requestCode);
        // Builds the FileProvider URI of a file named "IMG_" in the app's pictures folder; the
        // capture target is only checked with startsWith because the app's file name continues
        // after that prefix.
        Uri own = FileProvider.getUriForFile(a, "com.fennelin.jzservercord.fileprovider", new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_"));
        assertTrue(cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().startsWith(own.toString()));
        // The camera result carries no data intent, so the app has to fall back on the output URI
        // it chose itself, which cropOf then expects as the crop input.
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = cropOf(a, cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // A real 64×64 JPEG is written where UCrop was told to put its output, so the upload that
        // follows has a file to send.
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        // The count is read before the crop result is delivered, and the wait asks for strictly
        // more, so only this upload satisfies it.
        int sent = count("users/setUsertx");
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        Stub.waitFor(() -> count("users/setUsertx") > sent && "上传成功".equals(Stub.lastToast()));

        Stub.click(a.findViewById(R.id.touxiang));
        Stub.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_file));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(5002, pick.requestCode);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals("image/*", pick.intent.getType());
        // The album result reuses the cropped file from the camera path, which must be passed on
        // unchanged as the crop input.
        Uri picked = Uri.fromFile(new File(out.getPath()));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        cropOf(a, picked);
    }

    /** WeChat (no app, then the SDK's answer on resume) and Alipay (auth code) bind, a second tap unbinds. */
    @Test
    public void settingsBindAndUnbindWeChatAndAlipay() throws Exception {
        prefs("id", other());
        ActivityController<SetActivity> c = Robolectric.buildActivity(SetActivity.class, settingsIntent("", "")).setup();
        SetActivity a = c.get();
        ImageView wx = a.findViewById(R.id.wx_sq), zfb = a.findViewById(R.id.zfb_sq);
        Stub.click(wx);
        // Without WeChat installed the first tap only shows the toast; nothing is sent to
        // users/jbWx.
        assertEquals("用户没有安装微信", Stub.lastToast());
        // nanoTime makes the unionid differ between runs, so a bind left on the backend by an
        // earlier run does not match it.
        String unionid = "wxs" + System.nanoTime();
        // The resume path reads these static fields and the responseInfo entry in "userInfo"; they
        // are set before pause and resume so that resume finds an answer and sends the bind.
        WXEntryActivity.unionid = unionid;
        WXEntryActivity.openId = "wxo2";
        WXEntryActivity.access = "wxa2";
        a.getSharedPreferences("userInfo", 0).edit().putString("responseInfo", "{\"unionid\":\"" + unionid + "\"}").commit();
        int n = count("users/jbWx");
        c.pause().resume();
        Stub.waitFor(() -> count("users/jbWx") == n + 1 && same(wx, R.mipmap.icon_true));
        // After binding, responseInfo is emptied, so the answer is consumed rather than bound
        // again on a later resume.
        assertEquals("", a.getSharedPreferences("userInfo", 0).getString("responseInfo", ""));
        // With the account bound, the same icon unbinds: one more users/jbWx request, here n + 2,
        // and the unselected icon.
        Stub.click(wx);
        Stub.waitFor(() -> count("users/jbWx") == n + 2 && same(wx, R.mipmap.icon_radio_unselected));
        assertEquals("修改成功", Stub.lastToast());

        int z = count("users/jbZfb");
        Stub.click(zfb);
        // The first Alipay tap fails, so the test then reaches the private openAuthCallback field
        // by reflection and calls it directly with result code 9000 and an auth_code bundle.
        Stub.waitFor(() -> "支付宝授权失败".equals(Stub.lastToast()));
        java.lang.reflect.Field f = SetActivity.class.getDeclaredField("openAuthCallback");
        f.setAccessible(true);
        Bundle answer = new Bundle();
        answer.putString("auth_code", "alis" + System.nanoTime());
        ((OpenAuthTask.Callback) f.get(a)).onResult(9000, "", answer);
        Stub.waitFor(() -> same(zfb, R.mipmap.icon_true));
        Stub.click(zfb);
        Stub.waitFor(() -> same(zfb, R.mipmap.icon_radio_unselected));
        // One bind plus one unbind means exactly two new users/jbZfb requests.
        assertEquals(z + 2, count("users/jbZfb"));
        c.destroy();
    }

    /** Settings shows what the Mine tab hands it, opens change phone and forgot password, clears the cache (size shown), logs out to Login. */
    @Test
    public void settingsEntriesCacheAndLogout() throws Exception {
        Stub.backend();
        prefs("id", "1", "mobile", "13800138000");
        // 3072 zero bytes in the cache directory; 3072 / 1024 gives the "3.0 KB" the settings
        // screen must show.
        try (FileOutputStream f = new FileOutputStream(new File(app().getCacheDir(), "cached.bin"))) {
            f.write(new byte[3072]);
        }
        SetActivity a = settings("", "");
        assertEquals("晋中市民", text(a, R.id.nameTv));
        assertEquals("张三", text(a, R.id.accountTv));
        assertEquals("3.0 KB", text(a, R.id.num_tv));
        Stub.click(a.findViewById(R.id.genggai));
        next(a, ModifyActivity.class);
        Stub.click(a.findViewById(R.id.wangji_mima));
        next(a, SetMmActivity.class);

        Stub.click(a.findViewById(R.id.qingchu_huancun));
        Stub.click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        Stub.waitFor(() -> "缓存清理成功了。".equals(Stub.lastToast()));
        // After clearing, the size reads "0.0 KB" and the seeded file is gone from disk.
        assertEquals("0.0 KB", text(a, R.id.num_tv));
        assertFalse(new File(app().getCacheDir(), "cached.bin").exists());

        Stub.click(a.findViewById(R.id.logoutTv));
        Stub.click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        next(a, LoginActivity.class);
        assertTrue(a.isFinishing());
        // Logout empties the stored id and writes "0" to "wangzheng" in the "WANGZHENG"
        // preferences, besides finishing settings and opening Login.
        assertEquals("", app().getSharedPreferences("user_info", 0).getString("id", ""));
        assertEquals("0", app().getSharedPreferences("WANGZHENG", 0).getString("wangzheng", ""));
    }

    /** The nickname (error: empty) goes to updateUserNickName and is handed back to Settings. */
    @Test
    public void nicknameHandedBackToSettings() {
        prefs("id", other());
        SetActivity set = settings("", "");
        Stub.click(set.findViewById(R.id.nicheng));
        ShadowActivity.IntentForResult start = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(NameActivity.class.getName(), start.intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(NameActivity.class, start.intent).setup().get();
        // The first tap, with the field still empty, is refused before any request.
        Stub.click(a.findViewById(R.id.loginTv));
        assertEquals("请输入正确的昵称", Stub.lastToast());
        type(a, R.id.realNameEt, "晋中小王");
        Stub.click(a.findViewById(R.id.loginTv));
        Stub.waitFor(a::isFinishing);
        assertEquals("修改成功", Stub.lastToast());
        // NameActivity finishes with result code 1; passing its result intent back under the same
        // start intent lets SetActivity show the new name without reloading.
        assertEquals(1, shadowOf(a).getResultCode());
        shadowOf(set).receiveResult(start.intent, 1, shadowOf(a).getResultIntent());
        assertEquals("晋中小王", text(set, R.id.nameTv));
    }

    /** Change phone: phone length refused; code sent, users/changeMobile changes it; a 601 answer sends the change again. */
    @Test
    public void changePhone() throws Exception {
        StubBackend stub = Stub.backend();
        prefs("id", other());
        Activity a = Robolectric.buildActivity(ModifyActivity.class).setup().get();
        // Seven digits are refused by the length check before any SMS request is sent.
        type(a, R.id.phoneEt, "1771234");
        Stub.click(a.findViewById(R.id.getCodeTv));
        assertEquals("请输入正确的手机号", Stub.lastToast());
        String phone = phone();
        type(a, R.id.phoneEt, phone);
        Stub.click(a.findViewById(R.id.getCodeTv));
        Stub.waitFor(() -> stub.smsCode(phone) != null && "验证码已发送".equals(Stub.lastToast()));
        // While the countdown runs, the code button's label ends with the resend suffix.
        assertTrue(text(a, R.id.getCodeTv).endsWith("秒后重发"));
        type(a, R.id.codeEt, stub.smsCode(phone));
        Stub.click(a.findViewById(R.id.registerTv));
        Stub.waitFor(a::isFinishing);
        assertEquals("修改成功", Stub.lastToast());

        // A local server that answers the first request with code 601 and every later one with
        // code 1 and msg "again"; sent records the path of each request.
        List<String> sent = new ArrayList<>(); // a server that answers the change with 601 (key expired)
        HttpServer expired = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        expired.createContext("/", x -> {
            sent.add(x.getRequestURI().getPath());
            byte[] b = (sent.size() == 1 ? "{\"code\":601}" : "{\"code\":1,\"msg\":\"again\"}").getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        expired.start();
        // The key and IV are saved here and restored in finally, so later tests see the values
        // they had before this block whatever the 601 handling does to them.
        String key = Urls.Key, iv = Urls.Iv;
        // The test relies on the app's HTTP calls using this proxy port, so its requests land on
        // the local server instead of the stub.
        System.setProperty("http.proxyPort", String.valueOf(expired.getAddress().getPort()));
        try {
            Activity b = Robolectric.buildActivity(ModifyActivity.class).setup().get();
            type(b, R.id.phoneEt, phone);
            type(b, R.id.codeEt, "123456");
            Stub.click(b.findViewById(R.id.registerTv));
            Stub.waitFor(() -> "again".equals(Stub.lastToast()));
            // Two identical paths show that the 601 answer caused exactly one resend of
            // users/changeMobile, and that the second answer's msg became the toast.
            assertEquals(Arrays.asList("/api/users/changeMobile", "/api/users/changeMobile"), sent);
        } finally {
            expired.stop(0);
            Urls.Key = key;
            Urls.Iv = iv;
            // Stub.backend() is called after the proxy and keys are reset, before the next test
            // runs.
            Stub.backend();
        }
    }

    /** From the Mine tab (未实名) the real-name check: field lengths refused, smrz, empty code refused, checkYzm, done saves card and phone; the tab then shows 已实名. */
    @Test
    public void realNameFromMineTab() {
        StubBackend stub = Stub.backend();
        prefs("id", other());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // The new user starts without a real-name check, so the tab must show 未实名 once it has
        // loaded past the logged-out text.
        Stub.waitFor(() -> !"未登录".equals(text(main, R.id.mingzi)));
        assertEquals("未实名", text(main, R.id.shimingzhuangtai));
        Stub.click(main.findViewById(R.id.shiming));
        Activity a = Robolectric.buildActivity(RealNameActivity.class, next(main, RealNameActivity.class)).setup().get();
        String phone = phone();
        type(a, R.id.realNameEt, "李四");
        // This ID number has 17 characters and is refused; the 18-character one below passes the
        // length check and starts smrz.
        type(a, R.id.shenfenEt, "14070219900101123");
        type(a, R.id.yinhangEt, "6222021234567890");
        type(a, R.id.shoujiEt, phone);
        Stub.click(a.findViewById(R.id.loginTv));
        assertEquals("请输入正确的信息", Stub.lastToast());
        type(a, R.id.shenfenEt, "140702199202022345");
        Stub.click(a.findViewById(R.id.loginTv));
        // After smrz succeeds the same button becomes the code-submit step and the second info
        // block appears.
        Stub.waitFor(() -> "提交验证码".equals(text(a, R.id.loginTv)));
        assertEquals("验证码已发送至银行预留手机号", Stub.lastToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.xinxi2).getVisibility());
        // An empty code is refused locally, before checkYzm is called.
        Stub.click(a.findViewById(R.id.loginTv));
        assertEquals("请输入正确的验证码", Stub.lastToast());
        type(a, R.id.yanzhengmaEt, stub.smsCode(phone));
        Stub.click(a.findViewById(R.id.loginTv));
        Stub.waitFor(() -> "返回".equals(text(a, R.id.loginTv)));
        assertEquals("实名认证成功", Stub.lastToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.xinxi3).getVisibility());
        Stub.click(a.findViewById(R.id.loginTv));
        assertTrue(a.isFinishing());
        // The value saved under user_id_card is the one typed into yinhangEt, and user_id_phone is
        // the typed phone, both in the default preferences.
        assertEquals("6222021234567890", PreferenceManager.getDefaultSharedPreferences(app()).getString("user_id_card", ""));
        assertEquals(phone, PreferenceManager.getDefaultSharedPreferences(app()).getString("user_id_phone", ""));
        // Pausing and resuming reloads the tab, which then shows 已实名.
        c.pause().resume();
        Stub.waitFor(() -> "已实名".equals(text(main, R.id.shimingzhuangtai)));
        c.destroy();
    }

    /** About shows the version, the device IP and index/getAppInfo's phone and copyright; links open feedback and the policy pages. */
    @Test
    public void about() throws Exception {
        Stub.backend();
        prefs("id", "1");
        // The shadow Wi-Fi connection's address is what the ip field must show, converted from the
        // bytes set here.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[]{10, 0, 2, 15}));
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0.0", text(a, R.id.v_tv));
        assertEquals("1.0.0", text(a, R.id.banbenhao));
        assertEquals("10.0.2.15", text(a, R.id.ip));
        Stub.waitFor(() -> "0354-2020123".equals(text(a, R.id.dianhua)));
        assertEquals("© 2021 晋中市民服务", text(a, R.id.banquan));
        assertEquals("晋中市民服务平台 版权所有", text(a, R.id.youxiang));
        Stub.click(a.findViewById(R.id.fankui));
        next(a, FeedBackActivity.class);
        Stub.click(a.findViewById(R.id.yinshi));
        assertEquals("http://203.0.113.1:8081/api/article/info?id=1", next(a, WebAgentActivity.class).getStringExtra("url"));
        Stub.click(a.findViewById(R.id.yonghu));
        assertEquals("http://203.0.113.1:8081/api/article/info?id=3", next(a, WebAgentActivity.class).getStringExtra("url"));
    }

    /** Feedback: empty text refused; index/feedback takes it and the screen closes. */
    @Test
    public void feedback() {
        Stub.backend();
        prefs("id", "1");
        Activity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Stub.click(a.findViewById(R.id.nextStepTv));
        assertEquals("提交内容不能为空", Stub.lastToast());
        // Counted before the valid submit, so the final check proves that exactly one
        // index/feedback request was sent.
        int n = count("index/feedback");
        type(a, R.id.et_feedback, "周末能否延长开放时间");
        Stub.click(a.findViewById(R.id.nextStepTv));
        Stub.waitFor(a::isFinishing);
        assertEquals("提交成功", Stub.lastToast());
        assertEquals(n + 1, count("index/feedback"));
    }

    /** A second user, registered and logged in once, for the tests that change a user. */
    private static String other() {
        Stub.backend();
        if (other == null) {
            other = Stub.newUser(phone());
        }
        return other;
    }

    /**
     * Carries the extras the Mine tab passes to settings; the unionid and alipay values choose
     * whether each bind icon starts as bound.
     */
    private static Intent settingsIntent(String unionid, String alipay) {
        return new Intent(app(), SetActivity.class).putExtra("user_img", "").putExtra("nickname", "晋中市民")
                .putExtra("real_name", "张三").putExtra("unionid", unionid).putExtra("alipay_user_id", alipay);
    }

    private static SetActivity settings(String unionid, String alipay) {
        return Robolectric.buildActivity(SetActivity.class, settingsIntent(unionid, alipay)).setup().get();
    }

    /**
     * Checks the next activity started for result: it must be UCropActivity with REQUEST_CROP and
     * the given input URI; the returned intent gives access to the crop output URI.
     */
    private static ShadowActivity.IntentForResult cropOf(Activity a, Uri input) {
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(input, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        return crop;
    }

    private static boolean same(ImageView v, int res) {
        // Drawables loaded from the same resource normally share one ConstantState, so an identity
        // comparison tells which icon the view shows.
        return v.getDrawable().getConstantState() == ContextCompat.getDrawable(v.getContext(), res).getConstantState();
    }

    private static int centre(ImageView v) {
        // Any non-bitmap drawable, a placeholder for instance, gives 0, which no expected colour
        // equals.
        if (!(v.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // The pixel at half the width and height; a 64×64 bitmap is sampled at (32, 32).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static void prefs(String... kv) {
        android.content.SharedPreferences.Editor e = app().getSharedPreferences("user_info", 0).edit();
        // Arguments are key/value pairs; an odd count fails on kv[i + 1] with an index error.
        for (int i = 0; i < kv.length; i += 2) e.putString(kv[i], kv[i + 1]);
        // commit writes synchronously, so an activity built right afterwards reads the new values.
        e.commit();
    }

    private static Intent next(Activity a, Class<?> c) {
        // One-element array because the lambda can't assign a local; getNextStartedActivity
        // removes the intent it returns, so each call sees the following start.
        Intent[] i = new Intent[1];
        Stub.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    private static int count(String path) {
        // Counts exact matches of the path in the backend's request log, so partial paths never
        // match.
        return Collections.frequency(Stub.backend().requests(), path);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
