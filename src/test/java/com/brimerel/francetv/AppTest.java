/*
 * Base for the app tests. Once per class it starts a StubServer on a free port and points
 * Utils.SERVER at it, so every address the app fetches lands there. Before each test it restores
 * the served files and the app's static state. Subclasses change what is served with serve, wait
 * with until, and open MainActivity with startMain.
 */
package com.brimerel.francetv;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brimerel.francetv.ui.home.HomeFragment;
import com.brimerel.francetv.utils.Utils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

/**
 * Runs the app against the stand-in server, serving a fresh copy of the sample files each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static Path root;
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        root = Files.createTempDirectory("stubserver");
        // Port 0 lets the system pick a free port, which is read back for the property.
        server = StubServer.start(0, root.toFile());
        System.setProperty(Utils.SERVER, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty(Utils.SERVER);
    }

    @Before
    public void resetApp() throws Exception {
        Path sample = Paths.get("stubs/stubserver/files");
        try (Stream<Path> files = Files.walk(sample)) {
            // Files.walk lists each directory before its contents, so directories exist before
            // files are copied into them. Replacing existing files undoes edits and deletions that
            // serve made in the previous test.
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = root.resolve(sample.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Static state survives between tests in one class, so it is reset here before the
        // providers are created again.
        HomeFragment.hideNow = false;
        MainActivity.filters.clear();
        MainActivity.error = false;
        Launcher.startProcess();
    }

    /**
     * Serves text at path, or nothing there when text is null.
     */
    static void serve(String path, String text) throws Exception {
        File file = root.resolve(path).toFile();
        if (text == null) {
            file.delete();
        } else {
            Files.write(file.toPath(), text.getBytes("UTF-8"));
        }
    }

    static void until(BooleanSupplier done) throws Exception {
        assertTrue(Launcher.runUntil(done, 20000));
    }

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launcher.front = main;
        return main;
    }

    /**
     * Checks only the view's own visibility, not its parents'.
     */
    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
