/*
 * Tests the update check and the notice the game runs at launch against the loopback
 * PlatformServer, whose newest version and notice a test sets first. A newer version brings an
 * alert, then UpdateDialogActivity, which downloads the apk and starts an install intent.
 * Otherwise the notice view is added to the window manager and no alert appears. The server state
 * is static, so tearDown puts the newest version back to 1 after every test.
 */
package com.pelvavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixviza.lib.LuaCapture;
import com.ixviza.sanguo.MainActivity;
import com.norvora.yueyou.R;
import com.pelvavik.sdk.ui.UpdateDialogActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import loopback.PlatformServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {
    @Rule
    public LuaCapture lua = new LuaCapture();
    private ActivityController<MainActivity> game;

    @After
    public void tearDown() {
        PlatformServer.setNewestVersion(1);
    }

    /** A newer version on the server → "发现新版本" → 更新 → download listed with its progress → install screen. */
    @Test
    public void newerVersionDownloadsToInstallScreen() throws Exception {
        // Set before launch because the version check happens during startup.
        PlatformServer.setNewestVersion(2);
        game = lua.launch();
        // The dialog appears only after the version request returns, so the test polls rather than
        // asserting at once.
        LuaCapture.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本,是否更新？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's queued work so the start of UpdateDialogActivity is recorded.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(UpdateDialogActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records the started intent without running it, so the activity is built from
        // that intent by hand.
        UpdateDialogActivity update = Robolectric.buildActivity(UpdateDialogActivity.class, next).setup().get();
        // A one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        LuaCapture.idleUntil(() -> (install[0] = shadowOf(update).getNextStartedActivity()) != null);
        assertEquals("下载完成", ((TextView) update.findViewById(R.id.tv_speed_download_item)).getText().toString());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        // The name ends in _2 for the new version, following the getFileName rule checked in the
        // last test.
        assertEquals("sanguo_2.apk", apk.getName());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("sanguo version 2"));
    }

    /** No newer version → the notice popup shows the server's notice, title, date and HTML content. */
    @Test
    public void noNewerVersionShowsServerNotice() throws Exception {
        PlatformServer.setNotice("维护公告", "<p>今晚维护</p>");
        game = lua.launch();
        View[] notice = new View[1];
        LuaCapture.idleUntil(() -> (notice[0] = noticeView()) != null);
        assertEquals("维护公告", ((TextView) notice[0].findViewById(R.id.tv_title_notice)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()),
                ((TextView) notice[0].findViewById(R.id.tv_date_notice)).getText().toString());
        WebView content = notice[0].findViewById(R.id.tv_content_notice);
        assertEquals("<p>今晚维护</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
    }

    /** getFileName: the apk's name in the url and the version; without an apk name "tmp_" and the version. */
    @Test
    public void fileNameFromUrlAndVersion() throws Exception {
        game = lua.launch();
        YTSDKManager manager = YTSDKManager.getInstance(game.get());
        // Traced: the last path segment sanguo.apk loses .apk, then _3 is added.
        assertEquals("sanguo_3", manager.getFileName("http://h/d/sanguo.apk", 3));
        // Only the last segment before the query counts, so the earlier a.apk is ignored and the
        // dots and hyphen in b-1.2 stay.
        assertEquals("b-1.2_3", manager.getFileName("http://h/a.apk/b-1.2.apk?x=1", 3));
        assertEquals("tmp_3", manager.getFileName(" ", 3));
        assertEquals("tmp_3", manager.getFileName(null, 3));
        // A url with no apk name still gets a version suffix, here giving tmp_3_3.
        assertEquals("tmp_3_3", manager.getFileName("http://h/d/game.zip", 3));
    }

    /**
     * Returns null until a window holding ll_content_notice is added, which is the condition the
     * notice test waits on.
     */
    private static View noticeView() {
        Context app = RuntimeEnvironment.getApplication();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.findViewById(R.id.ll_content_notice) != null) {
                return view;
            }
        }
        return null;
    }
}
