/*
 * Cancels pending what-1 messages on the float window's handler. ExpandedDragTouchListener posts
 * it on touch-down so a queued what-1 message does not run during the drag.
 */
package com.pelvavik.sdk.floatwindow;

class RemoveMessagesRunnable implements Runnable {
    final ExpandedDragTouchListener touchListener;

    RemoveMessagesRunnable(ExpandedDragTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        touchListener.floatWindow.handler.removeMessages(1);
    }

}
