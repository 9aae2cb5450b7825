/*
 * Close-button listener for TipPopupHelper's notice popup; a click dismisses the helper's current
 * popupWindow.
 */
package com.pelvavik.sdk.dialog;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {

    final TipPopupHelper popupHelper;

    PopupCloseListener(TipPopupHelper helper) {
        this.popupHelper = helper;
    }

    @Override
    public void onClick(View v) {
        popupHelper.popupWindow.dismiss();
    }
}
