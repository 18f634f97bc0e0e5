/*
 * Drives the app under Robolectric as a device would. startProcess creates the content providers,
 * runUntil advances the main looper alongside wall-clock time and turns each started activity
 * Intent into a real activity, and home finds the Home fragment in whatever activity is in front.
 * The tests share these helpers and the static front field, which runUntil replaces whenever the
 * app starts an activity.
 */
package com.brimerel.francetv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.brimerel.francetv.iptv.M3UItem;
import com.brimerel.francetv.ui.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android's launcher does: SplashActivity first, the main looper in real time,
 * each activity the app starts, then prints what the Home list shows. Run only by the README's
 * start command (-Dtest=Launcher, with the server setting).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * The activity in front.
     */
    public static Activity front;

    @Test
    public void launch() throws Exception {
        startProcess();
        front = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to a minute for the Home list to fill, and the printing below goes ahead even
        // if it never did.
        runUntil(() -> home() != null && !home().list.isEmpty(), 60000);
        System.out.println("In front: " + front.getClass().getSimpleName());
        if (home() != null) {
            for (M3UItem item : home().list) {
                System.out.println("Home list: " + item.getTvName() + "  " + item.getTvURL());
            }
        }
    }

    /**
     * Creates the manifest's content providers, as Android does when the app's process starts.
     */
    public static void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /**
     * Runs the main looper in real time, starting each activity that the app starts, until done
     * holds or ms pass; answers done.
     */
    public static boolean runUntil(BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The real sleep lets download threads make progress, while idleFor runs the callbacks
            // they posted and any delayed ones due within the next 10 ms of the looper's clock.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The intent is taken off the queue, so implicit intents with no component are dropped
            // here, and callers checking for them must idle the looper themselves.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Built with the intent so the activity sees its extras, such as the channel
                // passed to the player.
                front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        return done.getAsBoolean();
    }

    /**
     * The Home tab's fragment when it is shown in front.
     */
    public static HomeFragment home() {
        if (!(front instanceof FragmentActivity)) {
            return null;
        }
        Object fragment = ((FragmentActivity) front).getSupportFragmentManager().findFragmentById(R.id.frame);
        return fragment instanceof HomeFragment ? (HomeFragment) fragment : null;
    }
}
