// Stand-in for QuickSDK's UserInfo (the logged-in channel user; compile only: nothing here runs QuickSDK).
package com.quicksdk.entity;

public class UserInfo {
    private String uid;
    private String userName;
    private String token;

    /**
     * These are always null in this stub, while QuickSDK fills them at login.
     */
    public String getUID() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
