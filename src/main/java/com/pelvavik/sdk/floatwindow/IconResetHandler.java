/*
 * Handles message what 1 for the float window. It collapses the expanded item row and sets the
 * float icon to its normal image, choosing the red variant when YTAppService.notifyEnabled is set.
 * The drag runnables cancel pending what-1 messages with removeMessages(1).
 */
package com.pelvavik.sdk.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.util.MResource;

class IconResetHandler extends Handler {
    final FloatWindow floatWindow;

    IconResetHandler(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Does nothing once the window manager or float layout is null, so a message
                // arriving after teardown touches no views.
                if (FloatWindow.windowManager != null
                        && FloatWindow.floatLayout != null) {
                    floatWindow.itemLayout.setVisibility(View.GONE);
                    // notifyEnabled is set by UserInfoTask from the server's enabled flag.
                    if (YTAppService.notifyEnabled) {
                        floatWindow.floatIcon.setImageResource(MResource
                                .getIdByName(floatWindow.context, "drawable",
                                        "mgsdk_fload_other_red"));
                    } else {
                        floatWindow.floatIcon.setImageResource(MResource
                                .getIdByName(floatWindow.context, "drawable",
                                        "mgsdk_fload_other"));
                    }
                }
                break;
            // Other message codes are ignored.
            default:
                break;
        }

    }

}
