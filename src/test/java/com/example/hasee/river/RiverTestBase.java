package com.example.hasee.river;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import riverapi.RiverApiServer;

/**
 * Runs the app's screens against one stand-in API server per test JVM (stubs/server), started on a free
 * port before the app first reads Cons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RiverTestBase {
    private static RiverApiServer server;

    @Before
    public void startServer() {
        synchronized (RiverTestBase.class) {
            if (server == null) {
                server = RiverApiServer.start(0);
                String address = "http://127.0.0.1:" + server.port();
                System.setProperty("river.api", address);
                System.setProperty("river.img", address);
            }
        }
    }

    /** Idles the main looper until the condition holds, giving the server's replies time to arrive. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the login screen, as a user does. */
    static LoginActivity login(String user, String password, boolean autoLogin) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_login, user);
        type(activity, R.id.et_pdw, password);
        ((TextView) activity.findViewById(R.id.checkbox)).performClick();
        if (!autoLogin) {
            ((TextView) activity.findViewById(R.id.checkbox)).performClick();
        }
        activity.findViewById(R.id.btnLoginView).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /** The next screen the activity started, passing over the permission request. */
    static Intent nextScreen(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
