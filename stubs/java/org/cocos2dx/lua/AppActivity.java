// Stand-in for the Cocos2d-x Lua template's AppActivity (the game's base activity).
package org.cocos2dx.lua;

import android.os.Bundle;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Shows the splash view the game hands over as its content view; there is no GL view to put over it.
 */
public class AppActivity extends Cocos2dxActivity {
    private View splash;

    public void setSplash(View view) {
        splash = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cocos2d-x's onCreate makes its GL layout the content view.
        super.onCreate(savedInstanceState);
        setContentView(splash);
    }
}
