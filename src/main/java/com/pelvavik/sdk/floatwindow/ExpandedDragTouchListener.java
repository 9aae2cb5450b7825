/*
 * Drags the float window while its item row is expanded, measuring with itemIcon instead of
 * floatIcon and writing the same shared static layout params as the collapsed listener. Touch-down
 * cancels pending what-1 messages through RemoveMessagesRunnable. Touch-up may set x to 0, hides
 * the item row and calls scheduleAutoHide. Returning false leaves the touch unconsumed, so clicks
 * on the view still work.
 */
package com.pelvavik.sdk.floatwindow;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 展开后的悬浮窗拖动事件
 *
 */
class ExpandedDragTouchListener implements View.OnTouchListener {
    final FloatWindow floatWindow;

    ExpandedDragTouchListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Unlike the collapsed listener, this only cancels pending what-1 messages and
                // leaves the icon image as it is.
                floatWindow.handler.post(new RemoveMessagesRunnable(this));
                break;
            case MotionEvent.ACTION_UP:
                // Same rule as the collapsed icon: with itemIcon width 80, rawX 1000 and
                // screenWidth 1080, 1000 + 40 = 1040 < 1080, so x becomes 0.
                if ((int) event.getRawX() + floatWindow.itemIcon.getMeasuredWidth()
                        / 2 < floatWindow.screenWidth) {
                    FloatWindow.layoutParams.x = 0;
                    FloatWindow.windowManager.updateViewLayout(FloatWindow.floatLayout,
                            FloatWindow.layoutParams);
                }
                // Releasing after a drag collapses the item row before auto-hide is scheduled.
                floatWindow.itemLayout.setVisibility(View.GONE);
                floatWindow.scheduleAutoHide();
                break;
            case MotionEvent.ACTION_MOVE:
                FloatWindow.layoutParams.alpha = 10f;
                // For example, screenWidth 1080, rawX 700 and itemIcon width 80 give 1080 - 700 -
                // 40 = 340.
                FloatWindow.layoutParams.x = floatWindow.screenWidth
                        - (int) event.getRawX()
                        - floatWindow.itemIcon.getMeasuredWidth()
                        / 2;
                Log.i("FloatActivity", "RawX" + event.getRawX());
                Log.i("FloatActivity", "" + event.getX());
                // For example, rawY 500, statusBarHeight 60, screenHeight 1920 and itemIcon height
                // 80 give 500 + 30 - 960 - 40 = -470.
                FloatWindow.layoutParams.y = (int) event.getRawY()
                        + floatWindow.statusBarHeight / 2 - floatWindow.screenHeight
                        / 2 - floatWindow.itemIcon.getMeasuredHeight() / 2;
                System.out.println("wmParams.x" + FloatWindow.layoutParams.x);

                FloatWindow.windowManager.updateViewLayout(FloatWindow.floatLayout,
                        FloatWindow.layoutParams);  // 刷新
                break;

            default:
                break;
        }
        return false;
    }

}
