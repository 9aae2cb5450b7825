// Stand-in for QuickSDK's SwitchAccountNotifier (compile only: nothing here runs QuickSDK).
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String message, String exception);

    void onCancel();
}
