/*
 * Each test launches the game, waits for its session token and then drives LoginActivity through
 * account login, saved-account quick login, visitor login, registration by name or phone,
 * real-name verification and account switching. Outcomes are read from the texts LuaCapture
 * records under the LOGIN, LOGOUT and RESULT handles, from toasts and from AccountDatabase. setUp
 * clears static state first, since static fields outlive a single test. Usernames are built from
 * System.nanoTime because the server refuses a name it already holds.
 */
package com.pelvavik.sdk.dialog;

import static com.ixviza.lib.LuaCapture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixviza.lib.LuaCapture;
import com.ixviza.lib.SDKApi;
import com.ixviza.sanguo.MainActivity;
import com.norvora.yueyou.R;
import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.YTSDKManager;
import com.pelvavik.sdk.db.account.AccountDatabase;
import com.pelvavik.sdk.domain.LoginErrorMsg;
import com.pelvavik.sdk.domain.LoginRequest;
import com.pelvavik.sdk.domain.LogincallBack;
import com.pelvavik.sdk.domain.OnLoginListener;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.ui.LoginActivity;
import com.pelvavik.sdk.util.ApiClient;

import loopback.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The login screens from SDKApi.login() against the loopback servers. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Handles that callback events 2, 3 and 7 are mapped to in setUp; lua.texts reads what each
     * one received.
     */
    private static final int LOGIN = 202, LOGOUT = 203, RESULT = 207;

    @Rule
    public LuaCapture lua = new LuaCapture();
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Closes the AccountDatabase singleton left by an earlier test and clears its field by
        // reflection, so getInstance opens a fresh one here.
        AccountDatabase previous = ReflectionHelpers.getStaticField(AccountDatabase.class, "instance");
        if (previous != null) {
            previous.close();
            ReflectionHelpers.setStaticField(AccountDatabase.class, "instance", null);
        }
        RegisterView.hasSavedAccount = false;
        // Cleared so the wait below ends only when this launch's startup sets a new token.
        YTAppService.sessionToken = null;
        SDKApi.setCallback(1, 201);
        SDKApi.setCallback(2, LOGIN);
        SDKApi.setCallback(3, LOGOUT);
        SDKApi.setCallback(7, RESULT);
        main = lua.launch();
        idleUntil(() -> YTAppService.sessionToken != null);
    }

    /**
     * Registers straight through ApiClient rather than the screens and returns the new name. The
     * name is u plus the last nine digits of System.nanoTime, and code 1 means the server accepted
     * it.
     */
    private String register(String password) {
        LoginRequest request = new LoginRequest();
        request.username = "u" + System.nanoTime() % 1000000000L;
        request.password = password;
        assertEquals(1, ApiClient.getInstance(main.get()).register(request.toJson().toString()).code);
        return request.username;
    }

    /**
     * The intent from SDKApi.login is only recorded, so LoginActivity is built from it. The helper
     * then waits until either the account form or the quick-login panel is visible.
     */
    private Activity startedActivity() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        idleUntil(() -> activity.findViewById(R.id.ll_login_frame).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.ll_quick_login).getVisibility() == View.VISIBLE);
        return activity;
    }

    private Activity openLogin() throws Exception {
        SDKApi.login();
        idleUntil(() -> true);
        return startedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The login request finishes later, so callers wait on the Lua texts or a toast afterwards.
     */
    private void submit(Activity a, String user, String password) throws Exception {
        type(a, R.id.et_username, user);
        type(a, R.id.et_pwd, password);
        a.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Counts the LOGIN texts first, so the wait ends on a new one even when earlier logins were
     * already recorded.
     */
    private void loginThroughScreen(String user, String password) throws Exception {
        int before = lua.texts(LOGIN).size();
        submit(openLogin(), user, password);
        idleUntil(() -> lua.texts(LOGIN).size() > before);
    }

    /**
     * Gives an empty string for an empty list, so the contains checks fail instead of throwing.
     */
    private static String last(java.util.List<String> texts) {
        return texts.isEmpty() ? "" : texts.get(texts.size() - 1);
    }

    @Test
    public void accountLoginReachesLuaAfterVerification_mistakesRefused() throws Exception {
        String user = register("pw1");
        Activity a = openLogin();
        // A blank username is refused with a toast that is checked without waiting.
        submit(a, " ", "pw1");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        // A wrong password gives a toast and RESULT code 5, sends nothing to LOGIN and leaves the
        // screen open.
        submit(a, user, "wrong");
        idleUntil(() -> ShadowToast.showedToast("账号或密码错误"));
        assertTrue(ShadowToast.showedToast("账号或密码错误"));
        assertTrue(last(lua.texts(RESULT)).contains("\"code\":5"));
        assertTrue(lua.texts(LOGIN).isEmpty());
        assertFalse(a.isFinishing());

        // Only the right password reaches Lua, closes the screen and saves the account locally.
        submit(a, user, "pw1");
        idleUntil(() -> !lua.texts(LOGIN).isEmpty());
        assertTrue(lua.texts(LOGIN).get(0).contains("\"isSuc\":true"));
        assertTrue(lua.texts(LOGIN).get(0).contains(user));
        assertTrue(a.isFinishing());
        assertTrue(AccountDatabase.getInstance(a).hasAccount(user));
    }

    @Test
    public void savedAccountQuickLoginAfterDelay_deletedFromPicker() throws Exception {
        String older = register("pw2");
        String last = register("pw3");
        // Saved in this order, so the quick-login panel shows the later one, last.
        AccountDatabase.getInstance(main.get()).saveAccount(older, "pw2");
        AccountDatabase.getInstance(main.get()).saveAccount(last, "pw3");
        final String[] loggedIn = new String[1];
        // The listener records the username handed to loginSuccess, so the test can see which
        // account the quick login used.
        YTSDKManager.getInstance(main.get()).showLogin(main.get(), true, new OnLoginListener() {
            public void loginSuccess(LogincallBack back) {
                loggedIn[0] = back.username;
            }

            public void loginError(LoginErrorMsg msg) {
            }
        });
        Activity a = startedActivity();
        assertEquals(last, ((TextView) a.findViewById(R.id.tv_quick_username)).getText().toString());
        // loginView is a private field, read by reflection to reach the account picker popup.
        LoginView view = ReflectionHelpers.getField(a, "loginView");
        ListView picker = view.accountPopup.getContentView().findViewById(R.id.lv_pw);
        assertEquals(2, picker.getAdapter().getCount());
        // Row 1 is older: deleting it shrinks the list and removes it from AccountDatabase.
        picker.getAdapter().getView(1, null, picker).findViewById(R.id.ib_delete).performClick();
        assertEquals(1, picker.getAdapter().getCount());
        assertFalse(AccountDatabase.getInstance(a).hasAccount(older));

        // The quick login goes ahead on its own after a delay, with the account left on the panel.
        idleUntil(() -> loggedIn[0] != null);
        assertEquals(last, loggedIn[0]);
        assertTrue(a.isFinishing());
    }

    @Test
    public void quickLoginLeftForAnotherAccount_lateSuccessIsLoggedOut_newerLoginStands() throws Exception {
        String left = register("pw10");
        String chosen = register("pw11");
        Activity a = openLogin();
        LoginView view = ReflectionHelpers.getField(a, "loginView");
        LoginRequest request = new LoginRequest();
        request.username = left;
        request.password = "pw10";
        // A finished login for left is fetched first so it can be delivered late, after the user
        // has chosen another account.
        ResponseData late = ApiClient.getInstance(a).submitLogin(request.toJson().toString());
        view.quickLoginCancelled = true; // the user left the quick login for the account form
        submit(a, chosen, "pw11");
        // Delivers the stale result with quickLoginCancelled set; the test expects it not to
        // replace chosen as the logged-in user.
        new LoginSubmitTask(view, true).onLoginFinished(late);
        Thread.sleep(500); // the late login's logout runs on its own thread
        idleUntil(() -> !lua.texts(LOGIN).isEmpty());
        assertTrue(lua.texts(LOGIN).get(0).contains(chosen));
        assertEquals(chosen, YTAppService.loginUser.username);
    }

    @Test
    public void visitorLogin() throws Exception {
        Activity a = openLogin();
        // The visitor name comes from the server, so it is read from YTAppService after the login
        // and then checked in the Lua text and the database.
        a.findViewById(R.id.tv_tourist).performClick();
        idleUntil(() -> !lua.texts(LOGIN).isEmpty());
        String visitor = YTAppService.loginUser.username;
        assertTrue(lua.texts(LOGIN).get(0).contains(visitor));
        assertTrue(AccountDatabase.getInstance(a).hasAccount(visitor));
    }

    @Test
    public void accountRegister_agreementOpensAndGoesBack_takenNameRefused() throws Exception {
        String taken = register("pw4");
        Activity a = openLogin();
        a.findViewById(R.id.tv_register).performClick();
        // The agreement page is the only view here with tv_back, so after going back findViewById
        // finds none.
        a.findViewById(R.id.tv_user_aggrement).performClick();
        assertFalse(a.findViewById(R.id.tv_back) == null);
        a.findViewById(R.id.tv_back).performClick();
        assertNull(a.findViewById(R.id.tv_back));

        type(a, R.id.et_username, taken);
        type(a, R.id.et_pwd, "pw5");
        // The password field keeps pw5, so after the refusal only the username is retyped.
        a.findViewById(R.id.btn_game_in).performClick();
        idleUntil(() -> ShadowToast.showedToast("账号已存在"));
        assertTrue(ShadowToast.showedToast("账号已存在"));

        String user = "r" + System.nanoTime() % 1000000000L;
        type(a, R.id.et_username, user);
        a.findViewById(R.id.btn_game_in).performClick();
        idleUntil(() -> !lua.texts(LOGIN).isEmpty());
        assertTrue(lua.texts(LOGIN).get(0).contains(user));
        assertTrue(AccountDatabase.getInstance(a).hasAccount(user));
    }

    @Test
    public void phoneRegisterWithServerCode() throws Exception {
        Activity a = openLogin();
        a.findViewById(R.id.btn_phoneRegister).performClick();
        // 10000000 plus a remainder below 90000000 stays within eight digits, giving an
        // eleven-digit number.
        String phone = "138" + (10000000 + System.nanoTime() % 90000000L);
        type(a, R.id.et_username, phone);
        a.findViewById(R.id.btn_sendcode_register).performClick();
        // PlatformServer.phoneCode exposes the code the loopback server issued, which the test
        // types in as a user would.
        idleUntil(() -> PlatformServer.phoneCode(phone) != null);
        type(a, R.id.et_code, PlatformServer.phoneCode(phone));
        type(a, R.id.et_pwd, "pw6");
        a.findViewById(R.id.btn_game_in).performClick();
        idleUntil(() -> !lua.texts(LOGIN).isEmpty());
        assertTrue(lua.texts(LOGIN).get(0).contains(phone));
    }

    @Test
    public void unverifiedUserGetsRealNameDialog_verifyShowsSuccess() throws Exception {
        String user = register("pw7");
        loginThroughScreen(user, "pw7");
        // A freshly registered account is unverified, so the real-name dialog, recognised by its
        // et_name field, follows the login.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_name) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.et_number)).setText("11010519491231002X");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // After verification the success panel replaces the form in the same dialog.
        idleUntil(() -> dialog.findViewById(R.id.rl_real_name_success).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_real_name_success).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_real_name).getVisibility());
    }

    @Test
    public void switchReportsLogout_nextLoginAnswersNewAccount() throws Exception {
        String first = register("pw8");
        String second = register("pw9");
        loginThroughScreen(first, "pw8");
        // Logging in as second while first is logged in reports one logout to Lua, and the LOGIN
        // handle still holds only first's text.
        submit(openLogin(), second, "pw9");
        idleUntil(() -> !lua.texts(LOGOUT).isEmpty());
        assertEquals(1, lua.texts(LOGOUT).size());
        assertEquals(1, lua.texts(LOGIN).size());

        // The next login answers straight away with second and starts no login screen.
        SDKApi.login();
        idleUntil(() -> lua.texts(LOGIN).size() == 2);
        assertTrue(lua.texts(LOGIN).get(1).contains(second));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
