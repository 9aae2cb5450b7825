/*
 * A plain data holder with no logic: a context, an inflater, a raw item List and a detail string.
 */
package com.pelvavik.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * 订单记录：OrderItemAdapter读取的列表、说明和填充器
 */
class OrderRecordDialog {
    Context context;
    LayoutInflater inflater;
    List items;
    String detail;
}
