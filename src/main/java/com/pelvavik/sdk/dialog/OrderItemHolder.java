/*
 * A plain holder for the six text views of one order row; it has no logic.
 */
package com.pelvavik.sdk.dialog;

import android.widget.TextView;

/**
 * 订单列表item
 */
class OrderItemHolder {
    TextView text;
    TextView money;
    TextView payType;
    TextView orderNo;
    TextView detail;
    TextView date;
}
