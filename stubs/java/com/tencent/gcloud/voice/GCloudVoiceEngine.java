// Stand-in for Tencent GCloud Voice's GCloudVoiceEngine (in-game voice chat engine).
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

/**
 * One engine per process, made on the main thread. There is no voice service here: init answers 0
 * (success).
 */
public class GCloudVoiceEngine {
    private static GCloudVoiceEngine instance;

    public static synchronized GCloudVoiceEngine getInstance() {
        if (instance == null) {
            instance = new GCloudVoiceEngine();
        }
        return instance;
    }

    public int init(Context context, Activity activity) {
        return 0;
    }
}
