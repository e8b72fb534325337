/*
 * Downloads the file at the given URL to a fixed name in the external storage root, overwriting
 * any earlier copy, and returns that File. It returns null without connecting when external
 * storage is not mounted. Network and file errors propagate to the caller.
 */
package com.fennelin.jzservercord.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包到外部存储
 */
public class DownLoadUtil {

    public static File getFileFromServer(String path) throws Exception {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        // Only the connect step is limited, to 10 seconds; no read timeout is set here.
        conn.setConnectTimeout(10000);
        File file = new File(Environment.getExternalStorageDirectory(), "jzservercord_update.apk");
        InputStream is = conn.getInputStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } finally {
            fos.close();
            is.close();
            conn.disconnect();
        }
        return file;
    }
}
