/*
 * Reacts to the logout dialog opened from the toolbar. Cancel shows the float window again, the
 * gift and bbs choices hide it and open a signed web page, and confirm starts a LogoutTask. It
 * reaches FloatWindow through the ToolbarClickListener that created it.
 */
package com.pelvavik.sdk.floatwindow;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.util.LogoutDialogListener;

/**
 * 用户退出操作回调事件
 */
class LogoutCallback implements LogoutDialogListener {

    final  ToolbarClickListener clickListener;

    LogoutCallback(ToolbarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onLogoutCancel() {
        // The toolbar hid the window before showing the dialog, so cancelling brings it back.
        FloatWindow.show();
    }

    @Override
    public void onGiftClick() {
        FloatWindow.hide();
        clickListener.floatWindow.openWebPage("",
                clickListener.floatWindow.buildSignedUrl(""));
    }

    @Override
    public void onLogoutConfirm() {
        // The flag is set before the task starts and cleared in LogoutTask.onPostExecute, so
        // repeated confirms run only one logout at a time.
        if (YTAppService.loginUser != null
                && !clickListener.floatWindow.logoutInProgress) {
            clickListener.floatWindow.logoutInProgress = true;
            new LogoutTask(this).execute();
        }
    }

    @Override
    public void onBbsClick() {
        FloatWindow.hide();
        clickListener.floatWindow.openWebPage("",
                clickListener.floatWindow.buildSignedUrl(""));
    }


}
