// Stand-in for the PayPal checkout SDK: a buyer's approval of an order; nothing here makes one, as no buyer approves.
package com.paypal.checkout.approve;

import com.paypal.checkout.order.OrderActions;

public final class Approval {

    private final OrderActions orderActions;
    private final ApprovalData data;

    private Approval(OrderActions orderActions, ApprovalData data) {
        this.orderActions = orderActions;
        this.data = data;
    }

    public OrderActions getOrderActions() {
        return orderActions;
    }

    public ApprovalData getData() {
        return data;
    }
}
