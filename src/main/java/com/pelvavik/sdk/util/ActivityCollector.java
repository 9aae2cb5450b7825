/*
 * Keeps one process-wide registry that maps string keys to activities, so an activity can be
 * finished later by its key alone. Adding under an existing key replaces the old entry and returns
 * it. Removing drops the entry and finishes the activity if it is still running.
 */
package com.pelvavik.sdk.util;

import android.app.Activity;

import java.util.HashMap;

public class ActivityCollector {
	private static ActivityCollector instance = null;
	private HashMap activityMap = null;

	private ActivityCollector() {
		this.activityMap = new HashMap();
	}

	/**
	 * Synchronized so that two threads arriving on first use cannot each create an instance.
	 */
	public static synchronized ActivityCollector getInstance() {
		if (instance == null) {
			instance = new ActivityCollector();
		}
		return instance;
	}

	private final void finishActivity(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}

	}

	public Activity addActivity(String key, Activity activity) {
		return (Activity) this.activityMap.put(key, activity);
	}

	public void removeActivity(String key) {
		Activity activity = (Activity) this.activityMap.remove(key);
		this.finishActivity(activity);
	}
}
