/*
 * Static helpers that read device and network state, manage a power wake lock and copy text to the
 * clipboard, all through a Context stored by init. init must run before any other method: every
 * system-service lookup goes through mContext, and the two connectivity checks return false while
 * mConnManager is null. acquireWakeLock and copyText cast mContext to Activity and post their work
 * to its UI thread, so the stored context must be an Activity. The wake lock and its type live in
 * static fields guarded by the DeviceInfo class monitor, which the synchronized block and the
 * static synchronized methods share.
 */
package com.ixviza.lib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;

public class DeviceInfo {

    /**
     * The one wake lock this class manages; releaseWakeLock sets it back to null, and
     * acquireWakeLock and resumeWakeLock create a new one only while it is null.
     */
    static PowerManager.WakeLock wakeLock;
    // Device Info...
    static Context mContext = null;
    static ConnectivityManager mConnManager = null;
    /**
     * Type of the last lock created by acquireWakeLock; resumeWakeLock reuses it, so a resume
     * before any acquire gets the screen-dim type.
     */
    static int lockType = PowerManager.SCREEN_DIM_WAKE_LOCK;

    public DeviceInfo() {

    }
    /**
     * Posts to the UI thread, then under the class monitor releases a lock of another type and
     * creates one of the requested type; asking again for the same type while a lock exists does
     * nothing, so repeated calls do not stack acquisitions.
     */
    public static void acquireWakeLock(final int lockType) {
        Activity myActivity = (Activity) mContext;
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (DeviceInfo.class) {
                    if (wakeLock != null && DeviceInfo.lockType != lockType) {
                        DeviceInfo.releaseWakeLock();
                    }
                    if (wakeLock == null) {
                        PowerManager pm = (PowerManager) mContext
                                .getSystemService(Context.POWER_SERVICE);
                        // The wake lock tag is the canonical class name of the stored context.
                        wakeLock = pm.newWakeLock(lockType, mContext.getClass()
                                .getCanonicalName());
                        wakeLock.acquire();
                        DeviceInfo.lockType = lockType;
                    }
                }
            }
        });
    }


    /**
     * Sets the clipboard text and shows a long toast, both inside the runnable posted to the UI
     * thread.
     */
    public static void copyText(final String text) {
        Activity myActivity = (Activity) mContext;
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(text);
                Toast.makeText(mContext, "已复制到剪贴板了!", Toast.LENGTH_LONG).show();
            }
        });
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    //以逗号分割
    public static String getAssetPaths(String path){
        // Lists the entries directly under the asset folder and joins them, so [a.png, b.png]
        // gives "a.png,b.png"; an empty folder or an IOException leaves the empty string.
        String ret = "";
        try {
            String[] filePaths = mContext.getAssets().list(path);
            ret = TextUtils.join(",", filePaths);
        }catch (IOException ex){
            ex.printStackTrace();
        }
        return ret;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Returns the empty string rather than null when there is no telephony service or no device
     * id.
     */
    public static String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }

        String result = telephonyManager.getDeviceId();

        return result == null ? "" : result;
    }

    /**
     * Encodes connectivity as 1 for connected Wi-Fi, 2 for a connected mobile network without
     * Wi-Fi, and 0 for neither; Wi-Fi is checked first, so it wins when both are up.
     */
    public static int getInternetConnectionStatus() {
        if (isLocalWiFiAvailable()) {
            return 1;
        } else if (isInternetConnectionAvailable()) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * As with getIMEI, a missing Wi-Fi service or a missing address yields the empty string.
     */
    public static String getMacAddress() {
        WifiManager wifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }

        String result = wifiManager.getConnectionInfo().getMacAddress();

        return result == null ? "" : result;
    }

    // Get Device Info...
    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    // Initialize Device Info Class
    public static void init(Context context) {
        // The connectivity manager is looked up once here and cached for both connectivity checks.
        mContext = context;
        mConnManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isInternetConnectionAvailable() {
        boolean isInternetAvailable = false;

        if (mConnManager != null) {
            // Connected Wi-Fi counts as internet, so this is true whenever isLocalWiFiAvailable is
            // true; otherwise only a connected mobile network makes it true.
            if (isLocalWiFiAvailable()) {
                isInternetAvailable = true;
            } else {
                try {
                    // If getNetworkInfo returns null, the catch turns that into false.
                    isInternetAvailable = NetworkInfo.State.CONNECTED == mConnManager
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                            .getState();
                } catch (Exception e) {
                    isInternetAvailable = false;
                }
            }
        } else {
            isInternetAvailable = false;
        }

        return isInternetAvailable;
    }

    public static boolean isLocalWiFiAvailable() {
        boolean isLocalWiFiAvailable = false;

        if (mConnManager != null) {
            // A device without Wi-Fi support has no Wi-Fi network info.
            NetworkInfo wifiInfo = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            isLocalWiFiAvailable = wifiInfo != null && NetworkInfo.State.CONNECTED == wifiInfo
                    .getState();
        } else {
            isLocalWiFiAvailable = false;
        }

        return isLocalWiFiAvailable;
    }

    /**
     * Clears the field only after releasing a held lock, which lets a later resumeWakeLock or
     * acquireWakeLock create a fresh one.
     */
    public static synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }
    /**
     * Creates and acquires a lock with the stored lockType when none exists, running on the
     * calling thread rather than posting to the UI thread as acquireWakeLock does.
     */
    public static synchronized void resumeWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) mContext
                    .getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(DeviceInfo.lockType, mContext.getClass()
                    .getCanonicalName());
            wakeLock.acquire();
        }
    }


}
