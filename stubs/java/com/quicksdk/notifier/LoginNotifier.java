// Stand-in for QuickSDK's LoginNotifier (compile only: nothing here runs QuickSDK).
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String exception);
}
