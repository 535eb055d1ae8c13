package com.bm.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.customer.constant.Configs;
import com.bm.customer.utils.SystemUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh shop server stand-in on a free port, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected HttpServer shop;

    @Before
    public void startShop() throws Exception {
        // Port 0 lets the system pick a free port, so every test gets a fresh server.
        shop = server.ShopServer.start(0);
        // The trailing slash is needed because paths such as "api" are appended directly.
        Configs.SERVER_URL = "http://127.0.0.1:" + shop.getAddress().getPort() + "/";
    }

    @After
    public void stopShop() {
        shop.stop(0);
    }

    /** Posts action a of module m with the fields to the server stand-in; returns the answer. */
    protected static String api(String m, String a, String... kv) throws Exception {
        StringBuilder sb = new StringBuilder("m=" + m + "&a=" + a);
        // Only values are URL-encoded; keys go as given. kv must hold pairs, because an odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) sb.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(Configs.SERVER_URL + "api").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(sb.toString().getBytes("UTF-8"));
        // The "\A" delimiter reads the whole body as one token. An empty body throws
        // NoSuchElementException.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Logs the seed user (13800000000, id 1) in as LoginActivity leaves it. */
    protected static void loggedIn() {
        // commit writes synchronously, so the next screen built reads the logged-in state.
        SystemUtil.getSP(RuntimeEnvironment.getApplication()).edit().putBoolean("ISLOGIN", true).putString("user_id", "1")
                .putString("nickname", "小易").commit();
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads), or fails. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds of 20ms, about 5 seconds, before failing.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** Runs the main looper for a while, for answers whose effect is checked afterwards. */
    protected static void settle() throws InterruptedException {
        // About half a second in total, then one last idle for work posted during the final sleep.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The activity that a started: built from its intent and set up, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity a) throws Exception {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // setup drives the activity through create, start and resume, as the system would.
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The visible view under v showing this text. */
    protected static TextView text(View v, String text) {
        // Only shown views match, checked depth-first; the first match wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    protected static void click(Activity a, String text) {
        TextView t = text(a.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on screen", t);
        t.performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
