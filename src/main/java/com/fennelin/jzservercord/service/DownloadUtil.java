/*
 * Downloads a URL with one shared OkHttpClient into a file under the external storage root.
 * Progress in whole percent, success or failure is reported to an OnDownloadListener. download is
 * static and asynchronous, and every listener callback runs on an OkHttp worker thread, not the
 * main thread.
 */
package com.fennelin.jzservercord.service;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载（OkHttp），回调下载进度
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    /**
     * One client serves every download, so connections and threads are pooled across calls.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url          下载地址
     * @param destFileDir  保存目录（相对路径放在外部存储下）
     * @param destFileName 保存文件名
     */
    public static void download(String url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // destFileDir is resolved against the external storage root: "app/apk" with name
                // "x.apk" gives root/app/apk/x.apk.
                File dir = new File(Environment.getExternalStorageDirectory(), destFileDir);
                File file = new File(dir, destFileName);
                byte[] buf = new byte[2048];
                try (InputStream is = response.body().byteStream()) {
                    // A non-success status becomes an IOException so it reaches onDownloadFailed
                    // through the same catch, and the body stream is still closed by
                    // try-with-resources.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // If the directory cannot be created, the FileOutputStream below throws
                    // FileNotFoundException, which is an IOException and is reported as a failure.
                    dir.mkdirs();
                    // contentLength is -1 when the server sends no length; then total > 0 never
                    // holds, and only success or failure is reported.
                    long total = response.body().contentLength();
                    long sum = 0;
                    int len, last = -1;
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            //进度变化时才回调
                            if (total > 0 && sum * 100 / total != last) {
                                last = (int) (sum * 100 / total);
                                listener.onDownloading(last);
                            }
                        }
                    }
                    // Called after the output stream has closed, so the file is fully written when
                    // the listener sees it.
                    listener.onDownloadSuccess(file);
                } catch (IOException e) {
                    listener.onDownloadFailed(e);
                }
            }
        });
    }

    /**
     * All three methods are called on a background thread, so an implementation that touches views
     * must switch to the main thread itself.
     */
    public interface OnDownloadListener {
        //下载成功
        void onDownloadSuccess(File file);

        //下载进度
        void onDownloading(int progress);

        //下载失败
        void onDownloadFailed(Exception e);
    }
}
