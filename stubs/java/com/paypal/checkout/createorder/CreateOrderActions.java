// Stand-in for the PayPal checkout SDK: takes the app's order and gives it an order id.
package com.paypal.checkout.createorder;

import com.paypal.checkout.order.Order;

import java.util.UUID;

public final class CreateOrderActions {

    private Order order;
    private String orderId;

    /** Creates the order; onOrderCreated (may be null) hears its new id. */
    public void create(Order order, OnOrderCreated onOrderCreated) {
        this.order = order;
        this.orderId = UUID.randomUUID().toString();
        if (onOrderCreated != null) {
            onOrderCreated.onCreated(orderId);
        }
    }

    public interface OnOrderCreated {
        void onCreated(String orderId);
    }
}
