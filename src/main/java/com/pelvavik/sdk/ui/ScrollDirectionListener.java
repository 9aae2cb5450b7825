/*
 * Gesture listener whose onScroll returns true when the vertical scroll distance is at least the
 * horizontal one. For example, distanceY -5 and distanceX 5 gives true.
 */
package com.pelvavik.sdk.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 判断手势是竖向滚动还是横向滚动
 *
 */
class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {

	final MyNoFocusListView listView;

	ScrollDirectionListener(MyNoFocusListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (Math.abs(distanceY) >= Math.abs(distanceX)) {
			return true;
		}
		return false;
	}

}
