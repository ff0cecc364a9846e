/*
 * Shared setup for the app's Robolectric tests: each test class gets one local HTTP server serving
 * files from stubs/content. The helpers launch MainActivity and wait until both of its lists are
 * filled, write or read the stored user, and fetch the Intent of the next started activity.
 */
package com.fl.qwdj.b1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Starts the content server stand-in with its sample content and points the JVM's proxy at it, so
 * the app's requests to demo.sample.example reach it as they are written.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the OS pick a free port; the real port is read back from the server address
        // below.
        server = ContentServer.start(0, "stubs/content");
        // These properties are JVM-wide, so plain-http URLConnection requests made anywhere in
        // this test JVM go through this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 400 times at 25 ms each, about 10 seconds, and idles the main looper every
        // round so posted callbacks run; the final assert fails the test on timeout.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static ActivityController<MainActivity> launch() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Both the home list and the my list must have at least one child before the controller is
        // returned.
        waitFor(() -> ((LinearLayout) activity.findViewById(R.id.main_layout)).getChildCount() > 0
                && ((LinearLayout) activity.findViewById(R.id.my_layout)).getChildCount() > 0);
        return controller;
    }

    protected static void storeUser(String username, String pwd) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("username", username).putString("pwd", pwd).commit();
    }

    protected static String storedUser() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .getString("username", null);
    }

    protected static Intent nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
