/*
 * Runs the SDK's payment paths end to end under Robolectric: LuaCapture collects the texts that
 * arrive under each registered callback id, and the loopback servers answer as the platform. setUp
 * clears the static session fields, registers a new user, logs in through the login screen, then
 * runs the services that login started. The first two tests open the pay centre from a Lua pay
 * request, pick a pay type from its popup menu, and read the outcome from the last result text,
 * toasts, finished activities and the balance or order state on the server.
 */
package com.pelvavik.sdk.ui;

import static com.ixviza.lib.LuaCapture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixviza.lib.LuaCapture;
import com.ixviza.lib.SDKApi;
import com.ixviza.sanguo.MainActivity;
import com.norvora.yueyou.R;
import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.YTSDKManager;
import com.pelvavik.sdk.dialog.PaymentState;
import com.pelvavik.sdk.domain.LoginRequest;
import com.pelvavik.sdk.domain.OnPaymentListener;
import com.pelvavik.sdk.domain.PaymentCallbackInfo;
import com.pelvavik.sdk.domain.PaymentErrorMsg;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;

import java.util.ArrayList;
import java.util.List;

import loopback.LoopbackServer;
import loopback.PlatformServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Pay: SDKApi.pay → … → YTSDKManager.showPay → ShowPayTask → the pay centre, against the loopback servers. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * Callback ids bound to slots 2, 5 and 7 in setUp; the tests read the texts received under
     * each id through lua.texts.
     */
    private static final int LOGIN = 202, PAY = 205, RESULT = 207;

    @Rule
    public LuaCapture lua = new LuaCapture();
    private ActivityController<MainActivity> main;
    private final Application app = RuntimeEnvironment.getApplication();
    private String user;

    @Before
    public void setUp() throws Exception {
        // Both fields are static and outlive a test, and the wait below only works if the token
        // starts out null and is set again by this launch.
        YTAppService.sessionToken = null;
        YTAppService.loggedIn = false;
        SDKApi.setCallback(2, LOGIN);
        SDKApi.setCallback(5, PAY);
        SDKApi.setCallback(7, RESULT);
        main = lua.launch();
        idleUntil(() -> YTAppService.sessionToken != null);
        // a registered user logs in through the login screen
        LoginRequest request = new LoginRequest();
        // System.nanoTime modulo 1000000000 gives a name such as "p123456789", so each test
        // registers its own account, with its own balance on the server.
        request.username = user = "p" + System.nanoTime() % 1000000000L;
        request.password = "pw";
        ApiClient.getInstance(app).register(request.toJson().toString());
        SDKApi.login();
        idleUntil(() -> true);
        // Robolectric only records an activity start, so the login screen is built here from the
        // intent that SDKApi.login started.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("pw");
        login.findViewById(R.id.btn_login).performClick();
        // Returns once the login callback has received a text.
        idleUntil(() -> !lua.texts(LOGIN).isEmpty());
        // Android runs the SDK's service (it lists the pay types)
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(YTAppService.class, i).create().startCommand(0, 1);
        }
    }

    /**
     * Waits until an activity of this class has been started and returns its intent; started
     * intents of other classes are taken off the queue and dropped.
     */
    private Intent next(Class<?> type) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                // A non-matching intent leaves the slot null and the loop reads the next one; a
                // match ends the loop through its condition.
                found[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Lua pays 6 yuan (price in fen); the pay centre opens with the pay type at menu position `type`. */
    private ChargeActivity payCentre(int type) throws Exception {
        SDKApi.pay("{\"productId\":\"p60\",\"productName\":\"60元宝\",\"productDesc\":\"60 gold\",\"price\":600,"
                + "\"buyNum\":1,\"serverId\":\"3\",\"serverName\":\"s3\",\"roleId\":\"r9\",\"roleName\":\"hero\","
                + "\"roleLevel\":12,\"extension\":\"cp-ext\"}");
        ChargeActivity a = Robolectric.buildActivity(ChargeActivity.class, next(ChargeActivity.class)).setup().get();
        assertEquals("60元宝", ((TextView) a.findViewById(R.id.tv_charge_title)).getText().toString());
        // This click opens the pay-type popup; the item clicked is the given position, 1 being
        // platform coin as checked in the first test.
        a.findViewById(R.id.tv_checkpay).performClick();
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_menu);
        menu.performItemClick(null, type, type);
        return a;
    }

    /**
     * Result code of the newest text under the result id; with none received, get(-1) throws.
     */
    private int lastCode() throws Exception {
        List<String> texts = lua.texts(RESULT);
        return new JSONObject(texts.get(texts.size() - 1)).getInt("code");
    }

    private double balance() {
        // The balance comes back as a decimal string in the response's name field.
        return Double.parseDouble(ApiClient.getInstance(app).queryBalance("{\"a\":\"\",\"b\":\"" + user + "\"}").name);
    }

    @Test
    public void platformCoinPaysFromBalance_tooSmallBalanceFails() throws Exception {
        // With 10 in the account and a price of 6, the first payment leaves 4; the second needs 6
        // and must fail with code 11.
        PlatformServer.setBalance(user, 10);
        ChargeActivity a = payCentre(1);
        assertEquals("平台币支付", ((TextView) a.findViewById(R.id.tv_checkpay)).getText().toString());
        a.findViewById(R.id.btn_goto_pay).performClick();
        // The order-status screen opened after "go to pay" is built here, and its poll of the
        // order produces the pay and result callbacks.
        Robolectric.buildActivity(MoblieCardNextDealActivity.class, next(MoblieCardNextDealActivity.class)).setup();
        idleUntil(() -> !lua.texts(PAY).isEmpty());
        JSONObject pay = new JSONObject(lua.texts(PAY).get(0));
        assertEquals("p60", pay.getString("productID"));
        assertEquals("60元宝", pay.getString("productName"));
        assertTrue(pay.getString("extension").contains("notifyUrl")); // the game server's order extension
        // 10 is the success code and 11 the failure code, as the later tests also check.
        assertEquals(10, lastCode());
        assertTrue(a.isFinishing());
        assertEquals(4, balance(), 0);

        payCentre(1).findViewById(R.id.btn_goto_pay).performClick();
        idleUntil(() -> lastCode() == 11);
        assertEquals("平台币余额不足", ShadowToast.getTextOfLatestToast());
        // The failed second payment sends no new pay text and leaves the balance at 4.
        assertEquals(1, lua.texts(PAY).size());
        assertEquals(4, balance(), 0);
    }

    @Test
    public void alipayAndWechatPayOnlyWhenServerHasOrderPaid() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // One unpaid pass, then one paid pass; each pass adds two result texts, one for Alipay and
        // one for WeChat, counted from the size taken here.
        for (boolean paid : new boolean[]{false, true}) {
            int results = lua.texts(RESULT).size();
            // alipay: the SwiftPass page answers unpaid, then the order is checked with the server
            ChargeActivity a = payCentre(0);
            a.findViewById(R.id.btn_goto_pay).performClick();
            // Runs one main-looper task at a time and stops at the first task after which orderId
            // is set, so markPaid can come before the later tasks of the flow run.
            while (a.orderId == null) {
                if (!looper.isIdle()) looper.runOneTask(); else Thread.sleep(10);
            }
            if (paid) PlatformServer.markPaid(a.orderId);
            idleUntil(() -> lua.texts(RESULT).size() > results);
            assertEquals(paid ? 10 : 11, lastCode());

            // WeChat: after its pay result broadcast, RechargeStatusTask asks the server
            ChargeActivity w = payCentre(2);
            w.findViewById(R.id.btn_goto_pay).performClick();
            // Waits until the order exists and a receiver is registered, so the broadcast below is
            // heard.
            idleUntil(() -> w.orderId != null && !shadowOf(app).getRegisteredReceivers().isEmpty());
            if (paid) PlatformServer.markPaid(w.orderId);
            app.sendBroadcast(new Intent("moge.wx.BroadcastRecevier").putExtra("code", 0));
            idleUntil(() -> lua.texts(RESULT).size() > results + 1);
            assertEquals(paid ? 10 : 11, lastCode());
            assertEquals(paid ? "支付成功" : "订单未支付", ShadowToast.getTextOfLatestToast());
            assertTrue(w.isFinishing());
        }
        // Only the two paid orders of the second pass send a pay text.
        assertEquals(2, lua.texts(PAY).size());
    }

    @Test
    public void showPayRefusesAmountThatIsNotANumber() throws Exception {
        // "6元" is not a number, so the pay screen must refuse it with a toast.
        YTSDKManager.getInstance(main.get()).showPay(main.get(), "r9", "hero", "12", "6元", "3", "60元宝", "60 gold",
                "o1", null);
        assertEquals("请输入金额,金额为数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payStatusHandlerCodesAndRetries() throws Exception {
        List<Object> heard = new ArrayList<>();
        // Static listener: records the money on success and the error code on failure, in the
        // order they come.
        ChargeActivity.paymentListener = new OnPaymentListener() {
            public void paymentSuccess(PaymentCallbackInfo info) {
                heard.add(info.money);
            }

            public void paymentError(PaymentErrorMsg msg) {
                heard.add(msg.code);
            }
        };
        // A plain activity is set as the parent so the test can see the status screen finish it.
        MoblieCardNextDealActivity.parentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // an order the server does not know: the poll gets -2, the screen fails and offers the service dialog
        MoblieCardNextDealActivity a = Robolectric.buildActivity(MoblieCardNextDealActivity.class,
                new Intent(app, MoblieCardNextDealActivity.class).putExtra("orderId", "none").putExtra("money", 6.0))
                .setup().get();
        idleUntil(() -> !heard.isEmpty());
        assertEquals("订单处理失败！", a.statusText.getText().toString());
        assertEquals(-2, heard.get(0));
        assertTrue(MoblieCardNextDealActivity.parentActivity.isFinishing());
        assertTrue(a.resultDialog.isShowing());
        a.resultDialog.findViewById(R.id.btn_sure).performClick();
        assertEquals(2, heard.get(1));
        assertTrue(a.isFinishing());

        a.polling = false;
        // Handler message 10 with status -1 keeps polling on and does not mark the payment as
        // successful.
        a.handler.handleMessage(Message.obtain(null, 10, status(-1)));
        assertTrue(a.polling);
        assertFalse(PaymentState.paySuccess);
        // Status 1 reports the 6.0 yuan from the intent, sets paySuccess and stops polling.
        a.handler.handleMessage(Message.obtain(null, 10, status(1)));
        assertEquals(6.0, heard.get(2));
        assertTrue(PaymentState.paySuccess);
        assertFalse(a.polling);
        // no answer: three retries, then the fourth gives up
        for (int i = 0; i < 4; i++) {
            assertEquals(i, a.retryCount);
            a.handler.handleMessage(Message.obtain(null, 10, null));
        }
        assertFalse(a.polling);
        assertEquals("服务端异常！请联系客服", ShadowToast.getTextOfLatestToast());
        assertEquals(3, heard.size());

        // the server can't be reached while the order is polled: the same three retries, then it gives up
        LoopbackServer.stop();
        MoblieCardNextDealActivity b = Robolectric.buildActivity(MoblieCardNextDealActivity.class,
                new Intent(app, MoblieCardNextDealActivity.class).putExtra("orderId", "o2").putExtra("money", 6.0))
                .setup().get();
        idleUntil(b::isFinishing);
        assertEquals(3, b.retryCount);
        assertFalse(b.polling);
    }

    /**
     * Builds a handler answer carrying only a status code.
     */
    private static ResponseData status(int code) {
        ResponseData data = new ResponseData();
        data.code = code;
        return data;
    }
}
