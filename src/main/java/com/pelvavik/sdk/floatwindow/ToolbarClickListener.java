/*
 * Routes clicks in the float window toolbar by comparing the clicked view's id with each known
 * child. The float icon expands the item row and the item icon collapses it. The user, gift,
 * server and bbs entries hide the window and open a web page. The logout entry hides the window
 * and shows a logout dialog whose LogoutCallback handles the answer.
 */
package com.pelvavik.sdk.floatwindow;

import android.view.View;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.util.DialogUtil;
import com.pelvavik.sdk.util.MResource;

/**
 * 悬浮窗工具栏点击事件
 */
 class ToolbarClickListener implements View.OnClickListener {
    final FloatWindow floatWindow;

    ToolbarClickListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onClick(View v) {
        // The first id that matches wins, and a click from any other view does nothing.
        if (v.getId() == floatWindow.floatIcon.getId()) {
            floatWindow.itemLayout.setVisibility(View.VISIBLE);
            // The gift icon image depends on notifyEnabled, which UserInfoTask refreshes.
            if (YTAppService.notifyEnabled) {
                floatWindow.giftIcon.setImageResource(MResource.getIdByName(
                        floatWindow.context, "", ""));
            } else {
                floatWindow.giftIcon.setImageResource(MResource.getIdByName(
                        floatWindow.context, "", ""));
            }

        } else if (v.getId() == floatWindow.itemIcon.getId()) {
            floatWindow.itemLayout.setVisibility(View.GONE);
        } else if (v.getId() == floatWindow.userLayout.getId()) {
            FloatWindow.hide();
            // buildSignedUrl is applied for the user, gift and bbs entries; the server entry below
            // passes its URL unsigned.
            floatWindow.openWebPage(
                    "",
                    floatWindow.buildSignedUrl(""));
        } else if (v.getId() == floatWindow.giftLayout.getId()) {
            FloatWindow.hide();
            floatWindow.openWebPage("",
                    floatWindow.buildSignedUrl(""));
        } else if (v.getId() == floatWindow.serverLayout.getId()) {
            FloatWindow.hide();
            floatWindow.openWebPage(
                    "",
                    "");
        } else if (v.getId() == floatWindow.bbsLayout.getId()) {
            FloatWindow.hide();
            floatWindow.openWebPage("",
                    floatWindow.buildSignedUrl(""));
        } else if (v.getId() == floatWindow.userOutLayout.getId()) {
            // The window is hidden first and LogoutCallback.onLogoutCancel shows it again. The
            // dialog is built on FloatWindow.appContext rather than the clicked view's context.
            FloatWindow.hide();
            DialogUtil.showLogoutDialog(FloatWindow.appContext, new LogoutCallback(this));
        }
    }

}
