// Stand-in for Umeng Push's PushAgent (registers the device for push and hands back its device token).
package com.umeng.message;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * There is no push server here: register works the device token out of the device (its build and its
 * id) and the app's package, so the same device and app always get the same token, and answers on the
 * main thread, as a registration answers later.
 */
public class PushAgent {
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * An agent is only a handle on the app's context: each call gives one for the context it is given.
     */
    public static PushAgent getInstance(Context context) {
        // Umeng keeps one agent per process instead.
        return new PushAgent(context);
    }

    /**
     * This is ignored here, while in Umeng it turns on debug logging.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public void register(final IUmengRegisterCallback callback) {
        final String device = Build.FINGERPRINT + "/"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken(device + "/" + context.getPackageName()));
            }
        });
    }

    private static String deviceToken(String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
