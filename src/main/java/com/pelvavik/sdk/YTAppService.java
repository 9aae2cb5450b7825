/*
 * Android service that holds the SDK's process-wide static state (game and channel ids, session
 * token, login user, balance, payment types, cipher material) and keeps itself in the foreground.
 * Each start command can launch the balance query after login, builds the three fixed payment
 * types on first run, and posts the foreground notification. START_STICKY asks the system to
 * restart it if it is killed. launchService starts it only when ActivityManager does not already
 * list it as running.
 */
package com.pelvavik.sdk;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.pelvavik.sdk.domain.AuthParams;
import com.pelvavik.sdk.domain.DesDeclaration;
import com.pelvavik.sdk.domain.LoginRequest;
import com.pelvavik.sdk.domain.SdkConfig;
import com.pelvavik.sdk.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class YTAppService extends Service {

    private void showForegroundNotification() {
        // The content intent wraps an empty Intent. An explicit mutability flag such as
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12.
        Notification.Builder builder = new Notification.Builder(this).setSmallIcon(getApplicationInfo().icon)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        // From Android 8 every notification needs a channel. Creating a channel with an id that
        // already exists does not make a second channel, so repeating this on every start is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("ytsdk", "ytsdk", NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId("ytsdk");
        }
        Notification notification = builder.build();
        // The notification id passed to startForeground must not be zero.
        startForeground(1, notification);
    }

    public static String gameId;//游戏id
    public static String gameName;//游戏名称
    public static String appId;//appid
    public static String appName;// 应用名称
    public static String serverId;// 区服Id
    public static String channelId;// 平台Id
    public static String versionCode;
    public static int state = 1;
    public static double balance = 0;// 余额
    /**
     * Sent by the update, notice and balance requests.
     */
    public static String sessionToken;
    public static SdkConfig deviceInfo;
    /**
     * List of AuthParams, built once in onStartCommand.
     */
    public static List payTypes;//支付方式列表
    /**
     * Set by the login flow. LoginSuccessTask, RealnameCheckTask and VerifyTask read its username.
     */
    public static LoginRequest loginUser = null;// 登陆用户
    /**
     * Controls the exit, float-window and payment checks in YTSDKManager.
     */
    public static boolean loggedIn = false;
    public static int mode = 1;
    public static boolean enabled = true;
    /**
     * Filled from desCipher in the YTSDKManager constructor, along with desIv and desKeyChars.
     */
    public static byte[] desKey;//密钥
    public static byte[] desIv;//向量
    public static char[] desKeyChars;//字符密钥
    public static boolean notifyEnabled = false;
    public static void launchService(Context context) {
        // Skipped when the service is already running, so appContext keeps the context from the
        // first start.
        if (!isServiceRunning(context)) {
            appContext = context;
            Intent serviceIntent = new Intent(context, YTAppService.class);
            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(serviceIntent);
        }
    }

    public static boolean isServiceRunning(Context context) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the full list, so the check does not miss this service.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.size() == 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            // Matches on the fully qualified class name.
            if (serviceList.get(i).service.getClassName().equals(YTAppService.class.getName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    private static Context appContext;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static DesDeclaration desCipher;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = "";
        try {
            // A sticky restart can deliver a null intent. That throws here and leaves tag empty,
            // so the balance query is skipped.
            tag = intent.getStringExtra("login_success");
        } catch (Exception e) {
        }

        if ("login_success".equals(tag)) {
            // Runs the balance query off the main thread through TaskExecutor.
            TaskExecutor.getInstance().execute(new LoginSuccessTask(this));
        }

        // Built once per process; later start commands reuse the same list.
        if (payTypes == null) {
            payTypes = new ArrayList();
            // Types 1 to 3 map, in order, to alipay, platform coin and wxpay.
            for (int payType = 1; payType < 4; payType++) {
                AuthParams payEntity = null;
                if (payType == 1) {
                    payEntity = new AuthParams(payType, "支付宝支付", "支付宝支付", "alipay");
                } else if (payType == 2) {
                    payEntity = new AuthParams(payType, "平台币支付", "平台币支付", "ptb");
                } else if (payType == 3) {
                    payEntity = new AuthParams(payType, "微信支付", "微信支付", "wxpay");
                }
                payTypes.add(payEntity);
            }
        }
        showForegroundNotification();
        return START_STICKY;
    }


}
