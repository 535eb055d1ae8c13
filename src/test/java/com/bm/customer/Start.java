/*
 * A command-line program that starts the local shop server, publishes its base URL in system
 * property shop.server and runs the nested Screens test through JUnitCore. Screens launches
 * StartActivity under Robolectric and builds the activity it starts. If that screen holds a
 * ViewPager, it jumps to the last page, taps the enter button and builds the activity started from
 * there. Each screen's visible texts are printed and, once the screen is laid out, a PNG of it is
 * written.
 */
package com.bm.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bm.customer.ui.welcome.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command: starts the shop server stand-in, then launches the app's launcher under Robolectric,
 * follows it from screen to screen as a first-run user would, prints each screen's texts and saves a PNG of it.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // Integer.getInteger falls back to 8686 when shop.port is unset or not a number. The real
        // port is read back from the server.
        com.sun.net.httpserver.HttpServer shop = server.ShopServer.start(Integer.getInteger("shop.port", 8686));
        // Set before runClasses, so the property is in place for the whole Robolectric run.
        System.setProperty("shop.server", "http://127.0.0.1:" + shop.getAddress().getPort() + "/");
        System.out.println("shop server stand-in on " + System.getProperty("shop.server"));
        Result result = JUnitCore.runClasses(Screens.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        shop.stop(0);
        // Exit status is 1 when any test failed, after its trace was printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes show draw real pixels into the PNGs.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screens {
        @Test
        public void launch() throws Exception {
            Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            settle(start, 0);
            show(start, "start");
            // Advances the paused main looper six seconds so delayed work on the start page runs
            // before the next line reads the activity it started.
            settle(start, 6);
            Activity next = Robolectric.buildActivity(Class.forName(shadowOf(start).getNextStartedActivity().getComponent().getClassName())
                    .asSubclass(Activity.class)).setup().get();
            settle(next, 1);
            show(next, next.getClass().getSimpleName());
            ViewPager pager = find(next.getWindow().getDecorView(), ViewPager.class);
            if (pager != null) {   // first run: the guide pages; the last one enters the app
                // Jumps to the last page at once, without smooth scrolling.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                settle(next, 1);
                show(next, "guide-last");
                // Clicks every touchable TextView showing the enter text. The next line needs one
                // of them to have started an activity.
                for (View b : next.getWindow().getDecorView().getTouchables()) if (b instanceof TextView && "立即体验".contentEquals(((TextView) b).getText())) b.performClick();
                Intent main = shadowOf(next).getNextStartedActivity();
                Activity home = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
                settle(home, 2);
                show(home, home.getClass().getSimpleName());
            }
        }

        /**
         * Forty 50 ms real sleeps, about two seconds, give network threads time to post answers,
         * and each sleep is followed by running what reached the looper. idleFor then advances
         * virtual time.
         */
        private static void settle(Activity a, int seconds) throws InterruptedException {
            for (int i = 0; i < 40; i++) {   // lets network answers arrive and be handled
                Thread.sleep(50);
                shadowOf(a.getMainLooper()).idle();
            }
            shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        }

        private static void show(Activity a, String name) throws Exception {
            View root = a.getWindow().getDecorView();
            System.out.println("== screen " + name + " (" + a.getClass().getName() + ")");
            print(root);
            // A zero-size decor means no layout yet, and Bitmap.createBitmap rejects zero sizes,
            // so only the texts are printed then.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bmp));
                // Written under target in the working directory, which must exist or
                // FileOutputStream throws.
                File png = new File("target", "screen-" + name + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("   saved " + png.getPath());
            }
        }

        private static void print(View v) {
            // A view that is INVISIBLE or GONE is skipped along with all its children.
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("   " + ((TextView) v).getText());
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }

        /**
         * Searches depth-first, parents before children, and returns the first match or null.
         */
        private static <T> T find(View v, Class<T> type) {
            if (type.isInstance(v)) return type.cast(v);
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
            return null;
        }
    }
}
