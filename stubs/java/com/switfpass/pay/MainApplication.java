// Stand-in for SwiftPass's MainApplication (here only the trade type names of its pay plugin).
package com.switfpass.pay;

public class MainApplication {

    /**
     * Trade type of an Alipay payment made on an H5 (wap) page.
     */
    public static final String PAY_NEW_ZFB_WAP = "pay.zfb.wap";
}
