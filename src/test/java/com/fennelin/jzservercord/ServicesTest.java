/*
 * Runs Robolectric tests for UpdateService's download, for the AMap and Baidu location listeners
 * as read through WebAgentActivity's JavaScriptInterface, for RootCheckService's path scan and its
 * Messenger reply, and for JsHelper. HTTP requests go through the proxy setting that Stub.backend
 * points at the in-JVM stub backend. Waits run through Stub.waitFor, which advances the main
 * looper. The helpers update(), text() and page() start the service, read a notification's text
 * and fetch the location JSON a page would receive. The TemporaryFolder rule gives each test a
 * fresh directory for fake root paths and picture files.
 */
package com.fennelin.jzservercord;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.evdetra.zeus.service.RootCheckService;
import com.fennelin.jzservercord.activity.payment.JavaScriptInterface;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.base.MyApplication;
import com.fennelin.jzservercord.kuaidian.MyLocationListener;
import com.fennelin.jzservercord.service.UpdateService;
import com.ralmetra.ui.activity.BaseWebViewActivity;
import com.ralmetra.ui.h5.js.JsHelper;
import com.ralmetra.ui.views.CloudWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update download, location, root check service, the H5 module's JsHelper. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private static final String HOST = "http://203.0.113.10:8081/uploads/";

    /** The update downloads with notifications, then 下载成功; a missing package gives 下载失败. */
    @Test
    public void updateDownload() throws Exception {
        // Must run before the service starts so that its download goes through the stub proxy.
        Stub.backend();
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ServiceController<UpdateService> c = update(HOST + "jzservercord-1.1.0.apk");
        // Notification id 0 carries the final result. The wait fails after Stub.waitFor's ten
        // seconds.
        Stub.waitFor(() -> "下载成功,点击安装应用".equals(text(nm.getNotification(0))));
        // By then the progress notification has been cancelled.
        assertNull(nm.getNotification(UpdateService.NotificationID));
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "com.fennelin.jzservercord.fileprovider/qutaotao.apk");
        // The file holds exactly the stub's body, so the whole download was written.
        assertEquals("jzservercord 1.1.0 package (stub backend download)", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // The stub has no 9.9.9 package, so the same notification id 0 ends with the failure text.
        update(HOST + "jzservercord-9.9.9.apk");
        Stub.waitFor(() -> "下载失败".equals(text(nm.getNotification(0))));
    }

    /** AMap and Baidu fixes keep the coordinates that getCurrentLocation hands the page; a failed fix keeps them. */
    @Test
    public void location() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(37.69);
        fix.setLongitude(112.75);
        app.mLocationListener.onLocationChanged(fix);
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(12);
        app.mLocationListener.onLocationChanged(failed);
        // JSON is built from the stored coordinates, with the error field as the string "null".
        assertEquals("{\"error\":\"null\",\"longitude\":112.75,\"latitude\":37.69}", page());
        BDLocation bd = new BDLocation();
        bd.setLatitude(37.7);
        bd.setLongitude(112.7);
        // The Baidu listener writes the same stored coordinates that the page reads.
        new MyLocationListener().onReceiveLocation(bd);
        assertEquals("{\"error\":\"null\",\"longitude\":112.7,\"latitude\":37.7}", page());
    }

    /** findRootFiles reports the root paths present, not the absent ones; a bound client's message is answered with it. */
    @Test
    public void rootCheck() throws Exception {
        // rootPaths is static and shared, so it is cloned here and restored in the finally block
        // for other tests.
        String[] saved = RootCheckService.rootPaths.clone();
        String present = temp.newFolder(".magisk").getPath() + "/";
        for (int i = 0; i < saved.length; i++) {
            // Only index 0 exists on disk; every other entry points at a path that is never
            // created.
            RootCheckService.rootPaths[i] = i == 0 ? present : temp.getRoot() + "/absent" + i;
        }
        try {
            ServiceController<RootCheckService> c = Robolectric.buildService(RootCheckService.class).create();
            // The answer is "true;" followed by each present path and a comma. The absent paths
            // contribute nothing.
            assertEquals("true;" + present + ",", c.get().findRootFiles());
            Bundle[] reply = new Bundle[1];
            // replyTo is set so the service has somewhere to send its answer.
            Message ask = Message.obtain(null, 7);
            // The handler stores the reply's data and returns true once it is non-null.
            ask.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> (reply[0] = m.getData()) != null));
            // Wraps the binder from onBind in a Messenger, as a bound client would, and sends the
            // message through it.
            new Messenger(c.get().onBind(new Intent())).send(ask);
            // The reply arrives through the main looper, so the test waits until the handler has
            // run.
            Stub.waitFor(() -> reply[0] != null);
            assertEquals("true;" + present + ",", reply[0].getString("rootFiles"));
            c.destroy();
        } finally {
            System.arraycopy(saved, 0, RootCheckService.rootPaths, 0, saved.length);
        }
    }

    /** JsHelper reads and clears its prefs, checks installed apps, answers showConfirm to the page,
     *  and hands a camera or album picture to the page (a Downloads id that is no number gives none). */
    @Test
    public void jsHelper() throws Exception {
        BaseWebViewActivity a = Robolectric.buildActivity(BaseWebViewActivity.class).setup().get();
        a.getSharedPreferences("h5_js", 0).edit().putString("token", "t1").commit();
        assertEquals("t1", JsHelper.readValue(a, "token"));
        JsHelper.clearCache(a);
        assertNull(JsHelper.readValue(a, "token"));
        assertTrue(JsHelper.isAppInstalled(a, a.getPackageName()));
        assertFalse(JsHelper.isAppInstalled(a, "com.example.absent"));
        CloudWebView web = new CloudWebView(a, null);
        JsHelper.showConfirm(a, web, "确认提交？", "onNo", "onYes");
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the root's second child is the button that answers true. Tapping it
        // must close the dialog.
        Stub.click(((ViewGroup) root.getChildAt(1)).getChildAt(1));
        assertFalse(d.isShowing());
        // The callback named onYes receives "true" and an empty second argument.
        assertEquals("onYes(\"true\",\"\")", shadowOf(web).getLastEvaluatedJavascript());
        File png = temp.newFile("p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(800, 800, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<byte[]> got = new ArrayList<>();
        // Collects each picture's bytes that JsHelper hands back to the page.
        a.callbackCM = got::add;
        JsHelper.captureUri = Uri.parse("content://" + JsHelper.getStoragePath(a) + "/external/p.jpg"); // camera since 7.0
        byte[] photo = Files.readAllBytes(png.toPath()); // the FileProvider's stream
        // Makes the content resolver open the PNG's bytes for captureUri, since no provider is
        // registered in the test.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(JsHelper.captureUri, () -> new ByteArrayInputStream(photo));
        // A camera result has no Intent data and is read from captureUri, giving the first
        // picture.
        JsHelper.handleResult(a, JsHelper.REQUEST_CAMERA, null);
        assertEquals(1, got.size());
        JsHelper.handleResult(a, JsHelper.REQUEST_FILE, new Intent().setData(Uri.fromFile(png)));
        assertEquals(2, got.size());
        // A provider with the downloads authority must resolve for
        // DocumentsContract.PROVIDER_INTERFACE, or DocumentsContract.isDocumentUri would not treat
        // the URI at 321 as a document.
        ResolveInfo docs = new ResolveInfo();
        docs.providerInfo = new ProviderInfo();
        docs.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), docs);
        // The document id "msf:12" has no numeric part, so no picture is produced and the count
        // stays at 2.
        JsHelper.handleResult(a, JsHelper.REQUEST_FILE, new Intent().setData(DocumentsContract.buildDocumentUri(docs.providerInfo.authority, "msf:12")));
        assertEquals(2, got.size());
    }

    private static ServiceController<UpdateService> update(String url) {
        // Creates the service with the URL extra and delivers one start with flags 0 and start id
        // 1.
        return Robolectric.buildService(UpdateService.class, new Intent().putExtra("url", url)).create().startCommand(0, 1);
    }

    /**
     * Returns null for a missing notification, so waitFor keeps polling instead of throwing.
     */
    private static String text(Notification n) {
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * Builds a fresh WebAgentActivity on each call. It then walks first children from
     * R.id.container down to the WebView and calls getCurrentLocation through the "android"
     * interface.
     */
    private static String page() {
        Activity a = Robolectric.buildActivity(WebAgentActivity.class, new Intent().putExtra("url", HOST).putExtra("title", "")).setup().get();
        View v = a.findViewById(R.id.container);
        while (!(v instanceof WebView)) v = ((ViewGroup) v).getChildAt(0);
        WebView web = (WebView) v;
        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("android")).getCurrentLocation("");
        Stub.idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // Cuts the "saveCurrentLocation(" prefix and the last two characters, leaving the JSON
        // argument.
        return js.substring("saveCurrentLocation(".length(), js.length() - 2);
    }
}
