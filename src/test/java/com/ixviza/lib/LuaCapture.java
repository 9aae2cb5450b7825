package com.ixviza.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ixviza.sanguo.MainActivity;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import loopback.LoopbackServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test rule: records what reaches Lua (the bridge stand-in prints "Lua callback <handle>: <text>") and
 * afterwards destroys the game it launched, puts back System.out and the JVM default uncaught handler
 * (CrashHandler replaces it) and stops the loopback server. {@link #launch()} starts the game as its host does.
 */
public class LuaCapture extends ExternalResource {
    private static final String PREFIX = "Lua callback ";
    private final List<String> lines = new ArrayList<>();
    private PrintStream out;
    private Thread.UncaughtExceptionHandler handler;
    private ActivityController<MainActivity> game;

    @Override
    protected void before() {
        out = System.out;
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // Autoflush is on. Only println(String) is inspected, so print and println(Object) never
        // reach the capture.
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String x) {
                if (x != null && x.startsWith(PREFIX)) {
                    // Locked because the bridge may print from background threads while the test
                    // reads lines.
                    synchronized (lines) {
                        lines.add(x.substring(PREFIX.length()));
                    }
                }
                super.println(x);
            }
        });
    }

    @Override
    protected void after() {
        if (game != null) {
            // Winds the activity down in reverse order of launch before the shared streams and
            // server are restored.
            game.pause().stop().destroy();
        }
        System.setOut(out);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        LoopbackServer.stop();
    }

    /**
     * Starts the loopback server, grants the manifest's permissions and takes MainActivity through
     * create, start, resume and visible. Register the Lua handles (SDKApi.setCallback) before.
     */
    public ActivityController<MainActivity> launch() throws Exception {
        LoopbackServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so runtime permission checks in the game
        // pass.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        game = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
        // Runs whatever launch posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /** The texts Lua received on this handle, oldest first. */
    public List<String> texts(int handle) {
        List<String> texts = new ArrayList<>();
        synchronized (lines) {
            for (String line : lines) {
                // The ": " suffix makes the match exact. Handle 2 never picks up lines for 202 or
                // 12.
                if (line.startsWith(handle + ": ")) {
                    texts.add(line.substring((handle + ": ").length()));
                }
            }
        }
        return texts;
    }

    /** Runs the main looper until the condition holds (background tasks and the loopback server answer meanwhile). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds without failing, so callers must assert afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call() || System.currentTimeMillis() > end) {
                return;
            }
            // The short sleep lets background threads and the loopback server make progress
            // between looper passes.
            Thread.sleep(20);
        }
    }
}
