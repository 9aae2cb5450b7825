/*
 * Tests what follows a visitor login started from SDKApi: role data reaching the loopback server,
 * the float window's show, hide, drag and web page, logout from its toolbar and the exit dialog.
 * setUp drops the AccountDatabase singleton, clears the session token and launches the game.
 * login() then taps the visitor button and waits until the float window exists. FloatWindow keeps
 * its layout, params and showUserOut flag in static fields, which the tests read directly;
 * tearDown resets showUserOut.
 */
package com.pelvavik.sdk.floatwindow;

import static com.ixviza.lib.LuaCapture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bridevan.sdk.PelvaVikSDK;
import com.ixviza.lib.LuaCapture;
import com.ixviza.lib.SDKApi;
import com.ixviza.sanguo.MainActivity;
import com.norvora.yueyou.R;
import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.db.account.AccountDatabase;
import com.pelvavik.sdk.domain.LoginRequest;
import com.pelvavik.sdk.ui.LoginActivity;
import com.pelvavik.sdk.util.Md5Util;

import loopback.PlatformServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Role data, float window, logout and exit: from SDKApi after a visitor login. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowFlowTest {
    /**
     * Handles that events 3 and 7 are mapped to in setUp.
     */
    private static final int LOGOUT = 303, RESULT = 307;

    @Rule
    public LuaCapture lua = new LuaCapture();
    private ActivityController<MainActivity> main;
    private FloatWindow window;

    @Before
    public void setUp() throws Exception {
        // Closes and drops a database singleton left by an earlier test, so getInstance opens a
        // fresh one.
        AccountDatabase previous = ReflectionHelpers.getStaticField(AccountDatabase.class, "instance");
        if (previous != null) {
            previous.close();
            ReflectionHelpers.setStaticField(AccountDatabase.class, "instance", null);
        }
        YTAppService.sessionToken = null;
        SDKApi.setCallback(3, LOGOUT);
        SDKApi.setCallback(7, RESULT);
        main = lua.launch();
        idleUntil(() -> YTAppService.sessionToken != null);
    }

    @After
    public void tearDown() {
        FloatWindow.showUserOut = false;
    }

    /** The visitor login, the shortest the login screen offers; the float window follows it. */
    private String login() throws Exception {
        SDKApi.login();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        screen.findViewById(R.id.tv_tourist).performClick();
        // floatLayout is set once the window is shown after login, so it marks the end of the
        // login flow.
        idleUntil(() -> FloatWindow.floatLayout != null);
        window = FloatWindow.getInstance(main.get());
        return YTAppService.loginUser.username;
    }

    private static String last(List<String> texts) {
        return texts.isEmpty() ? "" : texts.get(texts.size() - 1);
    }

    /**
     * The resource id the drawable was made from tells the red and plain icon variants apart.
     */
    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void roleLuaSentIsHeldByServer() throws Exception {
        String user = login();
        // serverID, moneyNum and vipLv go in as numbers, but the server record holds them as the
        // strings 5, 300 and 2.
        SDKApi.submitExtraData("{\"dataType\":3,\"roleID\":\"r7\",\"roleName\":\"关羽\",\"roleLevel\":\"12\","
                + "\"serverID\":5,\"serverName\":\"五区\",\"moneyNum\":300,\"vipLv\":2,\"unionName\":\"蜀\"}");
        idleUntil(() -> PlatformServer.role(user, "r7") != null);
        JSONObject role = PlatformServer.role(user, "r7");
        assertEquals("关羽", role.getString("d"));
        assertEquals("12", role.getString("e"));
        assertEquals("5", role.getString("f"));
        assertEquals("五区", role.getString("g"));
        assertEquals("2", role.getString("h"));
        assertEquals("300", role.getString("i"));
        assertEquals("蜀", role.getString("j"));
    }

    @Test
    public void shownAfterLoginAndOnResume_hiddenAfter8s_dragged_opensSignedPage() throws Exception {
        String user = login();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, FloatWindow.layoutParams.type);
        // Pausing removes the window and clears floatLayout. Resume builds a new one, so the
        // instance is fetched again.
        main.pause();
        assertNull(FloatWindow.floatLayout);
        main.resume();
        window = FloatWindow.getInstance(main.get());
        assertEquals(View.VISIBLE, window.itemLayout.getVisibility());
        // The gift icon is the red variant only while notifyEnabled is set.
        assertEquals(YTAppService.notifyEnabled ? R.drawable.mgsdk_float_gift_bg_red : R.drawable.mgsdk_float_gift_bg,
                resId(window.giftIcon));

        // Eight seconds of looper time collapse the items and switch the float icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.GONE, window.itemLayout.getVisibility());
        assertEquals(YTAppService.notifyEnabled ? R.drawable.mgsdk_fload_other_red : R.drawable.mgsdk_fload_other,
                resId(window.floatIcon));

        // A move to x 100 is expected to give screenWidth minus 100 minus half the icon width. For
        // example, a 480-wide screen and a 60-pixel icon give 480 - 100 - 30 = 350, so x is
        // counted from the right edge.
        window.floatIcon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 300, 0));
        assertEquals(window.screenWidth - 100 - window.floatIcon.getMeasuredWidth() / 2, FloatWindow.layoutParams.x);

        window.floatIcon.performClick();
        assertEquals(View.VISIBLE, window.itemLayout.getVisibility());
        // Opening the user page hides the float layout and starts FloatWebActivity.
        window.userLayout.performClick();
        assertEquals(View.GONE, FloatWindow.floatLayout.getVisibility());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FloatWebActivity page = Robolectric.buildActivity(FloatWebActivity.class, intent).setup().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        // The login time is read back from the url because the sign is computed from it.
        String time = url.replaceAll(".*logintime=(\\d+).*", "$1");
        assertTrue(url.contains("gameid=" + YTAppService.gameId + "&username=" + user));
        // The sign is the MD5 of username, app key and login time joined as a query string.
        assertTrue(url.endsWith("&sign=" + Md5Util.md5("username=" + user + "&appkey=your_app_key&logintime=" + time)));

        // When loading ends, the progress view goes, the content shows and the background is not
        // the failure picture.
        idleUntil(() -> page.progressView.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.contentView.getVisibility());
        assertNotEquals(R.drawable.mgsdk_float_fail_picture, shadowOf(page.backgroundView.getBackground()).getCreatedFromResId());
    }

    @Test
    public void toolbarLogoutReachesLua_refusedLogoutReportsFailure() throws Exception {
        // Set before login(), which builds the window, so the toolbar has the logout item.
        FloatWindow.showUserOut = true;
        login();
        window.userOutLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming logout sends one LOGOUT text and RESULT code 8, clears loggedIn and removes
        // the window.
        dialog.findViewById(R.id.ibtn_exit).performClick();
        idleUntil(() -> !lua.texts(LOGOUT).isEmpty());
        assertTrue(last(lua.texts(RESULT)).contains("\"code\":8"));
        assertFalse(YTAppService.loggedIn);
        assertNull(FloatWindow.floatLayout);

        // YTSDKManager.logout for an account the server does not know
        LoginRequest unknown = new LoginRequest();
        unknown.username = "nobody" + System.nanoTime();
        // An account the server does not know makes its logout fail, with RESULT code 9 and no
        // second LOGOUT text.
        YTAppService.loginUser = unknown;
        PelvaVikSDK.getInstance().logout();
        idleUntil(() -> last(lua.texts(RESULT)).contains("\"code\":9"));
        assertTrue(last(lua.texts(RESULT)).contains("\"code\":9"));
        assertEquals(1, lua.texts(LOGOUT).size());
    }

    @Test
    public void exitDialog_closeKeepsGame_backReportsFailure() throws Exception {
        login();
        // While the exit dialog is up the float layout is hidden. Closing it shows the layout
        // again and keeps the game running.
        SDKApi.exit();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, FloatWindow.floatLayout.getVisibility());
        dialog.findViewById(R.id.ibtn_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, FloatWindow.floatLayout.getVisibility());
        assertFalse(main.get().isFinishing());

        SDKApi.exit();
        // Back on the dialog counts as a failed exit: it is logged under LEYOUSDK and the game
        // keeps running.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, FloatWindow.floatLayout.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("LEYOUSDK").stream().anyMatch(l -> l.msg.equals("退出失败")));
        assertFalse(main.get().isFinishing());

        // initialised through the one-argument initSDK, exit still has the activity for its dialog
        ReflectionHelpers.setStaticField(PelvaVikSDK.class, "instance", null);
        PelvaVikSDK.getInstance().initSDK(main.get());
        PelvaVikSDK.getInstance().exit();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ibtn_close).performClick();
    }
}
