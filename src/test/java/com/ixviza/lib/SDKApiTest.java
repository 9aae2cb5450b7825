/*
 * Robolectric tests that drive SDKApi and FDSDK against loopback servers and read what reached Lua
 * through the LuaCapture rule. Each test registers a handle with SDKApi.setCallback, launches
 * MainActivity, makes its calls, then idles the main looper until the expected Lua text, toast or
 * log line appears. The pay test calls login() first, so FDSDK holds a user token from the game
 * server. One test each covers login, logout, pay, settings with device info, and the unsupported
 * features.
 */
package com.ixviza.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.plugin.FDUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import loopback.GameServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKApiTest {
    /**
     * Query-string login info: its username alice comes back to Lua as sdkUserID, and the whole
     * string comes back as extension.
     */
    private static final String LOGIN_INFO = "sign=3f2a&logintime=1700000000&username=alice&memkey=m1";

    @Rule
    public LuaCapture lua = new LuaCapture();

    /**
     * True when any captured log line under the tag contains the text; tests use it both to wait
     * and to assert.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits for handle 202, so the caller must register 202 first. idleUntil returns quietly after
     * 10 seconds, so on a timeout it is the later assertions that fail.
     */
    private void login() throws Exception {
        FDSDK.getInstance().onLoginResult(LOGIN_INFO);
        LuaCapture.idleUntil(() -> !lua.texts(202).isEmpty());
    }

    /** Login, FDSDK side: Lua gets the login JSON once the game server verified the login info; nothing when it refuses. */
    @Test
    public void loginIsVerifiedByGameServerBeforeLuaHearsIt() throws Exception {
        // The second argument is the handle that lua.texts reads later; it is registered before
        // launch.
        SDKApi.setCallback(2, 202);
        lua.launch();
        login();
        JSONObject json = new JSONObject(lua.texts(202).get(0));
        assertTrue(json.getBoolean("isSuc"));
        assertEquals("alice", json.getString("sdkUserID"));
        assertEquals(LOGIN_INFO, json.getString("extension"));
        // The userID Lua receives equals the one in the token FDSDK keeps after the game server's
        // check.
        assertEquals(json.getInt("userID"), FDSDK.getInstance().getUToken().getUserID());
        assertFalse(logged("FDSDK", "The sign is")); // the signature and session token stay out of the log

        // Empty login info is refused. FDSDK logs state 2, and handle 202 still holds its single
        // first text.
        FDSDK.getInstance().onLoginResult("");
        LuaCapture.idleUntil(() -> logged("FDSDK", "auth failed. the state is 2"));
        assertTrue(logged("FDSDK", "auth failed. the state is 2"));
        assertEquals(1, lua.texts(202).size());
    }

    /** Logout, FDSDK side: the channel lacks logout, so SDKApi.logout answers Lua at once. */
    @Test
    public void logoutAnswersLuaAtOnce() throws Exception {
        SDKApi.setCallback(3, 303);
        lua.launch();
        // Checked straight after the call, without idling, because the answer arrives
        // synchronously.
        SDKApi.logout();
        assertEquals(1, lua.texts(303).size());
    }

    /** Pay, FDSDK side: SDKApi.pay orders from the game server through OrderTask, then pays through PelvaVikSDK. */
    @Test
    public void payOrdersThenReachesPelvaVikSdk() throws Exception {
        SDKApi.setCallback(2, 202);
        lua.launch();
        login();
        // One unit at price 6; the order stored by the game server is then checked for product
        // p60.
        SDKApi.pay("{\"productId\":\"p60\",\"productName\":\"60元宝\",\"productDesc\":\"60 gold\",\"price\":6,"
                + "\"buyNum\":1,\"serverId\":\"3\",\"serverName\":\"s3\",\"roleId\":\"r9\",\"roleName\":\"hero\","
                + "\"roleLevel\":12,\"extension\":\"cp-ext\"}");
        // not logged in on the platform: YTSDKManager.showPay, reached from PelvaVikSDK.pay, stops with its toast
        LuaCapture.idleUntil(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

        // Taking the last key as this test's order assumes GameServer.ORDERS iterates in insertion
        // order.
        List<String> ids = new ArrayList<>(GameServer.ORDERS.keySet());
        String orderId = ids.get(ids.size() - 1);
        Map<String, String> order = GameServer.ORDERS.get(orderId);
        assertEquals("p60", order.get("productID"));
        assertEquals(String.valueOf(FDSDK.getInstance().getUToken().getUserID()), order.get("userID"));
        // The order id in FDSDK's log shows the order reached the pay step.
        assertTrue(logged("FDSDK", "订单号:" + orderId));
    }

    /** Settings, package and device answers for Lua; installApk opens the install screen. */
    @Test
    public void gettersAndDeviceInfoAnswerLua() throws Exception {
        SDKApi.setCallback(7, 107);
        lua.launch();
        assertEquals(1001, SDKApi.getAppID());
        assertEquals(7, SDKApi.getCurrChannel());
        assertEquals(0, SDKApi.getLogicChannel());
        assertEquals(1, SDKApi.getVersionCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.norvora.yueyou.R.string.app_name), SDKApi.getAppName());
        // An unknown package parameter gives the empty string, not null.
        assertEquals("", SDKApi.getPackageParam("channel"));

        // Result code 30 stores the device token and sends Lua a JSON whose code is 30 on handle
        // 107.
        SDKApi.onResult(30, "token-1");
        assertEquals("token-1", SDKApi.getDeviceToken());
        JSONObject last = new JSONObject(lua.texts(107).get(lua.texts(107).size() - 1));
        assertEquals(30, last.getInt("code"));

        assertEquals(Build.MODEL, DeviceInfo.getModel());
        shadowOf(DeviceInfo.mConnManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null); // no Wi-Fi on the device
        // With Wi-Fi info removed, the status the test expects is 2.
        assertEquals(2, DeviceInfo.getInternetConnectionStatus());
        assertEquals("", DeviceInfo.getIMEI());
        // Listing the asset root must include the properties file.
        assertTrue(DeviceInfo.getAssetPaths("").contains("developer_config.properties"));
        DeviceInfo.copyText("ABC123");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("ABC123", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // The install intent must carry ACTION_VIEW, the APK MIME type and the path unchanged.
        SDKApi.installApk("/sdcard/game.apk");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("/sdcard/game.apk", intent.getData().getPath());
    }

    /** Share, push, gift code, account centre, coin login and switchLogin are unsupported and do nothing. */
    @Test
    public void missingChannelFeaturesDoNothing() throws Exception {
        SDKApi.setCallback(8, 808);
        lua.launch();
        Application app = RuntimeEnvironment.getApplication();
        // Clearing first makes the final assertNull see only activities started by the calls
        // below.
        shadowOf(app).clearNextStartedActivities();
        assertFalse(FDUser.getInstance().isSupport("switchLogin"));

        SDKApi.shareToFriend("http://127.0.0.1/", "t");
        SDKApi.shareToWechat("http://127.0.0.1/", "t");
        SDKApi.startPush();
        SDKApi.addAlias("a");
        SDKApi.addTags("t1", "t2");
        SDKApi.removeAlias("a");
        SDKApi.removeTags("t1");
        SDKApi.stopPush();
        SDKApi.postGiftCode("GIFT");
        SDKApi.showAccountCenter();
        SDKApi.switchLogin();
        SDKApi.login("100");
        // The condition is true at once, so this idles the main looper a single time, running
        // whatever these calls posted.
        LuaCapture.idleUntil(() -> true);

        // No text on handle 808 and no started activity show that none of the calls did anything
        // visible.
        assertTrue(lua.texts(808).isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
