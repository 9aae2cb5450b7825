// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the activity that hosts the GL view and the Lua engine).
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * There is no GL view and no GL thread here: work meant for the GL thread runs on the main thread.
 */
public class Cocos2dxActivity extends Activity {

    /**
     * Runs the task on the main thread (at once when called from it, posted otherwise).
     */
    public void runOnGLThread(Runnable runnable) {
        // Cocos2d-x queues this on its GL thread instead.
        runOnUiThread(runnable);
    }
}
