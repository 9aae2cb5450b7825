/*
 * Posted by DragTouchListener on touch-down. It drops pending what-1 messages on the float
 * window's handler, then replaces the float icon image with the drawable that MResource resolves
 * by name.
 */
package com.pelvavik.sdk.floatwindow;

import com.pelvavik.sdk.util.MResource;

class ResetIconRunnable implements Runnable {
    final DragTouchListener touchListener;

    ResetIconRunnable(DragTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        // Cancelling first keeps a queued message from overwriting the new image afterwards.
        touchListener.floatWindow.handler.removeMessages(1);
        touchListener.floatWindow.floatIcon.setImageResource(MResource.getIdByName(
                touchListener.floatWindow.context, "drawable", ""));
    }

}
