package com.example.hasee.river;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.hasee.river.util.Cons;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import riverapi.RiverApiServer;

/**
 * Runs the app's screens against one stand-in API server per test JVM (stubs/server), started on a free
 * port before the app first reads Cons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RiverTestBase {
    /**
     * Static and never stopped: one server and its data serve every test in the run, so changes
     * one test makes stay for later ones.
     */
    private static RiverApiServer server;

    @Before
    public void startServer() {
        // The lock lets only the first caller start the server.
        synchronized (RiverTestBase.class) {
            if (server == null) {
                // Port 0 lets the system pick a free port.
                server = RiverApiServer.start(0);
                String address = "http://127.0.0.1:" + server.port();
                System.setProperty("river.api", address);
                System.setProperty("river.img", address);
            }
        }
    }

    /** Idles the main looper until the condition holds, giving the server's replies time to arrive. */
    static void waitFor(BooleanSupplier condition) {
        waitFor(15000, condition);
    }

    static void waitFor(long millis, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + millis;
        // One idle before the first check, so even an already true condition runs queued
        // main-thread work; waitFor(() -> true) relies on this.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            // This fails once the deadline passes; the default is 15000 ms.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                // A real sleep lets replies arrive on network threads. idleFor then moves the
                // looper clock by the same 20 ms and runs what is due.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Idles for half a second, time enough for a reply that should change nothing. */
    static void settle() {
        // This is wall-clock time, about 25 rounds of 20 ms.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the login screen, as a user does. */
    static LoginActivity login(String user, String password, boolean autoLogin) {
        // The reset keeps the wait below from passing on a toast shown before this login.
        ShadowToast.reset();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_login, user);
        type(activity, R.id.et_pdw, password);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(autoLogin);
        activity.findViewById(R.id.btnLoginView).performClick();
        // Any toast ends the wait, success or failure; callers check which one it was.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /** The next screen the activity started, passing over the permission request. */
    static Intent nextScreen(Activity activity) {
        Intent intent;
        // Each call uses up the intents it reads, so a second call gives the screen started after;
        // it returns null when none are left.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The text of view id in row position of a list, or null while that row is not shown. */
    static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /** Waits until row position of the list shows the text in view id. */
    static void waitForRow(RecyclerView list, int position, int id, String text) {
        waitFor(() -> text.equals(rowText(list, position, id)));
    }

    static int rows(RecyclerView list) {
        // Counts every loaded row, not only those on screen.
        return list.getAdapter().getItemCount();
    }

    /** A GET to the stand-in server, for what a screen does not show; returns the reply's Data. */
    static String serverData(String pathAndQuery) {
        try (Response response = new OkHttpClient().newCall(
                new Request.Builder().url(Cons.API_IP + pathAndQuery).build()).execute()) {
            // An array in Data comes back as its JSON text, so an empty list reads "[]".
            return JSON.parseObject(response.body().string()).getString("Data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
