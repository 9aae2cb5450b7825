/*
 * Robolectric tests that launch MainActivity through the LuaCapture rule and check what the game
 * shows and sends back to Lua. The first test maps callback events to handles before launch, then
 * reads the texts recorded under each handle. The second forces YTAppService.loggedIn and counts
 * overlay windows across pause and resume.
 */
package com.ixviza.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixviza.lib.LuaCapture;
import com.ixviza.lib.SDKApi;
import com.pelvavik.sdk.YTAppService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public LuaCapture lua = new LuaCapture();

    /** The game's start reaches the Lua init callback and result code 1, over its splash. */
    @Test
    public void startShowsSplashAndAnswersLuaInit() throws Exception {
        // Mapped before launch so the callbacks fired while the activity starts are recorded under
        // 101 and 107.
        SDKApi.setCallback(1, 101);
        SDKApi.setCallback(7, 107);
        MainActivity activity = lua.launch().get();

        View splash = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.id.splash, splash.getId());
        assertTrue(splash.isShown());
        assertEquals(1, lua.texts(101).size());
        // The result text on handle 107 is JSON, and the init result carries code 1.
        assertEquals(1, new JSONObject(lua.texts(107).get(0)).getInt("code"));
    }

    /** Pause and resume of the game reach mg.MogeSDK, which removes and shows the float window. */
    @Test
    public void pauseRemovesAndResumeShowsFloatWindow() throws Exception {
        ActivityController<MainActivity> controller = lua.launch();
        // The flag is static and shared by every test in the run, so the finally block puts it
        // back to false even when an assertion fails.
        YTAppService.loggedIn = true;
        try {
            controller.pause();
            assertEquals(0, floatViews().size());
            controller.resume();
            assertEquals(1, floatViews().size());
            controller.pause();
            assertEquals(0, floatViews().size());
        } finally {
            YTAppService.loggedIn = false;
        }
    }

    /**
     * Keeps only windows of type TYPE_APPLICATION_OVERLAY, so the activity's own window is not
     * counted as a float window.
     */
    private static List<View> floatViews() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                views.add(view);
            }
        }
        return views;
    }
}
