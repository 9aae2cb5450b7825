/*
 * When a touch lands outside the float window, collapses the item row, sets the icon to its normal
 * drawable and schedules auto-hide.
 */
package com.pelvavik.sdk.floatwindow;

import android.view.MotionEvent;
import android.view.View;

import com.pelvavik.sdk.util.MResource;

/**
 * 处理外部触摸监听实现
 */
class OutsideTouchListener implements View.OnTouchListener {
    final FloatWindow floatWindow;

    OutsideTouchListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            floatWindow.itemLayout.setVisibility(View.GONE);
            // This always uses the plain mgsdk_fload_other image, even when notifyEnabled would
            // pick the red one in IconResetHandler.
            floatWindow.floatIcon.setImageResource(MResource.getIdByName(
                    floatWindow.context, "drawable", "mgsdk_fload_other"));


            floatWindow.scheduleAutoHide();
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

}
