/*
 * Drives a first launch under Robolectric. The welcome activity's privacy dialog is accepted, and
 * the intent the welcome activity then starts is used to build the login activity. A filled-in
 * login starts the main activity, and each of the three screens is drawn to a PNG by shot. Each
 * activity is built from the intent the previous one started, so the steps only work in this
 * order, and Stub.proxy is called before any activity is built.
 */
package com.fennelin.jzservercord;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.fennelin.jzservercord.activity.LoginActivity;
import com.fennelin.jzservercord.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (README): what a first-time user sees, a PNG of each screen under target/screens/. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstLaunchAgreesThenLogsIn() throws Exception {
        Stub.proxy();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The privacy dialog must be the latest dialog shown during the welcome activity's setup;
        // a dialog shown later would be picked up here instead.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        shot(privacy.getWindow().getDecorView(), "1-privacy");

        privacy.findViewById(R.id.yes).performClick();
        // Agreeing must store "1" under key xy in the IpAndPort preferences; the "" default makes
        // a missing entry fail the assertion rather than throw.
        assertEquals("1", welcome.getSharedPreferences("IpAndPort", 0).getString("xy", ""));
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda saves it into the
        // one-element array the first time it is non-null; a lambda cannot assign a captured local
        // variable.
        Stub.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());

        // Building from the captured intent hands the login activity exactly the extras the
        // welcome activity sent.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        shot(login.getWindow().getDecorView(), "2-login");
        ((EditText) login.findViewById(R.id.phoneEt)).setText("13800138000");
        ((EditText) login.findViewById(R.id.passwordEt)).setText("123456");
        Stub.click(login.findViewById(R.id.gouxuan));
        Stub.click(login.findViewById(R.id.loginTv));
        Stub.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // Only a successful login starts MainActivity, so this checks the whole form path.
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        // Lets work the main screen posted during setup run before it is drawn.
        Stub.idle();
        shot(main.get().getWindow().getDecorView(), "3-main");
        // Destroying the controller runs the main activity's teardown so it does not outlive the
        // test.
        main.destroy();
    }

    /** Draws a screen into target/screens/NAME.png. */
    static void shot(View view, String name) throws Exception {
        // A window that was never laid out has width 0, and Bitmap.createBitmap throws on a zero
        // size. It is therefore measured at exactly 320 px wide and at most 470 px tall, then laid
        // out at its measured size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative, so the folder is made under the test's working directory; mkdirs
        // does nothing when it already exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
