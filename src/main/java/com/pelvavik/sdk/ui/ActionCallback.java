/*
 * Callback interface with a single argument-free onDone method.
 */
package com.pelvavik.sdk.ui;

public interface ActionCallback {
    void onDone();
}
