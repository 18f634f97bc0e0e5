/*
 * Runs the launch path from SplashActivity against different answers from the filter service: the
 * normal filter list, a missing list, a list containing todas->, an active switch in index.json,
 * and an index.json answer held back for five seconds. Each test edits the served files through
 * serve before starting the splash.
 */
package com.brimerel.francetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brimerel.francetv.iptv.M3UItem;
import com.brimerel.francetv.ui.home.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SplashTest extends AppTest {

    private static List<String> homeNames() {
        List<String> names = new ArrayList<>();
        for (M3UItem item : Launcher.home().list) {
            names.add(item.getTvName());
        }
        return names;
    }

    private static void startSplash() {
        Launcher.front = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void splashOpensMainWithTheFilteredList() throws Exception {
        startSplash();
        until(() -> Launcher.home() != null && !Launcher.home().list.isEmpty());
        assertTrue(Launcher.front instanceof MainActivity);
        assertEquals(Arrays.asList("France", "Arte"), MainActivity.filters);
        // Only the five channels matching the filters remain, in playlist order.
        assertEquals(Arrays.asList("France 2", "France 3", "France 5", "Arte", "France 24"), homeNames());
    }

    @Test
    public void failedFilterListListsEveryChannel() throws Exception {
        serve("apps/filtro/filters.json", null);
        startSplash();
        until(() -> Launcher.home() != null && !Launcher.home().list.isEmpty());
        assertTrue(MainActivity.error);
        // With no filter list the error flag is set and all seven sample channels are listed.
        assertEquals(7, homeNames().size());
    }

    @Test
    public void todasEntryHidesTheLists() throws Exception {
        serve("apps/filtro/filters.json", "[\"todas->\", \"France\"]");
        startSplash();
        until(() -> HomeFragment.hideNow);
        // A new MainActivity is built directly once hideNow is set, and its lists are checked
        // after the animation hides.
        MainActivity main = startMain();
        until(() -> !AppTest.shown(Launcher.home().lottieAnimationView));
        assertFalse(shown(main.findViewById(R.id.rec_list)));
        assertFalse(shown(main.findViewById(R.id.rec_top)));
    }

    @Test
    public void activeSwitchKeepsTheSplashOpen() throws Exception {
        serve("apps/filtro/index.json", "{\"active\": true, \"filter\": false}");
        startSplash();
        // Expected to time out, with the splash still in front after 12 seconds.
        assertFalse(Launcher.runUntil(() -> Launcher.front instanceof MainActivity, 12000));
        assertTrue(shown(Launcher.front.findViewById(R.id.loading_anima)));
    }

    @Test
    public void switchAnsweringAfterTheCounterStillOpensMain() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // Each exchange gets its own thread, so a held request does not stop the server's
        // dispatcher from answering the others.
        server.createContext("/apps/filtro/", exchange -> new Thread(() -> {
            try {
                String path = exchange.getRequestURI().getPath();
                // Only the directory request, answered with index.json, waits for the latch, while
                // other files such as filters.json are served at once.
                if (path.endsWith("/")) {
                    answer.await();
                }
                byte[] body = Files.readAllBytes(root.resolve(path.substring(1) + (path.endsWith("/") ? "index.json" : "")));
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start());
        try {
            startSplash();
            until(() -> shown(Launcher.front.findViewById(R.id.loading_anima)));
            // Five seconds pass with the switch unanswered before it is released.
            Launcher.runUntil(() -> false, 5000);
            answer.countDown();
            until(() -> Launcher.front instanceof MainActivity);
        } finally {
            // Removed so later tests in the class do not meet this handler.
            server.removeContext("/apps/filtro/");
        }
    }
}
