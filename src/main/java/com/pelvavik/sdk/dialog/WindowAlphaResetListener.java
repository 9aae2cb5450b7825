/*
 * Restores the host window to full opacity when a notice popup is dismissed, undoing the 0.7 alpha
 * that TipPopupHelper.showNotice applies.
 */
package com.pelvavik.sdk.dialog;

import android.view.WindowManager;
import android.widget.PopupWindow;

class WindowAlphaResetListener implements PopupWindow.OnDismissListener {

    final TipPopupHelper popupHelper;

    WindowAlphaResetListener(TipPopupHelper helper) {
        this.popupHelper = helper;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = popupHelper.window.getAttributes();
        params.alpha = 1f;
        popupHelper.window.setAttributes(params);
    }
}
