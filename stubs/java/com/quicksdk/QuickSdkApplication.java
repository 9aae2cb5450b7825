// Stand-in for QuickSDK's QuickSdkApplication (compile only: nothing here runs QuickSDK).
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
