package com.talrator.sdk.mg;

import com.pelvavik.sdk.ui.MyApplication;

/**
 * 乐游SDK启动过程自定义类
 */
public class MogeApplication extends MyApplication {
}
