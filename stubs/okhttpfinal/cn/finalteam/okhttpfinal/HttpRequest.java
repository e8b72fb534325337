// Stand-in for OkHttpFinal's HttpRequest (cn.finalteam.okhttpfinal): sends a POST through OkHttp and
// hands the reply body (or the failure) to the callback on the Android main thread.
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    /** errorCode of a request that got no HTTP reply (no connection, timeout). */
    private static final int ERROR_NO_RESPONSE = -1;

    /**
     * OkHttpFinal converts the reply into the callback's type parameter, such as a JSON object or
     * bean; this stub accepts only String callbacks and passes the raw body.
     */
    public static void post(String url, RequestParams params, final BaseHttpRequestCallback<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        Request request = new Request.Builder().url(url).post(params.getRequestBody()).build();
        OkHttpFinal.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(ERROR_NO_RESPONSE, e instanceof SocketTimeoutException ? "网络请求超时" : "网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        fail(response.code(), "服务器错误 " + response.code());
                        return;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                            callback.onFinish();
                        }
                    });
                } catch (IOException e) {
                    fail(ERROR_NO_RESPONSE, "网络连接失败");
                } finally {
                    response.close();
                }
            }

            private void fail(final int errorCode, final String msg) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(errorCode, msg);
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
