/*
 * Finds resource ids by name in the host package at run time; a name with no match gives 0.
 */
package com.pelvavik.sdk.util;

import android.content.Context;

/**
 * 按名称取资源id.
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
