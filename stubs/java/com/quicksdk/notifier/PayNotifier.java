// Stand-in for QuickSDK's PayNotifier (compile only: nothing here runs QuickSDK).
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String exception);
}
