// Stand-in for QuickSDK's ExitNotifier (compile only: nothing here runs QuickSDK).
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String exception);
}
