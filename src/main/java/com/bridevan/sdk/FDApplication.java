package com.bridevan.sdk;

import com.talrator.sdk.mg.MogeApplication;

/**
 * 游戏的 Application 继承此类，渠道 SDK 的启动过程由 MogeApplication 完成
 */
public class FDApplication extends MogeApplication {
}
