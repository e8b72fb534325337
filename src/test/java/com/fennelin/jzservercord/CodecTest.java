/*
 * Checks the app's request cipher against the stub backend's private encrypt and decrypt methods,
 * reached through reflection, so that each side reads the other's text. It also checks the size
 * text CacheDataManager builds from the internal and external cache folders, before and after
 * clearing them.
 */
package com.fennelin.jzservercord;

import android.content.Context;
import android.os.Environment;

import com.fennelin.jzservercord.utils.CacheDataManager;
import com.fennelin.jzservercord.utils.MyAESUril;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;

/** The app's cipher (MyAESUril with AESCBCUtil) against the stub backend's, and CacheDataManager's size text. */
@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    /** AES-CBC base64 with 加号 for "+", URL-encoded; the app and the stub backend read each other's text. */
    @Test
    public void cipherRoundTripsWithStub() throws Exception {
        JSONObject json = new JSONObject().put("real_name", "张三").put("user_id", "1");
        String mes = MyAESUril.getMes(json);
        // The expected text is fixed, so any change to the cipher settings or to the JSON key
        // order fails here.
        assertEquals(URLEncoder.encode("J8CZjhz2rjAZtPMEqtzT加号WMXKknRd加号DK1hVFV54DXi17pQjJGtppmf2ynjxzsvEW", "UTF-8"), mes);
        assertEquals("张三", MyAESUril.getJson(mes).getString("real_name"));
        // The stub's decrypt must give back exactly the JSON text that was encrypted.
        assertEquals(json.toString(), stub("decrypt", mes));
        JSONArray list = MyAESUril.getJsonArray(stub("encrypt", "[{\"id\":\"1\",\"name\":\"科技馆+图书馆\"}]"));
        // A '+' inside the data must come back unchanged after the stub encrypts it and the app
        // decrypts it.
        assertEquals("科技馆+图书馆", list.getJSONObject(0).getString("name"));
    }

    /** The cache size text shows a file's size, in KB and MB (internal and external cache), and "0.0 KB" after clearing. */
    @Test
    public void cacheSizeText() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The external cache only counts when storage reports itself mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Starts from empty folders, so the sizes below are exact.
        CacheDataManager.clearAllCache(app);
        assertEquals("0.0 KB", CacheDataManager.getTotalCacheSize(app));
        new File(app.getCacheDir(), "img").mkdirs();
        // 1536 bytes divided by 1024 gives 1.5 KB.
        size(new File(app.getCacheDir(), "img/a.jpg"), 1536);
        assertEquals("1.5 KB", CacheDataManager.getTotalCacheSize(app));
        // 3 << 20 is 3,145,728 bytes, which is 3 MB; together with the 1.5 KB file the text still
        // rounds to 3.0 MB.
        size(new File(app.getExternalCacheDir(), "b.apk"), 3 << 20);
        assertEquals("3.0 MB", CacheDataManager.getTotalCacheSize(app));
        CacheDataManager.clearAllCache(app);
        assertEquals("0.0 KB", CacheDataManager.getTotalCacheSize(app));
    }

    private static void size(File f, long length) throws Exception {
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength gives the file that size without writing any data.
            r.setLength(length);
        }
    }

    private static String stub(String name, String text) throws Exception {
        Method m = StubBackend.class.getDeclaredMethod(name, String.class);
        // The stub methods are private and static, so access is opened and they are invoked with a
        // null receiver.
        m.setAccessible(true);
        return (String) m.invoke(null, text);
    }
}
