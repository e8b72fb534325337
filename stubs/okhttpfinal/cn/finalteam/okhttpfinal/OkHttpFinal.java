// Stand-in for OkHttpFinal (cn.finalteam.okhttpfinal): the one OkHttp client that HttpRequest sends
// through, built with the configured timeout. OkHttp takes the JVM's proxy setting by default.
package cn.finalteam.okhttpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpFinal {
    private static final OkHttpFinal INSTANCE = new OkHttpFinal();

    private OkHttpClient client = new OkHttpClient();

    public static OkHttpFinal getInstance() {
        return INSTANCE;
    }

    public void init(OkHttpFinalConfiguration config) {
        client = new OkHttpClient.Builder()
                .connectTimeout(config.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    OkHttpClient getOkHttpClient() {
        return client;
    }
}
