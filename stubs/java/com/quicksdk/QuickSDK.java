// Stand-in for QuickSDK's QuickSDK (settings and notifiers; compile only: nothing here runs QuickSDK).
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class QuickSDK {
    private static final QuickSDK INSTANCE = new QuickSDK();

    public static QuickSDK getInstance() {
        return INSTANCE;
    }

    public void setIsLandScape(boolean landScape) {
    }

    /**
     * No channel is behind this stand-in, so there is no channel exit dialog.
     */
    public boolean isShowExitDialog() {
        return false;
    }

    /**
     * The notifier is dropped and never called here, while QuickSDK calls it back.
     */
    public QuickSDK setInitNotifier(InitNotifier notifier) {
        return this;
    }

    public QuickSDK setLoginNotifier(LoginNotifier notifier) {
        return this;
    }

    public QuickSDK setLogoutNotifier(LogoutNotifier notifier) {
        return this;
    }

    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        return this;
    }

    public QuickSDK setPayNotifier(PayNotifier notifier) {
        return this;
    }

    public QuickSDK setExitNotifier(ExitNotifier notifier) {
        return this;
    }
}
