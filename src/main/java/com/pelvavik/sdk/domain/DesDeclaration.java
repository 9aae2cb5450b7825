/*
 * Three native methods return a char array and two byte arrays supplied by native code.
 */
package com.pelvavik.sdk.domain;

public class DesDeclaration {
    public native char[] getK();
    public native byte[] getIv();
    public native byte[] getKeyValue();
}
