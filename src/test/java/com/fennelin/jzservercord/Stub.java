package com.fennelin.jzservercord;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.fennelin.jzservercord.activity.LoginActivity;
import com.fennelin.jzservercord.activity.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Random;
import java.util.concurrent.Callable;

import backend.StubBackend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the stub backend behind the JVM proxy setting, and waiting on the main looper. */
public final class Stub {
    private static StubBackend backend;

    private Stub() {
    }

    /** Starts the stub backend once in this JVM and points the proxy setting at it; utilcode gets this test's app. */
    public static synchronized StubBackend backend() {
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        if (backend == null) {
            try {
                backend = StubBackend.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        proxy(backend.port());
        return backend;
    }

    /** Points the proxy setting at the stub that the start runs (-Dstub.port), else at one in this JVM. */
    public static void proxy() {
        if (Integer.getInteger("stub.port", 0) > 0) {
            proxy(Integer.getInteger("stub.port"));
        } else {
            backend();
        }
    }

    private static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper (its clock 50 ms a step) until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view and runs the main looper (ButterKnife takes one tap a looper turn). */
    public static void click(android.view.View view) {
        view.performClick();
        idle();
    }

    /** The text of the latest toast (utilcode's ToastUtils shows its own view), or null. */
    public static String lastToast() {
        idle();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        android.widget.TextView text = toast.getView().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** Registers the phone through the app's register screen, logs it in, and returns the new user's id. */
    public static String newUser(String phone) {
        StubBackend stub = backend();
        Activity reg = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("user_info", "")).setup().get();
        type(reg, R.id.phoneEt, phone);
        click(reg.findViewById(R.id.getCodeTv));
        waitFor(() -> stub.smsCode(phone) != null);
        type(reg, R.id.codeEt, stub.smsCode(phone));
        type(reg, R.id.passwordEt, "abc123");
        click(reg.findViewById(R.id.registerTv));
        waitFor(reg::isFinishing);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phoneEt, phone);
        type(login, R.id.passwordEt, "abc123");
        click(login.findViewById(R.id.gouxuan));
        click(login.findViewById(R.id.loginTv));
        SharedPreferences info = reg.getApplication().getSharedPreferences("user_info", 0);
        waitFor(() -> !info.getString("id", "").isEmpty());
        return info.getString("id", "");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A random phone number that no stub user has yet. */
    static String phone() {
        return "176" + String.format("%08d", new Random().nextInt(100000000));
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
