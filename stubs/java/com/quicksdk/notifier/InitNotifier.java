// Stand-in for QuickSDK's InitNotifier (compile only: nothing here runs QuickSDK).
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String exception);
}
