/*
 * ListView subclass with the constructor that layout inflation calls, passing context and XML
 * attributes straight to ListView.
 */
package com.pelvavik.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不抢焦点的ListView
 */
public class MyNoFocusListView extends ListView {

    public MyNoFocusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
