/*
 * Constructor-only subclass. Every argument except partyName reaches ShowPayTask in the same
 * order, so fetching and launching behave as in that class.
 */
package com.pelvavik.sdk;

import android.content.Context;

import com.pelvavik.sdk.domain.OnPaymentListener;

/**
 * 带帮派名的支付入口，充值中心与ShowPayTask相同
 */
class ShowPayExtraTask extends ShowPayTask {

    ShowPayExtraTask(YTSDKManager manager, Context context, String roleId, String roleName, String roleLevel,
                     String money, String serverId, String productName, String productDesc, String orderNo,
                     String partyName, OnPaymentListener lis) {
        super(manager, context, roleId, roleName, roleLevel, money, serverId, productName, productDesc, orderNo, lis);
    }
}
