/*
 * Exercises the card wallet, the CTID network-ID screens, ID photo capture, the library card, the
 * EV charging page, in-app web pages with their JavaScript bridges, payment, the map page and the
 * QR and barcode builders. Each test builds its activity with Robolectric against the stub backend
 * that the @Before step fetches. That step also stores a logged-in user in the user_info
 * preferences and grants camera and storage permissions. Tests rewrite single keys through prefs
 * to steer routing, and chain screens through next, which takes the next started intent and checks
 * its target class. Results are read back from toasts, dialog text, backend request counts and log
 * lines, and every CTID transaction is expected to end in the toast built by refusal.
 */
package com.fennelin.jzservercord;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.jzservercord.activity.payment.JavaScriptInterface;
import com.fennelin.jzservercord.activity.payment.PayMentActivity;
import com.fennelin.jzservercord.activity.shiming.RealNameActivity;
import com.fennelin.jzservercord.activity.shiming.ShenFenActivity;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.activity.zhengjian.AddCardActivity;
import com.fennelin.jzservercord.activity.zhengjian.AddSFActivity;
import com.fennelin.jzservercord.activity.zhengjian.AddShenFenActivity;
import com.fennelin.jzservercord.activity.zhengjian.CardPackageActivity;
import com.fennelin.jzservercord.activity.zhengjian.DengDaiActivity;
import com.fennelin.jzservercord.activity.zhengjian.ErWeiActivity;
import com.fennelin.jzservercord.activity.zhengjian.RenLianActivity;
import com.fennelin.jzservercord.activity.zhengjian.XinXiActivity;
import com.fennelin.jzservercord.activity.zhengjian.YanZhengActivity;
import com.fennelin.jzservercord.gaode.GaoDe1Activity;
import com.fennelin.jzservercord.kuaidian.KuaiDianActivity;
import com.fennelin.jzservercord.utils.QRCode;
import com.fennelin.jzservercord.zxing.activity.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.sensetime.liveness.silent.util.SimpleImageStore;
import com.wildma.idcardcamera.camera.CameraActivity;
import com.wildma.idcardcamera.camera.IDCardCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Card wallet, the network-ID (CTID) screens, ID photos, library card, EV charging, web pages, pay, map. */
@RunWith(RobolectricTestRunner.class)
public class CardAndWebTest {
    /**
     * Prefix that every expected page and request URL is compared against.
     */
    private static final String API = "http://203.0.113.10:8081/api/";
    /**
     * Replaced before each test; count and the request checks read the request paths it recorded.
     */
    private StubBackend backend;

    @Before
    public void login() {
        backend = Stub.backend();
        // Key and value pairs. The is_smrz value 2 and the is_wangzheng value 0 are the starting
        // states that cardWallet later changes to steer the add-card route.
        prefs("id", "1", "is_smrz", "2", "is_wangzheng", "0", "mobile", "13800138000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Card wallet shows the masked name and number; adding a card routes by the stored states. */
    @Test
    public void cardWallet() {
        Activity wallet = start(CardPackageActivity.class, new Intent());
        // The masked name is not there straight after setup, so the test waits for it before
        // reading the masked number.
        Stub.waitFor(() -> "张*三".equals(text(wallet, R.id.sf_name)));
        assertEquals("14***************34", text(wallet, R.id.sf_hm));
        Stub.click(wallet.findViewById(R.id.tianjia));
        // next both checks that AddCardActivity was started and returns that intent, which then
        // seeds the add-card activity.
        Activity add = start(AddCardActivity.class, next(wallet, AddCardActivity.class));
        Stub.click(add.findViewById(R.id.sfz));
        next(add, AddSFActivity.class);
        // Routes checked by the three sfz taps: with is_smrz 2 the tap opens AddSFActivity. With
        // is_smrz 0 and is_wangzheng 0 it opens RealNameActivity. With is_smrz 0, is_wangzheng 1
        // and a WANGZHENG entry it opens AddSFActivity again.
        prefs("is_smrz", "0");
        Stub.click(add.findViewById(R.id.sfz));
        next(add, RealNameActivity.class);
        prefs("is_wangzheng", "1");
        // commit writes synchronously, so the entry is in place before the next click reads it.
        add.getSharedPreferences("WANGZHENG", 0).edit().putString("wangzheng", "sealed-ctid").commit();
        Stub.click(add.findViewById(R.id.sfz));
        next(add, AddSFActivity.class);
    }

    /** ID details filled by getUserMgInfo; a user not yet real-named types them; empty name and a short number refused. */
    @Test
    public void idDetails() {
        Activity a = start(AddSFActivity.class, new Intent());
        // User 1 comes back from the backend with full details, so both fields are filled in.
        Stub.waitFor(() -> "140702199001011234".equals(text(a, R.id.sf_hao)));
        assertEquals("张三", text(a, R.id.name));
        // The details must not be written to the log under this tag.
        assertFalse(logged("zxp---->身份信息：", "张三"));
        // A newly created user has no details on file. asked records the request count, so the
        // wait below can tell when the new screen's own getUserMgInfo request has been made.
        prefs("id", Stub.newUser(Stub.phone()));
        int asked = count("users/getUserMgInfo");
        Activity b = start(AddSFActivity.class, new Intent());
        // Also waiting for the loading dialog to close lets that request finish before the form is
        // submitted.
        Stub.waitFor(() -> count("users/getUserMgInfo") > asked && !ShadowDialog.getLatestDialog().isShowing());
        Stub.click(b.findViewById(R.id.tijao_Tv));
        // Submitting with the name still empty is refused first.
        assertEquals("请输入正确的姓名", Stub.lastToast());
        ((EditText) b.findViewById(R.id.name)).setText("李四");
        ((EditText) b.findViewById(R.id.sf_hao)).setText("1407021990");
        Stub.click(b.findViewById(R.id.tijao_Tv));
        // A 10-digit number is refused; the 18-digit number below passes and leads to
        // DengDaiActivity.
        assertEquals("请输入正确的身份证号", Stub.lastToast());
        ((EditText) b.findViewById(R.id.sf_hao)).setText("140702199202022345");
        Stub.click(b.findViewById(R.id.tijao_Tv));
        next(b, DengDaiActivity.class);
    }

    /** Network-ID application: liveness result, getUserMgInfo, then the e-safe licence refusal. */
    @Test
    public void applyNetworkId() {
        // Camera is denied so that the screen asks for it on start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Activity a = start(DengDaiActivity.class, new Intent());
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // The request is answered by hand with an all-zero results array. Zero is
        // PackageManager.PERMISSION_GRANTED, so the screen goes on to the liveness step as if
        // every permission had been granted.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        face(a);
        refused("CtidCertDownloadApl");
        assertTrue(backend.requests().contains("users/getUserMgInfo"));
        assertFalse(logged("zxp---->身份信息：", "张三"));
        // After the refusal the screen finishes itself.
        assertTrue(a.isFinishing());
    }

    /** Face check: masked name, liveness result, then the CTID steps end at the licence refusal. */
    @Test
    public void faceCheck() {
        Intent i = new Intent().putExtra("name", "张三").putExtra("id_card", "140702199001011234");
        Activity a = start(RenLianActivity.class, i);
        // The name passed in is shown with its first character masked.
        assertEquals("确认*三本人操作", text(a, R.id.wenben1));
        face(a);
        // A liveness result makes renzhengTv1 visible before the CTID steps run.
        assertEquals(View.VISIBLE, a.findViewById(R.id.renzhengTv1).getVisibility());
        refused("CtidCertDownloadApl");
    }

    /** SMS check for CTID: phone length and empty code refused, then both CTID steps refused by licence. */
    @Test
    public void smsCheck() {
        Intent i = new Intent().putExtra("Apl_Aply_TrcNo", "T1").putExtra("name", "张三").putExtra("id_card", "140702199001011234");
        Activity a = start(YanZhengActivity.class, i);
        ((TextView) a.findViewById(R.id.phoneEt)).setText("1380013");
        // A 7-digit phone is refused before any request; the empty code box is then refused on
        // submit.
        Stub.click(a.findViewById(R.id.getCodeTv));
        assertEquals("请输入正确的手机号", Stub.lastToast());
        Stub.click(a.findViewById(R.id.registerTv));
        assertEquals("请输入正确的验证码", Stub.lastToast());
        ((TextView) a.findViewById(R.id.phoneEt)).setText("13800138000");
        Stub.click(a.findViewById(R.id.getCodeTv));
        // A well-formed phone reaches the CTID message-code transaction, which is refused.
        refused("CtidGetMsgCode");
        ((TextView) a.findViewById(R.id.codeEt)).setText("123456");
        Stub.click(a.findViewById(R.id.registerTv));
        refused("CtidVerifyMsgCode");
        Stub.click(a.findViewById(R.id.iv_back));
        assertTrue(a.isFinishing());
    }

    /** E-citizen code drawn from CTID data, enlarged and back; a push "1" fetches it again. */
    @Test
    public void citizenCode() {
        // The kuan extra and the non-empty bitmap extra are what this instance is set up with; a
        // second instance below gets an empty bitmap extra.
        Intent i = new Intent().putExtra("name", "张三").putExtra("sfHao", "140702199001011234")
                .putExtra("is_renlian", "0").putExtra("bitmap", "CTID-QR-0001").putExtra("kuan", "1");
        ActivityController<ErWeiActivity> c = Robolectric.buildActivity(ErWeiActivity.class, i).setup();
        Activity a = c.get();
        // The ID number keeps only its first three and last four digits, with stars between.
        assertEquals("140**********1234", text(a, R.id.sf_hao));
        Stub.waitFor(() -> ((ImageView) a.findViewById(R.id.erwei)).getDrawable() != null);
        // Tapping the code enlarges it and hides the scroll view; tapping the enlarged view
        // restores both.
        Stub.click(a.findViewById(R.id.erwei));
        assertEquals(View.VISIBLE, a.findViewById(R.id.bigEwmLl).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ScrolView).getVisibility());
        Stub.click(a.findViewById(R.id.bigEwmLl));
        assertEquals(View.GONE, a.findViewById(R.id.bigEwmLl).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ScrolView).getVisibility());
        String msg = refusal("CtidQRCodeGnrtApl");
        // backend.push is evaluated first in the condition, so the push is sent again each time
        // the condition is checked, until the screen's renewed code request ends in the refusal
        // toast.
        Stub.waitFor(() -> backend.push("1") > 0 && msg.equals(Stub.lastToast()));
        // Sets the http.proxyPort system property to port 1, after which the refresh is expected
        // to end in the network-failure toast with its loading dialog closed.
        System.setProperty("http.proxyPort", "1");
        Stub.click(a.findViewById(R.id.shuaxin));
        Stub.waitFor(() -> "网络连接失败".equals(Stub.lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        c.destroy();
        // The second instance has an empty bitmap extra and is only built and destroyed, so that
        // setup and teardown run for that case.
        Robolectric.buildActivity(ErWeiActivity.class, i.putExtra("bitmap", "")).setup().destroy();
    }

    /** CTID identity display. */
    @Test
    public void identityDisplay() {
        Activity a = start(XinXiActivity.class, new Intent().putExtra("name", "张三").putExtra("haoma", "140702199001011234"));
        // The title and both fields come straight from the extras.
        assertEquals("CTID网证", text(a, R.id.tv_title));
        assertEquals("张三", text(a, R.id.name));
        assertEquals("140702199001011234", text(a, R.id.zhengjian));
        Stub.click(a.findViewById(R.id.iv_back));
        assertTrue(a.isFinishing());
    }

    /** ID card photo: the camera's image shows in the front frame. */
    @Test
    public void idCardPhoto() throws Exception {
        Activity a = start(AddShenFenActivity.class, new Intent());
        Stub.click(a.findViewById(R.id.xiangji_zm));
        // CameraActivity must be the next started screen; its intent is needed to deliver the
        // result.
        Intent cam = next(a, CameraActivity.class);
        File f = File.createTempFile("front", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the path of an 80 by 50 PNG in a temp file, under the camera
        // library's own result code and image-path key.
        shadowOf(a).receiveResult(cam, IDCardCamera.RESULT_CODE, new Intent().putExtra(IDCardCamera.IMAGE_PATH, f.getPath()));
        assertTrue(a.findViewById(R.id.sf_zm).getBackground() instanceof BitmapDrawable);
        // The camera button in the front frame is hidden once a photo is shown.
        assertEquals(View.GONE, a.findViewById(R.id.xiangji_zm).getVisibility());
    }

    /** Library card: incomplete fields refused; code sent, addCert opens the card. */
    @Test
    public void libraryCard() {
        Activity a = start(ShenFenActivity.class, new Intent());
        Stub.click(a.findViewById(R.id.loginTv));
        // An empty form is refused before any code is requested.
        assertEquals("请填写正确的信息和验证码", Stub.lastToast());
        String phone = "13911112424";
        ((TextView) a.findViewById(R.id.NameEt)).setText("张三");
        ((TextView) a.findViewById(R.id.shenfenEt)).setText("140702199001011234");
        ((TextView) a.findViewById(R.id.shoujiEt)).setText(phone);
        Stub.click(a.findViewById(R.id.getCodeTv));
        // The stub backend records the code sent to each number, so the test reads it back from
        // there.
        Stub.waitFor(() -> backend.smsCode(phone) != null);
        ((TextView) a.findViewById(R.id.yanzhengEt)).setText(backend.smsCode(phone));
        Stub.click(a.findViewById(R.id.loginTv));
        Stub.waitFor(() -> "读者证开通成功".equals(Stub.lastToast()));
        // After success the button text becomes 返回 and xinxi2 is shown.
        assertEquals("返回", text(a, R.id.loginTv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.xinxi2).getVisibility());
    }

    /** EV charging page: dadaInfo scan hands the code to showCodeResult; personal centre; outside links. */
    @Test
    public void evCharging() throws Exception {
        Intent i = new Intent().putExtra("url", API + "fleetin/center?user_id=1").putExtra("seq", "SEQ1");
        Activity a = start(KuaiDianActivity.class, i);
        // web searches the view tree, because the WebView may be the x5Webview view itself or
        // nested inside it.
        WebView web = web(a.findViewById(R.id.x5Webview));
        assertEquals(API + "fleetin/center?user_id=1", shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("dadaInfo");
        // The bridge's class is not referenced in this test, so startScanQr is found and called by
        // reflection.
        bridge.getClass().getMethod("startScanQr").invoke(bridge);
        Stub.idle();
        Intent scan = next(a, CaptureActivity.class);
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "JZCD0001"));
        // The scanned text is wrapped as a JSON object with key result and handed to the page's
        // showCodeResult through a javascript: URL.
        assertEquals("javascript: showCodeResult({\"result\":\"JZCD0001\"})", shadowOf(web).getLastLoadedUrl());
        Stub.click(a.findViewById(R.id.kztext));
        // kztext opens another KuaiDianActivity on the same centre URL with a new seq; the
        // assertion only checks that the seq is 16 characters long.
        Intent centre = next(a, KuaiDianActivity.class);
        assertEquals(API + "fleetin/center?user_id=1", centre.getStringExtra("url"));
        assertEquals(16, centre.getStringExtra("seq").length());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.amap.com/detail/index/sourceId=B0C9");
        assertEquals("http://m.amap.com/detail/index/sourceId=B0C9", next(a, WebAgentActivity.class).getStringExtra("url"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(a).getNextStartedActivity().getDataString());
        // Neither link was loaded in the page: the last loaded URL is still the showCodeResult
        // call, and no back navigation happened.
        assertEquals("javascript: showCodeResult({\"result\":\"JZCD0001\"})", shadowOf(web).getLastLoadedUrl());
        assertEquals(0, shadowOf(web).getGoBackInvocations());
    }

    /** Web page: title from the page, back then close. */
    @Test
    public void webPage() {
        Activity a = start(WebAgentActivity.class, new Intent().putExtra("url", API + "article/info?id=4").putExtra("title", ""));
        WebView web = web(a.findViewById(R.id.container));
        assertEquals(API + "article/info?id=4", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "晋中科技馆开放时间调整");
        // The 11-character page title is shown as its first 7 characters followed by "...".
        assertEquals("晋中科技馆开放...", text(a, R.id.title));
        shadowOf(web).pushEntryToHistory(API + "article/info?id=4");
        shadowOf(web).pushEntryToHistory(API + "article/info?id=5");
        // With two history entries the back button goes back once and leaves the activity open;
        // only tuichu finishes it.
        Stub.click(a.findViewById(R.id.back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        Stub.click(a.findViewById(R.id.tuichu));
        assertTrue(a.isFinishing());
    }

    /** The page's `android` bridge opens pay, scan (card pages, CTID check), ID code and new windows. */
    @Test
    public void webBridgeOpens() {
        Activity a = start(WebAgentActivity.class, new Intent().putExtra("url", API + "third_party/kjgyy?user_id=1").putExtra("title", ""));
        JavaScriptInterface js = (JavaScriptInterface) shadowOf(web(a.findViewById(R.id.container))).getJavascriptInterface("android");
        // openPay takes a JSON string and passes order_no on to PayMentActivity.
        js.openPay("{\"id\":\"1\",\"total\":\"20.00\",\"order_no\":\"JZ20210601000001\"}");
        assertEquals("JZ20210601000001", next(a, PayMentActivity.class).getStringExtra("order_no"));
        js.openMoveCar();
        // openMoveCar starts a scan. A scanned card-page URL then opens a web page titled 扫码挪车.
        shadowOf(a).receiveResult(next(a, CaptureActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("qr_scan_result", "https://cards.example/katao/index/nuo?id=7"));
        assertEquals("扫码挪车", next(a, WebAgentActivity.class).getStringExtra("title"));
        js.openCardBag();
        // After openCardBag, scanned non-URL text goes to the CTID QR verify transaction, which is
        // refused.
        shadowOf(a).receiveResult(next(a, CaptureActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("qr_scan_result", "CTID-QR-VERIFY"));
        refused("CtidQRCodeVerifyApl");
        js.openIDCode();
        // openIDCode leads straight to DengDaiActivity.
        next(a, DengDaiActivity.class);
        js.pushWindow(API + "article/info?id=2", "使用说明");
        assertEquals("使用说明", next(a, WebAgentActivity.class).getStringExtra("title"));
    }

    /** The bridge hides the top bar, hands the location, answers Alipay (unpaid) and closes the window. */
    @Test
    public void webBridgeControls() throws Exception {
        Activity a = start(WebAgentActivity.class, new Intent().putExtra("url", API + "index/map").putExtra("title", "地图"));
        WebView web = web(a.findViewById(R.id.container));
        JavaScriptInterface js = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        Thread page = new Thread(() -> js.hideTopBar("1")); // the page calls the bridge off the main thread
        page.start();
        page.join();
        // The hide request is handed over from the page thread, so work posted to the main thread
        // has to run before the views are checked.
        Stub.idle();
        assertEquals(View.GONE, a.findViewById(R.id.rv_daohang).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.view_ding).getVisibility());
        js.getCurrentLocation("");
        Stub.idle();
        // The location goes back through evaluateJavascript to saveCurrentLocation. Its error
        // field holds the text "null", followed by the longitude.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("saveCurrentLocation({\"error\":\"null\",\"longitude\":"));
        js.alipay("app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay");
        assertEquals("支付宝支付失败", dialogText());
        js.popWindow("1");
        assertTrue(a.isFinishing());
    }

    /** Pay: 龙支付 opens its page, Alipay answers unpaid, WeChat request then order/info on return. */
    @Test
    public void pay() {
        Intent i = new Intent().putExtra("id", "1").putExtra("total", "20.00").putExtra("order_no", "JZ20210601000001");
        ActivityController<PayMentActivity> c = Robolectric.buildActivity(PayMentActivity.class, i).setup();
        Activity a = c.get();
        // The order number from the extras is shown with a fixed prefix.
        assertEquals("支付订单号：JZ20210601000001", text(a, R.id.dingdan_tv));
        Stub.click(a.findViewById(R.id.gukuanTv));
        // Before any method is tapped, gukuanTv opens the longpay page for the order id.
        assertEquals(API + "order/longpay?id=1", next(a, WebAgentActivity.class).getStringExtra("url"));
        Stub.click(a.findViewById(R.id.zhifubao));
        Stub.click(a.findViewById(R.id.gukuanTv));
        assertEquals("支付宝支付失败", dialogText());
        // Dismissing the dialog makes the later dialogText call wait for a new one rather than
        // read this one.
        ShadowDialog.getLatestDialog().dismiss();
        Stub.click(a.findViewById(R.id.weixin));
        // Request counts taken before paying, so that the wait and the final assertion only see
        // requests made by this step.
        int asked = count("order/payInfo"), checked = count("order/info");
        Stub.click(a.findViewById(R.id.gukuanTv));
        Stub.waitFor(() -> count("order/payInfo") > asked && !ShadowDialog.getLatestDialog().isShowing()); // WeChat asked
        // Pausing and resuming acts as the return from the payment app. On resume the order/info
        // request is made and its unpaid answer shows the WeChat failure dialog.
        c.pause().resume();
        assertEquals("微信支付失败", dialogText());
        assertTrue(count("order/info") > checked);
    }

    /** Map page loads its url, back then close. */
    @Test
    public void mapPage() {
        Activity a = start(GaoDe1Activity.class, new Intent().putExtra("url", API + "index/map"));
        WebView web = a.findViewById(R.id.test_bridge_webView);
        assertEquals(API + "index/map", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "服务网点地图");
        assertEquals("服务网点地图", text(a, R.id.title));
        shadowOf(web).pushEntryToHistory(API + "index/map");
        shadowOf(web).pushEntryToHistory(API + "article/info?id=1");
        Stub.click(a.findViewById(R.id.back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        Stub.click(a.findViewById(R.id.tuichu));
        assertTrue(a.isFinishing());
    }

    /** QRCode's QR code and barcodes (with and without the text line) decode back to their text. */
    @Test
    public void qrCodesDecode() throws Exception {
        assertEquals("晋中市民码 JZ1000001", decode(QRCode.createQRCode("晋中市民码 JZ1000001")));
        // Barcodes 200 and 160 px high, the first with the text line under the bars and the second
        // without.
        assertEquals("JZ3000001162500000", decode(QRCode.createBarcode("JZ3000001162500000", 600, 200, true)));
        assertEquals("JZ3000001162500000", decode(QRCode.createBarcode("JZ3000001162500000", 600, 160, false)));
    }

    private static String decode(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Packed ARGB pixels become luminance values, which HybridBinarizer thresholds to black
        // and white.
        BinaryBitmap bin = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
        // MultiFormatReader tries every supported format. The UTF-8 hint is needed for the QR
        // text's Chinese characters to read back intact.
        return new MultiFormatReader().decode(bin, Collections.singletonMap(DecodeHintType.CHARACTER_SET, "UTF-8")).getText();
    }

    /**
     * The screen must just have started SilentLivenessActivity. A 40 by 40 bitmap is stored under
     * key face, and an OK result naming that key is delivered.
     */
    private void face(Activity a) {
        Intent live = next(a, SilentLivenessActivity.class);
        SimpleImageStore.getInstance().put("face", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(live, Activity.RESULT_OK, new Intent().putExtra("result_image_key", "face"));
    }

    private static String refusal(String txcode) {
        // Refusal toast for one transaction code; for example CtidGetMsgCode gives "ZCMTS1000010
        // 安全控件未授权，交易CtidGetMsgCode被拒绝".
        return "ZCMTS1000010 安全控件未授权，交易" + txcode + "被拒绝";
    }

    private static void refused(String txcode) {
        Stub.waitFor(() -> refusal(txcode).equals(Stub.lastToast()));
    }

    private static String dialogText() {
        // Waits for a showing dialog that has a content view, so that loading dialogs without one
        // are passed over.
        Stub.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.content)).getText().toString();
    }

    private static boolean logged(String tag, String text) {
        // String.valueOf turns a null log message into "null" instead of throwing.
        return ShadowLog.getLogs().stream().anyMatch(l -> tag.equals(l.tag) && String.valueOf(l.msg).contains(text));
    }

    private int count(String path) {
        // Counts exact path matches only, so a path recorded with a different spelling is not
        // counted.
        return Collections.frequency(backend.requests(), path);
    }

    /**
     * Arguments are key and value pairs written to user_info; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static void prefs(String... kv) {
        android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit();
        for (int i = 0; i < kv.length; i += 2) {
            e.putString(kv[i], kv[i + 1]);
        }
        // commit writes synchronously, so the next screen or click reads the new values.
        e.commit();
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup runs create, start and resume, so the activity is visible and resumed on return.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static Intent next(Activity a, Class<?> c) {
        Intent[] i = new Intent[1];
        // Each started intent is returned once, so successive calls walk through the screens in
        // the order they were opened.
        Stub.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static WebView web(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // Depth-first search: it returns the first WebView found and null when the tree has none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
