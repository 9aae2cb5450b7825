// Stand-in for QuickSDK's User (login, logout, role data; compile only: nothing here runs QuickSDK).
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    /**
     * LoginNotifier never fires, unlike QuickSDK.
     */
    public void login(Activity activity) {
    }

    public void logout(Activity activity) {
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
    }
}
