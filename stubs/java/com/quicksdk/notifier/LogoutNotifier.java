// Stand-in for QuickSDK's LogoutNotifier (compile only: nothing here runs QuickSDK).
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String exception);
}
