/*
 * Starts the game in Robolectric and prints what ends up on screen. The order matters.
 * LoopbackServer and the permissions come before MainActivity exists, and callback handles are set
 * before create(). The main looper is then drained so posted work lands before the UI is read, and
 * teardown ends with the server stop.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixviza.lib.SDKApi;
import com.ixviza.sanguo.MainActivity;
import com.norvora.yueyou.R;

import loopback.LoopbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game as its host would: the stand-in server, the manifest's permissions, a Lua handle for each
 * SDKApi callback type (as the game's Lua registers them), then MainActivity through its lifecycle. The Lua
 * bridge stand-in prints each callback; this prints what the SDK shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        LoopbackServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The handle is 100 plus the type, so types 1 to 8 get handles 101 to 108; type 3, for
        // example, is registered as 103.
        for (int type = 1; type <= 8; type++) {
            SDKApi.setCallback(type, 100 + type);
        }
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // Drains the main looper 50 times with a 20 ms pause each, about one second in all, so
        // background threads can post their results back before the checks below.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Shown: activity " + game.get().getClass().getName());
        // This is the latest dialog created, which may already be dismissed; the suffix tells the
        // two apart.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("Shown: dialog " + dialog.getClass().getName() + (dialog.isShowing() ? " (showing)" : ""));
        }
        // Only a popup still showing is reported, and a layout without tv_title_notice prints an
        // empty title.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            TextView title = popup.getContentView().findViewById(R.id.tv_title_notice);
            System.out.println("Shown: popup " + (title != null ? title.getText() : ""));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Shown: toast " + ShadowToast.getTextOfLatestToast());
        }
        // Takes the next started intent off the shadow's queue, so it is reported once.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            System.out.println("Shown: started " + next.getComponent());
        }
        // Drains the looper after destroy so work posted during teardown runs before the server
        // stops.
        game.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        LoopbackServer.stop();
    }
}
