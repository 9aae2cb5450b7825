// Stand-in for Umeng Push's IUmengRegisterCallback (result of the device's push registration).
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
